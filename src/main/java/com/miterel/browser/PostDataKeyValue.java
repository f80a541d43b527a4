/*
 * Holds one form field, set only by its constructor; PostData keeps these in insertion order.
 */
package com.miterel.browser;

/**
 * One key and value pair of {@link PostData}
 */
public class PostDataKeyValue {
	private String key;
	private String value;

	public PostDataKeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
