package com.miterel.browser;

import com.lyubin.platform.browser.dom.IDomNode;

/**
 * 
 * Listener to catch DOM changes before publish and drop
 * 
 *
 */
public interface IRendererListener {
	/**
	 * Returns a document, which may be a different node from the one passed in.
	 */
	public IDomNode preprocessPublishedDocument(IDomNode document);
	public void rendererReady(String fileName);
}
