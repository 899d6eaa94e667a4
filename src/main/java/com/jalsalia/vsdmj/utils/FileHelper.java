/*
 * Helpers for file names, sizes, deletion, writing text and locating a download folder under the
 * app's data directory. The folder path is built when the class loads, from the data directory and
 * the app package name, so the application context must be available before the class is first
 * used. saveStringToFile relies on makeFile to recreate the target file and its parent folders
 * before writing.
 */
package com.jalsalia.vsdmj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.common.utils.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileHelper {
	
	/**
	 * The static initializers here call into Environment and BaseApplication at class load, so a
	 * failure there makes the whole class unusable.
	 */
	private static final File DATADIRECTORY = Environment.getDataDirectory();
	
	/**
	 * 相对于data目录的基本地址
	 */
	private final static String BASE_DATA_DIR = "/data/" + BaseApplication.getAppContext().getPackageName() + "/download";
	
	/**
	 * 缓存地址，用于getApkFilePath
	 */
	private final static String DATA_DATA_DIR = BASE_DATA_DIR;
	
	public static String getFileFormat(String name) {
		if (StringHelper.isBlank(name))
			return "";
		// With no dot, lastIndexOf gives -1 and the whole name is returned; "report.tar.gz" gives
		// "gz".
		int point = name.lastIndexOf('.');
		return name.substring(point + 1);
	}

	public static String getFileName(String path) {
		if (StringHelper.isBlank(path))
			return "";
		// With no separator the whole path is returned; "/a/b.txt" gives "b.txt".
		return path.substring(path.lastIndexOf(File.separator) + 1);
	}

	public static byte[] resBitmap(Bitmap bm) {
		ByteArrayOutputStream baos = null;
		if (null != bm) {
			baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		// A null bitmap yields null rather than an empty array.
		return baos != null ? baos.toByteArray() : null;
	}
	
	/**
	 * 返回文件是否存在
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isExists(File file) {
		// Directories and zero-length files are reported as absent, so a file that was just
		// created empty fails this check.
		if (file != null && file.exists() && !file.isDirectory()
				&& file.length() != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取下载文件夹地址
	 * @param context
	 * @return
	 */
	public static File getApkFilePath(Context context) {
		File apkFilePath = null;
		try{
			// The context argument is not used; the path is the data directory followed by
			// "/data/<package>/download" and a trailing slash.
			apkFilePath = new File(DATADIRECTORY + DATA_DATA_DIR + File.separator + "/");
		}catch (Exception e) {}
		
		return apkFilePath;
	}

	
	/**
	 * 如果大于1024K显示M，大于K显示K. 小于 其它
	 * @param fileSize
	 * @return
	 */
	public static String getFileFormatSize(long fileSize) {
		
		// Zero and negative sizes return "0" with no unit.
		if (fileSize <= 0) {
			return "0";
		}
		
		String mMemorySize;  

        DecimalFormat df = new DecimalFormat("##.##");  
  
        float temp = (float) fileSize / 1024;
        
        // The "##.##" pattern keeps at most two decimals and drops trailing zeros: 1536 bytes
        // gives "1.5K", and 2,621,440 bytes is 2560 K, so it gives "2.5M".
        if (temp >= 1024) {  
        	
        	mMemorySize = df.format(temp / 1024) + "M";
        	
        } else {
        	
        	mMemorySize =  df.format(temp) + "K";
        }
        
        return mMemorySize;
        
	}
	
	 //变量fileS 是用来接受文件大小的变量，单位为字节  
    public static String getFileKB(long fileS){  
        // Always reports kilobytes, with no zero guard and no switch to megabytes: 0 gives "0K"
        // and 3,145,728 gives "3072K".
        DecimalFormat df = new DecimalFormat("##.##");  
  
        float temp = (float) fileS / 1024;  
        
        return df.format(temp) + "K";  
        
    } 
	
    /**
	 * 删除单个文件
	 * 
	 * @param file
	 */
	public static boolean removeFile(File file) {
		// Returns false for a null file or when the delete itself fails.
		if (file != null) return file.delete();
		return false;
	}
    
	/**
	 * 若为文件夹则只删除文件夹里的文件
	 * 
	 * @param file
	 */
	public static void removeDir(File file) {
		try {
			// Only direct children are deleted. A non-empty subfolder fails to delete and stays,
			// and the folder itself is kept. A null argument or any Exception or Error is
			// swallowed, so the caller gets no signal.
			if (file.isDirectory()) {
				File[] fs = file.listFiles();
				if (fs != null) {
					for (File f : fs) {
						if (f.exists()) {
							removeFile(f);
						}
					}
				}
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
	
	/**
	 * Same effect as removeDir: nested contents and the folder itself survive.
	 */
	public static void deleteAll(File file) {
		removeDir(file);
	}
	
	/**
	 * SD卡是否可用
	 * @return
	 */
    public static boolean isSDCardAvaiable() {
		String status = Environment.getExternalStorageState();
		// Only a read-write mount counts; a read-only mount reports the card as unavailable.
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			return true;
		}else {
			return false;
		}
	}
    
    public static String getSdCardDir() {
		File sdFile = Environment.getExternalStorageDirectory();
		return sdFile.getPath() ;
    }
    
    /**
	 * 把字符串写入到文件
	 */
	public static boolean saveStringToFile(String content, String toFilePath) {
		// Null or empty content returns false without touching the target file.
		if (TextUtils.isEmpty(content)) {
			return false;
		}
        OutputStream outputStream = null;
		try {
			// makeFile deletes any existing file first, so the content replaces the file rather
			// than being appended.
			makeFile(toFilePath);
			outputStream = new FileOutputStream(toFilePath);
			outputStream.write(content.getBytes("UTF-8"));
			outputStream.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * 函数功能说明 : 创建文件，已存在则先删除
	 * @param filePath
	 */
	public static File makeFile(String filePath) {
		File file = new File(filePath);
		// The old file is removed before being recreated empty. Errors from creating folders or
		// the file are only printed and the File is still returned, so the caller's later write is
		// where a failure shows.
		if (file.exists()) {
	         file.delete();
	    }
		try {
	        // A bare file name has no parent, so no folder is created and the path resolves
	        // against the working directory.
	        if(file.getParentFile() != null){
	        	File dir = file.getParentFile(); //得到文件路径  
	        	if(!dir.exists()) {
	        		dir.mkdirs();
	        	}  
	        }
	    	
	        file.createNewFile();
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		 return file;
	}
	
	
}
