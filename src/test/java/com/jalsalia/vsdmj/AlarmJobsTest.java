/*
 * Tests the five-minute reminders through Robolectric shadows. login signs a fresh stub-server
 * user in and stores its token. Each test then creates cart or order state, either through the
 * app's own calls (call waits for their callback) or through direct POSTs, and reads the alarm the
 * app scheduled from the shadow AlarmManager. ring only delivers the alarm's broadcast, while fire
 * also expects and starts the reminder screen the receiver asked for. inFront and inBackground set
 * beforehand what ActivityManager reports, which decides whether a dialog, a toast, nothing or a
 * notification follows.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.vsdmj.alarm.AlarmBroadcastReceiver;
import com.jalsalia.vsdmj.alarm.AlarmControl;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.notification.DateTimeChangeReceiver;
import com.jalsalia.vsdmj.notification.NoticationDialogActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailsActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.AddressApi;
import stubserver.CartApi;
import stubserver.Users;

/** The five-minute reminders before the cart's hold and an unpaid order's time to pay run out. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    Context app;
    ShadowAlarmManager alarms;
    NotificationManager notifications;
    String token;

    @BeforeClass
    public static void server() { Ui.server(); }

    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        // The warehouse is saved for the SDK and also set in AppConfig, matching the VIP_NH that
        // the direct posts send.
        WareHouseHelper.saveWareHouse(app, "VIP_NH", "104104");
        AppConfig.WAREHOUSE_KEY = "VIP_NH";
        // System.nanoTime in the name makes a new stub-server user for each test. Its token is
        // written through UserEntityKeeper so the app's own calls run as that user, and it is also
        // kept in the field for post.
        Users.User u = Ui.server().users().add("alarm" + System.nanoTime(), "x");
        Users.Token t = Ui.server().users().issueToken(u);
        token = t.userToken;
        UserEntity e = new UserEntity();
        e.setUserToken(t.userToken);
        e.setUserSecret(t.userSecret);
        e.setUserId(u.id);
        UserEntityKeeper.writeAccessToken(e);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void cartReminderShowsOverTheAppOrAsANotification() {
        Activity host = Ui.start(Activity.class);
        call(done -> Cart.addToCart(host, "1000011", "1", done));

        // Adding to the cart schedules the cart alarm, read here as the next one the shadow
        // AlarmManager holds.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_CART, shadowOf(alarm.operation).getSavedIntent().getAction());
        // The trigger is FIVE_MIN_TIME before the cart hold ends on the elapsed-realtime clock;
        // together with the next check, this puts the hold at about 1,200,000 ms.
        assertAbout(SystemClock.elapsedRealtime() + Cart.getRemainingTime() - AlarmControl.FIVE_MIN_TIME, alarm.triggerAtTime);
        assertAbout(1_200_000 - AlarmControl.FIVE_MIN_TIME, alarm.triggerAtTime - SystemClock.elapsedRealtime());

        // With another screen on top, the receiver starts the reminder screen with its dialog.
        // Tapping the dialog's second button starts the cart and finishes the reminder screen.
        inFront(ProductDetailsActivity.class);
        Activity reminder = fire(alarm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("[您购物车中的商品将在5分钟后释放，请尽快结算, 我知道了, 去购物车]", Ui.texts(dialog.getWindow().getDecorView()).toString());
        Ui.tap(Ui.withText(dialog.getWindow().getDecorView(), "去购物车"));
        assertEquals(CartMainActivity.class.getName(), shadowOf(reminder).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reminder.isFinishing());

        // In the background the same alarm gives notification 1, whose tap opens HomeActivity.
        inBackground();
        ring(alarm);
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals("您购物车中的商品将在5分钟后释放，请尽快结算", shadowOf(n).getContentText().toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void unpaidOrderReminderShowsOverTheAppOrAsANotification() throws Exception {
        Activity host = Ui.start(Activity.class);
        // The order is placed straight on the stub server, so the app learns of it only through
        // refreshOrder. That call schedules the order alarm asynchronously, hence the wait.
        placeUnpaidOrder();
        Order.refreshOrder(host);
        Ui.waitFor("order alarm", () -> !alarms.getScheduledAlarms().isEmpty(), 10_000);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_ORDER, shadowOf(alarm.operation).getSavedIntent().getAction());
        // The order alarm is due about 1,800,000 ms minus FIVE_MIN_TIME ahead.
        assertAbout(1_800_000 - AlarmControl.FIVE_MIN_TIME, alarm.triggerAtTime - SystemClock.elapsedRealtime());

        inFront(ProductDetailsActivity.class);
        Activity reminder = fire(alarm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("[您有订单即将超时取消，请尽快支付, 我知道了, 去看看]", Ui.texts(dialog.getWindow().getDecorView()).toString());
        Ui.tap(Ui.withText(dialog.getWindow().getDecorView(), "去看看"));
        assertEquals("com.jalsalia.vsdmj.order.ui.OrderActivity", shadowOf(reminder).getNextStartedActivity().getComponent().getClassName());

        // In the background it gives notification 2, apart from the cart's notification 1.
        inBackground();
        ring(alarm);
        Notification n = shadowOf(notifications).getNotification(2);
        assertEquals("您有未支付的订单将在5分钟后取消，请尽快支付", shadowOf(n).getContentText().toString());
    }

    @Test
    public void aSecondReminderClosesTheFirstReminderScreen() {
        Activity host = Ui.start(Activity.class);
        call(done -> Cart.addToCart(host, "1000011", "1", done));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();

        inFront(ProductDetailsActivity.class);
        // The same alarm is fired twice: the second reminder screen finishes the first and keeps
        // its own dialog showing.
        Activity first = fire(alarm);
        Activity second = fire(alarm);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theReminderDependsOnTheScreenOnTopAndEndsWithTheCart() {
        Activity home = Ui.start(HomeActivity.class);
        call(done -> Cart.addToCart(home, "1000012", "1", done));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);

        // on the home screen, the home screen itself asks
        inFront(HomeActivity.class);
        // Only ring is used here, because no activity should start: the home screen shows the
        // dialog itself, and the empty start queue shows it.
        ring(alarm);
        Ui.waitFor("home dialog", () -> ShadowDialog.getLatestDialog() != null, 5_000);
        assertEquals("[您购物车中的商品将在5分钟后释放，请尽快结算, 我知道了, 去购物车]",
                Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // on the cart itself only a toast, and the host closes
        inFront(CartMainActivity.class);
        Activity reminder = fire(alarm);
        assertEquals("您购物车中的商品将在5分钟后释放，请尽快结算", ShadowToast.getTextOfLatestToast());
        assertTrue(reminder.isFinishing());

        // at checkout nothing is shown
        inFront(com.synerel.sdk.checkout.ui.CheckoutMainActivity.class);
        ring(alarm);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // an emptied cart cancels the reminder
        call(done -> com.synerel.sdk.cart.CartCreator.getCartController().deleteProduct(home, "1000012", done));
        // Deleting the only product cancels the alarm by the time the delete callback reports
        // success.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aClockChangeReReadsTheServerTime() throws InterruptedException {
        Intent timeSet = new Intent(Intent.ACTION_TIME_CHANGED);
        // The first receiver registered for ACTION_TIME_CHANGED must be DateTimeChangeReceiver.
        assertEquals(DateTimeChangeReceiver.class, shadowOf((android.app.Application) app).getReceiversForIntent(timeSet).get(0).getClass());
        // The pause and advance let the start-up sync land first. Otherwise a late start-up answer
        // could correct the skewed gap and pass the test without the broadcast.
        Thread.sleep(500);
        Ui.advance(0); // the start-up sync is in
        ServerTimeControl clock = ServerTimeControl.getInstance();
        // The gap is set far outside 5,000 ms, so only a fresh server-time read after the
        // broadcast can bring it back within range.
        clock.setTimeGapWithServerTime(System.currentTimeMillis() + 3_600_000L);
        app.sendBroadcast(timeSet);
        Ui.waitFor("server time", () -> Math.abs(clock.getTimeGapWithServerTime()) < 5_000, 10_000);
    }

    /**
     * Builds an unpaid order on the stub server in three posts: add size 1000014 to the cart, add
     * an address, then create the order with the addressId from the address reply.
     */
    private void placeUnpaidOrder() throws Exception {
        post(CartApi.ADD, "sizeId", "1000014", "num", "1", "warehouse", "VIP_NH");
        JsonObject address = post(AddressApi.ADD, "consignee", "王芳", "mobile", "13900001111", "provinceId", "104104",
                "cityId", "10410401", "districtId", "1041040101", "streetId", "104104010101", "address", "天河路1号",
                "transportDay", "1");
        post(CartApi.ORDER_CREATE, "addressId", address.getAsJsonObject("data").get("addressId").getAsString(),
                "warehouse", "VIP_NH");
    }

    /** A POST to the stub server as the logged-in user; fails unless the reply's code is 200. */
    private JsonObject post(String path, String... kv) throws Exception {
        // For example, post(CartApi.ADD, "sizeId", "1000014", "num", "1") sends
        // userToken=<token>&sizeId=1000014&num=1. Keys go in as they are and only values are
        // URL-encoded. kv must hold whole pairs, or kv[i + 1] runs past its end.
        StringBuilder body = new StringBuilder("userToken=" + token);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Ui.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, which fails the test before the code
        // check is reached.
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply;
    }

    private interface Call { void run(VipAPICallback done); }

    /** Runs an app call and waits for its callback to report success. */
    private static void call(Call call) {
        // onFailed throws instead of leaving the flag unset, so a failure surfaces as an
        // AssertionError where the callback runs rather than as a ten-second waitFor timeout.
        AtomicBoolean ok = new AtomicBoolean();
        call.run(new VipAPICallback() {
            @Override public void onSuccess(Object data) { ok.set(true); }
            @Override public void onFailed(VipAPIStatus status) { throw new AssertionError(status.getMessage()); }
        });
        Ui.waitFor("callback", ok::get, 10_000);
    }

    /** The app in front with top as the task's top screen, as the system would report it. */
    private void inFront(Class<? extends Activity> top) {
        // Both the process list and the task list are replaced; HomeActivity is the task's base in
        // every case and only the top activity varies.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, HomeActivity.class);
        task.topActivity = new ComponentName(app, top);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private void inBackground() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Only the process importance changes; the task list from an earlier inFront stays as it
        // was.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    /** The alarm goes off: its broadcast reaches the receiver. */
    private static void ring(ShadowAlarmManager.ScheduledAlarm alarm) {
        try {
            // A CanceledException from a cancelled PendingIntent becomes a test failure.
            // Ui.advance(0) then runs the work the broadcast queued, without waiting.
            alarm.operation.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Ui.advance(0);
    }

    /** Fires the alarm and starts the reminder screen the receiver asked for. */
    private Activity fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        ring(alarm);
        // getNextStartedActivity takes the intent the receiver started out of the queue. Starting
        // NoticationDialogActivity with that same intent gives the screen the receiver's extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticationDialogActivity.class.getName(), next.getComponent().getClassName());
        return Ui.start(NoticationDialogActivity.class, next);
    }

    private static void assertAbout(long expected, long actual) {
        // Times are read a moment after scheduling, so 5,000 ms of slack is allowed either way.
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) < 5_000);
    }
}
