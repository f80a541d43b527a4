package com.miterel.browser;

/**
 * 
 * Listener for setting new window event. ThSi event is fired before document 
 * content is loaded
 * 
 *
 */
public interface INewWindowListener {

	/**
	 * A listener may supply the browser for the new window through NewWindowEvent.setNewBrowser.
	 */
	void handleNewWindow( NewWindowEvent nv);
	
}
