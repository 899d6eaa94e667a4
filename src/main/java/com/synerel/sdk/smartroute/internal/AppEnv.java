/*
 * Supplies device and app environment values to native code as byte arrays looked up by string
 * key. init registers this singleton with the native side and stores the context and a copy of the
 * caller's parameters. get computes location, model, OS, CA path, network class, ISP and log path
 * on each call, and falls back to the stored parameters for any other key. init must run before
 * get, because get reads appContext and map, which only init sets.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppEnv implements IDataBridge {

    private static final String KEY_OS_NAME = "os_name";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_MODEL = "model";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_CA_PATHNAME = "caPathname";
    private static final String KEY_NETWORK = "network";
    private static final String KEY_ISP = "isp";
    private static final String KEY_LOG_PATH = "logPath";

    private static volatile AppEnv instance;

    private Context appContext;
    private Map<String, String> map;

    public native void setAppEnvInterface(IDataBridge appEnvInterface);

    private AppEnv() {

    }

    public static AppEnv getInstance() {
        if (instance == null) {
            synchronized (AppEnv.class) {
                if (instance == null) {
                    instance = new AppEnv();
                }
            }
        }
        return instance;
    }

    public void init(Context appContet, Map<String, String> map) {
        // Hands this instance to native code so it can pull values through get. Only after this do
        // the next two lines fill the fields that get reads.
        setAppEnvInterface(this);
        this.appContext = appContet;
        // The copy keeps later changes to the caller's map from affecting lookups; a null map
        // makes the HashMap constructor throw NullPointerException.
        this.map = new HashMap<>(map);
    }

    @Override
    public void put(String key, byte[] buf) {

    }

    @Override
    public byte[] get(String key) {
        byte[] value = null;
        // Both coordinate keys share one branch; with no last known location the result stays null
        // rather than empty.
        if (KEY_LATITUDE.equals(key) || KEY_LONGITUDE.equals(key)) {
            Location location = AppEnvUtil.getLastKnownLocation(appContext);
            if (location != null) {
                double dValue = KEY_LATITUDE.equals(key) ? location.getLatitude() : location.getLongitude();
                // Locale.US fixes the decimal separator to a dot and the pattern keeps five
                // decimals, so a latitude of 31.2 becomes "31.20000" and 121.4737012 becomes
                // "121.47370".
                NumberFormat nf= new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));
                String sValue=nf.format(dValue);
                value = sValue.getBytes();
            }
        } else if (KEY_MODEL.equals(key)) {
            value = AppEnvUtil.getDeviceName().getBytes();
        } else if (KEY_OS_NAME.equals(key)) {
            value = "Android".getBytes();
        } else if (KEY_OS_VERSION.equals(key)) {
            if (Build.VERSION.RELEASE != null) {
                value = Build.VERSION.RELEASE.getBytes();
            }
        } else if (KEY_CA_PATHNAME.equals(key)) {
            value = HttpsCertificate.getLocalPemFile(appContext).getAbsolutePath().getBytes();
        } else if (KEY_NETWORK.equals(key)) {
            // The integer network class is sent as decimal text, e.g. 3 becomes the bytes of "3".
            value = (""+AppEnvUtil.getNetworkClass(appContext)).getBytes();
        } else if (KEY_ISP.equals(key)) {
            value = AppEnvUtil.getServiceProvider(appContext).getBytes();
        } else if (KEY_LOG_PATH.equals(key)) {
            // External storage can be unavailable, in which case this is null and the key yields
            // null.
            File file = appContext.getExternalFilesDir(null);
            if (file != null) {
                String pathName = file.getAbsolutePath() + "/smartroute";
                File logFile = new File(pathName);
                // The mkdirs result is not checked, so the path is returned even if the directory
                // could not be made.
                logFile.mkdirs();
                value = pathName.getBytes();
            }
        } else {
            // Keys unknown to this class are read from the init parameters; a missing key yields
            // an empty array, unlike the null returned by the location, OS version and log path
            // branches.
            String result = map.get(key);
            if (result == null) {
                value = new byte[0];
            } else {
                value = result.getBytes();
            }
        }
        return value;
    }
}
