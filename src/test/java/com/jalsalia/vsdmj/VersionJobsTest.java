/*
 * Tests the update check against the newest release the stub server publishes. startHome fetches
 * the start-up info as the welcome screen would and opens home, which compares the published
 * version with the app's. A newer release is offered in a dialog, and accepting it downloads the
 * APK and starts an ACTION_VIEW install intent. The About screen repeats the check on demand and
 * reports when there is nothing newer or no network. Every test runs with external storage mounted
 * and a saved warehouse. Afterwards 1.2.0 is republished as an ordinary update and the start-up
 * info is cleared.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.version.VersionManager;
import com.jalsalia.vsdmj.control.startup.StartUpCreator;
import com.jalsalia.vsdmj.model.entity.StartUpInfo;
import com.jalsalia.vsdmj.ui.activity.AboutActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.VersionApi;

/** The update check against the server's newest release, the download and the install. */
@RunWith(RobolectricTestRunner.class)
public class VersionJobsTest {
    /**
     * Holds a backslash followed by n, not a line break; the offer dialog is expected to show a
     * real line break in that place.
     */
    static final String INFO = "1. 新增分享到微博\\n2. 修复已知问题";

    @BeforeClass
    public static void server() { Ui.server(); }

    @Before
    public void warehouse() {
        // a phone with its external storage in place, where the download goes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The same warehouse key goes both into the saved preferences and into
        // AppConfig.WAREHOUSE_KEY, so the two agree.
        WareHouseHelper.saveWareHouse(RuntimeEnvironment.getApplication(), "VIP_NH", "104104");
        AppConfig.WAREHOUSE_KEY = "VIP_NH";
    }

    @After
    public void currentRelease() {
        // After each test the published release goes back to 1.2.0 with type 1, the state in which
        // the start-up check shows no offer.
        VersionApi.of(Ui.server()).publish("1.2.0", 1, INFO);
        DmApplication.setStartUpInfo(null);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // 1.3.0 is newer than 1.2.0, so home has to offer it.
        VersionApi.of(Ui.server()).publish("1.3.0", 1, INFO);
        Activity home = startHome();
        Dialog offer = dialog("软件更新");
        // Dialog texts in order: title, release notes, "later", "update now".
        assertEquals("[软件更新, 1. 新增分享到微博\n2. 修复已知问题, 以后再说, 立即更新]", Ui.texts(offer.getWindow().getDecorView()).toString());

        Ui.tap(Ui.withText(offer.getWindow().getDecorView(), "立即更新"));
        // Accepting the offer must download the file and hand it to the installer as an APK typed
        // view intent.
        Intent install = installIntent(home);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("damajia_android_1.3.0.apk", apk.getName());
        // The saved file's name carries the version, and its bytes must equal what the server
        // serves at APK_PATH for that version.
        assertArrayEquals(download(Ui.server().baseUrl() + String.format(VersionApi.APK_PATH, "1.3.0")), Files.readAllBytes(apk.toPath()));
        // With update type 1 the app keeps running during the install, unlike the forced case.
        assertFalse(home.isFinishing());
    }

    @Test
    public void theCurrentVersionShowsNothingOnStartAndLatestInAbout() throws Exception {
        // Cleared first, so that the wait below sees the result of this check and not that of an
        // earlier one.
        VersionManager.bean = null;
        startHome();
        Ui.waitFor("version check", () -> VersionManager.bean != null, 10_000);
        // Leaves a little time after the result for a dialog to be shown, then checks that none of
        // the shown dialogs is an update offer.
        Thread.sleep(300);
        Ui.advance(0);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(Ui.texts(d.getWindow().getDecorView()).contains("软件更新"));
        }

        AboutActivity about = Ui.start(AboutActivity.class);
        // The About screen shows that the version is current, and a manual check answers with a
        // prompt saying this is already the newest version.
        assertTrue(Ui.texts(about).contains("已是新版"));
        Ui.tap(about, R.id.rlCheckVersion);
        Dialog latest = dialog("当前已是最新版本");
        assertEquals("[提示, 当前已是最新版本, 确定]", Ui.texts(latest.getWindow().getDecorView()).toString());
        Ui.tap(Ui.withText(latest.getWindow().getDecorView(), "确定"));
        // After the prompt is closed, the version tip is visible again.
        assertEquals(View.VISIBLE, about.findViewById(R.id.tvVersionTip).getVisibility());
    }

    @Test
    public void checkingForUpdatesWithoutNetworkShowsTheTipAgain() {
        AboutActivity about = Ui.start(AboutActivity.class);
        // Network is removed only around the tap and then restored, so the rest of the test runs
        // with it.
        ConnectivityManager cm = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Ui.tap(about, R.id.rlCheckVersion);
        shadowOf(cm).setActiveNetworkInfo(network);
        // Without network, the check toasts about the network, hides the spinner and shows the tip
        // again.
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, about.findViewById(R.id.ivLoading).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.tvVersionTip).getVisibility());
    }

    /** Home as WelcomeActivity leaves it: the start-up info fetched, then HomeActivity started. */
    static Activity startHome() {
        // Cleared first, so the wait ends on this call's start-up info and not on one left over.
        DmApplication.setStartUpInfo(null);
        StartUpCreator.getStartUpController().getStartUpInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                DmApplication.setStartUpInfo((StartUpInfo) data);
            }
        });
        Ui.waitFor("start-up info", () -> DmApplication.getStartUpInfo() != null, 10_000);
        return Ui.start(HomeActivity.class);
    }

    /** The shown dialog that holds text (waits for it). */
    static Dialog dialog(String text) {
        // A one-element array, because the lambda can only capture effectively final locals. When
        // several shown dialogs match, the last one wins.
        Dialog[] found = new Dialog[1];
        Ui.waitFor("dialog " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Ui.texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            }
            return found[0] != null;
        }, 10_000);
        return found[0];
    }

    /** Waits for the download to end in the installer being asked to install the file. */
    static Intent installIntent(Activity from) {
        Intent[] found = new Intent[1];
        Ui.waitFor("install", () -> {
            // Drains every started intent on each check and keeps the last ACTION_VIEW one. Other
            // intents are consumed and not returned.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) found[0] = i;
            }
            return found[0] != null;
        }, 10_000);
        return found[0];
    }

    /**
     * Reads the whole response body, used as the reference bytes for the downloaded APK.
     */
    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
