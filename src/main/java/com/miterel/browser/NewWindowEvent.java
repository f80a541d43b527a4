package com.miterel.browser;

/**
 * 
 * New window event
 * 
 *
 */
public class NewWindowEvent {
	/**
	 * Package-private, so only code in this package sets the source browser.
	 */
	IBrowser sourceBrowser;
	
	/*
	 * could be set by listeners
	 */
	IBrowser newBrowser;
	

	public IBrowser getSourceBrowser() {
		return sourceBrowser;
	}

	public IBrowser getNewBrowser() {
		return newBrowser;
	}

	/**
	 * newBrowser stays null unless a listener sets it.
	 */
	public void setNewBrowser(IBrowser newBrowser) {
		this.newBrowser = newBrowser;
	}
}
