package com.jalsalia.vsdmj.common.version.utils;

public class VersionUtils {

    /**
     * Compares dotted versions part by part as numbers: above 0 when a is newer, 0 when equal,
     * below 0 when older. Missing parts, null and "" count as 0, so "1.2" equals "1.2.0".
     */
    public static int compareVersion(String a, String b) {
        String[] pa = split(a);
        String[] pb = split(b);
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? number(pa[i]) : 0;
            long vb = i < pb.length ? number(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static String[] split(String v) {
        return v == null || v.trim().isEmpty() ? new String[0] : v.trim().split("\\.");
    }

    /** The leading digits of a part ("3beta" gives 3); 0 when there are none. */
    private static long number(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
