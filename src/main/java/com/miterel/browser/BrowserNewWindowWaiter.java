/*
 * Runs the subclass action expecting it to open a new window, and returns the new browser once
 * that browser's document first changes, or null on timeout.
 */
package com.miterel.browser;

import com.miterel.commons.utils.sync.SyncEvent;

import org.apache.commons.lang.mutable.MutableObject;

/**
 * Waiter for new browser window
 */
public abstract class BrowserNewWindowWaiter extends AbstractBrowserWaiter<IBrowser> {

	public BrowserNewWindowWaiter(IBrowser browser) {
		super(browser);
	}
	

	@Override
	public IBrowser start() {
		final SyncEvent sync = new SyncEvent();
		final MutableObject result = new MutableObject();
		
		INewWindowListener newWindowListener = new INewWindowListener() {
			@Override
			public void handleNewWindow(NewWindowEvent event) {
				// Creates the new browser from the source browser's factory and hands it back
				// through the event, which fireOpenNewWindow returns to its caller; the new
				// browser's first document change fills the result and signals.
				event.newBrowser = browser.getFactory().createBrowser(browser);
				event.newBrowser.addDocumentChangeListener(new DocumentChangeAdapter() {
					
					@Override
					public void changed(DocumentEvent documentEvent) {
						result.setValue(documentEvent.getBrowser());
						sync.signal();
					}

					
				});
			}
		};

		browser.addNewWindowsListener(newWindowListener);

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					BrowserNewWindowWaiter.this.run(browser);
				}
			}).start();
			
			// The waitEvent result is ignored; if the result was never set before the timeout,
			// this returns null.
			sync.waitEvent(timeout);
			return (IBrowser) result.getValue();
		} finally {
			browser.removeNewWindowsListener(newWindowListener);
		}
	}

	
	
}
