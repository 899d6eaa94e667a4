/*
 * Tests the province pickers. DmWareActivity is opened in three ways: from the welcome screen
 * before home, from a home that has no province yet, and from home's province label afterwards.
 * WarePopActivity lists provinces in a dialog. A pick stores the warehouse key and id through
 * WareHouseHelper. Switching while the cart holds items asks first, then empties the server cart.
 * The list, popList, position and pick helpers find rows and click them, idling the main looper so
 * the work a click posts has run before the assertions.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.widget.ListView;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.model.result.DmHouseResult;
import com.jalsalia.vsdmj.ui.activity.DmWareActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.WelcomeActivity;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.ui.WarePopActivity;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.CartApi;

/** The province pickers (DmWareActivity in its three modes, WarePopActivity) as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class WareJobsTest {
    Application app;

    @Before
    public void reset() {
        // Clears the session and the warehouse callback list before each test, so the recreate
        // case sees only its own registrations.
        app = RuntimeEnvironment.getApplication();
        Ui.server();
        Session.setUserEntity(null);
        WareHouseHelper.getWareHouseCallBack().clear();
    }

    @Test
    public void beforeMainThePickStartsHome() {
        // A returning user on 1.2.0; with these preferences the screen after the splash is
        // expected to be the province picker.
        SharedPreferenceUtil.put(app, "sp_is_newuser", false);
        SharedPreferenceUtil.put(app, "sp_app_version", "1.2.0");
        Activity welcome = Ui.start(WelcomeActivity.class);
        Ui.advance(1500);
        Ui.waitFor("province list from the start-up info", () -> WareHouseHelper.getCachedWareList() != null, 10_000);
        // the splash ad that arrives meanwhile keeps the splash up for its show time
        Ui.waitFor("the splash to end", () -> {
            Ui.advance(500);
            // The check repeats until the welcome screen has started its next activity.
            return shadowOf(welcome).peekNextStartedActivity() != null;
        }, 10_000);
        Activity ware = Ui.follow(welcome);
        assertTrue(String.valueOf(ware), ware instanceof DmWareActivity);
        Ui.waitFor("provinces", () -> list(ware).getCount() > 0, 10_000);
        assertTrue(Ui.texts(ware).containsAll(Arrays.asList("定位地区", "定位失败", "重新定位")));
        // A letter header comes before each group: A, 安徽省, B, 北京市, C, 重庆市.
        assertEquals(Arrays.asList("A", "安徽省", "B", "北京市", "C", "重庆市"), Ui.texts(list(ware)).subList(0, 6));
        String letters = "";
        // Joins each row's first pin letter. Sorting those characters and comparing them with the
        // joined string proves the rows are already in ascending order.
        for (int i = 0; i < list(ware).getCount(); i++) letters += ((DmHouseResult) list(ware).getItemAtPosition(i)).getFirstPin();
        char[] sorted = letters.toCharArray();
        Arrays.sort(sorted);
        assertEquals(new String(sorted), letters);

        pick(ware, "重庆市");
        // Picking 重庆市 stores VIP_CD and 105101, finishes the picker, and in this mode starts
        // HomeActivity.
        assertEquals("VIP_CD", WareHouseHelper.getWareHouseKey(app));
        assertEquals("105101", WareHouseHelper.getWareHouseId(app));
        assertTrue(ware.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(ware).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whileHomeWaitsBackOnlyToastsAndThePickRefreshesHome() {
        WebFixtures.primeList();
        // A home without a saved province opens the picker itself, which follow then takes.
        HomeActivity home = Ui.start(HomeActivity.class);
        Activity ware = Ui.follow(home);
        assertTrue(ware instanceof DmWareActivity);
        Ui.waitFor("provinces", () -> list(ware).getCount() > 0, 10_000);
        // Back only shows the choose-a-region toast; the picker stays open.
        ware.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请选择收货地区", ShadowToast.getTextOfLatestToast());
        assertFalse(ware.isFinishing());

        pick(ware, "广东省");
        assertTrue(ware.isFinishing());
        // In this mode a pick starts nothing new. Home relabels itself with the short name 广东, and
        // AppConfig.WAREHOUSE_KEY ends as VIP_NH.
        assertNull(shadowOf(ware).getNextStartedActivity());
        assertEquals("VIP_NH", AppConfig.WAREHOUSE_KEY);
        assertNotNull(Ui.withText(home.getWindow().getDecorView(), "广东"));
    }

    @Test
    public void afterMainASwitchWithItemsInTheCartAsksAndEmptiesIt() {
        // Sets up a cart in 广东省 and returns its token, used later to query the server cart.
        String token = WebFixtures.cartInGuangdong();
        HomeActivity home = Ui.start(HomeActivity.class);
        Ui.waitFor("province label", () -> Ui.withText(home.getWindow().getDecorView(), "广东") != null, 10_000);
        Ui.tap(Ui.withText(home.getWindow().getDecorView(), "广东"));
        Activity ware = Ui.follow(home);
        // Opened from home's label, the picker carries STARTED_AFTER_MAIN_SHOWN in BLOCK_MODE and
        // shows the current region above the list.
        assertEquals(DmWareActivity.STARTED_AFTER_MAIN_SHOWN, ware.getIntent().getIntExtra(DmWareActivity.BLOCK_MODE, 0));
        Ui.waitFor("provinces", () -> list(ware).getCount() > 0, 10_000);
        assertTrue(Ui.texts(ware).containsAll(Arrays.asList("当前收货地区", "广东省")));

        pick(ware, "北京市");
        // With items in the cart, a switch first asks whether to empty it. Cancelling keeps VIP_NH
        // and leaves the picker open.
        assertEquals("切换收货地区将清空购物车，确定切换吗？", Ui.texts(dialogView()).get(0));
        Ui.tap(Ui.withText(dialogView(), "取消"));
        assertEquals("VIP_NH", WareHouseHelper.getWareHouseKey(app));
        assertFalse(ware.isFinishing());

        pick(ware, "北京市");
        Ui.tap(Ui.withText(dialogView(), "确定"));
        // Confirming switches to VIP_BJ, finishes without starting anything, and home's label
        // becomes 北京.
        assertEquals("VIP_BJ", WareHouseHelper.getWareHouseKey(app));
        assertTrue(ware.isFinishing());
        assertNull(shadowOf(ware).getNextStartedActivity());
        // The switch must also reach the server: the cart query for this token has to answer with
        // code 11008.
        Ui.waitFor("server cart emptied", () -> WebFixtures.http(CartApi.GET + "?userToken=" + token).contains("\"code\":11008"), 10_000);
        assertNotNull(Ui.withText(home.getWindow().getDecorView(), "北京"));
    }

    @Test
    public void aProvinceListThatCannotLoadHidesTheSpinnerAndSaysWhy() {
        // Started directly with nothing primed, each picker has to hide its loading dialog and
        // toast the no-region-list text. The toast is reset in between, so the second check sees
        // WarePopActivity's own toast.
        Ui.start(DmWareActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("没有地区列表", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Ui.start(WarePopActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("没有地区列表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedHomeIsTheOnlyScreenToldOfWarehouseChanges() {
        // After a recreate, the callback list must hold exactly the new HomeActivity: no trace of
        // the destroyed instance and no duplicate.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity now = c.recreate().get();
        assertEquals(Arrays.asList(now), WareHouseHelper.getWareHouseCallBack());
    }

    @Test
    public void popPickerClosesOnTheSameWarehouseAndAsksBeforeAnother() {
        String token = WebFixtures.cartInGuangdong();
        Ui.start(HomeActivity.class);
        WarePopActivity pop = Ui.start(WarePopActivity.class);
        Ui.waitFor("provinces", () -> popList().getCount() > 0, 10_000);
        // Row 0 of the pop list is the current-region header, so searches start from 1.
        assertEquals("当前收货地区", ((HouseResult) popList().getItemAtPosition(0)).getArea_name());
        int guangdong = position(popList(), "广东省", 1);
        // Tapping the province already saved closes the pop with no question and leaves the id at
        // 104104.
        popList().performItemClick(null, guangdong, guangdong);
        assertTrue(pop.isFinishing());
        assertEquals("104104", WareHouseHelper.getWareHouseId(app));

        WarePopActivity again = Ui.start(WarePopActivity.class);
        Ui.waitFor("provinces", () -> popList().getCount() > 0, 10_000);
        int beijing = position(popList(), "北京市", 1);
        // Another province leaves the pop open until the question is confirmed. It then toasts the
        // switch to 北京, stores VIP_BJ and empties the server cart.
        popList().performItemClick(null, beijing, beijing);
        assertFalse(again.isFinishing());
        Ui.tap(Ui.withText(dialogView(), "确定"));
        assertEquals("已切换到北京", ShadowToast.getTextOfLatestToast());
        assertEquals("VIP_BJ", WareHouseHelper.getWareHouseKey(app));
        assertTrue(again.isFinishing());
        Ui.waitFor("server cart emptied", () -> WebFixtures.http(CartApi.GET + "?userToken=" + token).contains("\"code\":11008"), 10_000);
    }

    @Test
    public void popPickerWithoutASavedProvinceSwitchesToTheFirstOneTapped() {
        WebFixtures.primeList();
        WarePopActivity pop = Ui.start(WarePopActivity.class);
        Ui.waitFor("provinces", () -> popList().getCount() > 0, 10_000);
        HouseResult first = (HouseResult) popList().getItemAtPosition(0);
        // With no saved province, the first row tapped switches at once. The toast uses its short
        // name, and its province id is stored.
        popList().performItemClick(null, 0, 0);
        // Idles the main looper so the work the click posted has run before the toast and the
        // stored id are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已切换到" + first.getShort_name(), ShadowToast.getTextOfLatestToast());
        assertEquals(first.getProvince_id(), WareHouseHelper.getWareHouseId(app));
        assertTrue(pop.isFinishing());
    }

    static ListView list(Activity a) { return a.findViewById(R.id.wareListView); }

    /**
     * The pop list lives in a dialog, so every shown dialog is scanned and the last one holding
     * wareListView wins; the result is null when none does.
     */
    static ListView popList() {
        ListView found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.wareListView) != null) found = d.findViewById(R.id.wareListView);
        }
        return found;
    }

    static android.view.View dialogView() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    /**
     * from skips header rows. A missing province fails the test with its name instead of returning
     * a bad index.
     */
    static int position(ListView list, String province, int from) {
        for (int i = from; i < list.getCount(); i++) {
            if (province.equals(((HouseResult) list.getItemAtPosition(i)).getProvince_name())) return i;
        }
        throw new AssertionError(province + " not listed");
    }

    static void pick(Activity ware, String province) {
        // Searches from 0 in the DmWareActivity list, then idles the main looper so a posted
        // dialog or finish is in place before the caller asserts.
        int i = position(list(ware), province, 0);
        list(ware).performItemClick(null, i, i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
