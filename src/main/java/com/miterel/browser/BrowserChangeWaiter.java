/*
 * Runs the subclass action and waits until the browser reports a set number of document changes, 1
 * by default, or the timeout passes. start runs the action on a new thread and blocks the caller,
 * while startAsync runs it on the caller's thread before waiting. Both register the counting
 * listener before the action and remove it in finally.
 */
package com.miterel.browser;

import com.miterel.commons.utils.sync.SyncEvent;

import org.apache.commons.lang.mutable.MutableInt;

public abstract class BrowserChangeWaiter extends AbstractBrowserWaiter<Boolean> {
	private int changeCount = 1;


	public BrowserChangeWaiter(IBrowser browser) {
		this(browser, 1);
	}
	
	public BrowserChangeWaiter(IBrowser browser, int changeCount) {
		super(browser);
		
		this.changeCount = changeCount;
	}
	public BrowserChangeWaiter(IBrowser browser, int changeCount, long timeout) {
		super(browser, timeout);
		
		this.changeCount = changeCount;
	}
	
	@Override
	public synchronized Boolean start() {
		final SyncEvent sync = new SyncEvent();
		final MutableInt remainingChanges = new MutableInt(changeCount);
		if (log.isDebugEnabled()) {
			log.debug("Change Waiter [count=" + changeCount + ", timeout=" + timeout +"]");
		}
		
		IDocumentChangeListener changeListener = new DocumentChangeAdapter() {
			@Override
			public void changed(DocumentEvent event) {
				// Signals on the changeCount-th change; e.g. with 2, the first change decrements
				// and the second signals.
				if (remainingChanges.intValue() == 1) {
					sync.signal();
					// Runs on the thread delivering the change, after the signal, so start may
					// already have returned.
					documentReady();
				} else {
					remainingChanges.decrement();
				}
			}
			
		};

		browser.addDocumentChangeListener(changeListener);

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					BrowserChangeWaiter.this.run(browser);
				}
			}).start();
			boolean signaled = sync.waitEvent(timeout);
			
			
			if (! signaled) {
				if (log.isWarnEnabled()) {
					log.warn("Change Waiter timeout occured (expeced " + timeout + " ms.)");
				}
			}
			
			return signaled;
		} finally {
			browser.removeDocumentChangeListener(changeListener );
		}
	}

	protected void documentReady() {
		
	}

	
	/**
	 * The action runs to completion on this thread before waiting; changes it fires meanwhile are
	 * still counted because the listener is already registered. No logging or documentReady call
	 * happens here.
	 */
	public boolean startAsync() {
		final SyncEvent sync = new SyncEvent();
		final MutableInt remainingChanges = new MutableInt(changeCount);
		
		IDocumentChangeListener changeListener = new DocumentChangeAdapter() {
			@Override
			public void changed(DocumentEvent event) {
				if (remainingChanges.intValue() == 1) {
					sync.signal();
				} else {
					remainingChanges.decrement();
				}
			}
		};

		browser.addDocumentChangeListener(changeListener);

		try {
			run(browser);
			return sync.waitEvent(timeout);
		} finally {
			browser.removeDocumentChangeListener(changeListener );
		}
	}
	

}
