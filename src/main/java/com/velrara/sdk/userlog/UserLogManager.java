/*
 * Appends leveled log lines to text files in Config.mSDCardPath, one file per calendar day, named
 * by the millisecond time of that day's first line plus .txt. A lazily created single instance
 * prunes old files when it is created and again before every write. That scan also restores
 * mMaxLogTime from the newest file name, which decides whether a line joins that file or starts a
 * new one. Uploading is handed to UpLoadLogController.
 */
package com.velrara.sdk.userlog;

import android.util.Log;

import com.synerel.sdk.api.VipAPICallback;
import com.velrara.sdk.userlog.controller.UpLoadLogController;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserLogManager {
	public static final String FILE_SUB = ".txt";
	
	/**
	 * 最近Log一条的log时间
	 */
	private long mMaxLogTime;
	/**
	 * 创建自己
	 */
	private static UserLogManager mLogManager;
	private UserLogManager() {
		init();
	}
	/**
	 * 初始化
	 */
	private void init() {
		checkAndClearCache();
	}
	/**
	 * 查看清理缓存
	 */
	private void checkAndClearCache() {
		// 取得日志主目录,并判断是否存在
		File file = new File(Config.mSDCardPath);
		// list() returns null when the directory is missing or unreadable; then nothing is pruned
		// and mMaxLogTime keeps its value. Only names with text before .txt count, and that text
		// must parse as a long, or NumberFormatException leaves this method.
		String[] files = file.list();
		if (files != null) {
			int i;
			ArrayList<Long> logFileList = new ArrayList<Long>();
			int size = files.length;
			for (i = 0; i < size; i += 1) {
				int index = files[i].indexOf(FILE_SUB);
				if (index > 0) {
					logFileList.add(Long.parseLong((files[i].substring(0, index))));
				}
			}
			// 对保存的文件名进行排序
			size = logFileList.size();
			// Exchange sort into ascending order, so index 0 is the oldest file and the last index
			// the newest.
			for (i = 0; i < size - 1; i += 1) {
				for (int j = i + 1; j < size; j += 1) {
					if(logFileList.get(i) > logFileList.get(j)) {
						long temp = logFileList.get(i);
						logFileList.set(i, logFileList.get(j));
						logFileList.set(j, temp);
					}
				}
			}
			// 保存最大的
			if (size > 0) {
				// The newest file is restored whenever at least one exists. Example: 10 files with
				// mCacheDay 7 delete the 3 oldest. A zero or negative count deletes nothing.
				mMaxLogTime = logFileList.get(size - 1);
				// Pruning runs before the current write, so the file count can briefly exceed
				// mCacheDay by one. With 7 files and mCacheDay 7, a new day's line creates an
				// eighth file, which the next call removes.
				int needDelFileCount = size - Config.mCacheDay;
				for (i = 0; i < needDelFileCount; i += 1) {
					File delFile = new File(Config.mSDCardPath + logFileList.get(i) + FILE_SUB);
					delFile.delete();
				}
			}
		}
	}
	/**
	 * The first call creates the instance and so performs the initial directory scan and pruning.
	 */
	public static UserLogManager getUserLogManager() {
		if (mLogManager == null) {
			mLogManager = new UserLogManager();
		}
		return mLogManager;
	}
	/**
	 * 上传日志
	 * @param lastDay 上传最近几天的
	 */
	public void uploadLog(int lastDay, String appName, String version, String buildNumber, String channel, VipAPICallback callback) {
		UpLoadLogController.getUpLoadLogController().upload(lastDay, appName, version, buildNumber, channel, callback);
	}
	/**
	 * 调试信息
	 * @param tag
	 * @param msg
	 */
	public void v(String tag, String msg) {
		writeLogToFile("V", tag, msg);
	}
	/**
	 * dbug信息
	 * @param tag
	 * @param msg
	 */
	public void d(String tag, String msg) {
		writeLogToFile("D", tag, msg);
	}
	/**
	 * 内部信息
	 * @param tag
	 * @param msg
	 */
	public void i(String tag, String msg) {
		writeLogToFile("I", tag, msg);
	}
	/**
	 * warning信息
	 * @param tag
	 * @param msg
	 */
	public void w(String tag, String msg) {
		writeLogToFile("W", tag, msg);
	}
	/**
	 * 错误信息
	 * @param tag
	 * @param msg
	 */
	public void e(String tag, String msg) {
		writeLogToFile("E", tag, msg);
	}
	/**
	 * assert信息
	 * @param tag
	 * @param msg
	 */
	public void a(String tag, String msg) {
		writeLogToFile("A", tag, msg);
	}
	/**
	 * 写log到文件中
	 * @param title
	 * @param tag
	 * @param msg
	 */
	private void writeLogToFile(String title, String tag, String msg) {
		// Any exception, including one from pruning or file creation, is printed and the line is
		// dropped. The elapsed time is logged either way.
		long startMillis = System.currentTimeMillis();
		// 查找缓存，没问题则保存文件名
		try {
			// 检查是否装满缓存，如果是则删除最老log
			checkAndClearCache();
			long time = System.currentTimeMillis();
			// 当前时间
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			int yearNow = calendar.get(Calendar.YEAR);
			int mouthNow = calendar.get(Calendar.MONTH);
			int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
			// 最近一条log的时间
			calendar.setTimeInMillis(mMaxLogTime);
			int yearMax = calendar.get(Calendar.YEAR);
			int mouthMax = calendar.get(Calendar.MONTH);
			int dayMax = calendar.get(Calendar.DAY_OF_MONTH);
			// 比较当前时间是否在最近一条log(天为单位)
			StringBuffer fileName = new StringBuffer();
			// Compared by year, month and day in the default time zone. An mMaxLogTime of 0 falls
			// near 1970, so with no file present the first line opens a new one. Example: a file
			// started at 09:00 today also takes an 18:00 line, while the first line after midnight
			// opens a file named by its own time.
			if (yearNow == yearMax && mouthNow == mouthMax && dayNow == dayMax) {
				fileName.append(mMaxLogTime);
				fileName.append(FILE_SUB);
			} else {
				fileName.append(time);
				fileName.append(FILE_SUB);
				mMaxLogTime = time;
			}
			// 保存log
			StringBuffer sb = new StringBuffer();
			// log的时间 级别/tag:msg\n
			sb.append(getTimeFormat(time));
			// Lines read as yyyy-MM-dd HH:mm:ss, then ": LEVEL/tag: msg" and a newline.
			sb.append(": ");
			sb.append(title);
			sb.append("/");
			sb.append(tag);
			sb.append(": ");
			sb.append(msg);
			sb.append("\n");
			// 判断主目录
			File file = new File(Config.mSDCardPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// 创建文件,判断是否存在
			file = new File(Config.mSDCardPath + fileName.toString());
			if (!file.exists()) {
				file.createNewFile();
			}
			// 把log输出到文件中
			BufferedWriter out = null;
			try {
				// Append mode keeps the day's earlier lines. The writer uses the platform default
				// charset.
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
				out.write(sb.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (out != null) {
					try {
						out.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		long endMillis = System.currentTimeMillis();
		Log.i("writeLogToFile", "writeLogToFile" + " time " + (endMillis - startMillis));
	}
	/**
	 * 格式化时间
	 * @param time
	 * @return
	 */
	private String getTimeFormat(long time) {
		String temp;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		temp = format.format(date);
		return temp;
	}
}
