package com.jalsalia.vsdmj.utils;

public class StringHelper {

    /**
     * @return whether str is a non-empty run of the digits 0-9
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
