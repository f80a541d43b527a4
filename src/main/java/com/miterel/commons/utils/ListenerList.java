/*
 * Stores listeners of one type in a copy-on-write list, so a fire loop can iterate a typed array
 * while other threads add or remove listeners. The Class is kept only to build that array.
 */
package com.miterel.commons.utils;

import com.google.common.collect.ObjectArrays;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Thread safe list of listeners. Listeners may be added and removed on other threads while
 * events are fired over a {@link #getListeners()} snapshot.
 */
public class ListenerList<T> {
	private final Class<T> type;
	private final List<T> listeners = new CopyOnWriteArrayList<T>();

	public ListenerList(Class<T> type) {
		this.type = type;
	}

	public void add(T listener) {
		// Duplicates are not checked: a listener added twice gets each event twice, and remove
		// takes out one occurrence.
		listeners.add(listener);
	}

	public void remove(T listener) {
		listeners.remove(listener);
	}

	/**
	 * Returns a snapshot: later adds and removes do not change the returned array.
	 */
	public T[] getListeners() {
		// newArray gives a zero-length T[]; toArray allocates one of the right size and runtime
		// type.
		return listeners.toArray(ObjectArrays.newArray(type, 0));
	}
}
