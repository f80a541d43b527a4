/*
 * Checked exception for a failed node lookup that can keep the key it failed on.
 */
package com.miterel.browser;

/**
 * To notify about a node lookup fail
 * 
 */
public class NodeNotFoundException extends Exception {

	private Object path;

	/**
	 * Message becomes "Node not found: " plus path's string form; the other constructors leave
	 * path null.
	 */
	public NodeNotFoundException(Object path) {
		this("Node not found: " + path);
		this.path = path;
	}

	public NodeNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public NodeNotFoundException(String message) {
		super(message);
	}

	public NodeNotFoundException(Throwable cause) {
		super(cause);
	}

	public Object getPath() {
		return path;
	}

}
