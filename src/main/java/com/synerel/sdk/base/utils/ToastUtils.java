package com.synerel.sdk.base.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;

/**
 * Toasts on the application context. Callable from any thread: off the main thread the toast is
 * posted to BaseApplication.getHandler(). Nothing is shown before the application context is set
 * or for null or empty text.
 */
public class ToastUtils {

	private ToastUtils() {
	}

	public static void showToast(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId) {
		Context context = BaseApplication.getAppContext();
		if (context == null) {
			return;
		}
		show(context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String text) {
		show(text, Toast.LENGTH_LONG);
	}

	private static void show(final String text, final int duration) {
		final Context context = BaseApplication.getAppContext();
		if (context == null || text == null || text.length() == 0) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			BaseApplication.getHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}
}
