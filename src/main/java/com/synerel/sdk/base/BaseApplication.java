package com.synerel.sdk.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base application of the SDK. Keeps the application context and a main-thread Handler for
 * static access; both are set in onCreate, so subclasses must call super.onCreate() first.
 */
public class BaseApplication extends Application {

	private static Context sAppContext;

	private static Handler sHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();
		sAppContext = context != null ? context : this;
		getHandler();
	}

	/**
	 * The application context, or null before onCreate has run.
	 */
	public static Context getAppContext() {
		return sAppContext;
	}

	/**
	 * A Handler on the main looper; created on first use, so it is never null.
	 */
	public static Handler getHandler() {
		if (sHandler == null) {
			synchronized (BaseApplication.class) {
				if (sHandler == null) {
					sHandler = new Handler(Looper.getMainLooper());
				}
			}
		}
		return sHandler;
	}
}
