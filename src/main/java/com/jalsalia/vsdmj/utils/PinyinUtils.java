package com.jalsalia.vsdmj.utils;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese names. The level-1 characters of GB2312 (0xB0A1-0xD7F9) are ordered
 * by pinyin, so the letter of a character follows from the range its code falls in.
 */
public class PinyinUtils {

    /** GB2312 code of the first level-1 character of each initial. */
    private static final int[] GB_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
            0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    private static final int GB_END = 0xD7F9;

    /** Place names read otherwise than GB2312 orders their first character. */
    private static final String[][] PLACE_READINGS = {{"重庆", "C"}};

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * The upper-case pinyin initial of the name's first character, e.g. "G" for "广东省" and "C"
     * for "重庆市"; a Latin letter or digit is returned upper-cased; "#" for anything else or an
     * empty name.
     */
    public static String getFirstSpell(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        for (String[] reading : PLACE_READINGS) {
            if (name.startsWith(reading[0])) {
                return reading[1];
            }
        }
        char first = name.charAt(0);
        if (first < 0x80) {
            return Character.isLetterOrDigit(first) ? String.valueOf(Character.toUpperCase(first)) : "#";
        }
        byte[] bytes = String.valueOf(first).getBytes(GB2312);
        if (bytes.length != 2) {
            return "#";
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < GB_START[0] || code > GB_END) {
            return "#";
        }
        int i = GB_START.length - 1;
        while (code < GB_START[i]) {
            i--;
        }
        return String.valueOf(LETTERS[i]);
    }
}
