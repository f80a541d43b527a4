package com.miterel.core.crawler;

/**
 * This is a factory for creating crawlers.
 */
public interface ICrawlerFactory {

    /**
     * Takes no arguments, so callers set seeds on the result through setSeeds.
     */
    ICrawler newInstance();

}
