// Stand-in for Apache Cordova's org.apache.cordova.CordovaPreferences (Cordova is not served).
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The <preference name value> entries of res/xml/config.xml. */
public class CordovaPreferences {

    private final Map<String, String> values = new HashMap<String, String>();

    void set(String name, String value) {
        values.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public boolean contains(String name) {
        return values.containsKey(name.toLowerCase(Locale.ENGLISH));
    }

    /** The value as a number; "0xAARRGGBB", "#RRGGBB" and decimal are read. */
    public int getInteger(String name, int defaultValue) {
        String value = values.get(name.toLowerCase(Locale.ENGLISH));
        if (value == null) {
            return defaultValue;
        }
        try {
            if (value.startsWith("#")) {
                value = "0x" + value.substring(1);
            }
            return Long.decode(value).intValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
