/*
 * Drives the coupon screens end to end against the stub server through Robolectric: the tabbed
 * my-coupons screen, code activation, the help page and choosing a coupon for the cart. Each test
 * logs in a fixture user, most then seed coupons, carts or orders through OrderFixtures calls, and
 * each starts a screen with Ui and polls the shown texts until the expected coupon row appears.
 * The static helpers waitShown, coupons and tapCoupon find the coupon list of whichever fragment
 * is visible and lay it out before reading it, and CouponRulesTest reuses them. VipPMS's in-use
 * coupon is cancelled around every test, and a test that reroutes a stub endpoint puts the old
 * handler back in a finally block.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.jalsalia.vsdmj.ui.widget.NormalInput;
import com.jalsalia.vsdmj.vippms.activity.CouponActivateActivity;
import com.jalsalia.vsdmj.vippms.activity.CouponHelpActivity;
import com.jalsalia.vsdmj.vippms.activity.DmPMSAdminActivity;
import com.jalsalia.vsdmj.vippms.activity.DmPmsSelectActivity;
import com.jalsalia.vsdmj.vippms.fragment.CouponNoUseFragment;
import com.jalsalia.vsdmj.vippms.fragment.DmCouponFragment;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMS;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.CartApi;
import stubserver.CouponApi;
import stubserver.Handler;
import stubserver.UserFixtures;

/** The coupon jobs through the app's screens: my coupons by state, activation, help, choosing at checkout. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    /**
     * Runs both before and after each test, so a coupon chosen at checkout in one test is
     * cancelled before the next one reads the cart.
     */
    @Before
    @After
    public void noCouponInUse() {
        VipPMS.cancelUseQuietly(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls for up to five seconds, calling coupons on each round so the visible list's rows are
     * laid out before the texts are read; on timeout it rethrows with every text then on screen,
     * which shows what was there instead.
     */
    static void waitShown(Activity a, String text) {
        try {
            Ui.waitFor(text + " shown", () -> { coupons(a); return Ui.texts(a).contains(text); }, 5_000);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + Ui.texts(a));
        }
    }

    /** The coupon list shown in the activity, laid out. */
    static ListView coupons(Activity a) {
        ListView lv = null;
        // The activity must be a support FragmentActivity or the cast fails; every visible
        // fragment whose view holds the coupon list is checked and the last one found wins, so on
        // the tabbed screen this is the tab in front.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.coupon_base_lv) != null) {
                lv = f.getView().findViewById(R.id.coupon_base_lv);
            }
        }
        // Laying out the rows here lets Ui.texts see them; null is returned untouched when no
        // visible fragment has a list yet.
        if (lv != null) OrderJobsTest.rows(lv);
        return lv;
    }

    static void tapCoupon(Activity a, String sn) {
        // The list is looked up again on each poll because a tab switch or reload can replace it;
        // the tap only follows once the row "券号：" + sn is laid out.
        Ui.waitFor("coupon " + sn, () -> coupons(a) != null && Ui.texts(coupons(a)).contains("券号：" + sn), 5_000);
        OrderJobsTest.tapRow(coupons(a), "券号：" + sn);
    }

    @Test
    public void myCouponsListUnusedUsedAndExpiredOnTheirTabs() {
        // The numbered login picks the fixture account whose coupons ORD7T1 and ORD7T3 are read
        // below; the order then puts ORD7T2 into use.
        String token = OrderFixtures.login("13707070001");
        OrderFixtures.orderWithCoupon(token, "ORD7T2", "1000081");

        DmPMSAdminActivity a = Ui.start(DmPMSAdminActivity.class);
        // The unused tab shows first, so only ORD7T1 appears; after each tab tap the row of the
        // other state must be gone.
        waitShown(a, "券号：ORD7T1");
        assertFalse(Ui.texts(a).contains("券号：ORD7T2"));
        Ui.tap(a, R.id.tab_has_use);
        waitShown(a, "券号：ORD7T2");
        assertFalse(Ui.texts(a).contains("券号：ORD7T1"));
        Ui.tap(a, R.id.tab_expire);
        waitShown(a, "券号：ORD7T3");
        // On the expired tab ORD7T3 is the only row with the coupon number prefix.
        assertEquals(List.of("券号：ORD7T3"), Ui.texts(a).stream().filter(t -> t.startsWith("券号：")).toList());
    }

    @Test
    public void activatingACodeAddsItsCouponAndAWrongCodeShowsTheServersMessage() {
        OrderFixtures.login();
        DmPMSAdminActivity admin = Ui.start(DmPMSAdminActivity.class);
        OrderJobsTest.tapText(admin, "激活");
        Activity activate = Ui.follow(admin);
        assertTrue(activate instanceof CouponActivateActivity);
        EditText code = ((NormalInput) activate.findViewById(R.id.activation_input)).getEditText();

        // A wrong code keeps the activation screen open and shows the message the server sent.
        code.setText("NOPE7");
        Ui.tap(activate, R.id.btn_activation);
        waitShown(activate, "优惠券激活码不正确");
        code.setText("ORD7A1");
        Ui.tap(activate, R.id.btn_activation);
        // Advancing the clock by a second on each poll lets a delayed finish run; the screen
        // closes only after the code is accepted.
        Ui.waitFor("activated", () -> { Ui.advance(1_000); return activate.isFinishing(); }, 5_000);
        assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());
        // Robolectric does not pass the result back by itself, so the admin screen gets RESULT_OK
        // through its shadow, after which it must show the new coupon.
        shadowOf(admin).receiveResult(new Intent(admin, CouponActivateActivity.class), Activity.RESULT_OK, null);
        waitShown(admin, "券号：ORD7A1");
    }

    @Test
    public void checkoutOffersTheUsableCouponsAndTheChosenOneLowersTheTotal() {
        String token = OrderFixtures.login("13707070002");
        // One item of size 1000205 gives a cart total of ¥269.00 with no coupon.
        OrderFixtures.call(token, "POST", CartApi.ADD, "sizeId", "1000205", "num", "1", "warehouse", OrderFixtures.WAREHOUSE);
        Activity cart = Ui.start(CartMainActivity.class);
        waitShown(cart, "¥269.00");
        OrderJobsTest.tapText(cart, "使用优惠券");
        Activity select = Ui.follow(cart);
        assertTrue(select instanceof DmPmsSelectActivity);
        waitShown(select, "大码先生");
        List<String> shown = Ui.texts(select);
        // Order check: the usable coupon ORD7S1 comes before the unusable header, and the text
        // 大码先生 comes after that header; the message shows every text on failure.
        assertTrue(shown.toString(), 0 <= shown.indexOf("券号：ORD7S1") && shown.indexOf("券号：ORD7S1") < shown.indexOf("不可用优惠券")
                && shown.indexOf("不可用优惠券") < shown.indexOf("大码先生"));

        // The select screen stays alive under the help page, so it can still be tapped after the
        // help texts are checked.
        OrderJobsTest.tapText(select, "说明");
        Activity help = Ui.follow(select);
        assertTrue(help instanceof CouponHelpActivity);
        assertTrue(Ui.texts(help).contains("优惠券说明"));
        tapCoupon(select, "ORD7S1");
        // The checked mark may show after a delay, so it is polled before tapping the use button.
        Ui.waitFor("checked", () -> select.findViewById(R.id.pms_coupon_right_checked).isShown(), 5_000);
        Ui.tap(select, R.id.btn_use);
        assertTrue(select.isFinishing());
        // Using ORD7S1 takes ¥30.00 off: 269.00 − 30.00 = 239.00, and the discount line shows as
        // -¥30.00.
        waitShown(cart, "¥239.00");
        assertTrue(Ui.texts(cart).contains("-¥30.00"));
    }

    @Test
    public void switchingTabsAwayAndBackWhileTheListLoadsShowsEachCouponOnce() throws InterruptedException {
        String token = OrderFixtures.login();
        // DMJ50 is activated through the API before the screen opens, so it is the account's
        // unused coupon.
        OrderFixtures.call(token, "POST", CouponApi.ACTIVATE, "couponSn", "DMJ50");
        Handler list = Ui.server().handler("GET", CouponApi.LIST);
        CompletableFuture<Void> released = new CompletableFuture<>();
        AtomicInteger served = new AtomicInteger();
        // Every list request blocks on released until it is completed, so the first load is still
        // pending while the tabs switch away and back; served counts requests only after they are
        // answered.
        Ui.server().route("GET", CouponApi.LIST, req -> {
            released.join();
            try { return list.handle(req); } finally { served.incrementAndGet(); }
        });
        try {
            DmPMSAdminActivity a = Ui.start(DmPMSAdminActivity.class);
            Ui.tap(a, R.id.tab_has_use);
            Ui.tap(a, R.id.tab_no_use);
            released.complete(null);
            // Three requests: the first load, the used tab and the return to the unused tab; only
            // after all are answered can a duplicate row show.
            Ui.waitFor("the lists served", () -> served.get() >= 3, 5_000);
            waitShown(a, "券号：DMJ50");
            // Idles up to a second in case a late response adds a second row; the assertion then
            // requires exactly one.
            Loopers.idleUntil(() -> { coupons(a); return Ui.texts(a).stream().filter(t -> t.startsWith("券号：")).count() > 1; }, 1_000);
            assertEquals(List.of("券号：DMJ50"), Ui.texts(a).stream().filter(t -> t.startsWith("券号：")).toList());
        } finally {
            // Completing again does nothing if already done, and it frees any request still
            // blocked when the test failed early; then the original handler goes back.
            released.complete(null);
            Ui.server().route("GET", CouponApi.LIST, list);
        }
    }

    @Test
    public void recreatingMyCouponsKeepsOneCouponListShowingEachCouponOnce() throws Exception {
        OrderFixtures.login();
        // The number is built from the user id, so each logged-in account gets its own coupon
        // number.
        String sn = "RC" + Session.getUserEntity().getUserId();
        UserFixtures.coupon(Ui.server(), Session.getUserEntity().getUserId(), sn);
        ActivityController<DmPMSAdminActivity> c = Robolectric.buildActivity(DmPMSAdminActivity.class).setup();
        waitShown(c.get(), "券号：" + sn);
        // recreate destroys the activity and builds a new one from its saved state; the counts
        // check that restoring leaves one coupon fragment and one unused list, not a second beside
        // the restored ones.
        DmPMSAdminActivity a = c.recreate().get();
        waitShown(a, "券号：" + sn);
        List<android.support.v4.app.Fragment> fragments = a.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.stream().filter(f -> f instanceof DmCouponFragment).count());
        assertEquals(1, fragments.stream().filter(f -> f instanceof CouponNoUseFragment).count());
        assertEquals(List.of("券号：" + sn), Ui.texts(a).stream().filter(t -> t.startsWith("券号：")).toList());
    }
}
