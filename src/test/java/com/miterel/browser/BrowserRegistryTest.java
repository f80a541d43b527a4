/*
 * Checks the static engine registry: registration by ID, replacement when an ID is registered
 * again, default selection and lookups. Because the registry is static and shared with other
 * tests, the IDs carry a distinct prefix and membership is tested with contains, not by size.
 */
package com.miterel.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import org.junit.jupiter.api.Test;

public class BrowserRegistryTest {

	@Test
	void registersEnginesAndTheDefault() {
		IBrowserFactory first = mock(IBrowserFactory.class);
		IBrowserFactory second = mock(IBrowserFactory.class);
		BrowserRegistry.registerFactory("registry-first", first);
		BrowserRegistry.registerFactory("registry-second", mock(IBrowserFactory.class));
		// Registering an ID a second time replaces the earlier factory, as the assertSame on
		// second shows.
		BrowserRegistry.registerFactory("registry-second", second);

		BrowserRegistry.setDefaultID("registry-none");
		// A default ID with no registered factory gives null rather than an exception.
		assertNull(BrowserRegistry.getDefaultFactory());
		BrowserRegistry.setDefaultID("registry-second");

		assertEquals("registry-second", BrowserRegistry.defaultID());
		assertSame(second, BrowserRegistry.getDefaultFactory());
		assertSame(first, BrowserRegistry.findByEngineId("registry-first"));
		assertNull(BrowserRegistry.findByEngineId("registry-none"));
		// getFactorties is spelled as the class declares it.
		assertTrue(BrowserRegistry.getFactorties().contains(first));
		assertTrue(BrowserRegistry.getFactorties().contains(second));
	}
}
