/*
 * Base activity that builds its screen in onCreate by calling subclass hooks in a fixed order:
 * layout resource or custom view, then views, listeners, title bar, broadcast receiver and finally
 * data. Page statistics run from onStart and onStop when isCpEnabled allows them, and a page is
 * entered only if the subclass supplies a statistics name. A local broadcast receiver is built
 * from the subclass's actions and unregistered in onDestroy. Creation and finish are logged with
 * the class name for crash debugging.
 */
package com.synerel.sdk.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.tencent.bugly.crashreport.BuglyLog;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public abstract class BaseActivity extends LifeCycleHandledActivity implements ISDKTitleBar {

    private static final String ONCREATE_TAG = "onCreate ";
    private static final String FINISH_TAG = "finish ";
    private static final String BUGLY_TAG = "crash-debug";
    protected View mRootView;
    protected SDKTitleBar mSDKTitleBar;
    private BroadcastReceiver mBroadcastReceiver;

    protected CpPage mCpPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BuglyLog.d(BUGLY_TAG, ONCREATE_TAG + this.getClass().getName());

        int resId = provideLayoutResId();
        if (resId > 0) {
            mRootView = getLayoutInflater().inflate(resId, null);
            setContentView(mRootView);
        }

        // A non-null custom view replaces any layout inflated just above, so mRootView ends up as
        // that view. A resource id of 0 or less together with a null view leaves no content set
        // here.
        View contentView = provideContentView();
        if (contentView != null) {
            mRootView = contentView;
            setContentView(contentView);
        }
        initView(savedInstanceState);
        initListener();

        // The lookup happens after the content is set, so it only finds a view with id
        // sdk_titlebar inside that content. Otherwise mSDKTitleBar is null and the default
        // hasSDKTitleBar returns false.
        mSDKTitleBar = (SDKTitleBar) findViewById(R.id.sdk_titlebar);
        if (hasSDKTitleBar()) {
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar();
        }
        initBroadcast();

        // initData is called last, so the views, listeners, title bar and receiver already exist
        // when it runs.
        initData(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // enterPage reads CpFrontBack.isAwake() before wake is called in this same onStart.
        if(isCpEnabled()) {
            enterPage();
            CpFrontBack.wake(getParent(), this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(isCpEnabled()) {
            // Only the back report is sent here. No page-leave event is recorded for mCpPage.
            CpFrontBack.back(getParent(), this);
        }
    }

    /**
     * 增加禁用统计开关
     */
    protected boolean isCpEnabled(){
        // Returning false in a subclass skips the statistics calls in both onStart and onStop.
        return true;
    }

    protected void enterPage() {
        //先检查是否为苏醒
        if (CpFrontBack.isAwake()) {
            String pageName = getStatisticsPageName();
            // With the default empty name no page is created and mCpPage keeps its earlier value.
            if (pageName != null && pageName.length() != 0) {
                // The page name is the configured prefix followed by the subclass name. For
                // example, if getStatisticsPageName returns "Home", the page is
                // CpConfig.page_prefix + "Home".
                mCpPage = new CpPage(CpConfig.page_prefix + pageName);
                //页面实例化添加pv事件
                CpPage.enter(mCpPage);
            }
        }
    }
    /**
     * 需要返回子类统计过来的Id
     *
     * @return
     */
    protected String getStatisticsPageName() {
        return "";
    }


    /**
     * for dependent fragment, do not use directly
     *
     * @return
     */
    protected View getRootView() {
        return mRootView;
    }

    protected boolean hasSDKTitleBar() {
        return mSDKTitleBar != null;
    }

    protected void initSDKTitleBar() {

    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onLeftClicked() {

    }

    @Override
    public void onRightClicked() {

    }

    /**
     * Returns true here. Subclasses can override it to keep their fragments from controlling the
     * title bar.
     */
    public boolean canFragmentControlSDKTitleBar() {
        return true;
    }

    public SDKTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    /**
     * provide custom view
     * 对setContentView的自定义，通过这个扩展，
     * 继承者可以实现自己定义的setContentView定制，
     * 而不用复写onCreate方法
     *
     * @return
     */
    protected View provideContentView() {
        return null;
    }

    protected void initBroadcast() {
        String[] actions = provideBroadcastActions();
        if (actions != null && actions.length != 0) {
            // The receiver is only created when actions are given; otherwise mBroadcastReceiver stays
            // null.
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each received intent is forwarded to the overridable hook with its action
                    // split out.
                    BaseActivity.this.onReceiveBroadcast(intent.getAction(), intent);
                }
            };
            registerLocalBroadcastReceiver(mBroadcastReceiver, actions);
        }
    }

    protected String[] provideBroadcastActions() {
        return null;
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs when no receiver was registered, so mBroadcastReceiver may be null here.
        unregisterLocalReceiver(mBroadcastReceiver);
    }

    /**
     * The String overload is the one initBroadcast uses. The IntentFilter overload below delegates
     * to LocalBroadcasts in the same way.
     */
    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, String... actions) {
        LocalBroadcasts.registerLocalReceiver(receiver, actions);
    }

    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, IntentFilter... filters) {
        LocalBroadcasts.registerLocalReceiver(receiver, filters);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }


    /**
     * provide the layout resource id
     *
     * @return resource id
     */
    protected abstract int provideLayoutResId();

    /**
     * initialize views
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * set listeners
     */
    protected abstract void initListener();

    /**
     * initialize data.
     */
    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public void finish() {
        super.finish();
        // The log line is written after super.finish() returns.
        BuglyLog.d(BUGLY_TAG, FINISH_TAG + this.getClass().getName());
    }
}
