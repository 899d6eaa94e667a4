/*
 * Wires the app into the SDK at start-up. init first fills the SDK's static settings: app name,
 * version, push id, API key, warehouse and download folder. It then installs the app's own
 * implementations into each SDK creator and support holder and sets the share keys. Last, it
 * starts the web view config, statistics, alarms and push. The single instance comes from
 * getinstance, and init writes only static fields. Its order matters because later lines copy
 * values set by earlier ones.
 */
package com.jalsalia.vsdmj.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.vsdmj.alarm.AlarmControl;
import com.jalsalia.vsdmj.cart.control.DmCartController;
import com.jalsalia.vsdmj.cart.ui.adapter.DmCartAdapterCreator;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.custom.DmAppSupport;
import com.jalsalia.vsdmj.custom.DmCartSupport;
import com.jalsalia.vsdmj.custom.DmFragmentCreator;
import com.jalsalia.vsdmj.model.result.DmGetReturnDetailResult;
import com.jalsalia.vsdmj.order.control.DmLogisticsFlow;
import com.jalsalia.vsdmj.order.control.DmOrderController;
import com.jalsalia.vsdmj.order.control.DmOrderFlow;
import com.jalsalia.vsdmj.order.controll.DmOrderManager;
import com.jalsalia.vsdmj.push.PushCallbackImp;
import com.jalsalia.vsdmj.push.PushUtils;
import com.jalsalia.vsdmj.session.control.DmSessionController;
import com.jalsalia.vsdmj.session.control.DmSessionFlow;
import com.jalsalia.vsdmj.session.control.DmSessionManager;
import com.jalsalia.vsdmj.session.ui.fragment.DmSessionFragmentCreator;
import com.jalsalia.vsdmj.shareagent.custom.DmShareAgentFragmentCreator;
import com.jalsalia.vsdmj.ui.activity.DmReturnInfoActivity;
import com.jalsalia.vsdmj.utils.StatisticsHelper;
import com.jalsalia.vsdmj.vippms.control.DmCouponController;
import com.jalsalia.vsdmj.vippms.control.DmCouponManager;
import com.jalsalia.vsdmj.vippms.control.DmVipPMSController;
import com.jalsalia.vsdmj.vippms.control.DmVipPMSFlow;
import com.jalsalia.vsdmj.webview.WebViewConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.control.ReturnFlow;
import com.synerel.sdk.session.otherplatform.weixin.Constants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.warehouse.WareHouseHelper;

import java.io.File;

/**
 * Sets the app up at start: the SDK's settings, and the app's own implementations registered with
 * the SDK.
 */
public class AppDataManager {

    private static AppDataManager instance;

    public static synchronized AppDataManager getinstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /**
     * Everything runs on the application context, so no Activity is held here. APP_NAME is set
     * first because ParametersUtils.API_KEY and the share settings below copy it; changing
     * APP_NAME afterwards would not reach those copies.
     */
    public void init() {
        Context context = BaseApplication.getAppContext();
        BaseConfig.APP_NAME = "damajia_android";
        BaseConfig.APP_VERSION = AppConfig.APP_VERSION;
        BaseConfig.MARSCID = PushUtils.getMid(context);
        ParametersUtils.API_KEY = BaseConfig.APP_NAME;
        AppConfig.WAREHOUSE_KEY = WareHouseHelper.getWareHouseKey(context);
        // Uses the external cache folder when one is available and the internal cache folder
        // otherwise, each with a download subfolder. For example, with no external storage the
        // path ends in cache/download. Only the path is stored; the folder is not created here.
        AppConfig.downappPath = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "download").getPath();
        // requests go straight to the configured API root
        AQueryCallbackUtil.skipSmartRoute = true;

        // The support objects and creators below replace the SDK's defaults with the app's
        // classes. They have to be installed before SDK screens or controllers ask for them.
        SDKSupport.setSDKSupport(new DmAppSupport());
        CartSupport.setCartSupport(new DmCartSupport());

        FragmentCreator.setFragmentCreator(new DmFragmentCreator());
        SessionFragmentCreator.setFragmentCreator(new DmSessionFragmentCreator());
        SessionCreator.setSessionManager(new DmSessionManager());
        SessionCreator.setSessionController(new DmSessionController());
        SessionCreator.setSessionFlow(new DmSessionFlow());
        CartCreator.setCartController(new DmCartController());
        CartCreator.setCartAdapterCreator(new DmCartAdapterCreator());
        OrderCreator.setOrderManager(new DmOrderManager());
        OrderCreator.setOrderController(new DmOrderController());
        OrderCreator.setOrderFlow(new DmOrderFlow());
        LogisticsCreator.setLogisticsFlow(new DmLogisticsFlow());
        CouponCreator.setCouponManager(new DmCouponManager());
        CouponCreator.setCouponController(new DmCouponController());
        VipPMSCreator.setVipPMSController(new DmVipPMSController());
        VipPMSCreator.setVipPMSFlow(new DmVipPMSFlow());
        // The existing return controller is fetched and configured in place rather than replaced,
        // so return detail responses are parsed into DmGetReturnDetailResult.
        ReturnCreator.getReturnController().setReturnDetailResultClass(DmGetReturnDetailResult.class);
        ReturnCreator.setReturnFlow(new ReturnFlow() {
            @Override
            public void enterReturnDetail(Context context) {
                Intent intent = new Intent(context, DmReturnInfoActivity.class);
                // Starting an activity from a non-Activity context, such as the application one,
                // requires FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new screen in the
                // caller's task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });

        // the share keys the app ships with (the same as VipPayment's)
        Constants.APP_ID = "YOUR_WX_APP_ID";
        // The WeChat id is set both in the session Constants and in ShareConfig, so login and
        // sharing use one value; keep the two equal when changing it.
        ShareConfig.WX_APP_ID = "YOUR_WX_APP_ID";
        ShareConfig.SINA_WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
        ShareConfig.QQ_APP_ID = "YOUR_QQ_APP_ID";
        // These copy values set earlier in init, so they must stay after those assignments.
        ShareConfig.API_KEY = ParametersUtils.API_KEY;
        ShareConfig.SHARE_APP_KEY = BaseConfig.APP_NAME;
        ShareAgentCreator.setShareAgentFragmentCreator(new DmShareAgentFragmentCreator());

        // Services start last, once every creator and setting above is in place; push starts with
        // PushCallbackImp as its callback.
        WebViewConfig.initWebViewConfig();
        StatisticsHelper.getInstance();
        AlarmControl.initInstance();
        NotificationManage.start(context, new PushCallbackImp());
    }
}
