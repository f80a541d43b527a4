/*
 * Stand-in for a node of the outside DOM platform, which no package registry serves. It declares
 * only what NodePath needs: the node's name and its parent.
 */
package com.lyubin.platform.browser.dom;

/**
 * Node of a browser's DOM tree
 */
public interface IDomNode {

	String getNodeName();

	/**
	 * Null for the root node.
	 */
	IDomNode getParentNode();
}
