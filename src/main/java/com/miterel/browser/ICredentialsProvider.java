package com.miterel.browser;

/**
 * 
 * Interface to provide credentials to a browser 
 * 
 *
 */
public interface ICredentialsProvider {

	/**
	 * Returns an array, so several credential sets can be offered at once.
	 */
	ICredentials[] getCredentials();
	
}
