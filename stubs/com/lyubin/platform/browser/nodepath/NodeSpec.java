/*
 * Stand-in for the node specification of the outside DOM platform, which no package registry
 * serves. The library only passes it through IBrowserAutomation, so it is a bare type.
 */
package com.lyubin.platform.browser.nodepath;

/**
 * Specification of a DOM node
 */
public class NodeSpec {
}
