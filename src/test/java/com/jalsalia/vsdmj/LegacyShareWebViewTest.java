/*
 * Checks the share web page: it loads the URL from its intent, and its right title button builds a
 * share request from the page URL, a downloaded or default image and the text extra, then opens
 * the share panel. The text extra is split at "|" into a title and parameters; a new intent
 * reloads only for a different URL, and the left button closes the page. The share request is read
 * back from ShareAgentCreator's controller once the panel has been started.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;
import com.jalsalia.vsdmj.ui.activity.ShareWebViewActivity;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** ShareWebViewActivity: a Cordova page with a share button that shares the page's image and link. */
@RunWith(RobolectricTestRunner.class)
public class LegacyShareWebViewTest {

    static Intent intent(String url, String img, String text) {
        // Builds the intent the page reads; any of the three values may be null.
        return new Intent(RuntimeEnvironment.getApplication(), ShareWebViewActivity.class)
                .putExtra(ShareWebViewActivity.URL_WEB, url)
                .putExtra(ShareWebViewActivity.URL_IMG, img)
                .putExtra(ShareWebViewActivity.TEXT_CONTENT, text);
    }

    @Test
    public void shareButtonSharesThePageImageAndLinkThroughThePanel() throws Exception {
        String url = Ui.server().baseUrl() + "/h5/zone/buyers.html";
        // The image is served by the stub; the scene id asserted below is this file's name without
        // its extension.
        String img = Ui.server().baseUrl() + "/static/share/5601002e5d576.png";
        ShareWebViewActivity page = Ui.start(ShareWebViewActivity.class, intent(url, img, "大码春装|99"));
        assertEquals(url, shadowOf(PluginBridgeTest.web(page)).getLastLoadedUrl());
        assertTrue(Ui.texts(page).contains("关闭"));

        Ui.tap(page, R.id.titlebar_right_tv);
        // The panel starts only after the image is ready, so the test polls for the started intent
        // instead of checking right after the tap.
        Ui.waitFor("the share panel", () -> shadowOf(page).peekNextStartedActivity() != null, 10_000);
        Activity panel = Ui.follow(page);
        assertTrue(panel instanceof ShareAgentActivity);
        assertTrue(Ui.texts(panel).containsAll(java.util.Arrays.asList("微信好友", "新浪微博")));

        ShareRequest request = ShareAgentCreator.getShareController().getRequest();
        assertEquals(url, request.getLocalShareUrl());
        assertEquals("5601002e5d576", request.getSenceId());
        // "大码春装|99" splits at "|": the part before is the title, and 99 fills both a and b in the
        // parameters.
        assertEquals("大码春装", request.getContentParam().shareTitle);
        assertEquals("a=99&b=99", request.getContentParam().params);
        // The image was saved to a local file; its first two bytes match the PNG signature, so the
        // file holds the served image.
        byte[] image = Files.readAllBytes(new File(request.getLocalImg()).toPath());
        assertEquals((byte) 0x89, image[0]);
        assertEquals('P', image[1]);
    }

    @Test
    public void withoutAnImageTheShareGoesOnWithTheDefaultOne() {
        // With a null image URL the request points at the bundled default image.
        ShareWebViewActivity page = Ui.start(ShareWebViewActivity.class, intent("http://h5.example/act", null, "大码春装|99"));
        Ui.tap(page, R.id.titlebar_right_tv);
        Ui.waitFor("the share panel", () -> shadowOf(page).peekNextStartedActivity() != null, 10_000);
        assertTrue(ShareAgentCreator.getShareController().getRequest().getLocalImg().endsWith("damajia_android_default.png"));
    }

    @Test
    public void newIntentsAndTheSharedTextRules() {
        String url = "http://h5.example/splash";
        // The flag is set true before the page starts, and creating the page sets it to false.
        SharedPreferenceUtil.put(RuntimeEnvironment.getApplication(), "sp_is_newuser", true);
        ActivityController<ShareWebViewActivity> c = Robolectric.buildActivity(ShareWebViewActivity.class,
                intent(url, null, "no pipe here")).setup();
        ShareWebViewActivity page = c.get();
        assertEquals(false, SharedPreferenceUtil.get(page, "sp_is_newuser", true));

        // the same URL again keeps the page; a new one loads; a text without "|" sets no title
        PluginBridgeTest.web(page).loadUrl("javascript:marker()");
        c.newIntent(intent(url, null, null));
        assertEquals("javascript:marker()", shadowOf(PluginBridgeTest.web(page)).getLastLoadedUrl());
        // A different URL loads, and its text "no pipe" has no "|", so the title and parameters
        // stay null.
        c.newIntent(intent("http://h5.example/other", Ui.server().baseUrl() + "/static/share/5601002e5d576.png", "no pipe"));
        assertEquals("http://h5.example/other", shadowOf(PluginBridgeTest.web(page)).getLastLoadedUrl());

        Ui.tap(page, R.id.titlebar_right_tv);
        Ui.waitFor("the share panel", () -> shadowOf(page).peekNextStartedActivity() != null, 10_000);
        ShareRequest request = ShareAgentCreator.getShareController().getRequest();
        assertEquals("http://h5.example/other", request.getLocalShareUrl());
        assertNull(request.getContentParam().shareTitle);
        assertNull(request.getContentParam().params);

        // The left title button finishes the page.
        Ui.tap(page, R.id.titlebar_left_tv);
        assertTrue(page.isFinishing());
    }
}
