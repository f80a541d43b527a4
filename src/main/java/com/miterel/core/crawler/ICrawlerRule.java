/*
 * Marker interface with no methods; implementing it requires no code.
 */
package com.miterel.core.crawler;

public interface ICrawlerRule {
}
