/*
 * Replays the first launch of a fresh install screen by screen, then simulated later launches. The
 * static helpers chain: launch starts the manifest's launcher activity, leaveSplash advances the
 * clock until the splash asks for its next screen, and guide, sizeWizard, picker and firstStart
 * each call the one before and drive one more screen. Each test begins from freshInstall and
 * replays only the path it needs. restart drops in-memory state but keeps stored preferences, so a
 * later launch sees the warehouse the pick saved. StartHomeTest reuses launch and restart.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.ui.activity.DmWareActivity;
import com.jalsalia.vsdmj.ui.activity.GuideActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.UserUpdateSizeActivity;
import com.jalsalia.vsdmj.ui.activity.WelcomeActivity;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start from the launcher (welcome, guide, size wizard, picker, Home) and a later start. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * Set before each test and used to read stored preferences.
     */
    Application app;

    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        // Resets the session fixtures and empties the warehouse callback collection, so nothing
        // registered by an earlier test's picker remains.
        SessionFixtures.reset();
        WareHouseHelper.getWareHouseCallBack().clear();
    }

    /** What the phone's launcher starts: the manifest's launcher activity. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return Ui.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** A new process: nothing kept in memory; AppDataManager.init reads the stored warehouse key again. */
    static void restart() {
        // Clears the start-up info and the cart, then sets WAREHOUSE_KEY from storage. Without the
        // last step the key would keep the value the previous start left in memory.
        DmApplication.setStartUpInfo(null);
        CartCreator.getCartManager().clearCart();
        AppConfig.WAREHOUSE_KEY = WareHouseHelper.getWareHouseKey(RuntimeEnvironment.getApplication());
    }

    /** Lets the splash run (its requests come back meanwhile) until it starts the next screen, and starts that. */
    static Activity leaveSplash(Activity welcome) {
        // Each poll advances the main looper 500 ms, so the wait ends once the splash has queued
        // an intent. peek leaves that intent in place for Ui.follow to take.
        Ui.waitFor("the splash to end", () -> {
            Ui.advance(500);
            return shadowOf(welcome).peekNextStartedActivity() != null;
        }, 10_000);
        // The splash must have finished itself by the time it hands over to the next screen.
        assertTrue(welcome.isFinishing());
        return Ui.follow(welcome);
    }

    static Activity guide() {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        return leaveSplash(welcome);
    }

    static FragmentActivity sizeWizard() {
        Activity guide = guide();
        ViewPager pages = guide.findViewById(R.id.viewPager);
        // Page 0 is already shown, so the loop starts at 1; with the guide's 3 pages it moves to
        // pages 1 and 2, advancing 500 ms after each.
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
            Ui.advance(500);
        }
        // The enter area is asserted visible only once the last page is current, and the button
        // inside it is tapped next.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ly_enter).getVisibility());
        Ui.tap(guide, R.id.guide_enter_btn);
        return (FragmentActivity) Ui.follow(guide);
    }

    static Activity picker() {
        FragmentActivity wizard = sizeWizard();
        for (int page = 0; page < 3; page++) UserJobsTest.nextPage(wizard); // start, gender, basic sizes
        // After the last wizard page the wizard must be finishing and must have asked for the
        // picker, which follow then starts.
        assertTrue(wizard.isFinishing());
        return Ui.follow(wizard);
    }

    static HomeActivity firstStart() {
        Activity ware = picker();
        // The province list loads from the server, so the pick waits until the list has entries.
        Ui.waitFor("provinces", () -> WareJobsTest.list(ware).getCount() > 0, 10_000);
        WareJobsTest.pick(ware, "广东省");
        return (HomeActivity) Ui.follow(ware);
    }

    @Test
    public void aFreshInstallShowsTheWelcomeThenTheGuide() {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(welcome.findViewById(R.id.ivSlogan).isShown());
        assertFalse(welcome.findViewById(R.id.no_network).isShown());
        Activity guide = leaveSplash(welcome);
        assertTrue(guide instanceof GuideActivity);
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void theGuidesLastPageOpensTheSizeWizard() {
        FragmentActivity wizard = sizeWizard();
        assertTrue(wizard instanceof UserUpdateSizeActivity);
        assertTrue(Ui.texts(SessionFixtures.step(wizard)).containsAll(Arrays.asList("跳过", "录入你的尺码", "开始录入")));
    }

    @Test
    public void theSizeWizardWithoutAWarehouseEndsInThePicker() {
        Activity ware = picker();
        assertTrue(ware instanceof DmWareActivity);
        // -1 is the default when the extra is missing, so a missing BLOCK_MODE fails the
        // comparison instead of matching.
        assertEquals(DmWareActivity.STARTED_BEFORE_MAIN, ware.getIntent().getIntExtra(DmWareActivity.BLOCK_MODE, -1));
        Ui.waitFor("provinces", () -> WareJobsTest.list(ware).getCount() > 0, 10_000);
        assertTrue(Ui.texts(ware).containsAll(Arrays.asList("选择收货地区", "安徽省", "北京市")));
    }

    @Test
    public void thePickOpensHomeWithItsThreeTabs() {
        HomeActivity home = firstStart();
        // Picking 广东省 must leave VIP_NH as the in-memory warehouse key.
        assertEquals("VIP_NH", AppConfig.WAREHOUSE_KEY);
        assertTrue(Ui.texts(home).containsAll(Arrays.asList("首页", "购物车", "我的", "广东")));
        assertTrue(home.findViewById(R.id.tab_index).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("cart").isHidden());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("user").isHidden());
        // Takes the next intent Home asked for, if any; null passes, and so does any intent that
        // is not for the picker.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue("no picker over Home: " + next, next == null || !DmWareActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void laterStartsWithAWarehouseShowTheAdThenHome() {
        firstStart();
        // Runs starts 2 and 3, each after restart. The ad image must load (polled in 100 ms
        // steps), and AD_CACHE_603 must be stored, before the splash goes straight to Home with
        // the saved warehouse.
        for (int start = 2; start <= 3; start++) {
            restart();
            Activity welcome = launch();
            ImageView ad = welcome.findViewById(R.id.img);
            Ui.waitFor("the ad (start " + start + ")", () -> {
                Ui.advance(100);
                return ad.getDrawable() != null;
            }, 10_000);
            assertTrue(ad.isShown());
            assertNotEquals("", SharedPreferenceUtil.get(app, "AD_CACHE_603", ""));
            Activity home = leaveSplash(welcome);
            assertTrue(String.valueOf(home), home instanceof HomeActivity);
            assertEquals("VIP_NH", AppConfig.WAREHOUSE_KEY);
            assertNotNull(Ui.withText(home.getWindow().getDecorView(), "广东"));
        }
    }
}
