/*
 * TextView that counts down and shows the remaining time as two-digit minutes and seconds, using
 * an inner CountDownTimer subclass. Every start overload converts its input to milliseconds and
 * ends in startInTimeMillis, which cancels any running timer before creating a new one, so one
 * countdown drives the text at a time. Each tick rewrites the text and forwards the remaining
 * milliseconds to an optional listener. Finishing shows 00:00, resets state through stop and then
 * notifies the listener; detaching from the window also calls stop.
 */
package com.jalsalia.vsdmj.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExtTimeTickerView extends TextView {


	/**
	 * Takes minutes and seconds already zero-padded by formatTime.
	 */
	protected static final String TICK_FORMAT = "%s:%s";

	/**
	 * Last requested duration in milliseconds; stop resets it to 0.
	 */
	private long totalRemainingTime;
	
	private TimerListener timerListener;

	private TickTimer timer;

	public ExtTimeTickerView(Context context) {
		super(context);
	}

	public ExtTimeTickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtTimeTickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 倒计时，以秒为单位
	 * @param time
	 */
	public void start(long time){
		start(time, 1000);
	}
	
	/**
	 * 倒计时，以毫秒为单位
	 * @param millis
	 */
	public void startInTimeMillis(long millis){
		startInTimeMillis(millis, 1000);
	}
	
	/**
	 * 倒计时，以秒为单位
	 * @param time
	 * @param tickInterval tick间隔，以毫秒为单位
	 */
	public void start(long time, long tickInterval) {
		// Converts seconds to milliseconds, so start(90) runs a 90000 ms countdown with the given
		// interval.
		startInTimeMillis(time * 1000, tickInterval);
	}

	/**
	 * 倒计时，以毫秒为单位
	 * @param millis
	 * @param tickInterval tick间隔，以毫秒为单位
	 */
	public void startInTimeMillis(long millis, long tickInterval) {
		if (timer != null)
			timer.cancel();
		totalRemainingTime = millis;
		// A zero or negative interval falls back to one tick per second.
		if(tickInterval <= 0){
			tickInterval = 1000;
		}
		// A zero or negative duration starts no timer and leaves the text unchanged; any earlier
		// timer was already cancelled above.
		if (totalRemainingTime > 0){
			timer = new TickTimer(totalRemainingTime,tickInterval);
			timer.start();
		}
	}

	@Deprecated
	public void start(long time, int type, String flag) {
		// type and flag are ignored, and time is taken in seconds.
		start(time);
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		totalRemainingTime = 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

	private class TickTimer extends CountDownTimer {
		/**
		 * Last values shown; onTick compares them with 0 to decide whether to keep updating.
		 */
		int min;
		int sec;

		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Whole hours are folded into the minutes. For example, 3725 s gives min 62
			// and sec 5, shown as 62:05.
			long timeInSec = millisInFuture / 1000;
			sec = (int) (timeInSec % 60);
			min = (int) (timeInSec / 60);
			setText(getHeader(min, sec));
		}

		private SpannableString getHeader(int min, int sec) {

			String text = String.format(TICK_FORMAT, formatTime(min),
					formatTime(sec));

			SpannableString ss = new SpannableString(text);
			return ss;
		}

		private String formatTime(int time) {
			// Pads single digits: 5 becomes "05", while 62 stays "62".
			if (time < 10)
				return "0" + time;
			return Integer.toString(time);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Derives min/sec from millisUntilFinished. Once 00:00 is shown it stops
			// updating and skips the listener.
			int minute = (int) (millisUntilFinished / 1000 / 60);
			int second = (int) (millisUntilFinished / 1000 % 60);

			if (min == 0 && sec == 0) {
				// finish
				return;
			}

			min = minute;
			sec = second;
			setText(getHeader(minute, second));
			
			if(timerListener!=null){
				timerListener.onTick(millisUntilFinished);
			}

		}

		@Override
		public void onFinish() {
			// onTick may not run with zero left, so the final 00:00 text is written here.
			setText(getHeader(0, 0));
			// stop() clears timer and totalRemainingTime, so a later start begins fresh.
			ExtTimeTickerView.this.stop();
			if(timerListener!=null){
				timerListener.onFinish();
			}
		}
	}
	
	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}
	
	public static interface TimerListener {
		
		void onTick(long millisLeft);
		
		void onFinish();
		
	}
	
	
	/**
	 * No-op implementation, so callers can override only the callback they need.
	 */
	public static class SimpleTimerListener implements TimerListener {

		@Override
		public void onTick(final long millisLeft) {
		}

		@Override
		public void onFinish() {
		}

	}
}
