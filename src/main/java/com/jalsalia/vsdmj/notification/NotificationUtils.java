/*
 * Static helpers for user-facing alerts: status-bar notifications, one shared dialog and a toast.
 * The show overloads all lead into the four-argument show, which checks the RECEIVE_NEW_MESSAGE
 * preference, fills in a default title and tap intent, applies the vibrate and ring preferences
 * through considerMessageSettings and posts under one fixed id. showDialog keeps at most one
 * dialog in a static field and cancels any showing one before building the next.
 */
package com.jalsalia.vsdmj.notification;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.ICartNoticationListener;
import com.jalsalia.vsdmj.ui.dialog.DmCustomDialogBuilder;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;

import java.util.Random;

public class NotificationUtils {
    /**
     * Every notification is posted with this same id, so a new one replaces the previous one
     * instead of stacking.
     */
    private static int notifyId = 1111;

    /**
     * The dialog last shown by showDialog, or null; the button and cancel handlers clear it.
     */
    private static Dialog dialog;

    /**
     * Each of these preference keys is read with a default of true, so an unset key means the
     * feature is on.
     */
    public static final String RING_ON_NEW_MESSAGE = "ring_on_new_message";

    public static final String VIBRATE_ON_NEW_MESSAGE = "vibrate_on_new_message";

    public static final String RECEIVE_NEW_MESSAGE = "receive_new_message";

    public static void show(Context context, String content) {
        show(context, null, content, null);
    }

    public static void show(Context context, String content, PendingIntent pendingIntent) {
        show(context, null, content, pendingIntent);
    }

    public static void show(Context context, String title, String content) {
        show(context, title, content, null);
    }

    /** Posts a notification unless receiving new messages is turned off. */
    @SuppressWarnings("deprecation")
    public static void show(Context context, String title, String content, PendingIntent pendingIntent) {

        // A null content posts nothing, while a null title or intent is filled in below.
        if(content == null){
            return;
        }

        if(!(boolean)SharedPreferenceUtil.get(context,RECEIVE_NEW_MESSAGE,true)){
            return;
        }

        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(context, HomeActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; an Activity passes 0.
            intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);

            if (pendingIntent == null) {
                // A random request code keeps this PendingIntent distinct from earlier ones, so
                // FLAG_UPDATE_CURRENT does not rewrite another notification's intent.
                pendingIntent = PendingIntent.getActivity(context, new Random(System.currentTimeMillis()).nextInt(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            if (title == null) {
                title = context.getString(R.string.app_name);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title).setContentText(content).setTicker(content).setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);

            considerMessageSettings(context, builder);

            nm.notify(notifyId, builder.build());

        } catch (Exception e) {
            // Any failure while building or posting is printed and swallowed, so callers never see
            // an exception.
            e.printStackTrace();
        }

    }

    /**
     * The listener hears onClickOK for the right button and onClickCancle for the left button or a
     * cancel.
     */
    public static void showDialog(Context context, String content, String leftBtn, String rightBtn,
            final ICartNoticationListener listener) {
        // cancel() fires the old OnCancelListener, so the old listener is told.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }

        DmCustomDialogBuilder customDialogBuilder = new DmCustomDialogBuilder(context);
        customDialogBuilder.text(content).leftBtn(leftBtn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClickCancle();
                }
                // The class name is needed here because the parameter named dialog shadows the
                // static field.
                NotificationUtils.dialog = null;
            }
        }).rightBtn(rightBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (listener != null) {
                    listener.onClickOK();
                }
                // Here dialog is the static field, since the parameters are named arg0 and arg1.
                dialog = null;
            }
        });
        customDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.onClickCancle();
                }
                // A cancel callback can arrive after a newer dialog has been stored; the identity
                // check keeps it from clearing that newer one.
                if (dialog == arg0) {
                    dialog = null;
                }
            }
        });

        dialog = customDialogBuilder.build();
        dialog.show();
    }

    /**
     * Opens the cart screen on tap and posts the cart reminder text through show.
     */
    public static void showCart5minNotification(Context context) {
        try {
            if (!(boolean) SharedPreferenceUtil.get(context, RECEIVE_NEW_MESSAGE, true)) {
                return;
            }

            Intent intent = new Intent(context, CartMainActivity.class);
            intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random(System.currentTimeMillis()).nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String show = context.getString(R.string.cart_notication_5_content);
            show(context, show, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name this shows a toast, not a dialog.
     */
    public static void show5minCartKnowDialog() {
        ToastUtils.showToast(R.string.cart_notication_5_content);
    }

    /**
     * Lights are always on, and vibrate and sound are added when enabled; with vibrate off and
     * ring on, flag is DEFAULT_LIGHTS | DEFAULT_SOUND.
     */
    public static void considerMessageSettings(Context context, NotificationCompat.Builder builder) {
        boolean isVibraterOn = (boolean)SharedPreferenceUtil.get(context, VIBRATE_ON_NEW_MESSAGE, true);
        boolean isRingOn = (boolean)SharedPreferenceUtil.get(context, RING_ON_NEW_MESSAGE, true);

        int flag = Notification.DEFAULT_LIGHTS;
        if (isVibraterOn)
            flag |= Notification.DEFAULT_VIBRATE;
        if (isRingOn)
            flag |= Notification.DEFAULT_SOUND;

        builder.setDefaults(flag);

        // When a setting is off, its default bit is already left out, and a single-zero pattern or
        // a null sound is set explicitly as well.
        if (!isVibraterOn)
            builder.setVibrate(new long[] {0L});
        if (!isRingOn)
            builder.setSound(null);
    }
    
}
