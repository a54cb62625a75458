package com.miraren.sync;

/**
 * Helper class to store key value pairs
 *
 */
public final class KeyValuePair {
	/**
	 * Both fields are public and stay null until assigned.
	 */
	public String key;
	public String value;

	public KeyValuePair() {
	}
}
