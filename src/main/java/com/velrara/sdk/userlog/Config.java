package com.velrara.sdk.userlog;

import android.os.Environment;

import com.synerel.sdk.base.utils.BaseConfig;

import java.io.File;

/**
 * Where UserLogManager keeps its daily log files and how many days of them it keeps.
 */
public class Config {

	/** The log directory; it ends with a separator because file paths are concatenated to it. */
	public static String mSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "velrara" + File.separator + "userlog" + File.separator;

	/** Number of daily log files kept. */
	public static int mCacheDay = 7;

	/**
	 * Where UpLoadLogManager sends the zipped logs: system property vsdmj.log.upload.url, by
	 * default the log endpoint of the API root (BaseConfig.DOMAIN).
	 */
	public static String UPLOAD_URL = System.getProperty("vsdmj.log.upload.url", BaseConfig.DOMAIN + "/send_log");
}
