/*
 * Checked exception for browser automation failures, with the four usual Exception constructor
 * forms.
 */
package com.miterel.browser;

public class BrowserAutomationException extends Exception {

	public BrowserAutomationException() {
	}
	
	public BrowserAutomationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public BrowserAutomationException(String message) {
		super(message);
	}
	
	public BrowserAutomationException(Throwable cause) {
		super(cause);
	}
	
	

}
