// Stand-in for Apache Cordova's org.apache.cordova.CordovaWebView (Cordova is not served).
package org.apache.cordova;

import android.view.View;

/** The web view of a Cordova screen and its plugins. */
public interface CordovaWebView {

    View getView();

    void loadUrl(String url);

    PluginManager getPluginManager();

    /** Sends a plugin's result to the page's cordova.callbackFromNative. */
    void sendPluginResult(String callbackId, boolean success, String message);
}
