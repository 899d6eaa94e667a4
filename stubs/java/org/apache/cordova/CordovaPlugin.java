// Stand-in for Apache Cordova's org.apache.cordova.CordovaPlugin (Cordova is not served).
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/** Base of the plugins named in res/xml/config.xml. */
public class CordovaPlugin {

    public CordovaInterface cordova;

    /** Called once, when the plugin is first asked for. */
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
    }

    /**
     * Runs an action of the page's cordova.exec call. Returns false for an action the plugin does
     * not know.
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
