/*
 * Hosts the main screen. It holds a home fragment and one web view fragment, and a radio-button
 * tab bar switches between them; the web fragment shows local HTML pages for the cart and
 * user-center tabs. On creation it reads the stored warehouse key into AppConfig, registers itself
 * as a warehouse callback and requests startup info. That startup info can set up warehouse data,
 * start an app version check, and download and unpack a newer HTML package. On the first resume
 * with no warehouse key it opens the warehouse picker. The picker's result, login broadcasts and
 * new intents with a tab extra each reload or switch the visible page. Pressing back twice within
 * two seconds finishes the activity and ends the process.
 */
package com.jalsalia.vsdmj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.statistics.Cp;
import com.jalsalia.vsdmj.common.statistics.CpManager;
import com.jalsalia.vsdmj.common.version.VersionManager;
import com.jalsalia.vsdmj.common.version.download.Download;
import com.jalsalia.vsdmj.common.version.download.DownloadManager;
import com.jalsalia.vsdmj.common.version.download.FileDirManager;
import com.jalsalia.vsdmj.common.version.updatehtml.H5FileDirManager;
import com.jalsalia.vsdmj.common.version.updatehtml.PerfersUtils;
import com.jalsalia.vsdmj.common.version.utils.VersionUtils;
import com.jalsalia.vsdmj.common.version.utils.ZipUtils;
import com.jalsalia.vsdmj.control.startup.StartUpCreator;
import com.jalsalia.vsdmj.model.entity.StartUpInfo;
import com.jalsalia.vsdmj.ui.activity.DmWareActivity;
import com.jalsalia.vsdmj.ui.fragment.HomeFragment;
import com.jalsalia.vsdmj.ui.fragment.WebViewFragment;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class HomeActivity extends BaseActivity implements View.OnClickListener ,VersionManager.VersionCollback,IWareHouse{
    /**
     * Request code for the warehouse picker, matched in onActivityResult.
     */
    public static final int REQ_WAREHOUSE = 1;

    private RadioGroup tabLayout;
    /**
     * Selected tab: 0 home, 1 cart, 2 user center; changeFragment and loginReload switch on this
     * value.
     */
    private int mIndex = 0;

    private HomeFragment homeFragment;
    private WebViewFragment webFragment;

    private boolean launchSplash = false;
    public static final String TAB_HOME = "tab_home";
    public static final String TAB_CART = "tab_cart";
    public static final String TAB_USER = "tab_user";
    /**
     * Only counts up to 1, so the warehouse check in onResume runs on the first resume alone.
     */
    private int resumeCount = 0;
    /**
     * Time of the last back press that showed the exit toast; it stays 0 until that first press.
     */
    private long mClickExitTime = 0;
    public static final String INTENT_TAB = "intent_tab";

    /**
     * Opens the activity on the home tab, while the overload below takes TAB_CART or TAB_USER.
     * handleIntent reads the tab extra when it runs from onNewIntent.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_TAB, TAB_HOME);
        context.startActivity(intent);
    }

    public static void startMe(Context context,String tab) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The key is read before super.onCreate, so it is already set while the base class runs
        // its creation steps.
        AppConfig.WAREHOUSE_KEY = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the helper can call refreshAll, resetTitle
        // and cartNum on this activity while it is alive.
        WareHouseHelper.addWareHouseCallback(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the registration made in onCreate, so the helper's callback list no longer holds
        // this finished activity.
        WareHouseHelper.getWareHouseCallBack().remove(this);
        super.onDestroy();
    }

    /**
     * 首次恢复时若尚未选择仓库，跳转到仓库选择页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // After the first resume the picker is not reopened from here, even if the key is still
        // empty; later changes arrive through onActivityResult or refreshAll.
        if(resumeCount == 0){
            resumeCount++;
            if(TextUtils.isEmpty(AppConfig.WAREHOUSE_KEY)){
                Intent intent = new Intent(this,DmWareActivity.class);
                    intent.putExtra("block_mode",DmWareActivity.STARTED_BEFORE_MAIN_SHOWN);
                    startActivityForResult(intent,REQ_WAREHOUSE);
                }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a running instance switch tabs when startMe is called again with a tab extra.
        handleIntent(intent);

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_home;
    }



    protected void initView(Bundle savedInstanceState) {
        // Both fragments are added once and kept. Tab changes only hide and show them, so the same
        // web fragment is reused for the cart and user-center pages.
        homeFragment = new HomeFragment();
        webFragment = new WebViewFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.sdk_activity_fragment_container,homeFragment,"home");
        fragmentTransaction.add(R.id.sdk_activity_fragment_container,webFragment,"web");

        // Home is visible first; changeFragment relies on isHidden to know which fragment is
        // showing.
        fragmentTransaction.hide(webFragment);
        fragmentTransaction.commit();


        tabLayout = (RadioGroup) mRootView.findViewById(R.id.tab_layout);
        // Checks the first tab button so the bar matches the visible home fragment.
        RadioButton radioButton = (RadioButton) tabLayout.getChildAt(0);
        radioButton.setChecked(true);

    }

    @Override
    protected void initListener() {
        mRootView.findViewById(R.id.tab_index).setOnClickListener(this);
        mRootView.findViewById(R.id.tab_cart).setOnClickListener(this);
        mRootView.findViewById(R.id.tab_mycenter).setOnClickListener(this);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestStartUpInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tab_index:
                ((RadioButton) v).setChecked(true);
                mIndex = 0;
                changeFragment(mIndex);

                break;

            case R.id.tab_cart:
                ((RadioButton) v).setChecked(true);
                mIndex = 1;
                sendWebViewWareHouseKey(AppConfig.WAREHOUSE_KEY);
                webFragment.loadUrl("file://"+AppConfig.HTML_PATH+"/index.html#/tab/shoppingcart?warehouse=" + AppConfig.WAREHOUSE_KEY);
                changeFragment(mIndex);
                break;
            case R.id.tab_mycenter:
                ((RadioButton) v).setChecked(true);
                mIndex = 2;
                sendWebViewWareHouseKey(AppConfig.WAREHOUSE_KEY);
                webFragment.loadUrl("file://"+AppConfig.HTML_PATH+"/index.html#/tab/usercenter?warehouse=" + AppConfig.WAREHOUSE_KEY);
                changeFragment(mIndex);
                break;
        }

    }


    /**
     * Runs on the login-success broadcast. It reloads the page of the current web tab using the
     * current warehouse key; on the home tab (0) it does nothing.
     */
    private void loginReload() {
        switch (mIndex) {

            case 1:
                webFragment.loadUrl("file://"+AppConfig.HTML_PATH+"/index.html#/tab/shoppingcart?warehouse=" + AppConfig.WAREHOUSE_KEY);
                changeFragment(mIndex);
                break;
            case 2:
                webFragment.loadUrl("file://"+AppConfig.HTML_PATH+"/index.html#/tab/usercenter?warehouse="+AppConfig.WAREHOUSE_KEY);
                changeFragment(mIndex);
                break;

        }
    }


    /**
     * Cases 1 and 2 show the web fragment, and any other value shows the home fragment. A
     * transaction is committed only when the target is hidden, so repeated taps on the same tab
     * add none.
     */
    private void changeFragment(int type) {
        switch (type){
            case 1:
            case 2:

                if(webFragment.isHidden()) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(homeFragment);
                    fragmentTransaction.show(webFragment);
                    fragmentTransaction.commit();
                }
                break;
            default:
                if(homeFragment.isHidden()) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.hide(webFragment);
                    fragmentTransaction.show(homeFragment);
                    fragmentTransaction.commit();
                }
                break;

        }
    }

    private void requestStartUpInfo(){
        StartUpCreator.getStartUpController().getStartUpInfo(new VipAPICallback(){

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                try{
                    // The info is stored before the null check, so a null result also replaces
                    // whatever was stored before.
                    DmApplication.setStartUpInfo((StartUpInfo)data);
                    if(data == null){
                        return;
                    }

                    // Warehouse info sets up the helper with its URL and version, then asks for
                    // the current province for the home fragment with false; onFailed makes the
                    // same call with true.
                    if(((StartUpInfo) data).getWarehouseInfo()!=null){
                        StartUpInfo.WarehouseInfosEntity info = ((StartUpInfo) data).getWarehouseInfo();
                        WareHouseHelper.initWareHouseInfo(HomeActivity.this,info.getUrl(),info.getVersion());
                        WareHouseHelper.getCurrentProvince(homeFragment,false);
                    }
                    if(((StartUpInfo) data).getVersion_info()!=null){
                        checkVersion();
                    }

                    if(((StartUpInfo) data).getH5Version()!= null){
                        final StartUpInfo.Html5Entity html5 = ((StartUpInfo) data).getH5Version();

                        // The stored package version is loaded into AppConfig first, so the
                        // comparison uses the last version that was unpacked.
                        AppConfig.H5_VERSION = PerfersUtils.getHtml5Version();
                        int h5 = VersionUtils.compareVersion(html5.getPkgVersion(),AppConfig.H5_VERSION);
                        // A download starts only when compareVersion of the offered version
                        // against the stored one returns 1 or more.
                        if(h5>=1){
                            Download.init(HomeActivity.this,(H5FileDirManager.getHtmlSdCardHostPath()));
                            try {
                                Download.downloadFile("www.zip", html5.getPkgUrl(), html5.getPkgMd5(), new DownloadManager.FileDownProgress() {
                                    @Override
                                    public void OnFileDownProgress(DownloadManager.FileInfo fileInfo) {
                                        // status 3: download finished
                                        if(fileInfo.status==3 && fileInfo.id.endsWith("www.zip")){

                                            try {
                                                ZipUtils.unZipFiles(new File(FileDirManager.getFilePath()+"/www.zip"),H5FileDirManager.getHtmlSdCardHostPath());
                                                PerfersUtils.setHtml5Version(html5.getPkgVersion());
                                                // Later tab taps build their URLs from this new
                                                // path.
                                                AppConfig.HTML_PATH = H5FileDirManager.getHtmlPath();
                                            } catch (ZipException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception e){
                    // Any exception while handling the info is printed, and the remaining steps
                    // are skipped.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // Without startup info the province is still requested, with true instead of
                // false.
                WareHouseHelper.getCurrentProvince(homeFragment,true);
            }
        });

    }
    /**
     * Runs the APK check with this activity as the callback; the result comes back in
     * versionResult.
     */
    private  synchronized void checkVersion() {
        new VersionManager().checkAPK(this, false, this);
    }

    @Override
    public void versionResult(int code) {
        // Only code 1234 acts, by closing this activity; other codes are ignored.
        switch(code){
            case 1234:
                finish();
                break;

        }
    }

    @Override
    protected void enterPage() {
        // The page visit is recorded only when CpFrontBack reports the app as awake.
        if (CpFrontBack.isAwake()) {
            CpManager.getInstance().enterPage(Cp.Page.CHANNEL, null, null);
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "channel";
    }

    @Override
    public int cartNum() {
        return 0;
    }

    @Override
    public void resetTitle(String title) {
        homeFragment.resetTitle(title);
    }

    @Override
    public void refreshAll() {
        // Warehouse callback. It re-reads the key from storage and copies it into AppConfig and
        // the statistics config before the home fragment refreshes, so both the refresh and later
        // tab URLs use the new key.
        String wareKey = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
        sendWebViewWareHouseKey(wareKey);
        AppConfig.WAREHOUSE_KEY = wareKey;
        CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;
        homeFragment.refreshAll();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQ_WAREHOUSE:
                // A "province" extra means a warehouse was picked, so everything is refreshed. A
                // true "finishself" extra closes the activity and ends the process.
                if (resultCode == RESULT_OK) {
                    if (data.hasExtra("province")) {
                        refreshAll();
                    }
                    if (data.hasExtra("finishself") && data.getBooleanExtra("finishself", false)) {
                        finish();
                        exit();
                    }
                }

                break;
        }
    }

    private void sendWebViewWareHouseKey(String wareKey){
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back press that exits, and false for the first one; other keys
        // go to the base class.
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // A press at 10,000 ms shows the toast and sets mClickExitTime to 10,000. A second
            // press at 11,500 ms comes 1,500 ms later, within 2,000, so the activity finishes.
            // Since mClickExitTime starts at 0, the very first press always shows the toast.
            if ((System.currentTimeMillis() - mClickExitTime) > 2000) {
                ToastUtils.showToast(R.string.exit_confir);
                mClickExitTime = System.currentTimeMillis();
            } else {
                finish();
                exit();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
    @Override
    protected String[] provideBroadcastActions() {
        // Subscribes to the login-success action, which onReceiveBroadcast routes to loginReload.
        return new String[] {
            "bc_user_login_success"
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if("bc_user_login_success".equals(action)){
            loginReload();
        }
    }

    public void exit() {
        System.exit(0);
        System.gc();
    }

    private void handleIntent(Intent intent) {
        // Cart and user tabs are opened by passing their buttons to onClick, which loads the page
        // and switches fragments. Any other non-empty value, TAB_HOME included, returns to home; a
        // null or empty tab changes nothing.
        String tab = intent.getStringExtra(INTENT_TAB);
        if(TAB_CART.equals(tab)){
            onClick(mRootView.findViewById(R.id.tab_cart));
        }else if(TAB_USER.equals(tab)){
            onClick(mRootView.findViewById(R.id.tab_mycenter));
        }else if(!TextUtils.isEmpty(tab)){
            RadioButton radioButton0 = (RadioButton) tabLayout.getChildAt(0);
            radioButton0.setChecked(true);
            mIndex = 0;
            changeFragment(mIndex);
        }
    }


}
