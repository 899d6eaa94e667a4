package com.jalsalia.vsdmj.common.version.download;

import com.synerel.sdk.base.BaseApplication;

import java.io.File;

/**
 * Folders of the downloader: the shared one set by Download.init, and the app's private files
 * folder used when there is no external storage.
 */
public class FileDirManager {

    private static String sFilePath;

    public static void setFilePath(String path) {
        sFilePath = path;
        if (path != null) {
            new File(path).mkdirs();
        }
    }

    public static String getFilePath() {
        return sFilePath;
    }

    public static String getPrivateFilePath() {
        return BaseApplication.getAppContext().getFilesDir().getAbsolutePath();
    }
}
