/*
 * Downloads one file in the background, with resume and MD5 checking, and reports through a
 * Handler. params[0] is the URL and params[1] the file name. A finished file that passes the check
 * is returned at once. Otherwise bytes are appended to a .tmp file, requested with an HTTP Range
 * from its current length, over up to three attempts. When complete, the temp file is renamed and
 * checked again. setHandler must be called before execute, since every path sends messages; stops
 * come through setStopFlag or cancel.
 */
package com.jalsalia.vsdmj.common.version.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalsalia.vsdmj.common.version.download.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadAsyncTask extends AsyncTask<String, Integer, File> {

    private static final String TAG = "DownloadAsyncTask";
    public static int LOAD_START = 0;
    public static int LOAD_COMPLETE = 100;
    public static int LOAD_KEEPCUR = -1;
    private static final int READ_STREAM_ONCE = 64 * 1024;
    private static int RETRY_INTERVEL_TIME = 6000;
    private static final int RETRY = 3;
    private long fileSize = 0;
    private long loadedSize = 0;
    private int loadedPro = LOAD_START; // 0 - 100 表示完成的百分比
    private Handler handler;
    /**
     * Set by setStopFlag or onCancelled and polled between reads, so a stop takes effect after the
     * current buffer is written.
     */
    private boolean mStopFlag = false;
    /**
     * Set on request failure, unknown length, exceptions or a checksum mismatch; onPostExecute
     * uses it to choose the failure message code.
     */
    private boolean mNetworkError = false;

    private String fileName;
    private final static String mSoftwareSuffix = ""; // 文件后缀
    // 文件MD5
    private String mMD5 = "";
    // 临时下载文件
    private File downloadfile = null;

    // 下载成功的本地文件路径。
    private String downloadFilePath = "";

    // get download file suffix
    protected String getSuffix() {
        return mSoftwareSuffix;
    }

    // create local file
    @SuppressWarnings("deprecation")
    protected File doInBackground(String... params) {
        this.fileName = params[1];
        String suffix = getSuffix();
        String sharedPath = FileDirManager.getFilePath();
        // Looks in the shared directory first and then in the private one, so an earlier finished
        // download in either place is reused.
        File df = new File(sharedPath, params[1].concat(suffix));
        if (!df.exists()) {
            df = new File(FileDirManager.getPrivateFilePath(), params[1].concat(suffix));
        }
        if (df.exists()) {
            boolean bRet = true;
            if (df.length() > 0) {
                // A null MD5 skips verification, and a zero-length file skips it too and is
                // accepted as complete.
                if (mMD5 != null) {
                    // 校验下载文件
                    bRet = CheckMD5(mMD5, df.getPath());
                }
            }

            if (bRet) {
                loadedPro = LOAD_COMPLETE;
                return df;
            } else {
                // A file that fails the checksum is deleted and downloaded again.
                df.delete();
            }
        }
        // check sdcard status
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            downloadfile = new File(sharedPath, params[1].concat(suffix) + ".tmp");
        } else {
            downloadfile = new File(FileDirManager.getPrivateFilePath(), params[1].concat(suffix) + ".tmp");
        }
        if (downloadfile.exists()) {
            // An existing temp file is a partial download, and its length becomes the resume
            // offset sent in the Range header.
            loadedSize = (int) downloadfile.length();
            Log.w(TAG, "downoffset======" + loadedSize);
        } else {
            try {
                downloadfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // download file
        String downloadUrl = params[0];
        downloadURL(downloadUrl);
        // save tmp file to res file
        File resFile = null;
        // Only a full download is promoted: renaming in the same directory drops the .tmp suffix,
        // then the result is checksummed and, on mismatch, deleted and flagged as an error.
        if (loadedPro == LOAD_COMPLETE) {
            resFile = new File(downloadfile.getParent(), params[1].concat(suffix));
            downloadfile.renameTo(resFile);
            downloadFilePath = resFile.getPath();
            boolean bRet = true;
            if (mMD5 != null) {
                // 校验下载文件
                bRet = CheckMD5(mMD5, downloadFilePath);
            }
            if (!bRet) {
                resFile.delete();
                mNetworkError = true;
            }

        }

        return resFile;
    }

    @Override
    protected void onPostExecute(File result) {
        Message msg = new Message();
        msg.obj = fileName;
        // Incomplete runs send what -1 after a network error and 4 otherwise; complete runs send
        // 3, or 4 when the checksum failed, and also carry the path under the filepath key.
        if (loadedPro != LOAD_COMPLETE) {
            msg.arg1 = loadedPro;
            if (mNetworkError) {
                msg.what = -1;
            } else {
                msg.what = 4;
            }
        } else {
            if (!mNetworkError) {
                msg.what = 3;
            } else {
                msg.what = 4;
            }
            Bundle myBundle = new Bundle();
            myBundle.putString("filepath", downloadFilePath);
            msg.setData(myBundle);
        }
        msg.arg1 = loadedPro;
        handler.sendMessage(msg);
        super.onPostExecute(result);
    }

    protected void onCancelled() {
        super.onCancelled();
        mStopFlag = true;
    };

    protected void onPreExecute() {
        super.onPreExecute();
    };

    public void setHandler(Handler mHandler) {
        handler = mHandler;
    }

    public void setStopFlag() {
        mStopFlag = true;
    }

    public void setSoftwareMD5(String md5) {
        this.mMD5 = md5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns true for any input; subclasses may override it.
     */
    protected boolean checkFileAtBegining(byte[] buffer, int numRead) {
        return true;
    }

    private void downloadURL(String url) {
        // A stop requested before the first request sends the cancel message (what 2) without
        // touching the network.
        if (mStopFlag || isCancelled()) {
            cancelMessage();
            return;
        }
        HttpHelper helper = new HttpHelper();

        for (int i = 0; i < RETRY; i++) {
            InputStream is = null;
            FileOutputStream fOut = null;
            // Cleared on each attempt, so only the outcome of the latest attempt counts.
            mNetworkError = false;
            try {
                // Resumes from loadedSize: a 1000-byte temp file requests bytes=1000-, and the
                // server's reported length is the remainder.
                helper.readMode().url(url).header("Connection", "keep-alive").header("Range", "bytes=" + loadedSize + "-")
                        .send();

                // check download error
                if (helper.isSuccessful()) {
                    long tmpFileSize = helper.getContentLength();
                    // An unknown length (-1) ends the attempts at once, because progress and
                    // completion are measured against the total.
                    if (tmpFileSize == -1) {
                        mNetworkError = true;
                        break;
                    }

                    Log.w(TAG, "start offset:" + loadedSize + " partial size:" + tmpFileSize);
                    // The total size is the resume offset plus the remaining length the server
                    // reports.
                    fileSize = loadedSize + tmpFileSize;
                    is = helper.getBody();
                    int numRead = 0;
                    // Private-directory files are opened through the Context in append mode, and
                    // others through FileOutputStream with append true, so resumed bytes follow
                    // the existing ones.
                    if (downloadfile.getParent().equals(FileDirManager.getPrivateFilePath())) {
                        fOut = Download.getApplication().openFileOutput(downloadfile.getName(), Context.MODE_WORLD_READABLE | Context.MODE_APPEND);
                    } else {
                        fOut = new FileOutputStream(downloadfile, true);
                    }
                    byte[] buffer = new byte[READ_STREAM_ONCE];
                    // One percent step per hundredth of the total; for example, a 10,000,000-byte
                    // file reports about every 100,000 bytes, starting from the percent already on
                    // disk.
                    int iReportEveryReadbytes = (int) (fileSize / 100);
                    if (fileSize != 0) {
                        loadedPro = (int) (loadedSize * 100 / fileSize);
                    }

                    int iCurReadBytes = 0;
                    while ((numRead = is.read(buffer)) != -1) {
                        fOut.write(buffer, 0, numRead);
                        loadedSize += numRead;
                        iCurReadBytes += numRead;
                        // Progress rises one step at a time and is held at 99 until the byte count
                        // reaches the total, so 100 appears only when every byte has arrived.
                        if (loadedSize >= fileSize || iCurReadBytes >= iReportEveryReadbytes) {
                            iCurReadBytes = 0;
                            if (loadedSize >= fileSize) {
                                loadedPro = LOAD_COMPLETE;
                            } else {
                                loadedPro++;
                                if (loadedPro == LOAD_COMPLETE) {
                                    loadedPro--;
                                }
                            }

                            // Progress messages use what 1 and are suppressed once a stop is
                            // requested.
                            if (!mStopFlag && !isCancelled()) {
                                Message msg = new Message();
                                msg.obj = fileName;
                                msg.what = 1;
                                msg.arg1 = loadedPro;
                                handler.sendMessage(msg);
                            }
                        }

                        // Stopping flushes what has been written, so the temp file can be resumed
                        // later.
                        if (mStopFlag || isCancelled()) {
                            fOut.flush();
                            cancelMessage();
                            return;
                        }
                    }
                    // The stream has ended, so the method returns without retrying.
                    return;
                }
                // 请求失败，等待后重试
                mNetworkError = true;
            } catch (ConnectTimeoutException e) {
                mNetworkError = true;
                e.printStackTrace();
            } catch (IOException e) {
                mNetworkError = true;
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (fOut != null) {
                        fOut.flush();
                        fOut.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // The helper is closed after every attempt and reused for the next one.
                helper.close();
            }
            try {
                // Attempt i waits i times the interval, so the waits are 0, 6000, then 12000 ms.
                Thread.sleep(RETRY_INTERVEL_TIME * i);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt status and reports cancellation instead of retrying.
                Thread.currentThread().interrupt();
                cancelMessage();
                return;
            };
        }

    }

    private void cancelMessage() {
        Message msg = new Message();
        msg.obj = fileName;
        msg.what = 2;
        msg.arg1 = loadedPro;
        handler.sendMessage(msg);
    }

    /**
     * Percent of readedSize against fileSize, or 0 when the total is 0 or 1; for example, 250 of
     * 1000 gives 25.
     */
    private int getProgress(long readedSize) {
        int percent = 0;
        if (fileSize > 1) { // 避免除数为0
            percent = (int) (((float) readedSize / fileSize) * 100);
        }
        return percent;
    }

    /**
     * Compares ignoring case, so uppercase and lowercase hex digests both match.
     */
    private boolean CheckMD5(String strCurrentMD5, String strLocalApkPathName) {
        String strLocalMD5;

        strLocalMD5 = MD5.md5sum(strLocalApkPathName);

        if (strCurrentMD5.equalsIgnoreCase(strLocalMD5)) {
            return true;
        }
        return false;
    }
    
    /**
     * Empty until a complete download has been renamed, and still set when the later checksum
     * fails.
     */
    public String getDownloadFilePathName() {
        return downloadFilePath;
    }

}
