package com.jalsalia.vsdmj.control;

import android.content.Context;

import com.jalsalia.vsdmj.common.AppConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;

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

    public void init() {
        Context context = BaseApplication.getAppContext();
        BaseConfig.APP_NAME = "damajia_android";
        BaseConfig.APP_VERSION = AppConfig.APP_VERSION;
        ParametersUtils.API_KEY = BaseConfig.APP_NAME;
        AppConfig.downappPath = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "download").getPath();
        // requests go straight to the configured API root
        AQueryCallbackUtil.skipSmartRoute = true;
    }
}
