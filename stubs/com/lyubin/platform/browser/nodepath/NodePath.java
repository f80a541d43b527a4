/*
 * Stand-in for the node path of the outside DOM platform, which no package registry serves. It
 * only computes a node's path from the root down.
 */
package com.lyubin.platform.browser.nodepath;

import com.lyubin.platform.browser.dom.IDomNode;

/**
 * Path of a DOM node from the root down, such as <code>/html/body/a</code>
 */
public class NodePath {
	private final String path;

	public NodePath(IDomNode node) {
		StringBuilder sb = new StringBuilder();
		for (IDomNode n = node; n != null; n = n.getParentNode()) {
			sb.insert(0, "/" + n.getNodeName());
		}
		path = sb.toString();
	}

	@Override
	public String toString() {
		return path;
	}
}
