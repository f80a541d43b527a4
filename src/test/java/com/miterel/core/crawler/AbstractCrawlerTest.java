/*
 * Checks that an AbstractCrawler subclass with no overrides starts with null seeds and returns the
 * seeds setSeeds stored.
 */
package com.miterel.core.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

public class AbstractCrawlerTest {

	@Test
	void keepsItsSeeds() {
		ICrawler crawler = new AbstractCrawler() {
		};
		assertNull(crawler.getSeeds());

		crawler.setSeeds(new Seed[] { new Seed("http://site.example/") });

		assertEquals("http://site.example/", crawler.getSeeds()[0].getUrl());
	}
}
