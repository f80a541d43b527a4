/*
 * Gives ICrawler subclasses seed storage and two distinct, memberless condition markers, HTML and
 * IMAGE, which can be told apart only by identity.
 */
package com.miterel.core.crawler;

/**
 * Base class for crawler.
 */
public abstract class AbstractCrawler implements ICrawler {

    /**
     * Null until setSeeds is called.
     */
    private Seed[] seeds;

    public static final ICrawlerCondition HTML = new ICrawlerCondition() {
    };
    public static final ICrawlerCondition IMAGE = new ICrawlerCondition() {
    };

    public AbstractCrawler() {
    }

    @Override
    public Seed[] getSeeds() {
        return seeds;
    }

    @Override
    public void setSeeds(Seed[] seeds) {
        this.seeds = seeds;
    }

}
