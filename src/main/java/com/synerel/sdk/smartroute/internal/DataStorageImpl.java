package com.synerel.sdk.smartroute.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The native resolver's persistent storage: each value is kept Base64-encoded in the app's
 * preferences file "smartroute_storage", so it survives restarts.
 */
public class DataStorageImpl implements IDataBridge {

	private final SharedPreferences prefs;

	public DataStorageImpl(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("smartroute_storage", Context.MODE_PRIVATE);
	}

	/** A null buffer removes the key. */
	@Override
	public void put(String key, byte[] buf) {
		if (buf == null) {
			prefs.edit().remove(key).apply();
		} else {
			prefs.edit().putString(key, Base64.encodeToString(buf, Base64.NO_WRAP)).apply();
		}
	}

	@Override
	public byte[] get(String key) {
		String value = prefs.getString(key, null);
		return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
	}
}
