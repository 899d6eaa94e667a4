package com.jalsalia.sdk.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push client: once started it asks the push server for this device's new messages, at once
 * and then every POLL_INTERVAL, and hands each one to the app's PushCallback.
 */
public class NotificationManage {

    public static final long POLL_INTERVAL = 60 * 1000L;

    /** What the push client needs from the app, and where it delivers messages. */
    public interface PushCallback {
        void messageArrived(Context context, HttpPushMessage msg);

        String getWarehouse(Context context);

        String getMid(Context context);

        String getAppName(Context context);

        String getChannelId(Context context);

        /** Whether the user wants notifications; no polling while false. */
        boolean acceptNotice(Context context);

        String getVipruid(Context context);

        String getToken(Context context);
    }

    private static Context sContext;
    private static PushCallback sCallback;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /** Bumped by each start, so a reply from an earlier round does not schedule another poll. */
    private static volatile int sRound;

    private static final Runnable sPoll = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    /** Starts polling for callback's device; a second call replaces the callback. */
    public static synchronized void start(Context context, PushCallback callback) {
        sContext = context.getApplicationContext();
        sCallback = callback;
        sRound++;
        sHandler.removeCallbacks(sPoll);
        sHandler.post(sPoll);
    }

    private static void poll() {
        final Context context = sContext;
        final PushCallback callback = sCallback;
        final int round = sRound;
        if (!callback.acceptNotice(context)) {
            sHandler.postDelayed(sPoll, POLL_INTERVAL);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mid", callback.getMid(context));
        params.put("token", callback.getToken(context));
        params.put("app_name", callback.getAppName(context));
        params.put("channel", callback.getChannelId(context));
        params.put("warehouse", callback.getWarehouse(context));
        params.put("vipruid", callback.getVipruid(context));
        new AQuery(context).ajax(PushConfig.MESSAGE_LIST, params, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String body, AjaxStatus status) {
                if (round == sRound) {
                    sHandler.postDelayed(sPoll, POLL_INTERVAL);
                }
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                MessageList reply;
                try {
                    reply = new Gson().fromJson(body, MessageList.class);
                } catch (RuntimeException e) {
                    return;
                }
                if (reply == null || reply.code != 200 || reply.data == null) {
                    return;
                }
                for (HttpPushMessage msg : reply.data) {
                    callback.messageArrived(context, msg);
                }
            }
        });
    }

    /** The push server's reply: {code, msg, data: [messages]}, code 200 = success. */
    private static class MessageList {
        int code;
        List<HttpPushMessage> data;
    }
}
