package com.miterel.browser;

/**
 * 
 * Interface to handle history changed events
 * 
 *
 */
public interface INavigationHistoryListener {
	/**
	 * NavigationHistory.logEvent calls onNavigationItemAdded and then onNavigationHistoryChanged
	 * for each listener, once per logged item.
	 */
	void onNavigationHistoryChanged(NavigationHistory history);
	void onNavigationItemAdded(NavigationHistory history, NavigationHistory.Item item);
}
