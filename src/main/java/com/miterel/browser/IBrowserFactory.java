package com.miterel.browser;

/**
 * Interface for MiteRel plugin browser factory implementation
 * 
 * 
 */
public interface IBrowserFactory {

	/**
	 * Takes an existing browser, in the same way NewWindowEvent pairs a source browser with a new
	 * one.
	 */
	IBrowser createBrowser(
			IBrowser sourceBrowser);
	
	String getEngineID();
	
	String getFriendlyName();
	
}
