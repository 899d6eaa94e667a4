// Stand-in for Apache Cordova's org.apache.cordova.CordovaActivity (Cordova is not served).
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * An activity hosting a Cordova web view. onCreate reads res/xml/config.xml (preferences and
 * plugins); the first loadUrl makes appView and calls createViews.
 */
public class CordovaActivity extends Activity implements CordovaInterface {

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    private final Map<String, String> pluginClasses = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig();
    }

    public void loadUrl(String url) {
        if (appView == null) {
            appView = new CordovaWebViewImpl(this, pluginClasses);
            createViews();
        }
        appView.loadUrl(url);
    }

    /** Shows the web view as the whole screen. */
    protected void createViews() {
        // Unlike Cordova's own createViews, this one sets no layout parameters and ignores the
        // BackgroundColor preference.
        setContentView(appView.getView());
        appView.getView().requestFocusFromTouch();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void loadConfig() {
        preferences = new CordovaPreferences();
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = xml.getName();
                    if ("feature".equals(tag)) {
                        feature = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(tag) && feature != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        pluginClasses.put(feature, xml.getAttributeValue(null, "value"));
                    } else if ("preference".equals(tag)) {
                        preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    feature = null;
                }
            }
        } catch (Exception e) {
            // A config.xml that cannot be parsed throws here, whereas Cordova's parser prints the
            // error and carries on.
            throw new IllegalStateException("res/xml/config.xml cannot be read", e);
        } finally {
            xml.close();
        }
    }
}
