// Stand-in for Apache Cordova's org.apache.cordova.CallbackContext (Cordova is not served).
package org.apache.cordova;

/** Answers one cordova.exec call; only the first answer reaches the page. */
public class CallbackContext {

    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public boolean isFinished() {
        return finished;
    }

    public void success() {
        send(true, null);
    }

    public void success(String message) {
        send(true, message);
    }

    public void error(String message) {
        send(false, message);
    }

    private void send(boolean success, String message) {
        if (finished) {
            return;
        }
        finished = true;
        webView.sendPluginResult(callbackId, success, message);
    }
}
