// Stand-in for Apache Cordova's system web view (org.apache.cordova.CordovaWebViewImpl with its
// engine); Cordova is not served.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.Map;

/**
 * An android.webkit.WebView whose pages reach the plugins through cordova.exec. The bridge object
 * "cordovaNative" takes the calls; each page gets a small cordova object that calls it and
 * receives the answers (cordova.callbackFromNative).
 */
public class CordovaWebViewImpl implements CordovaWebView {

    public static final String BRIDGE_NAME = "cordovaNative";

    /** Defines window.cordova unless the page brought its own. */
    static final String BRIDGE_JS = "(function(){if(window.cordova)return;var c={},n=0;"
            + "window.cordova={exec:function(ok,fail,service,action,args){var id=service+(n++);"
            + "c[id]={ok:ok,fail:fail};" + BRIDGE_NAME + ".exec(service,action,id,JSON.stringify(args||[]));},"
            + "callbackFromNative:function(id,success,message){var f=c[id];if(!f)return;delete c[id];"
            + "f=success?f.ok:f.fail;if(f)f(message);}};})();";

    private final Activity activity;
    private final WebView webView;
    private final PluginManager pluginManager;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CordovaWebViewImpl(CordovaInterface cordova, Map<String, String> pluginClasses) {
        activity = cordova.getActivity();
        pluginManager = new PluginManager(cordova, this, pluginClasses);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:" + BRIDGE_JS);
            }
        });
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void sendPluginResult(final String callbackId, final boolean success, final String message) {
        final String js = "javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + success + "," + (message == null ? "null" : JSONObject.quote(message)) + ");";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /** The object the page calls; plugins run on the UI thread. */
    public class Bridge {

        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String argsJson) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pluginManager.exec(service, action, callbackId, argsJson);
                }
            });
        }
    }
}
