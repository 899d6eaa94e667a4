package com.jalsalia.vsdmj.utils;

/**
 * Finds emoji in user input (e.g. an address), which the server cannot store.
 */
public class EmojiFilter {

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)     // emoticons, pictographs, transport, flags
                || (cp >= 0x2190 && cp <= 0x21FF)   // arrows
                || (cp >= 0x2300 && cp <= 0x23FF)   // technical symbols (watch, hourglass)
                || (cp >= 0x2600 && cp <= 0x27BF)   // miscellaneous symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // stars, squares, circles
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x2122
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3;
    }
}
