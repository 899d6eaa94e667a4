package com.synerel.sdk.smartroute.internal;

/**
 * A key-value source the native resolver reads from and writes to (its stored data, and the app
 * environment in AppEnv).
 */
public interface IDataBridge {

	void put(String key, byte[] buf);

	/** The value of key, or null when there is none. */
	byte[] get(String key);
}
