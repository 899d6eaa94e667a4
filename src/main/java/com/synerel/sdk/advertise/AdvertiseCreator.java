package com.synerel.sdk.advertise;

import com.synerel.sdk.advertise.manager.AdvertiseManager;

/**
 * Hands out the advertise module's manager, made on first use.
 */
public class AdvertiseCreator {

	private static AdvertiseManager sManager;

	public static synchronized AdvertiseManager getAdevertiseManager() {
		if (sManager == null) {
			sManager = new AdvertiseManager();
		}
		return sManager;
	}
}
