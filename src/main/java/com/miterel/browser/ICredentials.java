package com.miterel.browser;

/**
 * 
 * Interface for granting cerdentials to a browser manually 
 * 
 *
 */
public interface ICredentials {
	String getName();
	String getPassword();
	String getHost();
	/**
	 * Takes a URL and returns a boolean for it, alongside the host these credentials carry.
	 */
	boolean accept(String url);
}
