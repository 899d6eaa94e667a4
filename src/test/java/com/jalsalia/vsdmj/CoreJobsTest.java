/*
 * Drives the app's core screens under Robolectric and checks what the user sees. It covers the
 * splash's ad caching and routing, the guide pager, the settings cache clearing and notification
 * switch, the about page, customer service's dial and copy actions, the base screen's title bar,
 * statistics records and logout broadcast, and the loading, empty and error overlays. Every test
 * begins with resetCore, which clears static state that would otherwise carry from one test into
 * the next. Several checks fall at exact millisecond points, so the order and sizes of the advance
 * calls are part of what is tested.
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
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.androidquery.util.AQUtility;
import com.bumptech.glide.Glide;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.control.startup.StartUpCreator;
import com.jalsalia.vsdmj.model.entity.StartUpInfo;
import com.jalsalia.vsdmj.notification.NotificationUtils;
import com.jalsalia.vsdmj.ui.activity.AboutActivity;
import com.jalsalia.vsdmj.ui.activity.CustomerServiceActivity;
import com.jalsalia.vsdmj.ui.activity.DmVaryViewActivity;
import com.jalsalia.vsdmj.ui.activity.GuideActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.SettingsActivity;
import com.jalsalia.vsdmj.ui.activity.UserUpdateSizeActivity;
import com.jalsalia.vsdmj.ui.activity.WelcomeActivity;
import com.jalsalia.vsdmj.ui.widget.SwitchButton.SwitchButton;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.statistics.CpClient;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the app core: welcome, guide, settings, about, customer service, base screens. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * Preference key under which the splash's cached ad list is expected; CoreRulesTest reads the
     * same key.
     */
    static final String AD_CACHE = "AD_CACHE_603";

    Application app;

    @Before
    public void reset() throws Exception {
        app = resetCore();
    }

    /** Clears the state the core tests rest on; also used by CoreRulesTest. */
    static Application resetCore() throws Exception {
        Ui.server();
        // These values are static, so without this reset one test's warehouse, start-up info and
        // statistics records would carry into the next.
        AppConfig.WAREHOUSE_KEY = "";
        DmApplication.setStartUpInfo(null);
        CpClient.clearRecords();
        // screens other tests left started would keep the app "in front"
        java.lang.reflect.Field started = CpFrontBack.class.getDeclaredField("sStarted");
        started.setAccessible(true);
        started.setInt(null, 0);
        return RuntimeEnvironment.getApplication();
    }

    /** A user who has seen the guide of this version and picked a warehouse. */
    void returningUser(String warehouse) {
        // Not new and last seen at 1.2.0, so the splash skips the guide; CoreRulesTest shows that
        // 1.1.0 sends the user back to it.
        SharedPreferenceUtil.put(app, "sp_is_newuser", false);
        SharedPreferenceUtil.put(app, "sp_app_version", "1.2.0");
        // The warehouse is both saved and set as the static key that resetCore clears.
        WareHouseHelper.saveWareHouse(app, warehouse, "1");
        AppConfig.WAREHOUSE_KEY = warehouse;
    }

    static String started(Activity a) {
        // peek leaves the intent queued, so repeated calls see the same one; null means nothing
        // was started.
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void welcomeShowsTheCachedAdForItsShowtimeThenHome() {
        returningUser("VIP_SH");
        // the first launch fetches the ad and caches it
        ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Ui.advance(1500);
        // The first splash must stay alive until the ad list is written to AD_CACHE, because the
        // second launch is expected to show it from there.
        Ui.waitFor("ad cached", () -> SharedPreferenceUtil.contains(app, AD_CACHE), 10_000);
        first.pause().stop().destroy(); // leaving the splash drops its pending routing

        // t0 marks the second launch and is the reference point for the timing checks below.
        long t0 = SystemClock.uptimeMillis();
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        Ui.advance(1500);
        ImageView ad = w.findViewById(R.id.img);
        Ui.waitFor("ad shown", () -> ad.getDrawable() != null, 10_000);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // the ad's showtime (3000 ms, from when it shows at 1500 ms) replaces the 3 s splash limit
        Ui.advance(t0 + 4400 - SystemClock.uptimeMillis());
        // The advance brings time to t0+4400, 100 ms before the ad ends at 1500 + 3000 = 4500 ms,
        // so nothing has started yet; 200 ms later, at 4600, Home has started.
        assertNull(started(w));
        Ui.advance(200);
        assertEquals(HomeActivity.class.getName(), started(w));
        assertTrue(w.isFinishing());
    }

    @Test
    public void welcomeSendsANewUserToTheGuide() {
        // With no returningUser call, the splash treats the user as new and routes to the guide
        // within 3000 ms.
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        Ui.advance(3000);
        assertEquals(GuideActivity.class.getName(), started(w));
        assertFalse(SharedPreferenceUtil.contains(app, AD_CACHE)); // no ad for a new user
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The shortcut install is expected to be the last broadcast the splash sent.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void welcomeWithoutNetworkShowsRetryAndATapRetries() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so the retry half of the test can restore it.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity w = Ui.start(WelcomeActivity.class);
        assertEquals("请检查网络！", ShadowToast.getTextOfLatestToast());
        TextView retry = Ui.withText(w.getWindow().getDecorView(), "网络不给力，点击屏幕重试");
        assertNotNull(retry);
        // Even 5000 ms later, nothing is started while offline.
        Ui.advance(5000);
        assertNull(started(w));

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, a tap hides the retry text and runs the normal routing again,
        // reaching the guide within 3000 ms.
        Ui.tap(retry);
        assertEquals(View.GONE, retry.getVisibility());
        Ui.advance(3000);
        assertEquals(GuideActivity.class.getName(), started(w));
    }

    @Test
    public void guidePagesEndWithTheButtonToTheSizeWizard() {
        GuideActivity g = Ui.start(GuideActivity.class);
        ViewPager pager = g.findViewById(R.id.viewPager);
        View enter = g.findViewById(R.id.ly_enter);
        // Three pages with a loaded first image; the enter button stays hidden until the last
        // page, and opening the guide has already cleared the new-user flag.
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        assertEquals(View.GONE, enter.getVisibility());
        assertFalse((Boolean) SharedPreferenceUtil.get(app, "sp_is_newuser", true));

        // Index 2 is the last page; the radio dot at the same index must be the checked one.
        pager.setCurrentItem(2);
        Ui.advance(1000);
        assertEquals(View.VISIBLE, enter.getVisibility());
        RadioGroup dots = g.findViewById(R.id.indicator);
        assertEquals(dots.getChildAt(2).getId(), dots.getCheckedRadioButtonId());
        Ui.tap(g, R.id.guide_enter_btn);
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(UserUpdateSizeActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 tells a missing extra apart from the expected mode 1.
        assertEquals(1, next.getIntExtra("EXTRA_MODE", 0));
        assertTrue(g.isFinishing());
    }

    /**
     * Writes a file of the given number of zero bytes, creating the directory first; an existing
     * file of the same name is overwritten.
     */
    static File fill(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    @Test
    public void settingsClearsTheCacheSetsNotificationsAndOpensAbout() throws Exception {
        File aquery = AQUtility.getCacheDir(app);
        File glide = Glide.getPhotoCacheDir(app);
        for (File dir : new File[] {aquery, glide}) {
            // Leftovers are removed so the shown size is exactly 2048 + 1024 = 3072 bytes, i.e.
            // "3.0 KB".
            File[] old = dir.listFiles(); // what earlier tests' requests left there
            for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        }
        fill(aquery, "a", 2048);
        fill(glide, "g", 1024);
        SettingsActivity s = Ui.start(SettingsActivity.class);
        TextView size = s.findViewById(R.id.tv_cache_size);
        Ui.waitFor("cache size", () -> size.getVisibility() == View.VISIBLE, 10_000);
        assertEquals("3.0 KB", size.getText().toString());

        Ui.tap(s, R.id.rlClearCache);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(confirm.getWindow().getDecorView()).contains("确定要清除缓存吗？"));
        Ui.tap(Ui.withText(confirm.getWindow().getDecorView(), "确定"));
        Ui.waitFor("cache cleared", () -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals(0, aquery.listFiles().length);
        assertEquals(0, glide.listFiles().length);
        // After clearing, the size label is hidden rather than showing zero.
        assertEquals(View.GONE, size.getVisibility());

        SwitchButton notice = s.findViewById(R.id.accept_notice_switch_btn);
        // Notifications start switched on; one tap must store false, and the default of true in
        // the read keeps a missing key from passing.
        assertTrue(notice.isChecked());
        Ui.tap(notice);
        assertFalse((Boolean) SharedPreferenceUtil.get(app, NotificationUtils.RECEIVE_NEW_MESSAGE, true));

        Ui.tap(Ui.withText(s.getWindow().getDecorView(), "关于大码家"));
        assertEquals(AboutActivity.class.getName(), started(s));
    }

    @Test
    public void aboutShowsBothVersionsAndChecksForUpdates() {
        // Start-up info is fetched and stored before About is created, so the screen has it when
        // it sets its version texts.
        StartUpCreator.getStartUpController().getStartUpInfo(new VipAPICallback() {
            @Override public void onSuccess(Object o) { DmApplication.setStartUpInfo((StartUpInfo) o); }
        });
        Ui.waitFor("start-up info", () -> DmApplication.getStartUpInfo() != null, 10_000);
        AboutActivity a = Ui.start(AboutActivity.class);
        List<String> texts = Ui.texts(a);
        assertTrue(texts.toString(), texts.contains("大码家 V1.2.0"));
        assertTrue(texts.toString(), texts.contains("已是新版"));

        Ui.tap(a, R.id.rlCheckVersion);
        Ui.waitFor("update answer", () -> ShadowDialog.getLatestDialog() != null, 10_000);
        List<String> answer = Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(answer.toString(), answer.contains(a.getString(R.string.no_need_update)));
    }

    @Test
    public void customerServiceDialsTheNumberShownAndCopiesTheWeChatId() {
        CustomerServiceActivity c = Ui.start(CustomerServiceActivity.class);
        TextView phone = c.findViewById(R.id.tvPhone);
        Ui.tap(phone);
        Intent dial = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number is the shown one with dashes removed, e.g. a shown "400-123" must be
        // dialed as tel:400123.
        assertEquals("tel:" + phone.getText().toString().replace("-", ""), dial.getDataString());

        Ui.tap(c, R.id.tvCopyWeixin);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VIP_damajia", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("服务号复制成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Names of the recorded statistics events, in the order they were recorded.
     */
    static List<String> recorded() {
        List<String> names = new ArrayList<>();
        for (CpClient.Record r : CpClient.getRecords()) names.add(r.name);
        return names;
    }

    @Test
    public void baseScreenTitleBarStatisticsAndBroadcasts() {
        ActivityController<CustomerServiceActivity> c = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
        CustomerServiceActivity cs = c.get();
        assertTrue(Ui.texts(cs).contains("客服中心"));
        // Setup records exactly one page event.
        assertEquals(List.of("page_app_service"), recorded());

        // resetCore zeroed the started count, so this is the only started screen and stopping it
        // records the switch to the background; starting it again records the wake.
        c.pause().stop();
        assertEquals("active_switching_back", recorded().get(1));
        c.start();
        assertEquals(List.of("page_app_service", "active_switching_back", "active_backstage_wake"), recorded());

        // The title bar's id comes from the SDK's own R, not the app's.
        Ui.tap(cs.findViewById(com.synerel.sdk.customui.R.id.titlebar_left_tv));
        assertTrue(cs.isFinishing());

        SettingsActivity s = Ui.start(SettingsActivity.class);
        // A logout broadcast must finish any open screen, here Settings, after a short advance.
        LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
        Ui.advance(10);
        assertTrue(s.isFinishing());
    }

    /** The smallest screen on the overlay base: its data view is one text. */
    public static class VaryScreen extends DmVaryViewActivity {
        /**
         * The only text in the screen's content, so when it is visible the visible texts are
         * exactly "the data".
         */
        TextView data;
        /**
         * Incremented by the retry callback in the overlay test.
         */
        int retries;

        /**
         * No layout resource; the view tree is built in code in provideContentView.
         */
        @Override protected int provideLayoutResId() { return 0; }

        @Override protected View provideContentView() {
            FrameLayout root = new FrameLayout(this);
            data = new TextView(this);
            data.setText("the data");
            root.addView(data);
            return root;
        }

        @Override public View provideDataView() { return data; }
        @Override protected void initListener() {}
        @Override protected void initData(Bundle savedInstanceState) {}
    }

    @Test
    public void overlaysShowLoadingEmptyAndErrorWithRetry() {
        VaryScreen v = Ui.start(VaryScreen.class);
        v.showLoadingView();
        // Each overlay replaces the previous one, so exactly one text is visible at each step.
        assertEquals(List.of("正在加载…"), Ui.texts(v));
        v.showEmptyView("没有商品");
        assertEquals(List.of("没有商品"), Ui.texts(v));
        // The retry callback counts the tap and switches back to the data view, which the last two
        // asserts check.
        v.showErrorView(view -> { v.retries++; v.showDataView(); });
        assertEquals(List.of("加载失败，点击重试"), Ui.texts(v));
        Ui.tap(Ui.withText(v.getWindow().getDecorView(), "加载失败，点击重试"));
        assertEquals(1, v.retries);
        assertEquals(List.of("the data"), Ui.texts(v));
    }
}
