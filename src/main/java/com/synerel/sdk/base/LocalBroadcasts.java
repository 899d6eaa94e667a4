package com.synerel.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-process broadcasts through the support LocalBroadcastManager of the application context.
 * Every method does nothing when the application context is not set yet.
 */
public class LocalBroadcasts {

	private LocalBroadcasts() {
	}

	private static LocalBroadcastManager getManager() {
		Context context = BaseApplication.getAppContext();
		return context == null ? null : LocalBroadcastManager.getInstance(context);
	}

	/**
	 * Registers the receiver for all the given actions with one filter; null actions are skipped.
	 */
	public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
		LocalBroadcastManager manager = getManager();
		if (manager == null || receiver == null || actions == null || actions.length == 0) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			if (action != null) {
				filter.addAction(action);
			}
		}
		manager.registerReceiver(receiver, filter);
	}

	/**
	 * Registers the receiver once for each non-null filter.
	 */
	public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter... filters) {
		LocalBroadcastManager manager = getManager();
		if (manager == null || receiver == null || filters == null) {
			return;
		}
		for (IntentFilter filter : filters) {
			if (filter != null) {
				manager.registerReceiver(receiver, filter);
			}
		}
	}

	/**
	 * Accepts null and receivers that were never registered.
	 */
	public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
		LocalBroadcastManager manager = getManager();
		if (manager == null || receiver == null) {
			return;
		}
		manager.unregisterReceiver(receiver);
	}

	public static void sendLocalBroadcast(String action) {
		LocalBroadcastManager manager = getManager();
		if (manager == null || action == null) {
			return;
		}
		manager.sendBroadcast(new Intent(action));
	}
}
