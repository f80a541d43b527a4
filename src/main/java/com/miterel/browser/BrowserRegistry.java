/*
 * Process-wide static map from engine id to browser factory, plus the id of the default engine.
 */
package com.miterel.browser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Web browser engine registry
 * All engines are registered before usage!
 */
public class BrowserRegistry {

	private static final Map<String, IBrowserFactory> id2factory = new HashMap<String, IBrowserFactory>();
	
	
	private static String defaultID;
	
	
	public static IBrowserFactory findByEngineId(String factoryId) {
		return id2factory.get(factoryId);
	}
	
	public static void registerFactory(String factoryId, IBrowserFactory factory) {
		// Registering an id that is already present replaces its factory.
		id2factory.put(factoryId, factory);
	}
	
	public static void setDefaultID(String defaultID) {
		BrowserRegistry.defaultID = defaultID;
	}
	
	public static String defaultID() {
		return defaultID;
	}
	
	public static IBrowserFactory getDefaultFactory() {
		// Null when the default id is unset or has no registered factory.
		return id2factory.get(defaultID);
	}

	public static Collection<IBrowserFactory> getFactorties() {
		// Returns the HashMap's live values view, so later registrations show up through it.
		return id2factory.values();
	}


}
