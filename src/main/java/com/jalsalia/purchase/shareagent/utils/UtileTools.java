package com.jalsalia.purchase.shareagent.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class UtileTools {

    /**
     * The channel name sent to the share server for a panel entry id: 1 wxfriend, 2 wxquan,
     * 4 qqfriend, 8 qzone, 16 sina; null for any other id.
     */
    public static String getShareType(int appId) {
        switch (appId) {
            case 1:
                return "wxfriend";
            case 2:
                return "wxquan";
            case 4:
                return "qqfriend";
            case 8:
                return "qzone";
            case 16:
                return "sina";
            default:
                return null;
        }
    }

    /**
     * JPEG bytes of bmp no larger than maxBytes (WeChat's thumbnail limit): the quality is lowered
     * first, then the picture is halved until it fits.
     */
    public static byte[] getWXImgData(Bitmap bmp, boolean recycle, int maxBytes) {
        Bitmap current = bmp;
        byte[] data;
        while (true) {
            data = compress(current, maxBytes);
            if (data.length <= maxBytes || current.getWidth() <= 1 || current.getHeight() <= 1) {
                break;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                    Math.max(1, current.getHeight() / 2), true);
            if (current != bmp) {
                current.recycle();
            }
            current = smaller;
        }
        if (current != bmp) {
            current.recycle();
        }
        if (recycle) {
            bmp.recycle();
        }
        return data;
    }

    private static byte[] compress(Bitmap bmp, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 20;
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static boolean isAppInstall(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
