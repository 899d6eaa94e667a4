package com.synerel.sdk.statistics;

import android.app.Activity;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * Tells foreground from background by counting started activities (BaseActivity calls wake in
 * onStart and back in onStop). When the count drops to 0 the app is in the background and
 * CpConfig.active_switching_back is recorded; the next wake records CpConfig.active_backstage_wake.
 * Activities embedded in a parent activity are not counted.
 */
public class CpFrontBack {

	private static int sStarted;
	private static boolean sAwake = true;

	/**
	 * False only while the app is in the background, i.e. between the last activity's stop and the
	 * next start.
	 */
	public static synchronized boolean isAwake() {
		return sAwake;
	}

	public static synchronized void wake(Activity parent, Activity activity) {
		if (parent != null) {
			return;
		}
		sStarted++;
		if (!sAwake) {
			sAwake = true;
			if (CpConfig.active_backstage_wake != null) {
				CpEvent.trig(CpConfig.active_backstage_wake);
			}
		}
	}

	public static synchronized void back(Activity parent, Activity activity) {
		if (parent != null || sStarted == 0) {
			return;
		}
		sStarted--;
		if (sStarted == 0) {
			sAwake = false;
			if (CpConfig.active_switching_back != null) {
				CpEvent.trig(CpConfig.active_switching_back);
			}
		}
	}
}
