/*
 * Shows a countdown as colored HTML text: a title, then days, hours, minutes and seconds, with
 * each number and unit label in its own color. startInTimeMillis, which every start overload
 * reaches, cancels any running TickTimer and creates a new one. That timer's constructor renders
 * the full remaining time at once, and its onTick re-renders the text from the milliseconds left.
 * Title and colors are read from the view at every render, so changes show on the next tick. stop
 * cancels the timer, either on a natural finish or when the view leaves the window; only a natural
 * finish shows zeros and notifies the TimerListener.
 */
package com.jalsalia.vsdmj.product.custom.timeticker;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeTickerViewOfDay extends TextView {

    /**
     * Every constructor runs initData, so the default colors are set however the view is created.
     */
    public TimeTickerViewOfDay(Context context) {
        super(context);
        this.initData(context);
    }

    public TimeTickerViewOfDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initData(context);
    }

    public TimeTickerViewOfDay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initData(context);
    }

    /**
     * Optional; when it is null, ticks and finish only update the text.
     */
    private TimerListener timerListener;
    /**
     * The running countdown; null before the first start and after stop.
     */
    private TickTimer timer;
    /**
     * Resolved color ints: mColorTimeText for the title and unit labels, mColorTimeMun for the
     * numbers.
     */
    private int mColorTimeText, mColorTimeMun;
    private String mTitleTip = "";
    /**
     * Duration last given to startInTimeMillis; stop resets it to 0.
     */
    private long totalLeavingTime;

    public void initData(Context context) {
        this.setColorTimeText(android.R.color.holo_blue_dark);
        this.setColorTimeMun(android.R.color.holo_red_dark);
    }

    public void setTitleTip(String title) {
        this.mTitleTip = title;
    }

    /**
     * start timer
     *
     * @param secondsInFuture
     */
    public void start(long secondsInFuture) {
        this.start(secondsInFuture, 1000);
    }

    /**
     * start timer by mills seconds
     *
     * @param millsInFuture
     */
    public void startInTimeMillis(long millsInFuture) {
        this.startInTimeMillis(millsInFuture, 1000);
    }

    /**
     * start timer
     *
     * @param secondsInFuture
     * @param countDownInterval
     */
    public void start(long secondsInFuture, long countDownInterval) {
        // Seconds become milliseconds, so start(30) counts down 30000 ms.
        this.startInTimeMillis(secondsInFuture * 1000, countDownInterval);
    }

    public void setColorTimeText(int resId) {
        // The resource is resolved now, and the next render uses it.
        this.mColorTimeText = this.getResources().getColor(resId);
    }

    public void setColorTimeMun(int resId) {
        this.mColorTimeMun = this.getResources().getColor(resId);
    }

    /**
     * start timer
     *
     * @param millsInFuture
     * @param countDownInterval
     */
    public void startInTimeMillis(long millsInFuture, long countDownInterval) {
        // Cancel first so that only one timer writes to this view.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.totalLeavingTime = millsInFuture;
        if (countDownInterval <= 0) {
            countDownInterval = 1000;
        }
        // A duration of zero or less starts nothing and leaves the current text as it is.
        if (this.totalLeavingTime > 0) {
            this.timer = new TickTimer(this.totalLeavingTime, countDownInterval);
            this.timer.start();
        }
    }

    public void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.totalLeavingTime = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer so it stops updating a detached view; the listener gets no onFinish.
        this.stop();
    }

    private class TickTimer extends CountDownTimer {

        /**
         * Wraps content in a font tag whose color attribute is the formatted color int.
         */
        String TICK_FORMAT = "<font color='%S'>%S</font>";
        int mSec = 0;
        int mMin = 0;
        int mHour = 0;
        int mDay = 0;
        long leaving = 0;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Example: 90061000 ms gives 90061 s, which splits into 1 day, 1 hour, 1 minute and 1
            // second.
            long leaving = millisInFuture / 1000;
            this.mSec = (int) (leaving % 60); // 秒
            this.mMin = (int) ((leaving / 60) % 60); // 分钟
            this.mHour = (int) ((leaving / 60 / 60) % 24); // 小时
            this.mDay = (int) ((leaving / 60 / 60 / 24) % 365); // 天
            TimeTickerViewOfDay.this.setText(Html.fromHtml(this.getHeader(this.mDay, this.mHour,
                    this.mMin, this.mSec)));

        }

        /**
         * Builds the title, then the days unpadded and the hours, minutes and seconds as two
         * digits, each followed by its unit label.
         */
        private String getHeader(int d, int h, int m, int s) {
            StringBuffer buffer = new StringBuffer();
            buffer = buffer.append(this.getColorString(TimeTickerViewOfDay.this.mColorTimeText,
                    TimeTickerViewOfDay.this.mTitleTip)).append(//
                    this.getColorString(TimeTickerViewOfDay.this.mColorTimeMun,
                            String.valueOf(d))).append(//
                    this.getColorString(TimeTickerViewOfDay.this.mColorTimeText, "天"))//
                    .append(this.getColorString(TimeTickerViewOfDay.this.mColorTimeMun,
                            this.formatTime(h)))//
                    .append(this.getColorString(TimeTickerViewOfDay.this.mColorTimeText, "时"))//
                    .append(this.getColorString(TimeTickerViewOfDay.this.mColorTimeMun,
                            this.formatTime(m)))//
                    .append(this.getColorString(TimeTickerViewOfDay.this.mColorTimeText, "分"))//
                    .append(this.getColorString(TimeTickerViewOfDay.this.mColorTimeMun,
                            this.formatTime(s)))//
                    .append(this.getColorString(TimeTickerViewOfDay.this.mColorTimeText, "秒"));//
            return buffer.toString();
        }

        public String getColorString(int color, String content) {
            String timeString = String.format(TICK_FORMAT, color, content);
            return timeString;
        }

        private String formatTime(int t) {
            // Pads a single digit: 7 gives "07", while 12 stays "12".
            return t < 10 ? "0" + t : Integer.toString(t);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick recomputes the shown fields from millisUntilFinished, whatever the
            // interval, in the same way as the constructor.
            long leaving = millisUntilFinished / 1000;
            this.mSec = (int) (leaving % 60); // 秒
            this.mMin = (int) ((leaving / 60) % 60); // 分钟
            this.mHour = (int) ((leaving / 60 / 60) % 24); // 小时
            this.mDay = (int) ((leaving / 60 / 60 / 24) % 365); // 天
            TimeTickerViewOfDay.this.setText(Html.fromHtml(this.getHeader(this.mDay, this.mHour,
                    this.mMin, this.mSec)));

            // The listener gets the raw milliseconds left, not the split fields.
            if (TimeTickerViewOfDay.this.timerListener != null) {
                TimeTickerViewOfDay.this.timerListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            TimeTickerViewOfDay.this.setText(Html.fromHtml(this.getHeader(0, 0, 0, 0)));
            // stop runs before the listener, so a start called from onFinish is not cancelled
            // afterwards.
            TimeTickerViewOfDay.this.stop();
            if (TimeTickerViewOfDay.this.timerListener != null) {
                TimeTickerViewOfDay.this.timerListener.onFinish();
            }
        }
    }

    /**
     * No-op implementation so callers can override only the callback they need.
     */
    public static class SimpleTimerListener implements TimerListener {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

        }

    }

    public interface TimerListener {
        public void onTick(long millisUntilFinished);

        public void onFinish();
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }
}
