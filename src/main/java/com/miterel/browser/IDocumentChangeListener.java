package com.miterel.browser;

/**
 * 
 * Interface for DOM tree change notification event listener
 * 
 *
 */
public interface IDocumentChangeListener {
	/**
	 * Notifies listeners about document being reset
	 * @param ev
	 */
	void reset(DocumentEvent ev);
	
	/**
	 * Notifies listeners about document being loaded
	 * @param doc
	 */
	void loaded(DocumentEvent doc);
	
	/**
	 * Notifies listeners about document being changed
	 * @param doc
	 */
	void changed(DocumentEvent doc);
}
