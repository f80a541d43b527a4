package com.miterel.browser;

/**
 * 
 * Implementaion of listenter, new listener could be derived from this class
 * 
 *
 */
public class DocumentChangeAdapter implements IDocumentChangeListener {

	/*
	 * (non-Javadoc)
	 * @see com.miterel.browser.IDocumentChangeListener#reset(com.miterel.browser.DocumentEvent)
	 */
	@Override
	public void reset(DocumentEvent ev) {
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.miterel.browser.IDocumentChangeListener#loaded(com.miterel.browser.DocumentEvent)
	 */
	@Override
	public void loaded(DocumentEvent doc) {
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.miterel.browser.IDocumentChangeListener#changed(com.miterel.browser.DocumentEvent)
	 */
	@Override
	public void changed(DocumentEvent doc) {
	}

}
