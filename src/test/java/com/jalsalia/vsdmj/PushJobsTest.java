/*
 * Drives push messages end to end: each test queues a JSON message on the test server for this
 * device's mid, then advances the clock one POLL_INTERVAL at a time until the client has fetched
 * it and posted a notification whose id is the message type. Taps are replayed by starting
 * NotificationActionActivity with type, value and special-data extras, and the test reads the page
 * that activity starts. The server is started once per class, and a warehouse and its key are set
 * before each test. send, notified and ofType are the helpers every test shares.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailsActivity;
import com.jalsalia.vsdmj.push.NotificationActionActivity;
import com.jalsalia.vsdmj.push.PushUtils;
import com.jalsalia.vsdmj.ui.activity.CMSDetailActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.PushApi;
import stubserver.Users;

/** Push messages: from the server's queue to a notification, and from its tap to a page. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Application context, reassigned before every test.
     */
    Context app;
    /**
     * Read by ofType to list the notifications that are posted.
     */
    NotificationManager notifications;

    /**
     * Starts the shared test server once, before any test queues messages on it.
     */
    @BeforeClass
    public static void server() { Ui.server(); }

    @Before
    public void warehouse() {
        app = RuntimeEnvironment.getApplication();
        WareHouseHelper.saveWareHouse(app, "VIP_NH", "104104");
        // The stored warehouse and the static key are both set, so a key left in AppConfig by
        // another test cannot differ from the saved one.
        AppConfig.WAREHOUSE_KEY = "VIP_NH";
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aQueuedMessageBecomesANotificationThatOpensItsPage() {
        // Type 1031 with value 1001 is the brand-list case, so the tap below must end on
        // ProductListActivity with BRAND_ID 1001.
        send("{msg_type:7,title:'新品',content:'悦衣坊上新',custom_property:{type:1031,value:'1001'}}");
        Notification n = notified(7);
        // The custom view is inflated and its texts are read in order, so the string is the title
        // followed by the content.
        assertEquals("[新品, 悦衣坊上新]", Ui.texts(n.contentView.apply(app, null)).toString());

        // tapped while the app is not running: home first, then the brand list
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Activity action = Ui.start(NotificationActionActivity.class, tap);
        // Ui.follow starts whatever the action activity asked for next, and that must be the home
        // screen.
        Activity home = Ui.follow(action);
        assertEquals(HomeActivity.class, home.getClass());
        // Home then starts the target page itself. Class name and brand id are joined so that one
        // failure shows both.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("com.jalsalia.vsdmj.product.ui.activity.ProductListActivity 1001",
                page.getComponent().getClassName() + " " + page.getStringExtra("BRAND_ID"));
    }

    @Test
    public void aMessageWithAnUnreadableColourIsStillNotified() {
        // title_color cannot be parsed as a colour, so the test passes only if the notification is
        // still built with both texts.
        send("{msg_type:6,title:'新品',content:'悦衣坊上新',title_color:'nocolor'}");
        Notification n = notified(6);
        assertEquals("[新品, 悦衣坊上新]", Ui.texts(n.contentView.apply(app, null)).toString());
    }

    @Test
    public void twoMessagesOfOneTypeAreBothNotified() {
        send("{msg_type:5,title:'新品',content:'悦衣坊上新'}");
        send("{msg_type:5,title:'新品',content:'丰韵名媛上新'}");
        // Both messages have type 5 and so share an id. The wait ends only when two active
        // notifications report id 5.
        Ui.waitFor("both notifications", () -> {
            Ui.advance(NotificationManage.POLL_INTERVAL);
            return ofType(5).size() == 2;
        }, 10_000);
    }

    @Test
    public void whileTheAppRunsEachTypeOpensItsPageAtOnce() {
        // Writes a freshly issued token so that the session counts as logged in for every tap
        // below.
        login();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, HomeActivity.class);
        task.topActivity = task.baseActivity;
        // A task whose base and top are HomeActivity makes the app look running, so each tap
        // should open its page directly instead of going through home.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The address in the special data is percent-encoded, and type 13 must decode it into the
        // url extra.
        HttpPushMessage.SpecialData web = new Gson().fromJson("{added:{url:'http%3A%2F%2F127.0.0.1%2Fsale'}}", HttpPushMessage.SpecialData.class);

        // Only the last dotted segment of the class name is compared.
        assertEquals("CartMainActivity", tap(9, "", null).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("100001", tap(100, "100001", null).getStringExtra(ProductDetailsActivity.GID));
        // The value is passed as the string 3001 but read back as an int extra, where 0 means the
        // extra is missing.
        assertEquals(3001, tap(PushUtils.PUSH_Z_CMS, "3001", null).getIntExtra(CMSDetailActivity.EXTRA_POSTID, 0));
        assertEquals("1001", tap(PushUtils.PUSH_Z_BRAND_L, "1001", null).getStringExtra("BRAND_ID"));
        assertEquals("OrderActivity", tap(108, "", null).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("http://127.0.0.1/sale", tap(13, "", web).getStringExtra("url"));
        // Type 109 carries the encoded URL as its value rather than in special data, and it ends
        // on the same decoded address.
        assertEquals("DmCommonWebActivity http://127.0.0.1/sale", describe(tap(109, "http%3A%2F%2F127.0.0.1%2Fsale", null)));
        // Type 13 without special data starts nothing, so tap returns null.
        assertNull(tap(13, "", null));
    }

    @Test
    public void noMessagesAreFetchedWhileTheUserRefusesThem() {
        // With receiving off, three poll intervals pass and no notification appears, while the
        // message stays pending on the server.
        AppConfig.setReceiveNotification(app, false);
        String mid = PushUtils.getMid(app);
        send("{msg_type:8,title:'t',content:'c'}");
        Ui.advance(3 * NotificationManage.POLL_INTERVAL);
        assertTrue(ofType(8).isEmpty());
        // Counts only the type 8 entries in the mid's pending queue. Exactly one shows the message
        // was never consumed.
        assertEquals(1, PushApi.of(Ui.server()).pending(mid).stream().filter(m -> m.get("msg_type").getAsInt() == 8).count());
        AppConfig.setReceiveNotification(app, true);
        // Turning receiving back on must resume polling and deliver that same queued message.
        notified(8);
    }

    private void send(String message) {
        // The message is addressed to the mid the client itself reports, so the client's poll
        // finds it. JsonParser reads the lenient JSON with unquoted keys and single quotes.
        PushApi.of(Ui.server()).send(PushUtils.getMid(app), JsonParser.parseString(message).getAsJsonObject());
    }

    /** Taps a notification of type/value; the page NotificationActionActivity started (null if none). */
    private Intent tap(int type, String value, HttpPushMessage.SpecialData data) {
        Intent i = new Intent(app, NotificationActionActivity.class).putExtra(NotificationActionActivity.TYPE, type)
                .putExtra(NotificationActionActivity.VALUE, value).putExtra(NotificationActionActivity.SPECIAL_DATA, data);
        // Returns only the first activity the action screen started, or null if it started none.
        return shadowOf(Ui.start(NotificationActionActivity.class, i)).getNextStartedActivity();
    }

    private static String describe(Intent page) {
        // The short class name cut to its last segment, then the url extra.
        return page.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + page.getStringExtra("url");
    }

    private void login() {
        // System.nanoTime keeps the user name unique on the shared server.
        Users.User u = Ui.server().users().add("push" + System.nanoTime(), "x");
        Users.Token t = Ui.server().users().issueToken(u);
        UserEntity e = new UserEntity();
        e.setUserToken(t.userToken);
        e.setUserSecret(t.userSecret);
        e.setUserId(u.id);
        UserEntityKeeper.writeAccessToken(e);
    }

    /** Polls until the notification of this message type is shown. */
    private Notification notified(int type) {
        // Each check first moves the clock one poll interval. The loop ends when a notification
        // with this id appears, or times out at 10,000.
        Ui.waitFor("notification", () -> {
            Ui.advance(NotificationManage.POLL_INTERVAL);
            return !ofType(type).isEmpty();
        }, 10_000);
        // If several notifications are shown, the first one listed is returned.
        return ofType(type).get(0);
    }

    /** The notifications shown for messages of a type (the type is their id). */
    private List<Notification> ofType(int type) {
        List<Notification> shown = new ArrayList<>();
        for (StatusBarNotification s : notifications.getActiveNotifications()) {
            // Only the notification id is matched against the type.
            if (s.getId() == type) shown.add(s.getNotification());
        }
        return shown;
    }
}
