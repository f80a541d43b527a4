package com.miterel.core.crawler;

/**
 * Crawler condition
 */
public interface ICrawlerCondition {
}
