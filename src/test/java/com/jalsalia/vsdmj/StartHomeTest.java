/*
 * Starts HomeActivity the way a returning user's launch reaches it. home() stores the guide-seen
 * flag, the app version and the 广东 warehouse, calls StartChainTest.restart and launch, waits for
 * the splash's intent and builds Home from it. The ActivityController is kept in a field, so tests
 * can hand new intents to the running Home and leave() can pause, stop and destroy it. Tests then
 * drive the tabs, the cart badge through CartFixtures, login and logout through SessionCreator,
 * the server's published version, the double-back exit and push or browser links. settle() runs
 * before and after each test, because late answers land in shared cart state.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.TextView;
import com.jalsalia.vsdmj.product.ui.activity.ProductListActivity;
import com.jalsalia.vsdmj.push.NotificationActionActivity;
import com.jalsalia.vsdmj.push.PushUtils;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.security.Permission;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.Users;
import stubserver.VersionApi;

/** Home as a start with a stored warehouse reaches it from the launcher: tabs, cart badge, broadcasts, version, back, links. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {
    Application app;
    /**
     * Set by home(); stays null in a test that fails before Home is built, which is why leave()
     * checks it.
     */
    ActivityController<HomeActivity> controller;

    /** Lets the answers to requests an earlier test left under way arrive (they land in the shared cart state). */
    static void settle() throws InterruptedException {
        // The condition never holds, so the wait lasts until its 300 ms bound, and its false
        // result is ignored.
        Loopers.idleUntil(() -> false, 300);
    }

    @Before
    public void reset() throws InterruptedException {
        settle();
        app = RuntimeEnvironment.getApplication();
        SessionFixtures.reset();
        WareHouseHelper.getWareHouseCallBack().clear();
    }

    @After
    public void leave() throws InterruptedException {
        settle();
        // Destroying Home here takes its broadcast receivers with it, so a later test's cart or
        // login broadcasts do not reach a stale Home.
        if (controller != null) controller.pause().stop().destroy(); // its receivers go with it
    }

    /** A start from the launcher after an earlier one left the guide seen and 广东 (VIP_NH) picked. */
    HomeActivity home() {
        // These values are what a finished first start leaves behind, so the splash goes to Home
        // rather than the guide; the assertion below checks that.
        SharedPreferenceUtil.put(app, "sp_is_newuser", false);
        SharedPreferenceUtil.put(app, "sp_app_version", "1.2.0");
        WareHouseHelper.saveWareHouse(app, "VIP_NH", "104104");
        StartChainTest.restart();
        Activity welcome = StartChainTest.launch();
        Ui.waitFor("the splash to end", () -> {
            Ui.advance(500);
            return shadowOf(welcome).peekNextStartedActivity() != null;
        }, 10_000);
        // getNextStartedActivity takes the intent. Home is built with buildActivity instead of
        // Ui.follow so that its controller can be kept.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        // Runs what Home posted during setup before any test reads its views.
        Ui.advance(0);
        return controller.get();
    }

    static boolean shown(HomeActivity home, String tag) {
        // Assumes Home has added a fragment with this tag; a missing one would throw
        // NullPointerException here.
        return home.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    @Test
    public void theTabsSwitch() {
        HomeActivity home = home();
        assertTrue(shown(home, "home"));
        Ui.tap(home, R.id.tab_cart);
        assertTrue(shown(home, "cart") && !shown(home, "home") && !shown(home, "user"));
        assertTrue(home.findViewById(R.id.tab_cart).isSelected() && !home.findViewById(R.id.tab_index).isSelected());
        // No user is logged in after reset, so the cart tab shows the login prompt.
        assertTrue(Ui.texts(home).contains("登录后查看购物车"));
        Ui.tap(home, R.id.tab_mycenter);
        assertTrue(shown(home, "user") && !shown(home, "cart"));
        assertTrue(home.findViewById(R.id.tab_mycenter).isSelected());
        Ui.tap(home, R.id.tab_index);
        assertTrue(shown(home, "home") && !shown(home, "user"));
        // a screen that asks for a tab hands its intent to the running Home
        HomeActivity.startMe(home, HomeActivity.ITEM_CART);
        // startMe only records an intent under Robolectric. Passing it to controller.newIntent
        // delivers it to the Home already running, which must then switch to the cart tab.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        Ui.advance(0);
        assertTrue(shown(home, "cart"));
        assertTrue(home.findViewById(R.id.tab_cart).isSelected());
    }

    static TextView badge(HomeActivity home) { return home.findViewById(R.id.cart_count); }

    static String countdown(HomeActivity home) {
        TextView t = home.findViewById(R.id.tab_cart_countdown);
        // Returns null while the countdown is hidden, so the test can compare it against null once
        // the cart is empty.
        return t.isShown() ? t.getText().toString() : null;
    }

    @Test
    public void theCartBadgeShowsCountAndCountdownAndFollowsCartBroadcasts() {
        SessionFixtures.loggedIn();
        HomeActivity home = home();
        TextView badge = badge(home);
        assertFalse(badge.isShown());
        // Two separate sizes, so deleting the first leaves a count of 1 before the second delete
        // empties the cart.
        String first = CartFixtures.freshSize(1, 0, 200), second = CartFixtures.freshSize(1, 0, 200);
        CartFixtures.addToCart(first);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
        assertFalse(home.findViewById(R.id.tab_cart_text).isShown());
        String start = countdown(home);
        // The countdown must read as mm:ss, with both fields from 00 to 59.
        assertTrue(start, start.matches("[0-5]\\d:[0-5]\\d"));
        Ui.advance(2_000);
        // Both strings have the same fixed mm:ss width, so string order follows time. For example,
        // "20:00" after 2 seconds reads "19:58", which compares lower.
        assertTrue(countdown(home).compareTo(start) < 0);

        CartFixtures.addToCart(second);
        assertEquals("2", badge.getText().toString());
        CartFixtures.call("delete", cb -> CartCreator.getCartController().deleteProduct(home, first, cb));
        assertEquals("1", badge.getText().toString());
        CartFixtures.call("delete", cb -> CartCreator.getCartController().deleteProduct(home, second, cb));
        // With the last item deleted, the badge and countdown hide and the plain cart label shows
        // again.
        assertFalse(badge.isShown());
        assertEquals(null, countdown(home));
        assertTrue(home.findViewById(R.id.tab_cart_text).isShown());
    }

    @Test
    public void loginAndLogoutBroadcastsRedrawTheTabs() {
        Users.User u = SessionFixtures.loggedIn();
        WareHouseHelper.saveWareHouse(app, "VIP_NH", "104104");
        CartFixtures.addToCart(CartFixtures.freshSize(1, 0, 200));
        HomeActivity home = home();
        // The badge appears only after Home's cart requests are answered, so the test waits for
        // it.
        Ui.waitFor("badge", () -> badge(home).isShown(), 10_000);

        SessionCreator.getSessionController().logout(home, null);
        // Delivers the logout broadcast, after which the badge must hide and the cart tab must
        // show the login prompt.
        Ui.advance(0);
        assertFalse(badge(home).isShown());
        assertTrue(home.findViewById(R.id.tab_cart_text).isShown());
        Ui.tap(home, R.id.tab_cart);
        assertTrue(Ui.texts(home).contains("登录后查看购物车"));

        Ui.tap(Ui.withText(home.getWindow().getDecorView(), "登录"));
        // Logs the same user in on the login screen that Home started. The badge must then come
        // back with the cart's single item.
        SessionJobsTest.logIn((FragmentActivity) Ui.follow(home), u.userName, "abc12345");
        Ui.waitFor("badge after login", () -> badge(home).isShown(), 10_000);
        assertEquals("1", badge(home).getText().toString());
        assertFalse(Ui.texts(home).contains("登录后查看购物车"));
    }

    @Test
    public void theVersionCheckRunsOnHome() {
        // Publishing 1.3.0 is newer than the stored 1.2.0, so Home's check shows the update
        // dialog. The finally block restores 1.2.0 so later tests see no update.
        VersionApi.of(Ui.server()).publish("1.3.0", 1, VersionJobsTest.INFO);
        try {
            home();
            TextView later = Ui.withText(VersionJobsTest.dialog("软件更新").getWindow().getDecorView(), "以后再说");
            Ui.tap(later);
            // Choosing 以后再说 must close the dialog and leave Home running.
            assertFalse(controller.get().isFinishing());
        } finally {
            VersionApi.of(Ui.server()).publish("1.2.0", 1, VersionJobsTest.INFO);
        }
    }

    /** Refuses System.exit, so a test sees the app end its process instead of the JVM ending. */
    static class NoExit extends SecurityManager {
        /**
         * Allows every other permission, so installing this manager blocks nothing but exit.
         */
        @Override public void checkPermission(Permission perm) {}
        @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
    }

    static void back(Activity a) {
        // Calls onKeyDown directly, so Home's own back handling runs without key dispatch.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() throws InterruptedException {
        HomeActivity home = home();
        System.setSecurityManager(new NoExit());
        try {
            back(home);
            assertEquals("再按一次退出大码家", ShadowToast.getTextOfLatestToast());
            // Because Home compares wall-clock times, looper time from Ui.advance would not count;
            // after 2.1 s the second back starts a new two-second window.
            Thread.sleep(2_100); // Home reads the wall clock
            ShadowToast.reset();
            back(home);
            assertEquals("再按一次退出大码家", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            try {
                // This third back comes within two seconds of the second, so Home calls
                // System.exit(0), which NoExit turns into a SecurityException carrying "exit 0".
                back(home);
                fail("the process goes on");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Removes NoExit in finally, so later code runs without it even if an assertion fails.
            System.setSecurityManager(null);
        }
        // Home must also be finishing by the time it tried to exit.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPushOrBrowserIntentHandedToHomeOpensItsPage() {
        HomeActivity home = home();
        Intent push = new Intent(app, NotificationActionActivity.class)
                .putExtra(NotificationActionActivity.TYPE, PushUtils.PUSH_Z_BRAND).putExtra(NotificationActionActivity.VALUE, "1001");
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("vsdmj://goBrand?brandid=1002&title=丰韵名媛"));
        // Each pair is a link intent and the brand id it carries. NotificationActionActivity
        // forwards the link to Home, newIntent delivers it, and Home must start
        // ProductListActivity with that BRAND_ID.
        for (Object[] link : new Object[][] {{push, "1001"}, {browser, "1002"}}) {
            Activity action = Ui.start(NotificationActionActivity.class, (Intent) link[0]);
            Intent toHome = shadowOf(action).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
            controller.newIntent(toHome);
            Ui.advance(0);
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(ProductListActivity.class.getName() + " " + link[1],
                    page.getComponent().getClassName() + " " + page.getStringExtra("BRAND_ID"));
        }
        // After both links Home still shows its three tabs.
        assertTrue(Ui.texts(home).containsAll(Arrays.asList("首页", "购物车", "我的")));
    }
}
