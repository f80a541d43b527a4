/*
 * Records navigation steps as timestamped items in arrival order and notifies registered listeners
 * after each one. logEvent appends an Item stamped with the current time, then calls each
 * listener's onNavigationItemAdded followed by onNavigationHistoryChanged, so a listener sees the
 * new item before the whole-history notice.
 */
package com.miterel.browser;

import com.miterel.commons.utils.ListenerList;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 
 * Class implementiong browser history
 * 
 *
 */
public class NavigationHistory {
	
	public static final int MAX_HISTORY_SIZE = 1000;

	public enum NavigationType {
		eDocumentStart,
		eDocumentEnd,
		eDOMChanged,
	}
	
	public static class Item {
		private Date date;
		private String url;
		private NavigationType type;

		public Item(Date date, String url, NavigationType type) {
			this.date = date;
			this.url = url;
			this.type = type;
		}

		public Date getDate() {
			return date;
		}

		public String getUrl() {
			return url;
		}

		public NavigationType getType() {
			return type;
		}
	}


	private Queue<Item> items = new LinkedList<Item>();
	private ListenerList<INavigationHistoryListener> listeners = 
		new ListenerList<INavigationHistoryListener>(INavigationHistoryListener.class);
	
	public void logEvent(String url, NavigationType type) {
		// The timestamp is taken when the event is logged, not supplied by the caller.
		Item item = new Item(new Date(), url, type);
		this.items.add(item);

		// inform listeners
		for (INavigationHistoryListener listener : listeners.getListeners()) {
			listener.onNavigationItemAdded(this, item);
			listener.onNavigationHistoryChanged(this);
		}
	}
	
	public void addNavigationHistoryListener(INavigationHistoryListener listener) {
		listeners.add(listener);
	}
	
	public void removeNavigationHistoryListener(INavigationHistoryListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Returns the internal queue itself, so callers see later entries and any change they make
	 * alters the history.
	 */
	public Queue<Item> getItems() {
		return items;
	}

}
