/*
 * Describes one phase of a mouse click on a DOM node, with the node path locating it, for
 * IMouseClickListener.
 */
package com.miterel.browser;

import com.lyubin.platform.browser.dom.IDomNode;
import com.lyubin.platform.browser.nodepath.NodePath;

/**
 * Event for a mouse click manipulation in a emulated browser beween altorithm steps
 * 
 *
 */
public class MouseClickEvent {
	/**
	 * Phase is a plain int; only 1 for down and 2 for up are defined, and the constructor does not
	 * check the value.
	 */
	public static final int PHASE_DOWN = 1;
	public static final int PHASE_UP = 2;
	
	private IDomNode node;
	private NodePath 			path;
	private int 				phase;

	public MouseClickEvent(
			final IDomNode node, 
			final NodePath path,
			final int phase){
		this.node = node;
		this.path = path;
		this.phase= phase;
	}

	public IDomNode getNode() {
		return node;
	}

	public NodePath getPath() {
		return path;
	}

	public int getPhase() {
		return phase;
	}
}
