/*
 * Singleton broadcast receiver that forwards connectivity changes to native code. start registers
 * it once for connectivity broadcasts, and each matching broadcast reads the current network class
 * through AppEnvUtil and passes that integer to the native networkChanged.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.synerel.sdk.smartroute.DnsResolver;

public class NetworkMonitor extends BroadcastReceiver {
    private boolean isStarted ;
    private static volatile NetworkMonitor instance;

    private NetworkMonitor() {
        isStarted = false;
    }

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * The isStarted flag makes repeated start calls register the receiver only once.
     */
    public void start(Context context) {
        if (!isStarted) {
            isStarted = true;
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again because only connectivity changes should reach the native
        // side.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The application context is used for the lookup, not the context the broadcast
            // arrived with.
            int networkClass = AppEnvUtil.getNetworkClass(context.getApplicationContext());
            networkChanged(networkClass);
        }
    }

    public native void networkChanged(int networkClass);
}
