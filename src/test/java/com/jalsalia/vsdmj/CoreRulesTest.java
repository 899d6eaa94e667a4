/*
 * Checks the rules beneath the core screens: splash routing by saved version and warehouse, ad
 * caching, expiry and dropping, which ads the server returns for each warehouse, when the app
 * counts as backgrounded, that SDK progress shows one dialog at a time, the verification-code
 * countdown, pinyin initials and cache-size formatting. It reuses CoreJobsTest's reset and ad
 * cache key, so both classes start each test from the same cleared static state.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.model.entity.DmAdvertisementItem;
import com.jalsalia.vsdmj.product.ui.activity.ProductListActivity;
import com.jalsalia.vsdmj.ui.activity.AboutActivity;
import com.jalsalia.vsdmj.ui.activity.DmWareActivity;
import com.jalsalia.vsdmj.ui.activity.GuideActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.SettingsActivity;
import com.jalsalia.vsdmj.ui.activity.WelcomeActivity;
import com.jalsalia.vsdmj.utils.PinyinUtils;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.statistics.CpClient;
import com.synerel.sdk.uilib.widget.verifycode.IVerifycationCallback;
import com.synerel.sdk.uilib.widget.verifycode.VerifyCodeWidget;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rules under the core jobs: splash routing and ads, front/back counting, progress, code countdown. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    /**
     * The same key as CoreJobsTest, so both classes check the same cached entry.
     */
    static final String AD_CACHE = CoreJobsTest.AD_CACHE;

    Application app;

    @Before
    public void reset() throws Exception {
        app = CoreJobsTest.resetCore();
    }

    /**
     * lastVersion lets a test pose as a user who last ran an older version.
     */
    void returningUser(String warehouse, String lastVersion) {
        SharedPreferenceUtil.put(app, "sp_is_newuser", false);
        SharedPreferenceUtil.put(app, "sp_app_version", lastVersion);
        WareHouseHelper.saveWareHouse(app, warehouse, "1");
        AppConfig.WAREHOUSE_KEY = warehouse;
    }

    /** Starts the splash and lets its ad and start-up requests come back. */
    WelcomeActivity launch() {
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        Ui.advance(1500);
        // Start-up info must be set before the routing checks, because the splash routes only
        // after both requests have answered.
        Ui.waitFor("start-up info", () -> DmApplication.getStartUpInfo() != null, 10_000);
        return w;
    }

    /**
     * Removes and returns the most recently started intent, so repeated calls go from newest to
     * oldest; null when none remain.
     */
    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    @Test
    public void splashRoutesAnUpdatedUserToTheGuideAndOneWithoutWarehouseToThePicker() {
        // 1.1.0 differs from the app's 1.2.0, so the guide is shown again and the stored version
        // is updated to 1.2.0.
        returningUser("VIP_SH", "1.1.0");
        WelcomeActivity w = launch();
        Ui.advance(5000);
        assertEquals(GuideActivity.class.getName(), next(w).getComponent().getClassName());
        assertEquals("1.2.0", SharedPreferenceUtil.get(app, "sp_app_version", ""));

        // An empty warehouse sends the user to the picker in its before-main mode; the default of
        // -1 keeps a missing extra from passing.
        returningUser("", "1.2.0");
        w = launch();
        Ui.advance(5000);
        Intent picker = next(w);
        assertEquals(DmWareActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(DmWareActivity.STARTED_BEFORE_MAIN, picker.getIntExtra(DmWareActivity.BLOCK_MODE, -1));
    }

    @Test
    public void aTapOnTheAdOpensHomeAndItsLinkAndNothingRoutesAfter() {
        returningUser("VIP_SH", "1.2.0");
        WelcomeActivity w = launch();
        ImageView ad = w.findViewById(R.id.img);
        Ui.waitFor("ad shown", () -> ad.getDrawable() != null, 10_000);
        Ui.tap(ad);
        // the ad's link (a brand) opens on top of Home
        assertEquals(ProductListActivity.class.getName(), next(w).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), next(w).getComponent().getClassName());
        assertTrue(w.isFinishing());
        // After a tap, the pending timed routing must not fire, even 10 s later.
        Ui.advance(10_000);
        assertNull(next(w));
    }

    static String cached(Application app) { return (String) SharedPreferenceUtil.get(app, AD_CACHE, ""); }

    @Test
    public void anExpiredCachedAdIsNotShownAndAnAdOfAnotherVersionIsNotCached() {
        returningUser("VIP_SH", "1.2.0");
        // A cached ad whose expire time has passed, with a showtime of 9000 ms that would stretch
        // the splash if it were honored.
        SharedPreferenceUtil.put(app, AD_CACHE, "[{\"filename\":\"" + Ui.server().baseUrl() + "/static/img/ad_603_3_720x1280_80.png\","
                + "\"activate_time\":\"2020-01-01 00:00:00\",\"expire_time\":\"2021-01-01 00:00:00\",\"version\":\"1.2.0\",\"showtime\":\"9000\"}]");
        long t0 = android.os.SystemClock.uptimeMillis();
        WelcomeActivity w = launch();
        // The launch still refreshes the cache with the current ad list.
        Ui.waitFor("fresh ad cached", () -> cached(app).contains("60301"), 10_000);
        Ui.advance(500);
        // A freshly fetched ad is only cached, not shown on the launch that fetched it.
        assertNull("the fresh ad waits for the next launch", ((ImageView) w.findViewById(R.id.img)).getDrawable());
        // Routing comes at t0+3000, the plain splash limit, not after the expired ad's 9000 ms.
        Ui.advance(t0 + 3000 - android.os.SystemClock.uptimeMillis());
        assertEquals(HomeActivity.class.getName(), next(w).getComponent().getClassName());

        returningUser("VIP_CD", "1.2.0");
        // Cleared so that launch waits for a new start-up answer for this warehouse.
        DmApplication.setStartUpInfo(null);
        launch();
        // For this warehouse, the existing cache entry must end up removed.
        Ui.waitFor("cache dropped", () -> !SharedPreferenceUtil.contains(app, AD_CACHE), 10_000);
    }

    /**
     * Requests the welcome ads for a warehouse and returns their banner ids in the server's order.
     * The AtomicReference holds null until the callback answers, which is what the wait tests.
     */
    static List<String> welcomeAds(String warehouse) {
        GetAdvertiseParam param = new GetAdvertiseParam();
        param.setAppName("damajia_android");
        param.setWarehouse(warehouse);
        param.setZoneId("603");
        param.setVersion("1.2.0");
        AtomicReference<List<String>> ids = new AtomicReference<>();
        AdvertiseCreator.getAdevertiseManager().requestGetFirstPageAd(param, new VipAPICallback() {
            @Override public void onSuccess(Object data) {
                List<String> out = new ArrayList<>();
                for (Object ad : (List<?>) data) out.add(((DmAdvertisementItem) ad).bannerId);
                ids.set(out);
            }
        });
        Ui.waitFor("welcome ads", () -> ids.get() != null, 10_000);
        return ids.get();
    }

    @Test
    public void theServerServesTheActiveAdsOfTheWarehouseByWeight() {
        // The shared ad 60301 comes last wherever another ad outranks it by weight.
        assertEquals(List.of("60301"), welcomeAds("VIP_SH"));
        assertEquals(List.of("60302", "60301"), welcomeAds("VIP_BJ"));
        assertEquals(List.of("60305", "60301"), welcomeAds("VIP_CD"));
    }

    static List<String> recorded() {
        List<String> names = new ArrayList<>();
        for (CpClient.Record r : CpClient.getRecords()) names.add(r.name);
        return names;
    }

    @Test
    public void theAppGoesToTheBackgroundOnlyWhenItsLastScreenStops() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // Another screen is still started, so stopping Settings must not record the switch to the
        // background.
        settings.pause().stop();
        assertFalse(recorded().contains("active_switching_back"));
        // Stopping the last started screen records it.
        about.pause().stop();
        assertEquals("active_switching_back", recorded().get(recorded().size() - 1));
        // Records are cleared so the wake check sees only what the restart records.
        CpClient.clearRecords();
        about.start();
        assertTrue(recorded().toString(), recorded().contains("active_backstage_wake"));
    }

    @Test
    public void theSdkProgressIsOneDialogAtATime() {
        Activity a = Ui.start(SettingsActivity.class);
        SDKSupport.showProgress(a);
        Dialog first = ShadowDialog.getLatestDialog();
        // A second show must hide the first dialog and show a new one, and one hide closes it.
        SDKSupport.showProgress(a);
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        SDKSupport.hideProgress(a);
        assertFalse(second.isShowing());
    }

    @Test
    public void aNewCodeCanBeAskedOnlyAfterTheCountdown() {
        VerifyCodeWidget code = new VerifyCodeWidget(Ui.start(SettingsActivity.class));
        int[] asked = {0}, finished = {0};
        code.setCallback(new IVerifycationCallback() {
            @Override public void onTickFinish() { finished[0]++; }
            @Override public void onRequestVerifiCode() { asked[0]++; }
        });
        Button request = code.findViewById(com.synerel.sdk.customui.R.id.send_verification_code_button);
        Ui.tap(request);
        assertEquals(1, asked[0]);
        // The countdown is started by the test after the request, not by the tap itself.
        code.startCount(60_000);
        assertEquals("60秒后重新获取", request.getText().toString());
        Ui.advance(30_000);
        assertEquals("30秒后重新获取", request.getText().toString());
        // A click during the countdown must not ask for another code.
        request.performClick();
        assertEquals(1, asked[0]);
        // 30 + 31 = 61 s passes the 60 s countdown, so it finishes exactly once and the button
        // reads its initial text again.
        Ui.advance(31_000);
        assertEquals(1, finished[0]);
        assertEquals("获取验证码", request.getText().toString());
        Ui.tap(request);
        assertEquals(2, asked[0]);
    }

    @Test
    public void provincesGroupUnderThePinyinInitialOfTheirName() {
        String[] names = {"北京市", "重庆市", "广东省", "陕西省", "西藏自治区", "澳门", "黑龙江省", "Hong Kong", "", "云南省"};
        StringBuilder letters = new StringBuilder();
        // Each name adds one letter, e.g. "Hong Kong" keeps its Latin H and the empty name gives
        // #.
        for (String n : names) letters.append(PinyinUtils.getFirstSpell(n));
        assertEquals("BCGSXAHH#Y", letters.toString());
    }

    @Test
    public void cacheSizesReadInKilobytesAndMegabytes() {
        // 1023 bytes, just under one KB, reads "0"; 1536 = 1.5 × 1024 reads "1.5 KB"; 5 MB reads
        // with one decimal while 150 MB reads with none.
        assertEquals("0", SettingsActivity.convertFileSize(1023));
        assertEquals("1.5 KB", SettingsActivity.convertFileSize(1536));
        assertEquals("5.0 MB", SettingsActivity.convertFileSize(5L << 20));
        assertEquals("150 MB", SettingsActivity.convertFileSize(150L << 20));
    }
}
