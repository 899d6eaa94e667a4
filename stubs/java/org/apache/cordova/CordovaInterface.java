// Stand-in for Apache Cordova's org.apache.cordova.CordovaInterface (Cordova is not served).
package org.apache.cordova;

import android.app.Activity;

/** What a plugin sees of its host. */
public interface CordovaInterface {

    Activity getActivity();
}
