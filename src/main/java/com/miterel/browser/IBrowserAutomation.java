package com.miterel.browser;

import com.lyubin.platform.browser.dom.IDomNode;
import com.lyubin.platform.browser.nodepath.NodePath;
import com.lyubin.platform.browser.nodepath.NodeSpec;

/**
 * Interface to perform browser related automation (such as clicking on links, buttons or inputting data 
 * in the input fields).<br/> 
 * All of the methods could throw {@link BrowserAutomationException} to indicate incorrect automation.
 * 
 *
 */
public interface IBrowserAutomation {
	
	/**
	 * Simulates pressing of any button, referenced by xpath.
	 * Xpath referenced nodes may be:
	 * <ul>
	 *  <li>button - {@link IDomElement} of HTML button</li>
	 * </ul>
	 * @param np
	 */
	void click(NodePath np) throws NodeNotFoundException, BrowserAutomationException;
	
	/**
	 * Takes an already-resolved node, so unlike the NodePath and NodeSpec overloads it does not
	 * declare NodeNotFoundException.
	 */
	void click(IDomNode node) throws BrowserAutomationException;
	
	
	/**
	 * Simulates pressing of any button, referenced by {@link NodeSpec}.
	 * If pressing was successfull, returns resolved button form or <code>null</code> if none .
	 * Nodes could be:
	 * <ul>
	 *  <li>button - {@link IDomElement} of HTML button</li>
	 * </ul>
	 * @param ns
	 */
	IDomNode click(NodeSpec ns) throws NodeNotFoundException, BrowserAutomationException;
	
	
	/**
	 * Simulates checking a node
	 * @param node
	 * @param b
	 */
	void setInputChecked(IDomNode node, boolean b);
	/**
	 * Each getter reads back the state its paired setter changes on the same node.
	 */
	boolean getInputChecked(IDomNode node);
	
	void setInputValue(IDomNode node, String value);
	String getInputValue(IDomNode node);
	
	void setOptionSelected(IDomNode node, boolean v);
	boolean isOptiobSelected(IDomNode node);
	
	void setSelectSelectedIndex(IDomNode n, int index);
	int getSelectSelectedIndex(IDomNode n);
	
	
	
	/**
	 * Takes the form node and a name; the result is an array of nodes.
	 */
	IDomNode[] getRadioGroupNodes(IDomNode form, String name);
	
	public void typeText(IDomNode input, String value);
	
	public String getTextAreaValue(IDomNode ta);
	public void setTextAreaValue(IDomNode ta, String value);

}
