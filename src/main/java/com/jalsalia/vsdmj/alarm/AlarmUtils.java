/*
 * Schedules and cancels the two one-shot alarms that deliver the order and cart actions to
 * AlarmBroadcastReceiver. Each alarm is identified by its request code plus its action. The public
 * start and stop methods only pick that pair, then call the shared private helpers.
 */
package com.jalsalia.vsdmj.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.jalsalia.vsdmj.DmApplication;

public class AlarmUtils {
    public static final int REQUEST_CODE_ORDER = 1;
    public static final int REQUEST_CODE_CART = 16;

    /**
     * 开启逾期未支付的定时
     * @param millisecondTime 定时的具体时间
     */
    public static void startAlarmOrder(long millisecondTime) {
        startAlarm(REQUEST_CODE_ORDER, AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_ORDER, millisecondTime);
    }

    /**
     * 结束逾期未支付的定时
     */
    public static void stopAlarmOrder() {
        stopAlaram(REQUEST_CODE_ORDER, AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_ORDER);
    }

    /**
     * 开启购物车的定时
     * @param millisecondTime 定时的具体时间
     */
    public static void startAlarmCart(long millisecondTime) {
        startAlarm(REQUEST_CODE_CART, AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_CART, millisecondTime);
    }

    /**
     * 结束购物车的定时
     */
    public static void stopAlarmCart() {
        stopAlaram(REQUEST_CODE_CART, AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_CART);
    }

    private static void startAlarm(int requestCode, String action, long millisecondTime) {

        Context context = DmApplication.getAppContext();
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.setAction(action);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this pair, so a new start
        // replaces the previous alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent,PendingIntent.FLAG_CANCEL_CURRENT);
        // The delay is counted on the elapsed-realtime clock, so wall-clock changes do not shift
        // it; for example, 600000 ms fires ten minutes from now. The wakeup type wakes the device,
        // though from API 19 set() may be delivered later than requested.
        long triggerAtTime = SystemClock.elapsedRealtime() + millisecondTime;

        AlarmManager alarManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
    }

    private static void stopAlaram(int requestCode, String action) {
        Context context = DmApplication.getAppContext();
        // Rebuilds the same component, action and request code as startAlarm so that
        // AlarmManager.cancel matches the scheduled alarm.
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarManager.cancel(pendingIntent);
    }
}
