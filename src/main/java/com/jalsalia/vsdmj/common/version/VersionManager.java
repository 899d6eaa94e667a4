/*
 * Checks whether a newer app build is offered and, if so, downloads and installs it. checkAPK
 * refreshes the installed version and network type, then UpdateApkTask reads upgrade info from the
 * application's startup data into the static bean. Depending on the update type and isShow, it
 * shows a no-update dialog or an update dialog, or reports silently. Accepting the update starts
 * DownloadApkSync: forced updates get a blocking progress dialog, other updates a status-bar
 * notification, and on success the APK goes to the package installer. Outcomes reach the caller
 * through one VersionCallback, and the callback, bean, updateUrl, dialog, notification and
 * counters are shared fields, so overlapping checks or downloads overwrite each other's state.
 */
package com.jalsalia.vsdmj.common.version;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.model.entity.StartUpInfo;
import com.jalsalia.vsdmj.ui.dialog.DmCustomDialogBuilder;
import com.jalsalia.vsdmj.ui.widget.VSDialog;
import com.jalsalia.vsdmj.utils.FileHelper;
import com.jalsalia.vsdmj.utils.NetworkHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One shared instance, obtained through getInstance, drives both the check and the download so
 * they can share updateUrl, bean and the UI objects.
 */
public class VersionManager {

    /**
     * Codes passed to VersionCallback.versionResult. UPDATE_ACTIVITY_FINISH is sent when a forced
     * update is declined, fails, or finishes downloading. UPDATE_COMPLETE is sent when a flow ends
     * otherwise. UPDATE_CHECKING is sent just before a check starts.
     */
    public static final int UPDATE_ACTIVITY_FINISH = 1234;
    public static final int UPDATE_COMPLETE = 1235;
    public static final int UPDATE_CHECKING = 1236;

    /**
     * Filled from PackageInfo by getCurrentVersionInfo; stays 0 or empty until that succeeds.
     */
    public int mVersionCode = 0;

    public String mVersionInfo = "";

    public String mVersionName = "";

    /**
     * Compared against bean.getUpdate_type() in UpdateApkTask.onPostExecute to choose the dialog.
     */
    private static final int NO_UPDATE = 0;
    private static final int NOT_FORCE_UPDATE = 1;
    private static final int FORCE_UPDATE = 2;

    /**
     * Used as the id of every notify call, so progress, success and error states replace one
     * status-bar entry instead of stacking.
     */
    private static final int FLAG_UPDATE = 11;

    /**
     * Progress dialog of a forced download; created in DownloadApkSync.onPreExecute and closed on
     * post-execute, on cancel and in downComplete.
     */
    private VSDialog mDialog;
    /**
     * Bar inside mDialog, fed by onProgressUpdate; it is only assigned for forced downloads, which
     * are also the only ones that call publishProgress.
     */
    ProgressBar mProgressBar;
    /**
     * Content intent wrapping an empty Intent, set when a background download starts and reused by
     * updateError for the failure notification.
     */
    PendingIntent nullPendingIntent = null;

    public static VersionManager instance;

    /**
     * Upgrade info from the latest check; cleared at the start of each UpdateApkTask background
     * step and read again by the 404 fallback during download.
     */
    public static StartUpInfo.UpgradeInfoEntity bean;

    /**
     * Set from the NetworkHelper code in getCurrentVersionInfo; codes other than 2, 3 and 4 leave
     * the previous value in place.
     */
    private String mNetworkType = "WIFI";
    /**
     * URL being downloaded: taken from download_address when a check finds an update, switched to
     * official_address by the 404 fallback.
     */
    private String updateUrl;

    private NotificationManager updateNotificationManager = null; // 状态栏通知管理器
    /**
     * Created in DownloadApkSync.onPreExecute, redrawn by notifyStatus, and given its final state
     * by onPostExecute or updateError.
     */
    private Notification updateNotification = null; // 状态栏通知

    /**
     * Number of 404 fallbacks taken; only checkAPK resets it, so downAPK and the dialog button
     * continue from the last count.
     */
    private int downloadTime = 0;

    /**
     * On the first call this builds the instance and reads version info from the Application
     * context; later calls return the same object without refreshing it, which checkAPK does
     * instead.
     */
    public static synchronized VersionManager getInstance(Application context) {
        if (instance == null) {
            synchronized (VersionManager.class) {
                instance = new VersionManager();
                instance.getCurrentVersionInfo(context);
            }
        }
        return instance;
    }

    /**
     * Any failure, for example the package not being found, is printed and leaves the fields as
     * far as they were updated.
     */
    public void getCurrentVersionInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mVersionCode = packageInfo.versionCode;
            mVersionName = packageInfo.versionName;
            mVersionInfo = context.getResources().getString(R.string.version_info);
            // Maps the helper's network code to a label: 2 gives "2G", 3 gives "3G", 4 gives
            // "WIFI".
            int type = NetworkHelper.getNetWork(context);
            switch (type) {
                case 2:
                    mNetworkType = "2G";
                    break;
                case 3:
                    mNetworkType = "3G";
                    break;
                case 4:
                    mNetworkType = "WIFI";
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the retry counter, refreshes version info and replaces the callback, so results of
     * any earlier flow now go to the new callback. isShow true means the user asked, so a
     * no-update result is shown in a dialog instead of being reported silently. The "" argument is
     * ignored by doInBackground.
     */
    public void checkAPK(Context context, boolean isShow, VersionCallback callback) {
        downloadTime = 0;
        getCurrentVersionInfo(context);
        this.versionCallback = callback;
        UpdateApkTask up = new UpdateApkTask(context, isShow);
        up.execute("");
    }

	public String getString(Context mContext,int sid){
		return mContext.getResources().getString(sid);
	}

    /**
     * Starts a forced-mode download of whatever updateUrl holds, without consulting bean; it
     * relies on a prior check having set the URL, and a null URL ends in DOWN_ERROR through
     * downFile's exception handling.
     */
    public void downAPK(Context context) {
        try {
            DownloadApkSync downloadApk = new DownloadApkSync(context, true);
            downloadApk.execute(updateUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback receives 0 only when OK is pressed; closing the dialog any other way reports
     * nothing.
     */
    public void notNewVersionShow(Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getResources().getString(R.string.no_need_update));
        DmCustomDialogBuilder update = new DmCustomDialogBuilder(context);
        update.title(R.string.dialog_tip);
        update.text(sb.toString());
        update.rightBtn(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (versionCallback != null) {
                    versionCallback.versionResult(0);
                }
            }

        }).build().show();

    }

    /**
     * Runs downFile on the first URL parameter off the UI thread and turns the returned status
     * into install or error handling; DownloadApkSync adds the UI setup and teardown. The file
     * field is written in the background and read in onPostExecute.
     */
    private class BaseDownloadApkSync extends AsyncTask<String, String, Integer> {

        private File file;
        protected boolean forceUpdate;
        protected Context context;

        public BaseDownloadApkSync(Context context, boolean forceUpdate) {
            this.context = context;
            this.forceUpdate = forceUpdate;
        }

        @Override
        protected Integer doInBackground(String... aurl) {
            return downFile(aurl[0], context, forceUpdate);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Values are whole percentages 0 to 100, as produced in downFile.
            mProgressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Integer downstatus) {
            // Success turns the notification into a tap-to-install entry for background downloads,
            // then launches the installer in both modes. A 404 may fall back to a second address.
            // A status matching no case does nothing.
            if (downstatus != null) {
                switch (downstatus) {
                    case DownStatus.DOWN_SUCCEED: {
                        if (!forceUpdate) {
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            PendingIntent updatePendingIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
                            updateNotification.icon = R.drawable.ic_launcher;
                            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                            updateNotification.contentIntent = updatePendingIntent;
                            updateNotification.contentView.setTextViewText(R.id.update_notification_text, getString(context,R.string.app_name));
                            updateNotification.contentView.setTextViewText(R.id.update_notification_statustext, getString(context,R.string.notification_download_end));
                            updateNotification.contentView.setViewVisibility(R.id.update_notification_statustext, View.VISIBLE);
                            updateNotification.contentView.setViewVisibility(R.id.update_notification_progresstext, View.GONE);
                            updateNotification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
                            updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
                        }
                        downComplete(context, file, forceUpdate);
                        break;
                    }
                    case DownStatus.DOWN_ERROR_404: {
                        // Example: a 404 on download_address with downloadTime 0 raises the count
                        // to 1 and retries official_address; a second 404 finds updateUrl no
                        // longer equal to download_address and reports the error.
                        if (bean.getDownload_address().equals(updateUrl) && downloadTime < 2) {//DownloadUrl错误时用备用的
                            downloadTime++;
                            updateUrl = bean.getOfficial_address();
                            DownloadApkSync downloadApk = new DownloadApkSync(context, forceUpdate);
                            downloadApk.execute(updateUrl);
                        } else {
                            updateError(forceUpdate);
                        }
                        break;
                    }
                    case DownStatus.DOWN_ERROR:
                    case DownStatus.DOWN_ERROR_500:
                    case DownStatus.DOWN_ERROR_400: {
                        updateError(forceUpdate);
                        break;
                    }
                }
            }
        }

        /**
         * For a background download the notification shows the error and auto-cancels, and the
         * callback gets UPDATE_COMPLETE. For a forced one the callback gets UPDATE_ACTIVITY_FINISH
         * so the caller can close. A toast appears in both cases.
         */
        private void updateError(boolean forceUpdate) {
            if (!forceUpdate) {
                updateNotification.icon = R.drawable.ic_launcher;
                updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                updateNotification.contentIntent = nullPendingIntent;
                updateNotification.contentView.setTextViewText(R.id.update_notification_text, getString(context,R.string.app_name));
                updateNotification.contentView.setTextViewText(R.id.update_notification_statustext, getString(context,R.string.notification_download_error));
                updateNotification.contentView.setViewVisibility(R.id.update_notification_statustext, View.VISIBLE);
                updateNotification.contentView.setViewVisibility(R.id.update_notification_progresstext, View.GONE);
                updateNotification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
                updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
                if(versionCallback!=null){
                	versionCallback.versionResult(UPDATE_COMPLETE);
                }
            } else {
            	if(versionCallback!=null){
            		versionCallback.versionResult(VersionManager.UPDATE_ACTIVITY_FINISH);
            	}
            }
            ToastUtils.showToast(context.getString(R.string.label_downError));
        }

        /**
         * Prepares the target folder, then streams the response into a file while reporting
         * progress, and returns a status code. With an SD card the download folder is wiped and
         * recreated, so only the newest APK is kept there. Redirects are followed by hand through
         * recursion on the Location header.
         */
        private int downFile(String url, Context context, boolean forceUpdate) {
            HttpURLConnection httpConn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                File tmpFiles;
                //获取SD卡的安装包路径.....如果暂无SD卡.则为默认安装包路径.
                if (FileHelper.isSDCardAvaiable()) {
                    tmpFiles = new File(AppConfig.downappPath);
                    if (!tmpFiles.exists())
                        tmpFiles.mkdirs();
                    else {
                        FileHelper.deleteAll(tmpFiles);
                        tmpFiles.mkdirs();
                    }
                } else {
                    tmpFiles = FileHelper.getApkFilePath(context);
                }

                URL httpUrl = new URL(url);
                httpConn = (HttpURLConnection) httpUrl.openConnection();
                // This setter is static and affects every HttpURLConnection in the process; the
                // instance setter below covers this connection.
                HttpURLConnection.setFollowRedirects(false);
                httpConn.setRequestProperty("Accept-Charset", "utf-8");
                httpConn.setRequestProperty("User-Agent", "systempatch");
                httpConn.setConnectTimeout(30 * 1000);
                httpConn.setReadTimeout(30 * 1000);
                httpConn.setInstanceFollowRedirects(false);
                is = httpConn.getInputStream();

                // -1 when the server sends no length, in which case progress stays 0 throughout.
                int lenghtOfFile = httpConn.getContentLength();

                String fileName = getFileName(httpConn, url);
                file = new File(tmpFiles.getPath() + "/" + fileName);
                fos = new FileOutputStream((tmpFiles.getPath() + "/" + fileName));
                long byteSum = 0;
                int byteRead;
                // 100 KB read buffer; each read may fill less than that.
                byte[] buf = new byte[100 * 1024];

                // getInputStream above has already sent the request and connected, so error
                // statuses of 400 and above surface as exceptions there, and this call makes no
                // further connection.
                httpConn.connect();
                switch (httpConn.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        while ((byteRead = is.read(buf)) != -1) {
                            byteSum += byteRead;
                            // Example: 1,048,576 bytes read of a 5,000,000-byte file gives
                            // 104857600 / 5000000 = 20 after integer division; the long multiply
                            // keeps large files from overflowing.
                            String progress = (int) (lenghtOfFile > 0 ? byteSum * 100L / lenghtOfFile : 0) + "";
                            // Forced mode routes progress through publishProgress to the dialog on
                            // the UI thread; otherwise notifyStatus is called directly from this
                            // background thread.
                            if (forceUpdate) {
                                publishProgress(progress);
                            } else {
                                notifyStatus(context, progress);
                            }
                            fos.write(buf, 0, byteRead);
                        }
                        break;
                    // Each hop opens a fresh connection, prepares the folder again and returns the
                    // final status, while this hop's connection and streams are closed in finally.
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    // 307 is the HTTP temporary redirect, written as a literal because
                    // HttpURLConnection has no constant for it.
                    case 307:
                        String locationUrl = httpConn.getHeaderField("location");
                        return downFile(locationUrl, context, forceUpdate);
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        return HttpURLConnection.HTTP_BAD_REQUEST;
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        return HttpURLConnection.HTTP_INTERNAL_ERROR;
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        return HttpURLConnection.HTTP_NOT_FOUND;
                    default:
                        return DownStatus.DOWN_ERROR;
                }
            } catch (FileNotFoundException e) {
                return HttpURLConnection.HTTP_NOT_FOUND;
            } catch (Exception e) {
                return DownStatus.DOWN_ERROR;
            } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only after the HTTP_OK loop has read to end of stream.
            return DownStatus.DOWN_SUCCEED;
        }
    }

    /**
     * Uses the last path segment of the URL, query string included. Only when it is empty, as for
     * a URL ending in '/', are the response headers scanned until getHeaderField returns null.
     * Example: ".../dl/" with header "attachment; filename=App.apk" yields "app.apk", because the
     * header value is lowercased first. Otherwise a random UUID plus ".apk" is used.
     */
    private String getFileName(HttpURLConnection conn, String downloadUrl) {
        String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        if (filename == null || "".equals(filename.trim())) {//如果获取不到文件名称
            for (int i = 0; ; i++) {
                String mine = conn.getHeaderField(i);
                if (mine == null)
                    break;
                String key = conn.getHeaderFieldKey(i);
                if (key != null && "content-disposition".equals(key.toLowerCase())) {
                    Matcher m = Pattern.compile(".*filename=(.*)").matcher(mine.toLowerCase());
                    if (m.find())
                        return m.group(1);
                }
            }
            filename = UUID.randomUUID() + ".apk";//默认取一个文件名
        }
        return filename;
    }

    /**
     * Shows the update dialog with the notes from bean. A forced dialog can't be cancelled, and
     * its left button or Back records a "notupgrade" timestamp and reports UPDATE_ACTIVITY_FINISH.
     * An optional dialog reports UPDATE_COMPLETE instead. The right button downloads updateUrl in
     * the matching mode.
     */
    public void doNewVersionUpdate(final boolean forceUpdate, final Context context) {
        String msg = getString(context,R.string.label_yhinfo);
        if (forceUpdate) {
            msg = getString(context,R.string.label_exit);
        }
        String updateInfo = null;

        if (bean != null && bean.getUpdate_info() != null) {
        	
        	// "\\n" in source is the two characters backslash and n, so escaped newlines in the
        	// notes are turned into real ones, as are the br tag forms.
        	updateInfo = bean.getUpdate_info().replace("\\n", "\n").replace("<br/>", "\n").replace("<br>", "\n").replace("</br>", "\n");
        }
        if (updateInfo == null)
            updateInfo = "";
        DmCustomDialogBuilder dialogBuilder = new DmCustomDialogBuilder(context);
        dialogBuilder.title("软件更新");
        dialogBuilder.text(updateInfo);
        dialogBuilder.setCancelable(!forceUpdate);
        dialogBuilder.leftBtn(msg, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (forceUpdate) {
                    PreferencesUtils.addConfigInfo(context, "notupgrade", System.currentTimeMillis());
                    if (versionCallback != null)
                        versionCallback.versionResult(UPDATE_ACTIVITY_FINISH);
                } else {
                    if (versionCallback != null) {
                        versionCallback.versionResult(UPDATE_COMPLETE);
                    }
                }
            }

        });

        dialogBuilder.rightBtn(getString(context,R.string.label_lkupdate), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DownloadApkSync downloadApk = new DownloadApkSync(context, forceUpdate);
                downloadApk.execute(updateUrl);
            }
        });
        Dialog dialog = dialogBuilder.build();
        dialog.show();
        //设置返回按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Acts only on the key release of Back and returns false, so default handling still
            // runs; the forced dialog is dismissed explicitly because it isn't cancelable.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (forceUpdate) {
                        dialog.dismiss();
                        PreferencesUtils.addConfigInfo(context, "notupgrade", System.currentTimeMillis());
                        if (versionCallback != null)
                            versionCallback.versionResult(UPDATE_ACTIVITY_FINISH);
                    } else {
                        if (versionCallback != null) {
                            versionCallback.versionResult(UPDATE_COMPLETE);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Performs no request of its own; it reads the startup info the application already holds and
     * decides which dialog, if any, to show.
     */
    class UpdateApkTask extends AsyncTask<String, String, String> {

        private Context context;
        private ProgressDialog mDialog;
        private boolean isShow;

        public UpdateApkTask(Context context, Boolean isShow) {
            this.context = context;
            this.isShow = isShow;
        }

        @Override
        protected void onPreExecute() {
            if (isShow) {
            }
            if (versionCallback != null) {
                versionCallback.versionResult(UPDATE_CHECKING);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared first so that startup data without version info is treated as having no
            // update.
            bean = null;
            StartUpInfo.UpgradeInfoEntity upgradeInfo = null;
            if (DmApplication.getStartUpInfo() != null) {
                upgradeInfo = DmApplication.getStartUpInfo().getVersion_info();
            }
            if (Utils.notNull(upgradeInfo)) {
                bean = upgradeInfo;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A finishing activity gets no dialog and no callback, so nothing is shown on a
            // closing window.
            if (context != null) {
                if (context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
                    return;
                }
            }

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }

            // If bean is null, or Utils.isNull flags the type or URL, the user sees the no-update
            // dialog when isShow is set, and the callback otherwise gets UPDATE_COMPLETE.
            // NO_UPDATE still opens the optional dialog when isShow is set. FORCE_UPDATE and
            // NOT_FORCE_UPDATE always open their dialogs. Any other type value does nothing and
            // sends no callback.
            if (bean == null) {
                if (isShow) {
                    notNewVersionShow(context);
                } else {
                    if (versionCallback != null) {
                        versionCallback.versionResult(UPDATE_COMPLETE);
                    }
                }
                return;
            }
            updateUrl = bean.getDownload_address();
            if (Utils.isNull(bean.getUpdate_type()) || Utils.isNull(updateUrl)) {
                if (isShow) {
                    notNewVersionShow(context);
                } else {
                    if (versionCallback != null) {
                        versionCallback.versionResult(UPDATE_COMPLETE);
                    }
                }
            } else {
                if (bean.getUpdate_type() == NO_UPDATE) {
                    if (isShow) {
                        doNewVersionUpdate(false, context);
                    } else {
                        if (versionCallback != null) {
                            versionCallback.versionResult(UPDATE_COMPLETE);
                        }
                    }
                } else if (bean.getUpdate_type() == FORCE_UPDATE) {
                    doNewVersionUpdate(true, context);
                } else if (bean.getUpdate_type() == NOT_FORCE_UPDATE) {
                    doNewVersionUpdate(false, context);
                }
            }
        }

        /**
         * A cancelled check still ends the flow for the caller with UPDATE_COMPLETE.
         */
        @Override
        protected void onCancelled() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }
            if (versionCallback != null) {
                versionCallback.versionResult(UPDATE_COMPLETE);
            }
        }
    }

    /**
     * The Handler binds to the calling thread's looper; here that is the main thread from
     * onPostExecute, so the runnable runs after the current callback returns. A forced update
     * tells the caller to finish before the installer is launched.
     */
    private void downComplete(final Context context, final File file, final boolean forceUpdate) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                if (forceUpdate) {
                    if (versionCallback != null)
                        versionCallback.versionResult(UPDATE_ACTIVITY_FINISH);
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                ToastUtils.showToast("正在准备安装更新包，请稍...");
                installApk(context, file);
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; the file is passed as a
     * file Uri with the APK MIME type.
     */
    private void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Last percentage pushed to the notification; reset to 0 when a background download starts.
     */
    private int oldProgress = 0;

    /**
     * Redraws the notification only when the percentage rises by at least one. For example, with
     * oldProgress 20, "20" is skipped and "21" notifies. A 50 MB file read in 100 KB chunks gives
     * about 488 calls but at most 100 redraws. Each redraw builds new RemoteViews and uses a local
     * manager and intent in place of the fields.
     */
    private void notifyStatus(Context context, String progress) {
        if (Integer.parseInt(progress) - oldProgress >= 1) {
            oldProgress = Integer.parseInt(progress);
            NotificationManager updateNotificationManager = null;
            updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (updateNotification == null)
                updateNotification = new Notification();
            PendingIntent nullPendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
            updateNotification.contentIntent = nullPendingIntent;
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.update_notification);
            updateNotification.contentView = rv;
            updateNotification.tickerText = getString(context,R.string.notification_download_start);
            updateNotification.icon = android.R.drawable.stat_sys_download;
            updateNotification.contentView.setTextViewText(R.id.update_notification_text, getString(context,R.string.notification_download));
            updateNotification.contentView.setTextViewText(R.id.update_notification_progresstext, progress + "%");
            updateNotification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, Integer.parseInt(progress), false);
            updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
        }
    }
    
	 /**
	  * Set by checkAPK and null-checked before every use; each outcome of check, dialog and
	  * download is reported through it.
	  */
	 private VersionCallback versionCallback;

    public interface VersionCallback {
        public void versionResult(int flag);
    }

    /**
     * Adds the visible part of a download. Forced mode shows a non-cancelable VSDialog holding the
     * progress bar, and background mode posts a notification at 0%. onPostExecute closes the
     * dialog before the base handling runs, and onCancelled only closes it, without a callback.
     */
    public class DownloadApkSync extends BaseDownloadApkSync {

        public DownloadApkSync(Context context, boolean forceUpdate) {
            super(context, forceUpdate);
        }

        @Override
        protected void onPreExecute() {
            if (forceUpdate) {
                mDialog = new VSDialog(context);
                LinearLayout parentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.new_update_dialog_layout, null);
                mProgressBar = (ProgressBar) parentLayout.findViewById(R.id.progress_bar);
                mDialog.addView(parentLayout);
                mDialog.setCancelable(false);
                mDialog.show();
            } else {
                // Resetting the counter makes throttling in notifyStatus start from 0 for this
                // download, so the first percent step is shown.
                oldProgress = 0;
                updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                updateNotification = new Notification();
                updateNotification.icon = R.drawable.ic_launcher;
                updateNotification.tickerText = getString(context,R.string.notification_download_start);
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.update_notification);
                rv.setTextViewText(R.id.update_notification_text, getString(context,R.string.app_name));
                rv.setTextViewText(R.id.update_notification_progresstext, "0%");
                rv.setViewVisibility(R.id.update_notification_statustext, View.GONE);
                updateNotification.contentView = rv;
                nullPendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
                updateNotification.contentIntent = nullPendingIntent;
                updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
            }
        }

        @Override
        protected void onPostExecute(Integer downstatus) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }
            super.onPostExecute(downstatus);
        }

        @Override
        protected void onCancelled() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }
        }
    }


}
