/*
 * Builds the in-app reminder dialogs and the system notifications used when an order or cart is
 * five minutes from expiring. The dialog methods take a context and a listener that may be null.
 * Each dialog reports its two buttons as onClickCancle and onClickOK, leaving the resulting action
 * to the caller. The notification methods are called by the alarm receiver when the app is not in
 * the foreground, and they open the home screen when tapped.
 */
package com.jalsalia.vsdmj.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.ICartNoticationListener;

/**
 * 主要是用作两个alarmbroadcastreceiver调用弹窗 及 notification功能
 *
 */
public class AlarmDialogUtils {
    /**
     * Separate notification ids let a cart notification and an order notification be shown at
     * once; posting again with the same id replaces the earlier one.
     */
    private static final int NOTIFY_ID_CART = 1;
    private static final int NOTIFY_ID_ORDER = 2;
    /**
     * Different request codes keep the two content PendingIntents distinct even though both target
     * HomeActivity with the same intent.
     */
    private static final int REQUEST_CODE_CART = 10;
    private static final int REQUEST_CODE_ORDER = 11;

    /**
     * 显示前去购物车购买的弹窗
     * @param context
     * @param listener
     */
    public static void show5minGoCartDialog(final Context context, final ICartNoticationListener listener) {
        // The left button shows the acknowledge label and reports onClickCancle; the right button
        // shows the go-to-cart label and reports onClickOK. With a null listener, neither click is
        // reported.
        String content = context.getString(R.string.cart_notication_5_content);
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.text(content);
        dialog.leftBtn(R.string.i_know,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClickCancle();
                        }
                    }
                });

        dialog.rightBtn(R.string.cart_notifi_gotocart,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onClickOK();
                        }
                    }
                }).build().show();
    }

    /**
     * 我知道了的弹窗
     * @param context
     * @param listener
     */
    public static void show5minCartKnowDialog(final Context context, final ICartNoticationListener listener) {
        // Same message as the go-cart dialog, but here the acknowledge label sits on the right
        // button and reports onClickOK; the left button gets null as its label yet still reports
        // onClickCancle if clicked.
        String content = context.getString(R.string.cart_notication_5_content);
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.text(content);
        dialog.leftBtn(null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClickCancle();
                        }
                    }
                });

        dialog.rightBtn(R.string.i_know,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onClickOK();
                        }
                    }
                }).build().show();
    }

    public static void showCart5minNotification(Context context) {
        // Any exception, such as a missing NotificationManager or resource, is printed and
        // swallowed so the calling receiver carries on.
        try {
            final NotificationManager nm= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Intent intent = new Intent(context, HomeActivity.class);
            // Flag 0 reuses an existing PendingIntent with the same request code and intent rather
            // than replacing it.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_CART, intent, 0);
            String title = context.getString(R.string.app_name);
            String content = context.getString(R.string.cart_notication_5_content);
            String ticker = context.getString(R.string.cart_notication_5_ticker);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // Auto-cancel removes the notification once the user taps it and is taken to
            // HomeActivity.
            builder.setContentTitle(title).setContentText(content).setTicker(ticker)
                    .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.icon).setAutoCancel(true);
            nm.notify(NOTIFY_ID_CART, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 逾期未支付的弹窗
     * @param context
     * @param listener
     */
    public static void show5minGoOrderDialog(final Context context, final ICartNoticationListener listener) {
        // Order counterpart of the go-cart dialog: the acknowledge label on the left reports
        // onClickCancle, and the go-to-order label on the right reports onClickOK.
        String content = context.getString(R.string.order_notifi_dailog);
        CustomDialogBuilder dialog = new CustomDialogBuilder(context);
        dialog.text(content);
        dialog.leftBtn(R.string.i_know,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClickCancle();
                        }
                    }
                });

        dialog.rightBtn(R.string.order_notifi_goto,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onClickOK();
                        }
                    }
                }).build().show();
    }

    /**
     * 通知逾期未支付
     * @param context
     */
    public static void showOrder5minNotification(Context context) {
        try {
            final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Intent intent = new Intent(context, HomeActivity.class);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_ORDER, intent, 0);
            String title = context.getString(R.string.app_name);
            // One string serves as both content text and ticker for the order notification,
            // whereas the cart notification has a separate ticker string.
            String content = context.getString(R.string.order_notifi_notification);
            String ticker = context.getString(R.string.order_notifi_notification);
            NotificationCompat.Builder builder = new  NotificationCompat.Builder(context);
            builder.setContentTitle(title).setContentText(content).setTicker(ticker)
                    .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.icon).setAutoCancel(true);
            // Uses NOTIFY_ID_ORDER, so repeated order reminders replace each other but never the
            // cart notification.
            nm.notify(NOTIFY_ID_ORDER, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
