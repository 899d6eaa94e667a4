package com.synerel.sdk.statistics;

import android.util.Log;

import com.synerel.sdk.statistics.config.CpConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the statistics records. There is no collecting endpoint: each page view and event is logged
 * and kept in memory, the newest MAX_RECORDS of them, for other code and tests to read.
 */
public class CpClient {

	private static final String TAG = "CpClient";

	public static final int MAX_RECORDS = 500;

	public static final String TYPE_PAGE = "page";
	public static final String TYPE_EVENT = "event";

	private static final LinkedList<Record> sRecords = new LinkedList<Record>();

	private static boolean sStarted;

	/** One page view or event, with the common values of CpConfig at that moment. */
	public static class Record {
		public final String type;
		public final String name;
		public final String property;
		public final String origin;
		public final long time;
		public final String appName;
		public final String appShort;
		public final String source;
		public final String warehouse;
		public final String deviceToken;
		public final String userId;

		Record(String type, String name, String property, String origin) {
			this.type = type;
			this.name = name;
			this.property = property;
			this.origin = origin;
			this.time = System.currentTimeMillis();
			this.appName = CpConfig.app_name;
			this.appShort = CpConfig.app_short;
			this.source = CpConfig.app_source;
			this.warehouse = CpConfig.warehouse;
			this.deviceToken = CpConfig.device_token;
			this.userId = CpConfig.vipruid;
		}

		@Override
		public String toString() {
			JSONObject json = new JSONObject();
			try {
				json.put("type", type);
				json.put("name", name);
				json.put("property", property);
				json.put("origin", origin);
				json.put("time", time);
				json.put("app_name", appName);
				json.put("app_short", appShort);
				json.put("app_source", source);
				json.put("warehouse", warehouse);
				json.put("device_token", deviceToken);
				json.put("vipruid", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
	}

	/**
	 * Starts the client. Records are kept whether or not it was started; this only logs the start
	 * once.
	 */
	public static synchronized void start() {
		if (!sStarted) {
			sStarted = true;
			Log.d(TAG, "statistics started for " + CpConfig.app_name);
		}
	}

	static synchronized void record(String type, String name, String property, String origin) {
		Record record = new Record(type, name, property, origin);
		sRecords.add(record);
		while (sRecords.size() > MAX_RECORDS) {
			sRecords.removeFirst();
		}
		Log.d(TAG, record.toString());
	}

	/** The kept records, oldest first. */
	public static synchronized List<Record> getRecords() {
		return new ArrayList<Record>(sRecords);
	}

	public static synchronized void clearRecords() {
		sRecords.clear();
	}
}
