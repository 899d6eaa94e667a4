// Stand-in for Apache Cordova's org.apache.cordova.PluginManager (Cordova is not served).
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the page's cordova.exec(service, action, args) to the plugin that res/xml/config.xml
 * names for the service (<feature name="service"><param name="android-package" value="class"/>),
 * made and initialized on first use.
 */
public class PluginManager {

    private final CordovaInterface cordova;
    private final CordovaWebView webView;
    private final Map<String, String> classNames;
    private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

    public PluginManager(CordovaInterface cordova, CordovaWebView webView, Map<String, String> classNames) {
        this.cordova = cordova;
        this.webView = webView;
        this.classNames = classNames;
    }

    /** The plugin of a service, or null when config.xml has none or it cannot be made. */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && classNames.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(classNames.get(service)).newInstance();
            } catch (Exception e) {
                return null;
            }
            plugin.initialize(cordova, webView);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /**
     * Runs one call; an unknown service, an unknown action (execute returns false) or bad
     * arguments answer the page with an error.
     */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.error("Class not found: " + service);
            return;
        }
        try {
            if (!plugin.execute(action, new JSONArray(rawArgs == null ? "[]" : rawArgs), callbackContext)) {
                callbackContext.error("Invalid action: " + action);
            }
        } catch (JSONException e) {
            callbackContext.error("JSON error: " + e.getMessage());
        }
    }
}
