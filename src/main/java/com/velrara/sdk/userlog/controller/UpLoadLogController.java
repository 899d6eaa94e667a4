/*
 * Uploads recent user logs. upload picks files from the log directory by the millisecond time in
 * their names, copies them into a fresh staging folder in the app cache, and zips that folder. It
 * then passes the zip to UpLoadLogManager with an MD5 auth code and a JSON description of the
 * client, and UpLoadLogManager reports to the same callback. When there is no matching file, or
 * packing throws an IOException, the callback gets onFailed and nothing is sent. The staging
 * folder and the zip have fixed names, so each call reuses the previous call's paths.
 */
package com.velrara.sdk.userlog.controller;

import android.content.Context;
import android.os.Build;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.userlog.Config;
import com.velrara.sdk.userlog.UserLogManager;
import com.velrara.sdk.userlog.manager.UpLoadLogManager;
import com.velrara.sdk.userlog.model.request.UploadLogParam;
import com.velrara.sdk.userlog.util.ZipUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Packs the recent daily log files of UserLogManager into one zip and hands it to
 * UpLoadLogManager with a description of the client.
 */
public class UpLoadLogController {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * Created lazily under the class lock in getUpLoadLogController, so concurrent first calls
	 * share one instance.
	 */
	private static UpLoadLogController sController;

	private UpLoadLogController() {
	}

	public static synchronized UpLoadLogController getUpLoadLogController() {
		if (sController == null) {
			sController = new UpLoadLogController();
		}
		return sController;
	}

	/**
	 * Sends the log files of the last lastDay days, today included. Without any such file the
	 * callback gets onFailed and nothing is sent.
	 */
	public void upload(int lastDay, String appName, String version, String buildNumber, String channel,
					   VipAPICallback callback) {
		List<File> logFiles = findLogFiles(lastDay);
		if (logFiles.isEmpty()) {
			callback.onFailed(new VipAPIStatus(-1, "没有可上传的日志"));
			return;
		}
		Context context = BaseApplication.getAppContext();
		File zipFile;
		try {
			zipFile = zipLogFiles(context, logFiles);
		} catch (IOException e) {
			callback.onFailed(new VipAPIStatus(-1, "日志打包失败: " + e.getMessage()));
			return;
		}
		UploadLogParam param = new UploadLogParam();
		param.timestamp = System.currentTimeMillis() / 1000;
		// The auth code is the MD5 of appName, BaseConfig.MARSCID and the seconds timestamp joined
		// as text, so it matches the timestamp field sent with it.
		param.auth_code = Md5Util.makeMd5Sum((appName + BaseConfig.MARSCID + param.timestamp).getBytes());
		param.logfile = zipFile;
		param.client_info = getClientInfo(context, appName, version, buildNumber, channel);
		UpLoadLogManager.getUpLoadLogManager().upload(param, callback);
	}

	/**
	 * The log files (named by a millisecond time plus ".txt") whose day is within the last lastDay
	 * days.
	 */
	private List<File> findLogFiles(int lastDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The cutoff is today's local midnight moved back lastDay - 1 days: lastDay 1 keeps
		// today's files, and lastDay 7 keeps files from six midnights ago onward. The product is a
		// long because DAY_MILLIS is a long.
		long from = calendar.getTimeInMillis() - (lastDay - 1) * DAY_MILLIS;

		List<File> result = new ArrayList<File>();
		// listFiles gives null when the directory is missing or unreadable; that becomes an empty
		// list and then onFailed in upload.
		File[] files = new File(Config.mSDCardPath).listFiles();
		if (files == null) {
			return result;
		}
		for (File file : files) {
			String name = file.getName();
			int index = name.indexOf(UserLogManager.FILE_SUB);
			// Skips names without FILE_SUB and names that start with it, since there is no time
			// before it to parse.
			if (index <= 0) {
				continue;
			}
			try {
				if (Long.parseLong(name.substring(0, index)) >= from) {
					result.add(file);
				}
			} catch (NumberFormatException e) {
				// not a log file
			}
		}
		return result;
	}

	private File zipLogFiles(Context context, List<File> logFiles) throws IOException {
		// Leftovers from an earlier upload are deleted first, so the zip holds only the files
		// chosen now.
		File stage = new File(context.getCacheDir(), "userlog_upload");
		File[] old = stage.listFiles();
		if (old != null) {
			for (File file : old) {
				file.delete();
			}
		}
		if (!stage.exists() && !stage.mkdirs()) {
			throw new IOException("cannot create " + stage);
		}
		for (File file : logFiles) {
			// Copying into the staging folder, rather than zipping the log directory itself, keeps
			// older days and other files out of the zip.
			copy(file, new File(stage, file.getName()));
		}
		File zipFile = new File(context.getCacheDir(), "userlog.zip");
		ZipUtil.zip(stage.getAbsolutePath(), zipFile.getAbsolutePath());
		return zipFile;
	}

	/**
	 * The output stream is closed before the input, and the input is still closed when opening the
	 * output throws.
	 */
	private void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	private String getClientInfo(Context context, String appName, String version, String buildNumber, String channel) {
		JSONObject info = new JSONObject();
		try {
			info.put("app_name", appName);
			info.put("app_version", version);
			info.put("build", buildNumber);
			info.put("channel", channel);
			info.put("mid", BaseConfig.MARSCID);
			info.put("os_version", Build.VERSION.RELEASE);
			info.put("model", Build.MODEL);
			info.put("network", Utils.getNetWorkType(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}
}
