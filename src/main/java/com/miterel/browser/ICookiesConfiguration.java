/*
 * Cookies to apply to a browser from outside, with a flag for clearing all cookies.
 */
package com.miterel.browser;

import java.util.Collection;

/**
 * 
 * Interafce for setting cookies externally  
 * 
 *
 */
public interface ICookiesConfiguration {
	public boolean isClearAllCookies();
	
	public void setClearAllCookies(boolean value);

	public Collection<ICookie> getCookies();
	
	public ICookiesConfiguration clone(); 
}
