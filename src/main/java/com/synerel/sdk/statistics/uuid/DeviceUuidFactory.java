package com.synerel.sdk.statistics.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A stable device UUID: made once from the device's ANDROID_ID (a random one when there is none)
 * and kept in SharedPreferences, so it stays the same for this installation.
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "cp_device_id";
	private static final String PREFS_DEVICE_ID = "device_uuid";

	private static volatile UUID sUuid;

	public static UUID getDeviceUuid(Context context) {
		if (sUuid == null) {
			synchronized (DeviceUuidFactory.class) {
				if (sUuid == null) {
					SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
					String id = prefs.getString(PREFS_DEVICE_ID, null);
					if (id != null) {
						sUuid = UUID.fromString(id);
					} else {
						String androidId = Settings.Secure.getString(context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						if (androidId != null && androidId.length() != 0) {
							sUuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
						} else {
							sUuid = UUID.randomUUID();
						}
						prefs.edit().putString(PREFS_DEVICE_ID, sUuid.toString()).commit();
					}
				}
			}
		}
		return sUuid;
	}
}
