/*
 * Read-only browser settings for images, CSS, JavaScript, plugins, timeouts and frames, plus one
 * settable shared-browser flag; the WS_ constants are property key strings.
 */
package com.miterel.browser;

/**
 * 
 * Interface for browser' configuration
 * 
 *
 */
public interface IBrowserConfiguration {

	String WS_BROWSER_ENGINE 	= "miterel.browser.engine";
	String WS_BROWSER_TIMEOUT 	= "miterel.browser.timeout";
	String WS_BROWSER_ENEABLE_JS= "miterel.browser.enableJavaScript";
	String WS_BROWSER_JS_TIMEOUT= "miterel.browser.javaScriptTimeout";

	boolean isLoadImagesEnabled();
	boolean isCSSEnabled();
	boolean isJavaScriptEnabled();
	boolean isLoadPluginsEnabled();
	long getBrowserTimeout();
	long getJavascriptTimeout();
	boolean isLoadFrameInNewWindow();
	void setSharedBrowser(boolean value);
	boolean isSharedBrowser();
	
	/**
	 * clone returns this interface type, so callers need no cast.
	 */
	IBrowserConfiguration clone(); 
}
