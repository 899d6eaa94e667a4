package com.jalsalia.vsdmj.common.version.download;

import android.content.Context;

public class Download {
	
	private static Context application;
								
	public static void init(Context context,String path){
		application = context;
		FileDirManager.setFilePath(path);
	}
	
	public static Context getApplication(){
		return application;
	}

	/**
	 * 
	 * @param name the file name
	 * @param downurl the download url
	 * @param md5 the expected md5 value of the file
	 * @param process the progress callback
	 * @throws Exception if init has not been called
	 */
	public static void downloadFile(String name,String downurl,String md5,DownloadManager.FileDownProgress process) throws Exception {
		if(getApplication() == null){
			throw new Exception("you must call init & set a Context first");
		}
		DownloadManager.getInstance().registFileDownProgress(process);
		DownloadManager.getInstance().addToDownLoadList(name,downurl,md5);
	}

}
