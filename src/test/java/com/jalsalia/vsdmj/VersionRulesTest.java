/*
 * Tests a forced update, published as 1.3.1 with update type 2, through the helpers of
 * VersionJobsTest. The offer cannot be cancelled; its choices are to exit or to update. Updating
 * downloads with a progress dialog and finishes home, and exiting finishes home as well. Setup and
 * cleanup match VersionJobsTest, except that the forced release is published before each test.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import com.jalsalia.vsdmj.common.AppConfig;
import com.synerel.sdk.warehouse.WareHouseHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import stubserver.VersionApi;

/** A forced update (update type 2): no putting it off, the app closes for the install. */
@RunWith(RobolectricTestRunner.class)
public class VersionRulesTest {

    @BeforeClass
    public static void server() { Ui.server(); }

    @Before
    public void forcedRelease() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WareHouseHelper.saveWareHouse(RuntimeEnvironment.getApplication(), "VIP_NH", "104104");
        AppConfig.WAREHOUSE_KEY = "VIP_NH";
        // Type 2 marks the release as forced; the offer below has "exit" where the ordinary one
        // has "later".
        VersionApi.of(Ui.server()).publish("1.3.1", 2, "必须更新");
    }

    @After
    public void currentRelease() {
        VersionApi.of(Ui.server()).publish("1.2.0", 1, VersionJobsTest.INFO);
        DmApplication.setStartUpInfo(null);
    }

    @Test
    public void aForcedUpdateDownloadsWithProgressOrClosesTheApp() {
        Activity home = VersionJobsTest.startHome();
        Dialog offer = VersionJobsTest.dialog("软件更新");
        assertEquals("[软件更新, 必须更新, 退出, 立即更新]", Ui.texts(offer.getWindow().getDecorView()).toString());
        // The dialog is not cancelable, so neither back nor an outside touch can dismiss it.
        assertFalse(shadowOf(offer).isCancelable());

        Ui.tap(Ui.withText(offer.getWindow().getDecorView(), "立即更新"));
        // The install intent names the 1.3.1 file, and home is finishing once the install is asked
        // for.
        assertEquals("damajia_android_1.3.1.apk", VersionJobsTest.installIntent(home).getData().getLastPathSegment());
        assertTrue(home.isFinishing());
        // The latest dialog is the download progress. It carries the downloading-new-version text
        // and has been dismissed by the time the install starts.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(progress.getWindow().getDecorView()).contains("正在下载新版本…"));
        assertFalse(progress.isShowing());

        // putting it off means leaving
        home = VersionJobsTest.startHome();
        offer = VersionJobsTest.dialog("软件更新");
        // Choosing "exit" in the forced offer finishes home.
        Ui.tap(Ui.withText(offer.getWindow().getDecorView(), "退出"));
        assertTrue(home.isFinishing());
    }
}
