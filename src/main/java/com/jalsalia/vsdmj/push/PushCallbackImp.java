/*
 * Implements the push SDK callback. Each arriving HttpPushMessage becomes a notification with a
 * custom layout, and tapping it opens NotificationActionActivity with the message's routing
 * extras. A notification is shown only when the user's push setting, read through PushUtils,
 * allows it. The remaining overrides give the SDK identity values: a warehouse key, the device id,
 * a fixed app name, a channel id, the user id, and a token derived from the device id.
 */
package com.jalsalia.vsdmj.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.AppConfig;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class PushCallbackImp implements NotificationManage.PushCallback {


    /**
     * Seeded with the current time and used only for PendingIntent request codes. Intents aimed at
     * the same activity count as equal whatever their extras, so a shared code with
     * FLAG_UPDATE_CURRENT would overwrite an older notification's extras; random codes make that
     * unlikely.
     */
    private final Random random = new Random(System.currentTimeMillis());

    @Override
    public void messageArrived(Context context, HttpPushMessage msg) {
        showNotification(context, msg);
    }

    /**
     * 通知消息
     *
     * @param context
     * @param msg
     */
    private void showNotification(Context context, HttpPushMessage msg) {
        if (msg == null)
            return;

        // The setting is checked with the application context, not the context the SDK passed in.
        if (acceptNotice(BaseApplication.getAppContext())) { // 判断是否接收消息

            try {
                String push_id = msg.getPush_id();
                int type = -1;
                String value = "";
                // Type and value are read only when the message has a custom property. Otherwise
                // the type stays -1 and the value stays empty, which matches no case in
                // PushUtils.onPageJump.
                if (!Utils.isNull(msg.getCustom_property())) {
                    type = msg.getType();
                    value = msg.getValue();
                }
                Intent notificationIntent = new Intent(context,
                        NotificationActionActivity.class);

                notificationIntent.putExtra(NotificationActionActivity.TYPE, type);
                notificationIntent.putExtra(NotificationActionActivity.VALUE, value);

                notificationIntent.putExtra(NotificationActionActivity.PUSH_ID, push_id);
                notificationIntent.putExtra(NotificationActionActivity.MSG_TYPE, msg.getMsg_type());
                notificationIntent.putExtra(NotificationActionActivity.SPECIAL_DATA,msg.getSpecialData());
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                String notice_content = msg.getContent(); // 消息内容
                // The message content also serves as the ticker text, and the launcher icon is the
                // small icon.
                Notification notification = new Notification(R.drawable.ic_launcher, notice_content, System.currentTimeMillis());
                PendingIntent contentIntent = PendingIntent.getActivity(context, random.nextInt(),
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // 使用默认声音
                notification.defaults = Notification.DEFAULT_SOUND;
                // Plain assignment replaces every flag; AUTO_CANCEL dismisses the notification
                // when it is tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                NotificationManager notificationManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.new_notification_text);
                rv.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);

                //内容
                rv.setTextViewText(R.id.notification_content, msg.getContent());


                // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                // such as "#12". The catch keeps the layout's default color and lets the
                // notification still be posted, while "#FF0000" applies normally.
                if (msg.getContent_color() != null) {
                    try {
                        rv.setTextColor(R.id.notification_content, Color.parseColor(msg.getContent_color()));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                //标题颜色
                if (msg.getTitle_color() != null) {
                    try {
                        rv.setTextColor(R.id.notification_title, Color.parseColor(msg.getTitle_color()));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                //标题
                if (msg.getTitle() != null) {
                    // Without a title, the layout's own text for that view stays.
                    rv.setTextViewText(R.id.notification_title, msg.getTitle());
                }
                //背景
                if (msg.getBg_color() != null) {
                    try {
                        // RemoteViews calls setBackgroundColor on the root view by name; a
                        // malformed color again falls back to the layout default.
                        rv.setInt(R.id.notification_root, "setBackgroundColor", Color.parseColor(msg.getBg_color()));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                // 通知栏显示所用到的布局文件
                notification.contentView = rv;
                notification.contentIntent = contentIntent;
                // The tag is push_id and the id is the message type. A later message with the same
                // pair replaces the shown notification, while any other pair adds a new one.
                notificationManger.notify(push_id, msg.getMsg_type(), notification);// 通知一下才会生效哦
            } catch (Exception e) {
                // Any failure while building the notification is printed and that message is
                // dropped, so the SDK callback never throws.
                e.printStackTrace();
            }

        }

    }

    @Override
    public String getWarehouse(Context context) {
        return WareHouseHelper.getWareHouseKey(context);
    }

    @Override
    public String getMid(Context context) {
        return PushUtils.getMid(context);
    }

    @Override
    public String getAppName(Context context) {
        return "damajia_android";
    }

    @Override
    public String getChannelId(Context context) {
        return AppConfig.STANDBY_ID;
    }

    @Override
    public boolean acceptNotice(Context context) {
        //用户设置
        return PushUtils.getPushSetting(context);
    }

    @Override
    public String getVipruid(Context context) {
        return Session.getUserEntity().getUserId();
    }

    @Override
    public String getToken(Context context) {
        String token = null;
        try {
            // A name-based UUID of device id plus app name, so the same device always yields the
            // same token across calls and launches.
            token = UUID.nameUUIDFromBytes(
                    (getMid(context) + "damajia_android").getBytes("utf8"))
                    .toString();
        } catch (UnsupportedEncodingException e) {
            // Fallback for an unsupported charset: returns the joined string without hashing.
            token = getMid(context) + "damajia_android";
            e.printStackTrace();
        }
        return token;
    }
}
