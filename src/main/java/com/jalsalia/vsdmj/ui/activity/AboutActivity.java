/*
 * About screen that shows the app version and tells the user whether the server-reported version
 * matches it. It also offers a manual update check and an introduction web page. The views bound
 * in initView are used by initData, initListener and the click handler, so they must be found
 * first. A check hides the version tip and shows a loading image. The two are swapped back either
 * at once when offline or when VersionManager reports through versionResult.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.util.Utils;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.common.version.VersionManager;
import com.jalsalia.vsdmj.model.entity.StartUpInfo;

public class AboutActivity extends BaseActivity implements View.OnClickListener, VersionManager.VersionCallback{

    private ImageView ivLoading;
    private RelativeLayout rlCheckVersion;
    private RelativeLayout rlIntroduction;
    private TextView tvVersion;
    private TextView tvVersionTip;

    private VersionManager vs;

    /**
     * Starts the screen with no extras; it reads the version data it needs from DmApplication.
     */
    public static void startMe(Context context){
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A page-enter statistic is recorded on every onStart, so returning to the screen counts
        // again.
        CpPage page = new CpPage(Cp.page.ABOUT_US_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.rlCheckVersion = (RelativeLayout) findViewById(R.id.rlCheckVersion);
        this.rlIntroduction = (RelativeLayout) findViewById(R.id.rlIntroduction);
        this.ivLoading = (ImageView) findViewById(R.id.ivLoading);
        this.tvVersionTip = (TextView) findViewById(R.id.tvVersionTip);
        this.tvVersion = (TextView) findViewById(R.id.tvVersion);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        vs = VersionManager.getInstance(getApplication());
        // The displayed version is fixed text, independent of what the server reports.
        tvVersion.setText("大码家 V1.2.0");
        StartUpInfo startUpInfo = DmApplication.getStartUpInfo();
        if (startUpInfo != null && startUpInfo.getVersion_info() != null) {
            String version = startUpInfo.getVersion_info().getVersion_code();
            if (!TextUtils.isEmpty(version)) {
                // A server version_code of 1.2.0, in any letter case, shows the up-to-date label.
                // Any other value is shown as is, and a missing or empty one leaves the tip
                // untouched.
                if (version.equalsIgnoreCase("1.2.0")) {
                    tvVersionTip.setText("已是新版");
                } else {
                    tvVersionTip.setText(version);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        rlCheckVersion.setOnClickListener(this);
        rlIntroduction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCheckVersion:
                // The loading image replaces the tip until the check ends; updateVersion or
                // versionResult restores it.
                tvVersionTip.setVisibility(View.GONE);
                ivLoading.setVisibility(View.VISIBLE);
                CpEvent.trig(Cp.event.UPDATE);
                updateVersion();
                break;
            case R.id.rlIntroduction:
                // The app version 1.2.0 is put into the appver query parameter of the introduction
                // page.
                String url = String.format("http://h5.static.example/dmj/sandbox/about.html?appver=%s", "1.2.0");
                Cordova.startCommonWebActivity(this, url, getResources().getString(R.string.about_function));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    private void updateVersion(){
        // Without a network no version callback would arrive, so the views are restored here right
        // away.
        if (Utils.isNetworkAvailable()){
            vs.checkAPK(this, true, this);
        } else {
            ToastUtils.showToast(getString(R.string.network_connection_msg));
            ivLoading.setVisibility(View.GONE);
            tvVersionTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void versionResult(int result) {
        // The result value is not examined; any outcome only ends the loading state.
        ivLoading.setVisibility(View.GONE);
        tvVersionTip.setVisibility(View.VISIBLE);
    }



}
