package com.synerel.sdk.warehouse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.callback.LoadCurrentProvinceCallback;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The chosen warehouse (its key and province id), the cached province list, the device's
 * province, and the screens told about a change.
 */
public class WareHouseHelper {

	private static final String PREFS_NAME = "sdk_warehouse";
	private static final String KEY_WAREHOUSE = "warehouse_key";
	private static final String KEY_PROVINCE_ID = "province_id";
	private static final String KEY_LIST = "ware_list";
	private static final String KEY_LIST_VERSION = "ware_list_version";
	private static final String KEY_LIST_URL = "ware_list_url";

	private static final List<IWareHouse> wareHouseCallbacks = new ArrayList<IWareHouse>();
	private static Class<?> mainActivity;

	private static SharedPreferences prefs(Context context) {
		if (context == null) {
			context = BaseApplication.getAppContext();
		}
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The saved warehouse key, e.g. "VIP_NH"; "" when none was chosen. */
	public static String getWareHouseKey(Context context) {
		return prefs(context).getString(KEY_WAREHOUSE, "");
	}

	/** The saved province id (6 digits); "" when none was chosen. */
	public static String getWareHouseId(Context context) {
		return prefs(context).getString(KEY_PROVINCE_ID, "");
	}

	/** Saves the chosen province's warehouse key and province id. */
	public static void saveWareHouse(Context context, String warehouseKey, String provinceId) {
		prefs(context).edit().putString(KEY_WAREHOUSE, warehouseKey).putString(KEY_PROVINCE_ID, provinceId).apply();
	}

	/**
	 * Takes the province list's address and version from the start-up info and downloads the list
	 * when this version is newer than the cached one (or nothing is cached).
	 */
	public static void initWareHouseInfo(Context context, String url, final int version) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final SharedPreferences prefs = prefs(context);
		prefs.edit().putString(KEY_LIST_URL, url).apply();
		if (version > prefs.getInt(KEY_LIST_VERSION, -1) || !prefs.contains(KEY_LIST)) {
			WareCreator.getWareController().downloadWareData(url, new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					prefs.edit().putInt(KEY_LIST_VERSION, version).apply();
				}
			});
		}
	}

	/** The address of the province list; null until the start-up info gave one. */
	public static String getWareListUrl() {
		return prefs(null).getString(KEY_LIST_URL, null);
	}

	/** A new copy of the cached province list, or null when none is cached. */
	public static ArrayList<HouseResult> getCachedWareList() {
		return JsonUtils.parseJson2List(prefs(null).getString(KEY_LIST, null), HouseResult.class);
	}

	public static void saveWareList(List<HouseResult> list) {
		prefs(null).edit().putString(KEY_LIST, JsonUtils.parseObj2Json(list)).apply();
	}

	/**
	 * Finds the saved province in the province list (only the cached one when forceLocal and a
	 * list is cached) and reports its short and full name.
	 */
	public static void getCurrentProvince(final LoadCurrentProvinceCallback callback, boolean forceLocal) {
		WareCreator.getWareController().loadWareData(forceLocal, new VipAPICallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				String provinceId = getWareHouseId(null);
				for (HouseResult house : (List<HouseResult>) data) {
					if (!TextUtils.isEmpty(provinceId) && provinceId.equals(house.getProvince_id())) {
						callback.getProvinceSuccess(house.getShort_name(), house.getProvince_name());
						return;
					}
				}
				callback.getProvinceFail();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.getProvinceFail();
			}
		});
	}

	/**
	 * With a saved warehouse: hasWareHouse. Otherwise looks up the province of the device's last
	 * known location (network or GPS) and answers matchLocation or notMatchLocation, on the main
	 * thread.
	 */
	public static void initLbs(final LbsCallback callback) {
		final Context context = BaseApplication.getAppContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		if (!TextUtils.isEmpty(getWareHouseKey(context))) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.hasWareHouse();
				}
			});
			return;
		}
		final Location location = lastKnownLocation(context);
		if (location == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.notMatchLocation();
				}
			});
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String province = provinceOf(context, location);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(province)) {
							callback.notMatchLocation();
						} else {
							callback.matchLocation(province);
						}
					}
				});
			}
		}, "warehouse-lbs").start();
	}

	private static Location lastKnownLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider
			}
		}
		return null;
	}

	private static String provinceOf(Context context, Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0).getAdminArea();
			}
		} catch (Exception e) {
			// no geocoding service
		}
		return null;
	}

	public static void addWareHouseCallback(IWareHouse callback) {
		if (callback != null && !wareHouseCallbacks.contains(callback)) {
			wareHouseCallbacks.add(callback);
		}
	}

	public static List<IWareHouse> getWareHouseCallBack() {
		return wareHouseCallbacks;
	}

	/** The screen opened after a warehouse is chosen before the main screen was shown. */
	public static void setMainActivity(Class<?> activity) {
		mainActivity = activity;
	}

	public static void startMainActivity(Context context) {
		if (mainActivity != null) {
			context.startActivity(new Intent(context, mainActivity));
		}
	}
}
