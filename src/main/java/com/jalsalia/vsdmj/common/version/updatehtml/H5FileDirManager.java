/*
 * Chooses the directory the web pages load from: the assets copy, a folder on external storage, or
 * the app's private files folder. getHtmlPath first compares the assets version with the stored H5
 * version, then falls back to assets whenever the chosen folder is missing. getHtmlSdCardHostPath
 * returns the root for that folder and creates it on external storage.
 */
package com.jalsalia.vsdmj.common.version.updatehtml;

import android.os.Environment;
import android.util.Log;

import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.version.utils.VersionUtils;

import java.io.File;

public class H5FileDirManager {
	
	//assets中的www目录地址
	public static final String ASSETS_DIR = "/android_asset/www";
	public static final String APP_NAME = "dmj_html";
	
	/**
	 * 获取html文件的路径
	 * 若assets版本大于或等于本地H5文件版本，返回assets路径
	 * 否则若sdcard存在，则判断sd卡中的文件有没有，
			若没有，返回assets路径，同时更新本地H5文件版本为assets版本
			若有，返回sd卡文件路径
		若sdcard不存在，则判断data分区文件是否存在，
			若存在，返回data分区文件路径 
			若不存在，返回assets路径 
	 * @return
	 */
	public static String getHtmlPath(){
		  //执行返回html文件路径操作
		    String h5version= PerfersUtils.getHtml5Version();
		    Log.e("h5dir","h5version:"+h5version);
			Log.e("h5dir","ASSETS_VERSION:"+AppConfig.ASSETS_VERSION);
		    Log.e("h5dir",getHtmlSdCardHostPath());
			Log.e("h5dir",getPrivateFilePath());
            String path="";//html文件路径
			try {
				// A comparison result of zero or more returns the assets path at once. If the
				// comparison throws, the storage checks below run instead.
				if (VersionUtils.compareVersion(AppConfig.ASSETS_VERSION,h5version) >= 0) {
					return  ASSETS_DIR;
				}
			}catch (Exception e){
					e.printStackTrace();
			}

			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				//判断sd卡中的文件有没有，若没有，返回assets路径
				path=Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(APP_NAME).concat("/www");;
				File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						,APP_NAME+"/www");
				// If the external folder is missing, assets are used and the stored version is
				// reset to the assets version, so later calls take the early return.
				if(!f.exists()){
					path = ASSETS_DIR;
					PerfersUtils.setHtml5Version(AppConfig.ASSETS_VERSION);

}
			}else {
				path=getPrivateFilePath().concat("/www");
				File f = new File(getPrivateFilePath()
						,"www");
				// The private-storage fallback leaves the stored version unchanged.
				if(!f.exists()){
					path = ASSETS_DIR;
				}
			}
		    return path;
	}
	
	/**
	 * 获取sdcard上的html文件目录，有可能为data分区。
	 * @return
	 */
	public static String getHtmlSdCardHostPath(){
		String path="";
		//有sd卡
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			path=Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(APP_NAME).concat("/");
			File f = new File(path);
			// The directory is created on external storage if absent. The private path is returned
			// without creating anything.
			if(!f.exists()){
				f.mkdirs();
			}
		}else{//没有sd卡
			path=getPrivateFilePath()+"/";
		}
		return path;
	}

	public static String getPrivateFilePath() {
		return BaseApplication.getAppContext().getFilesDir().getAbsolutePath();
	}

}
