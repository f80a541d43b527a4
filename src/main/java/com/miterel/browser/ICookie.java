package com.miterel.browser;

/**
 * Interface for accessing browser cookies
 * 
 * 
 *
 */
public interface ICookie {
	
	/**
	 * BrowserUtils.loadImage sends only name and value, as "name=value"; domain and path are not
	 * sent.
	 */
	public String getName();
	
	public String getValue();
	
	public String getDomain();
	
	public String getPath();
	
}
