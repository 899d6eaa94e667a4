/*
 * Shows a countdown in a TextView, driven by one CountDownTimer at a time that rewrites the text
 * on each tick and passes ticks and the finish on to an optional listener. startInTimeMillis
 * cancels any running timer before starting, and detaching the view from its window stops the
 * timer, so it does not keep writing to a view that is gone.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView counting down to zero once a second. Tick format 0 shows "mm:ss", format 1 shows
 * "mm分ss秒".
 */
public class TimeTickerView extends TextView {

	private CountDownTimer mTimer;
	private TimerListener mTimerListener;
	private int mTickFormat;

	public TimeTickerView(Context context) {
		super(context);
	}

	public TimeTickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTickFormat(int tickFormat) {
		mTickFormat = tickFormat;
	}

	public void setTimerListener(TimerListener timerListener) {
		mTimerListener = timerListener;
	}

	/**
	 * Restarts the countdown from millis; a time of 0 or less only shows zero.
	 */
	public void startInTimeMillis(long millis) {
		// Cancels the previous timer first, so two timers never write to the text at the same
		// time.
		stop();
		if (millis <= 0) {
			setText(format(0));
			return;
		}
		// Shows the start value at once, so the view is right even before the timer's first
		// callback.
		setText(format(millis));
		mTimer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText(format(millisUntilFinished));
				if (mTimerListener != null) {
					mTimerListener.onTick(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				setText(format(0));
				// Clears the finished timer, so a later stop() has nothing to cancel.
				mTimer = null;
				if (mTimerListener != null) {
					mTimerListener.onFinish();
				}
			}
		};
		mTimer.start();
	}

	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

	private String format(long millis) {
		// Rounds up to whole seconds so the display reaches zero only at the end: 59001 ms becomes
		// 60 s and shows 01:00, while 1 ms shows 00:01.
		long seconds = (millis + 999) / 1000;
		long min = seconds / 60;
		long sec = seconds % 60;
		// Any format other than 1 uses mm:ss, and minutes are not capped at 59, so 5400000 ms
		// shows 90:00.
		String pattern = mTickFormat == 1 ? "%02d分%02d秒" : "%02d:%02d";
		return String.format(pattern, min, sec);
	}

	public interface TimerListener {
		void onTick(long millisUntilFinished);

		void onFinish();
	}
}
