/*
 * Settings screen that shows the combined size of two on-disk image caches, clears them after
 * confirmation, keeps a stored notification preference in step with a switch, opens the about
 * screen and logs the user out. initView looks up the views that initData and initListener then
 * use, so it has to run before them. Measuring and clearing the caches run on AsyncTask background
 * threads, and their results are applied to mCacheSize in onPostExecute on the main thread. The
 * activity registers for the logout broadcast and closes itself when it arrives.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.bumptech.glide.Glide;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.ui.dialog.DmCustomDialogBuilder;
import com.jalsalia.vsdmj.ui.widget.SwitchButton.SwitchButton;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mCacheSize;//缓存大小
    private RelativeLayout rlClearCache, rlAbout;
    private Button btLogout;
    private TextView tvVersion;
    private SwitchButton mAccessNotice;
    /**
     * Holds the most recently started cache-clearing task; a new one is only created while
     * clearingCache is false.
     */
    AsyncTask<Void, Void, Void> clearCacheTask;


    /**
     * Launches this screen from any context without extras.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Guards against a second clear starting while one is running: set before the task starts and
     * reset in its onPostExecute.
     */
    boolean clearingCache = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Records entry into the settings page for statistics each time the activity becomes
        // visible.
        CpPage page = new CpPage(Cp.page.USER_SETTING_PAGE);
        CpPage.enter(page);
    }

    /**
     * 提供需要注册的广播事件
     */
    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{SessionActionConstants.SESSION_LOGOUT};
    }

    /**
     * 接收广播
     */
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Closing on logout keeps this screen from staying open once the session has ended,
        // whichever screen started the logout.
        if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
            finish();
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlClearCache = (RelativeLayout) findViewById(R.id.rlClearCache);
        rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);
        btLogout = (Button) findViewById(R.id.btLogout);
        mCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvVersion.setText("1.2.0");

        mAccessNotice = (SwitchButton) findViewById(R.id.accept_notice_switch_btn);

        // Checked once here, so the button's visibility does not follow login state changes while
        // the screen stays open.
        if (Session.isLogin()) {
            btLogout.setVisibility(View.VISIBLE);
        } else {
            btLogout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the asynchronous size calculation; the label only changes when that task
        // finishes.
        getTotolCacheSize();

        // onCheckedChanged compares against this same stored value, so mirroring it here neither
        // rewrites the preference nor fires an event.
        mAccessNotice.setChecked(AppConfig.isReceiveNotification(this));
    }

    @Override
    protected void initListener() {
        rlClearCache.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        btLogout.setOnClickListener(this);
        mAccessNotice.setOnCheckedChangeListener(this);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlClearCache:

                DmCustomDialogBuilder customDialogBuilder = new DmCustomDialogBuilder(SettingsActivity.this);
                customDialogBuilder.text(getString(R.string.clear_cache_tips)).leftBtn(getString(R.string.logout_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This toast appears on every confirmation, even when a clear is already
                        // running and nothing new is started.
                        ToastUtils.showToast(getResources().getString(R.string.clearing_cache_tips));

                        if (!clearingCache) {
                            clearingCache = true;
                            CpEvent.trig(Cp.event.WIPE_CACHE_EVENT);

                            clearCacheTask = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    ToastUtils.showToast("缓存已清除");
                                    // After clearing, the label is hidden rather than showing a
                                    // recomputed total.
                                    mCacheSize.setVisibility(View.GONE);
                                    clearingCache = false;
                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    // These are the same two directories that getTotolCacheSize
                                    // measures, so clearing covers what the label showed.
                                    AQUtility.cleanCache(AQUtility.getCacheDir(SettingsActivity.this), 0, 0);
                                    AQUtility.cleanCache(Glide.getPhotoCacheDir(SettingsActivity.this), 0, 0);
                                    return null;
                                }
                            };
                            clearCacheTask.execute((Void) null, null);
                        }
                    }
                }).rightBtn(getString(R.string.logout_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build().show();
                break;

            case R.id.rlAbout:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.btLogout:

                DmCustomDialogBuilder cd = new DmCustomDialogBuilder(SettingsActivity.this);
                cd.text(getString(R.string.logout_tips)).leftBtn(getString(R.string.logout_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the application context, so the logout call is not tied to this
                        // activity, which finishes when the logout broadcast arrives.
                        SessionCreator.getSessionController().logout(SettingsActivity.this.getApplicationContext(), null);
                    }
                }).rightBtn(getString(R.string.logout_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build().show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int vid = buttonView.getId();
        switch (vid) {
            case R.id.accept_notice_switch_btn:
                // Only a real change is saved and reported; the event payload sends 1 for
                // switching on and 2 for switching off.
                if (AppConfig.isReceiveNotification(this) != isChecked) {
                    AppConfig.setReceiveNotification(this, isChecked);
                    if (isChecked) {
                        CpEvent.trig(Cp.event.RECEIVE_ADVICE_EVENT, "{\"is_receive_advice\":\"1\"}");
                    } else {
                        CpEvent.trig(Cp.event.RECEIVE_ADVICE_EVENT, "{\"is_receive_advice\":\"2\"}");
                    }
                }

                break;

        }
    }

    private void getTotolCacheSize() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                // Adds the recursive sizes of both directories and formats the total, e.g. 3 MB
                // plus 512 KB is 3670016 bytes, giving "3.5 MB".
                return convertFileSize(getCurrentCacheSize(AQUtility.getCacheDir(SettingsActivity.this)) + getCurrentCacheSize(Glide.getPhotoCacheDir(SettingsActivity.this))) + "";

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // convertFileSize returns "0" for totals under 1024 bytes, so in that case the
                // label keeps its layout state and text.
                if (!s.equals("0")) {
                    mCacheSize.setVisibility(View.VISIBLE);
                    mCacheSize.setText(s);
                }
            }
        }.execute();

    }

    /**
     * 单位转换
     */
    public static String convertFileSize(long size) {
        // Picks MB at 1048576 bytes or more, otherwise KB at 1024 or more, with one decimal up to
        // 100 units and none above. For example 1536 bytes gives "1.5 KB", 157286400 gives "150
        // MB", and 1023 gives "0". String.format uses the default locale, so the decimal separator
        // may differ.
        long kb = 1024;
        long mb = kb * 1024;
        String result = "";
        if (size >= mb) {
            float f = (float) size / mb;
            result = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            result = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            result = String.valueOf(0);
        }
        return result;
    }

    private static long getCurrentCacheSize(File dir) {
        long cacheSize = 0;
        // listFiles returns null when the path is not a readable directory; that case counts as
        // zero rather than failing.
        File[] fileList = dir.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                if (file.isDirectory()) {
                    // Subdirectories are measured by recursion, so nested cache folders are
                    // included in the total.
                    cacheSize += getCurrentCacheSize(file);
                } else {
                    cacheSize += file.length();
                }
            }
        }
        return cacheSize;
    }


}
