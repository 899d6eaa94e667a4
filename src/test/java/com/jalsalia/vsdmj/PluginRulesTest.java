/*
 * Drives the app's Cordova plugins through the PluginBridgeTest helpers on a page loaded from the
 * test server, then checks what each call leaves behind: the answer string, a toast, a started
 * screen, a stored preference or a local broadcast. Before each test the shared bridge is reset
 * and the page is reopened, so every call goes to that page. The tests cover request signing, the
 * share, list and jump plugins, the login message, and doCloseView on a screen other than the page
 * screen.
 */
package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.PluginBridgeTest.answer;
import static com.jalsalia.vsdmj.PluginBridgeTest.error;
import static com.jalsalia.vsdmj.PluginBridgeTest.next;
import static com.jalsalia.vsdmj.PluginBridgeTest.open;
import static com.jalsalia.vsdmj.PluginBridgeTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.ShareWebViewActivity;
import com.jalsalia.vsdmj.ui.activity.WebViewActivity;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.synerel.sdk.base.LocalBroadcasts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** The rules and error paths of the Cordova plugins. */
@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {

    /**
     * The bridge is an instance because call and reset are used through it; answer, result, error,
     * open and next come in as static helpers.
     */
    private final PluginBridgeTest bridge = new PluginBridgeTest();
    private WebViewActivity page;

    @Before
    public void openPage() {
        bridge.reset();
        // The page address is built from the test server's base URL.
        page = open(Ui.server().baseUrl() + "/h5/index.html");
    }

    @Test
    public void signTakesTheSecretOnlyForUserCalls() throws Exception {
        // This address carries a userToken, which makes it a user call; the two signs below differ
        // only in their TOKEN_SECRET header.
        String user = "http://h5.example/api?a=1&apiKey=k&timestamp=1&userToken=T";
        String signA = result(answer(page, bridge.call(page, "VipSign", "sign",
                "[{\"url\":\"" + user + "\",\"headers\":{\"TOKEN_SECRET\":\"s1\"}}]")));
        String signB = result(answer(page, bridge.call(page, "VipSign", "sign",
                "[{\"url\":\"" + user + "\",\"headers\":{\"TOKEN_SECRET\":\"s2\"}}]")));
        assertNotEquals(signA, signB);

        // The same query without userToken, so a TOKEN_SECRET header must leave the sign
        // unchanged.
        String anon = "http://h5.example/api?a=1&apiKey=k&timestamp=1";
        String plain = result(answer(page, bridge.call(page, "VipSign", "sign", "[{\"url\":\"" + anon + "\"}]")));
        assertEquals(plain, result(answer(page, bridge.call(page, "VipSign", "sign",
                "[{\"url\":\"" + anon + "\",\"headers\":{\"TOKEN_SECRET\":\"s1\"}}]"))));

        // With no url, the answer starts with "false," instead of a result.
        String noUrl = answer(page, bridge.call(page, "VipSign", "sign", "[{}]"));
        assertTrue(noUrl, noUrl.startsWith("false,"));
    }

    @Test
    public void shareAndListRules() {
        // no scene: a toast, no share panel, and the only answer is the plugin's own
        bridge.call(page, "VipShare", "share", "[{\"url\":\"http://h5.example/g/1\"}]");
        assertEquals("抱歉！暂不支持此分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An action VipShare lacks gets a bare "Invalid action", while VipCpManager names the
        // action in its error.
        assertEquals(error("Invalid action"), answer(page, bridge.call(page, "VipShare", "send", "[]")));
        assertEquals(error("Invalid action: open"), answer(page, bridge.call(page, "VipCpManager", "open", "[{}]")));

        // A list call with brandOrStoreId starts a screen titled 商品列表, and next() takes that
        // started intent.
        bridge.call(page, "VipProductFlow", "list", "[{\"brandOrStoreId\":\"9\"}]");
        assertEquals("商品列表", next().getStringExtra("TITLE"));

        // The jump target is read from "taget"; params.tab selects the HomeActivity tab placed in
        // INTENT_TAB.
        bridge.call(page, "VipNative", "jump", "[{\"taget\":\"main\",\"params\":{\"tab\":\"tab_user\"}}]");
        assertEquals(HomeActivity.ITEM_USER, next().getIntExtra(HomeActivity.INTENT_TAB, -1));
        bridge.call(page, "VipNative", "jump", "[{\"taget\":\"main\",\"params\":{\"tab\":\"tab_home\"}}]");
        assertEquals(HomeActivity.ITEM_INDEX, next().getIntExtra(HomeActivity.INTENT_TAB, -1));
    }

    @Test
    public void onlyASuccessfulLoginTellsTheAppAndOnlyThePageScreenCloses() {
        // Counts bc_user_login_success broadcasts, so a failed login can be shown to send none.
        AtomicInteger logins = new AtomicInteger();
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logins.incrementAndGet();
            }
        }, "bc_user_login_success");

        // msg "false" still stores userid u1 under sp_user_id, and its closeme true does not close
        // the page.
        bridge.call(page, "VipNative", "message", "[{\"taget\":\"login\",\"params\":{\"msg\":\"false\",\"userid\":\"u1\",\"closeme\":true}}]");
        assertEquals("u1", SharedPreferenceUtil.get(page, "sp_user_id", ""));
        // "TRUE" in upper case counts as a success; Ui.advance(10) then lets the broadcast arrive
        // before it is counted.
        bridge.call(page, "VipNative", "message", "[{\"taget\":\"login\",\"params\":{\"msg\":\"TRUE\",\"userid\":\"u2\",\"closeme\":false}}]");
        Ui.advance(10);
        // Exactly one broadcast: the "false" message added nothing.
        assertEquals(1, logins.get());
        assertFalse(page.isFinishing());

        // a Cordova screen other than the page screen stays open on doCloseView
        ShareWebViewActivity other = Ui.start(ShareWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShareWebViewActivity.class).putExtra(ShareWebViewActivity.URL_WEB, "http://h5.example/p"));
        bridge.call(other, "VipCommon", "doCloseView", "[]");
        assertFalse(other.isFinishing());
    }
}
