package com.synerel.sdk.uilib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's LoadingButton driven by a status code:
 * 0 idle (label, disabled), 1 loading (progress, disabled), 2 ready (label, enabled),
 * 3 failed (label, enabled for a retry), 4 done (label, disabled).
 */
public class LoadingButton extends com.jalsalia.vsdmj.ui.widget.LoadingButton {

	private static final int STATUS_IDLE = 0;
	private static final int STATUS_LOADING = 1;
	private static final int STATUS_READY = 2;
	private static final int STATUS_FAILED = 3;
	private static final int STATUS_DONE = 4;

	public LoadingButton(Context context) {
		super(context);
	}

	public LoadingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStatus(int status) {
		switch (status) {
			case STATUS_LOADING:
				startLoading();
				setEnabled(false);
				break;
			case STATUS_READY:
				unLoading();
				setEnabled(true);
				break;
			case STATUS_FAILED:
				loadingFailed();
				setEnabled(true);
				break;
			case STATUS_DONE:
				loadingSuccess();
				setEnabled(false);
				break;
			default:
				unLoading();
				setEnabled(false);
				break;
		}
	}
}
