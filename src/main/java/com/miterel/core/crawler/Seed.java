package com.miterel.core.crawler;

/**
 * Crawler "Seed" - starting URL
 */
public class Seed {

  private String url;

  /**
   * Stored without any null or format check, and no setter exists afterward.
   */
  public Seed(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}
