/*
 * Base for helpers that run an action against a browser and block until a following browser state
 * change or a timeout; subclasses put the action in run and the waiting in start, which returns a
 * result of type T.
 */
package com.miterel.browser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ожидание изменения состояние бразура
 */
public abstract class AbstractBrowserWaiter<T> {
	protected Log log = LogFactory.getLog(getClass());

	public static final int TIMEOUT_DEFAULT  = 60000;
	public static final int TIMEOUT_INFINITE = -1;
	
	protected final IBrowser browser;

	/**
	 * Starts at TIMEOUT_DEFAULT, 60000 ms, unless a constructor sets it.
	 */
	protected long timeout = TIMEOUT_DEFAULT;


	public AbstractBrowserWaiter(IBrowser browser) {
		this.browser = browser;
	}

	public AbstractBrowserWaiter(IBrowser browser, long timeout) {
		this.browser = browser;
		this.timeout = timeout;
	}
	
	protected abstract void run(IBrowser browser);
	
	public abstract T start();

}
