package com.miterel.core.crawler;

/**
 * Interface for a crawler.
 * Specific crawler must implement this interface
 */
public interface ICrawler {

    public Seed[] getSeeds();

    /**
     * Replaces any earlier seeds; no copy or null check is made here.
     */
    public void setSeeds(Seed[] seeds);

}
