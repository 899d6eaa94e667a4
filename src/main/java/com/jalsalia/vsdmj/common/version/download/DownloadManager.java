package com.jalsalia.vsdmj.common.version.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs one DownloadAsyncTask per file and tells the registered listeners about each step of it.
 */
public class DownloadManager {

    /** FileInfo.status of a progress step; the others end the download. */
    private static final int STATUS_PROGRESS = 1;

    private static DownloadManager sInstance;

    private final List<FileDownProgress> mListeners = new ArrayList<FileDownProgress>();
    /** Names of the files being downloaded. */
    private final Set<String> mRunning = new HashSet<String>();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            FileInfo info = new FileInfo();
            info.status = msg.what;
            info.id = (String) msg.obj;
            if (msg.what != STATUS_PROGRESS) {
                mRunning.remove(info.id);
            }
            for (FileDownProgress listener : new ArrayList<FileDownProgress>(mListeners)) {
                listener.OnFileDownProgress(info);
            }
        }
    };

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    public void registFileDownProgress(FileDownProgress listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregistFileDownProgress(FileDownProgress listener) {
        mListeners.remove(listener);
    }

    /** Starts downloading url into the file name, unless that file is already being downloaded. */
    public void addToDownLoadList(String name, String url, String md5) {
        if (!mRunning.add(name)) {
            return;
        }
        DownloadAsyncTask task = new DownloadAsyncTask();
        task.setHandler(mHandler);
        task.setSoftwareMD5(md5);
        task.execute(url, name);
    }

    public interface FileDownProgress {
        void OnFileDownProgress(FileInfo fileInfo);
    }

    public static class FileInfo {
        /** As sent by DownloadAsyncTask: 1 progress, 2 cancelled, 3 done, 4 or -1 failed. */
        public int status;
        /** The file name. */
        public String id;
    }
}
