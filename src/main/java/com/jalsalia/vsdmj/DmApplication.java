/*
 * Application subclass holding one process-wide StartUpInfo in a static field that other code sets
 * and reads; at process start it initializes the app data manager, then requests server time on a
 * background thread.
 */
package com.jalsalia.vsdmj;

import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.vsdmj.control.AppDataManager;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.model.entity.StartUpInfo;

public class DmApplication extends BaseApplication {

    private static StartUpInfo startUpInfo = null;

    public static StartUpInfo getStartUpInfo() {
        return startUpInfo;
    }

    public static void setStartUpInfo(StartUpInfo startUp) {
        startUpInfo = startUp;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        AppDataManager.getinstance().init();

        // A separate thread means onCreate does not wait for the server time request to finish.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ServerTimeControl.getInstance().getServiceTime();
            }
        });
        thread.start();
    }
}
