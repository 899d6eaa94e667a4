/*
 * Chooses the folder the hybrid pages' H5 files load from. The options are the bundled asset
 * folder, a www folder under external storage named after the app, or a www folder in the app's
 * private files directory. getHtmlPath picks one by version and by whether the downloaded copy
 * exists, and falls back to the assets when it finds none. getHtmlSdCardHostPath returns the
 * parent folder of the external copy.
 */
package com.synerel.sdk.cordova.utils;

import android.os.Build;
import android.os.Environment;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.CordovaWebConfig;

import java.io.File;

/**
 * 本地H5目录常用方法
 * 
 */
public class FileDirManager {
	public static final String ASSETS_DIR = "/android_asset/www";

	public static String getHtmlPath() {

		StringBuilder URL = new StringBuilder();
		String h5version = PerfersUtils.getHtml5Version();

		// Both versions are compared as floats. Stored "1.2" with configured "1.3" gives the
		// assets, while stored "1.5" with configured "1.3" goes on to the downloaded copy. A
		// version that fails to parse is logged and falls through to the copy.
		try {
			float assertVersion = Float.valueOf(h5version);
			float cloudVersion = Float.valueOf(CordovaWebConfig.h5Version);
			if (cloudVersion >= assertVersion && Build.VERSION.SDK_INT > 15) {
				return ASSETS_DIR;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/")
					.append(CordovaWebConfig.jsAppInfo.getApp_name()).append("/www");
			// The folder is created when it is missing, so it is an empty listing that sends the
			// path back to the assets.
			File extendFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), CordovaWebConfig.jsAppInfo.getApp_name() + "/www");
			if (!extendFile.exists()) {
				extendFile.mkdirs();
			}
			String[] extendFiles = extendFile.list();
			if (!extendFile.exists() || extendFiles == null || extendFiles.length == 0) {
				URL.delete(0, URL.length());
				URL.append(ASSETS_DIR);
			}

		} else {
			// Without mounted external storage, only an existing private www folder is used.
			URL.append(getPrivateFilePath()).append("/www");
			File mPrivateDirFile = new File(getPrivateFilePath(), "www");
			if (!mPrivateDirFile.exists()) {
				URL.delete(0, URL.length());
				URL.append(ASSETS_DIR);
			}
		}

		return URL.toString();
	}

	public static String getHtmlSdCardHostPath() {
		String URL;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(CordovaWebConfig.jsAppInfo.getApp_name()).concat("/");
			File extendFile = new File(URL);
			if (!extendFile.exists()) {
				extendFile.mkdirs();
			}
		} else {
			URL = getPrivateFilePath() + "/";
		}
		return URL;
	}

	public static String getPrivateFilePath() {
		return BaseApplication.getAppContext().getFilesDir().getAbsolutePath();
	}

}
