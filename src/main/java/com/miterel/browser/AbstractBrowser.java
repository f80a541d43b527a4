/*
 * Base browser that holds the listener lists and navigation history shared by concrete engines,
 * which call the protected fire methods as page events happen. Each document, mouse and new-window
 * fire method logs, builds one event lazily and passes it to the listeners in list order. After
 * listeners run, each document event also records its URL in the navigation history. A page goes
 * through reset, then any changes, then loaded: reset restarts the clock that progress speed is
 * measured from, and loaded reports a speed of zero. Preprocessing chains the output of each
 * renderer listener, and a new-window request returns the first browser any listener supplies.
 */
package com.miterel.browser;

import com.lyubin.platform.browser.dom.IDomNode;
import com.lyubin.platform.browser.nodepath.NodePath;
import com.miterel.commons.utils.ListenerList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBrowser implements IBrowser {
	private ListenerList<IMouseClickListener> mouseClickListeners = new ListenerList<IMouseClickListener>(IMouseClickListener.class);
	private ListenerList<INewWindowListener> newWindowListeners   = new ListenerList<INewWindowListener>(INewWindowListener.class);
	
	private ListenerList<IDocumentChangeListener> documentChangeListeners = new ListenerList<IDocumentChangeListener>(IDocumentChangeListener.class);
	private ListenerList<IProgressListener> progressListeners = new ListenerList<IProgressListener>(IProgressListener.class);
	private ListenerList<IRendererListener> rendererListeners = new ListenerList<IRendererListener>(IRendererListener.class);
	/**
	 * Document reset, change and load events are logged here after the listeners run, and
	 * navigation-history listeners are forwarded to this object.
	 */
	private NavigationHistory navigationHistory = new NavigationHistory();
	/**
	 * Millisecond time of the previous speed sample, set by fireDocumentReset and by each progress
	 * call that lands in a new millisecond.
	 */
	private long lastTime;
	protected boolean disposed = false;

	protected Log log = LogFactory.getLog(getClass());

	
	/**
	 * Only logs and marks the browser disposed; the listeners and the history stay registered.
	 */
	public void dispose() {
		if (log.isInfoEnabled()) {
			log.info("Dispose browser: " + this );
		}

		disposed = true;
	}
	
	
	public void addMouseClickListener(IMouseClickListener listener) {
		mouseClickListeners.add(listener);
	}


	public void addNewWindowsListener(INewWindowListener listener) {
		newWindowListeners.add(listener);
	}

	public void removeMouseClickListener(IMouseClickListener listener) {
		mouseClickListeners.remove(listener);
	}

	public void removeNewWindowsListener(INewWindowListener listener) {
		newWindowListeners.remove(listener);
	}


	public void addDocumentChangeListener(IDocumentChangeListener listener) {
		documentChangeListeners.add(listener);
	}

	public void removeDocumentChangeListener(IDocumentChangeListener listener) {
		documentChangeListeners.remove(listener);
	}

	public void addProgressListener(IProgressListener listener) {
		progressListeners.add(listener);
	}

	public void removeProgressListener(IProgressListener listener) {
		progressListeners.remove(listener);
	}


	/**
	 * Reports the transferred amount and a speed of amount divided by milliseconds since the last
	 * sample, e.g. 5000 after 50 ms gives 100; a call in the same millisecond as the last sample
	 * has no speed and reports only the amount.
	 */
	protected void fireProgressChanged(long amountTransferred) {
	    long currentTime = System.currentTimeMillis();
	    int speed = -1;
	    if (lastTime != currentTime) {
	    	speed = (int) (amountTransferred / (currentTime - lastTime));
	    	lastTime = currentTime;
	    }
	    

	    // A zero amount sends speed 0 and no data transfer, which fireDocumentLoaded relies on to
	    // report speed 0.
	    if (amountTransferred == 0) {
	        speed = 0;
	    }
		
	    if (amountTransferred == 0 && speed == -1) {
	    	return;
	    }
	    
		for (IProgressListener l : progressListeners.getListeners()) {
			if (amountTransferred != 0) {
				l.onDataTransfered(amountTransferred);
			}
			
			if (speed != -1) {
				l.onSpeedChanged(speed);
			}
		}
		
	}


	protected void fireDocumentReset(String newUrl, CallSource callSource) {
		// Restarting the clock makes the first progress speed of a new document count from this
		// reset rather than from the previous page.
		lastTime = System.currentTimeMillis();

		// Reset document
		if (log.isInfoEnabled()) {
			log.info("Reset document: " + newUrl);
		}
		DocumentEvent ev = null;
		for (IDocumentChangeListener l : documentChangeListeners.getListeners()) {
			// The event is built only if there is at least one listener, and that single instance
			// is shared by all of them; getDocument() is read at that moment.
			if (ev == null) {
				ev = new DocumentEvent(this, getDocument(), newUrl, callSource);
			}
			l.reset(ev);
		}
		
		// Logged after the listeners, so they see the reset before it appears in the navigation
		// history.
		navigationHistory.logEvent(newUrl, NavigationHistory.NavigationType.eDocumentStart);
	}

	protected void fireDocumentLoaded(String newUrl, CallSource callSource) {
		if (log.isInfoEnabled()) {
			log.info("Document loaded: " + newUrl);
		}
		DocumentEvent ev = null;
		for (IDocumentChangeListener l : documentChangeListeners.getListeners()) {
			if (ev == null) {
				ev = new DocumentEvent(this, getDocument(), newUrl, callSource);
			}
			l.loaded(ev);
		}
		
		// Reset last time
		fireProgressChanged(0L);

		// Marks the end of the document, pairing with the start entry written by
		// fireDocumentReset.
		navigationHistory.logEvent(newUrl, NavigationHistory.NavigationType.eDocumentEnd);
	}

	protected void fireDocumentChanged(String newUrl, CallSource callSource) {
		if (log.isInfoEnabled()) {
			log.info("Document changed: " + newUrl);
		}
		DocumentEvent ev = null;
		for (IDocumentChangeListener l : documentChangeListeners.getListeners()) {
			if (ev == null) {
				ev = new DocumentEvent(this, getDocument(), newUrl, callSource);
			}
			l.changed(ev);
		}
		
		navigationHistory.logEvent(newUrl, NavigationHistory.NavigationType.eDOMChanged);
	}

	protected void fireRendererReady(String url) {
		if (log.isInfoEnabled()) {
			log.info("Renderer ready: " + url);
		}
		for (IRendererListener l : rendererListeners.getListeners())  {
			l.rendererReady(url);
		}
	}
	/**
	 * Passes the document through each renderer listener in order; a non-null return replaces it
	 * for the next listener, a null keeps it, so with no listeners the input comes back unchanged.
	 */
	protected IDomNode firePreprocessPublishedDocument(IDomNode document) {
		if (log.isInfoEnabled()) {
			log.info("Preprocess document");
		}
		for (IRendererListener l : rendererListeners.getListeners())  {
			IDomNode modifiedDoc = l.preprocessPublishedDocument(document);
			if (modifiedDoc != null) {
				document = modifiedDoc;
			}
		}
		
		return document;
	}


	protected void fireMouseClicked(IDomNode target, int modifierKeys) {
		if (log.isInfoEnabled()) {
			log.info("Mouse clicked: " + new NodePath(target));
		}

		MouseClickEvent ev = null;
		for (IMouseClickListener l : mouseClickListeners.getListeners()) {
			if (ev == null) {
				ev = new MouseClickEvent(target, new NodePath(target), modifierKeys);
			}
			l.mouseClicked(ev);
		}
	}


	/**
	 * Asks new-window listeners in order and returns the first non-null newBrowser set on the
	 * shared event; a listener that throws is skipped and the next one is asked, and null comes
	 * back when none supplies a browser.
	 */
	protected IBrowser fireOpenNewWindow() {
		if (log.isInfoEnabled()) {
			log.info("New window request from: " + getUrl());
		}
		NewWindowEvent event = null;
		for (INewWindowListener l : newWindowListeners.getListeners()) {
			if (event == null) {
				event = new NewWindowEvent();
				event.sourceBrowser = this;
			}
			try {
				l.handleNewWindow(event);
				if (event.newBrowser != null) {
					return event.newBrowser;
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}


	@Override
	public NavigationHistory getNavigationHistory() {
		return navigationHistory;
	}


	@Override
	public void addNavigationHistoryListener(INavigationHistoryListener listener) {
		navigationHistory.addNavigationHistoryListener(listener);
	}


	@Override
	public void removeNavigationHistoryListener(INavigationHistoryListener listener) {
		navigationHistory.removeNavigationHistoryListener(listener);
	}
	
	
	@Override
	public void addRendererListener(IRendererListener listener) {
		rendererListeners.add(listener);
	}


	@Override
	public void removeRendererListener(IRendererListener listener) {
		rendererListeners.remove(listener);
	}

	
	@Override
	public IDomNode findByIdentity(String identity) {
		return null;
	}


}
