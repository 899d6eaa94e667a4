/*
 * Sets up crash reporting through the CrashReport library: config builds a strategy with channel,
 * version, a 5000 ms report delay and native crash monitoring off, starts reporting with it, then
 * tags the user.
 */
package com.jalsalia.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class TencentBuglyUtil {
    public static void config(Context application, String appId, String user, String chanel, String version, boolean isDebug) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(chanel);
        strategy.setAppVersion(version);
        strategy.setAppReportDelay(5000);
        strategy.setEnableNativeCrashMonitor(false);
        CrashReport.initCrashReport(application, appId, isDebug, strategy);
        setUserId(user);
    }

    public static void setUserId(String user) {
        CrashReport.setUserId(user);
    }

    /**
     * Raises the library's test Java crash so reporting can be checked.
     */
    public static void test() {
        CrashReport.testJavaCrash();
    }
}
