/*
 * Carries one DOM change notification to IDocumentChangeListener callbacks: the browser that
 * raised it, its document root, the page location, and whether a regular, script or AJAX call
 * caused it.
 */
package com.miterel.browser;

import com.lyubin.platform.browser.dom.IDomNode;

/**
 * 
 * Evet to manage DOM document changes
 * 
 *
 */
public class DocumentEvent {
	private final IBrowser browser;
	private final IDomNode document;
	private final String location;
	private IBrowser.CallSource source;
	
	
	/**
	 * Stores the arguments as given with no null checks; no field has a setter.
	 */
	public DocumentEvent(IBrowser browser, IDomNode document, String location, IBrowser.CallSource source){
		this.browser = browser;
		this.document = document;
		this.location = location;
		this.source = source;
	}

	public IBrowser getBrowser() {
		return browser;
	}

	public IDomNode getDocument() {
		return document;
	}

	public String getLocation() {
		return location;
	}

	public IBrowser.CallSource getSource() {
		return source;
	}
}
