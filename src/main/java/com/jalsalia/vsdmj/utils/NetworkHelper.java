/*
 * The active network comes from ConnectivityManager, and one that exists but is not connected
 * counts as none. Callers get either a yes/no on mobile or a coarse class code.
 */
package com.jalsalia.vsdmj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network the device is connected through.
 */
public class NetworkHelper {

    /**
     * The codes are 0, 2, 3 and 4; 1 is not used.
     */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_2G = 2;
    private static final int NETWORK_3G = 3;
    private static final int NETWORK_WIFI = 4;

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting is treated the same as no network, so both public
        // methods report it as absent.
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * @return whether the connection goes through the mobile (cellular) network
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * @return NETWORK_WIFI, NETWORK_2G for a 2G-class mobile network, NETWORK_3G for a faster one,
     * or NETWORK_NONE without a connection
     */
    public static int getNetWork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only the five listed subtypes count as 2G; any other mobile subtype, including an
            // unknown one, is reported as 3G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                default:
                    return NETWORK_3G;
            }
        }
        // A connection of any other type, such as ethernet or bluetooth, is reported as no
        // network.
        return NETWORK_NONE;
    }
}
