/*
 * Runs the subclass action and, depending on the AJAX configuration, either does not wait, waits
 * for a fixed number of document changes, or waits for a quiet period with no further changes. The
 * action runs on its own thread while start blocks on a SyncEvent. A document-change listener
 * registered before the action starts is what signals the event, and it is removed in finally
 * whether or not the wait succeeded. lastDoc tracks the document of the latest change seen, and
 * documentReady is a hook called right after each signal.
 */
package com.miterel.browser;

import com.lyubin.platform.browser.dom.IDomNode;
import com.miterel.commons.utils.sync.SyncEvent;

import org.apache.commons.lang.mutable.MutableInt;

/**
 * WebBrowser waiter to work with AJAX
 */
public abstract class BrowserAjaxWaiter extends AbstractBrowserWaiter<Boolean> {

	private IAjaxConfiguration ajaxConfiguration;

	private IDomNode lastDoc;
	

	public BrowserAjaxWaiter(IBrowser browser, IAjaxConfiguration ajaxConfiguration, long timeout) {
		super(browser);

		this.ajaxConfiguration = ajaxConfiguration;
		this.timeout = timeout;
	}

	/**
	 * Get last document for AJAX event
	 */
	public IDomNode getLastDoc() {
		return lastDoc;
	}

	public BrowserAjaxWaiter(IBrowser browser, IAjaxConfiguration configuration) {
		// A null configuration falls back to TIMEOUT_DEFAULT, and start then runs the action
		// without waiting.
		this(browser, configuration, configuration == null ? TIMEOUT_DEFAULT : configuration.getAjaxCallTimeout());
	}


	@Override
	public synchronized Boolean start() {
		lastDoc = null;
		
		if (ajaxConfiguration == null || ajaxConfiguration.getAjaxMode() == IAjaxConfiguration.AJAX_MODE_NONE) {
			// Nothing to wait for, no synchronization: just perform the action.
			run(browser);
			return true;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Start AJAX Waiter: " + ajaxConfiguration);
		}
		
		if (ajaxConfiguration.getAjaxMode() == IAjaxConfiguration.AJAX_MODE_COUNT_CHANGES) {
			// Wait for a fixed number of document changes
			final SyncEvent sync = new SyncEvent();
			// Counts down with each change and signals on the change that finds 1; with a count of
			// 3, changes one and two take it to 1 and the third signals. A count of 0 or less
			// never equals 1, so the wait runs until the timeout.
			final MutableInt remainingChanges = new MutableInt(ajaxConfiguration.getDocumentChangeCount());
			
			IDocumentChangeListener changeListener = new DocumentChangeAdapter() {
				@Override
				public void changed(DocumentEvent event) {
					lastDoc = event.getDocument();
					
					if (remainingChanges.intValue() == 1) {
						sync.signal();
						if (log.isDebugEnabled()) {
							log.debug("Document is ready");
						}
						documentReady(event);
					} else {
						remainingChanges.decrement();
					}
				}
				
				@Override
				public void loaded(DocumentEvent event) {
					super.loaded(event);
					System.err.println("AAA: " + event.getLocation());
				}
			};

			// Registered before the action thread starts, so changes it causes at once are not
			// missed.
			browser.addDocumentChangeListener(changeListener);
			try {
				// The action runs on a separate thread so that this thread can block in waitEvent.
				new Thread(new Runnable() {
					@Override
					public void run() {
						BrowserAjaxWaiter.this.run(browser);
					}
				}).start();
				boolean signaled = sync.waitEvent(timeout);


				if (!signaled) {
					log.warn("Ajax Waiter timeout: " + ajaxConfiguration);
				}
				
				return signaled;
			} finally {
				browser.removeDocumentChangeListener(changeListener );
			}
		} else {
			// Wait until the document stops changing for the configured threshold
			final SyncEvent sync = new SyncEvent();
			IDocumentChangeListener changeListener = new DocumentChangeAdapter() {
				// Watcher thread created by the first change; later changes only move
				// lastChangeTime forward.
				private Thread thread;
				// Volatile because it is written on the thread that delivers changes and read by
				// the watcher thread.
				private volatile long lastChangeTime ;
				
				@Override
				public void changed(final DocumentEvent event) {
					lastDoc = event.getDocument();
					
					if (thread == null) {
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								lastChangeTime = System.currentTimeMillis();
								// Polls every 100 ms until no change has arrived for the
								// threshold; e.g. with a 500 ms threshold and changes at 0 and 300
								// ms, it stops around 800 to 900 ms.
								while (true) {
									if ((System.currentTimeMillis() - lastChangeTime) < ajaxConfiguration.getDocmnetChangeTreshhold()) {
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
											break;
										}
										
									} else {
										break;
									}
								}
								
								sync.signal();
								if (log.isDebugEnabled()) {
									log.debug("Document is ready");
								}
								// The event passed here is the one from the first change, captured
								// when the thread was made; getLastDoc gives the latest document.
								documentReady(event);
							}
						});
						thread.start();
					} else {
						lastChangeTime = System.currentTimeMillis();
					}
				}
			};

			browser.addDocumentChangeListener(changeListener);

			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						BrowserAjaxWaiter.this.run(browser);
					}
				}).start();
				boolean signaled = sync.waitEvent(timeout);

				if (!signaled) {
					log.warn("Ajax Waiter timeout: " + ajaxConfiguration);
				}
				return signaled;
			} finally {
				browser.removeDocumentChangeListener(changeListener);
			}
		}
		
	}


	/**
	 * Called on the thread that detected readiness, after the signal, so start may already have
	 * returned.
	 */
	protected void documentReady(DocumentEvent event) {
	}


}
