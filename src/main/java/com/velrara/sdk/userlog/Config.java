package com.velrara.sdk.userlog;

import android.os.Environment;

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
}
