/*
 * Exercises the Cordova bridge of WebViewActivity by calling the bridge object's exec directly, as
 * a page script would, then idling the main looper so the plugin's work runs. Answers are read
 * back from the last javascript: URL the WebView loaded, the form cordova.callbackFromNative takes
 * here, and screens started by plugins are read from the application's started-activity queue.
 * Call ids come from a per-instance counter. Setup empties that queue, clears analytics records
 * and sets the warehouse, so each test sees only its own starts and records.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.product.ui.activity.ProductListActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.WebViewActivity;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.statistics.CpClient;
import com.synerel.sdk.statistics.config.CpConfig;

import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Users;

/**
 * The Cordova page screen and its plugins: a page's cordova.exec call goes through the bridge
 * to the plugin named in res/xml/config.xml, and its answer comes back to the page (or the
 * screen it opens is started).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {

    /**
     * Counter behind call ids; JUnit makes a new instance for each test, so ids restart at 0 per
     * test.
     */
    private int calls;

    @Before
    public void reset() {
        // Clears analytics records so record indexes in a test start at 0.
        CpClient.clearRecords();
        AppConfig.WAREHOUSE_KEY = "VIP_NH";
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // next() then sees only screens this test starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
    }

    @Test
    public void pluginAnswersComeBackToThePage() throws Exception {
        String url = Ui.server().baseUrl() + "/h5/index.html#/tab/home";
        WebViewActivity page = open(url);
        assertTrue(Ui.texts(page).contains("关闭"));
        // The page loads the given URL unchanged.
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());

        // getWareHouse answers with the warehouse set in reset().
        assertEquals(ok("VIP_NH"), answer(page, call(page, "VipCommon", "getWareHouse", "[]")));

        String sign = result(answer(page, call(page, "VipSign", "sign",
                "[{\"url\":\"http://h5.example/api?b=2&a=1&apiKey=k&timestamp=1\"}]")));
        // Only the shape of the signature is checked: 40 lowercase hex digits.
        assertTrue(sign, sign.matches("[0-9a-f]{40}"));

        call(page, "VipCpManager", "page", "[{\"key\":\"brand\",\"page_property\":\"{\\\"id\\\":1}\"}]");
        call(page, "VipCpManager", "action", "[{\"key\":\"tap\",\"action_property\":\"p\"}]");
        List<CpClient.Record> records = CpClient.getRecords();
        // A page call records its key with the page prefix and keeps the page_property string as
        // is; an action call records its key with the event prefix.
        assertEquals(CpConfig.page_prefix + "brand", records.get(0).name);
        assertEquals("{\"id\":1}", records.get(0).property);
        assertEquals(CpConfig.event_prefix + "tap", records.get(1).name);

        // an order the server does not have: its message reaches the page
        Users.Token token = Ui.server().users().issueToken(Ui.server().users().byName("13800138000"));
        // doPay for an order number the server lacks, sent with a real token issued for an
        // existing user.
        String pay = call(page, "VipPayment", "doPay", "[{\"userToken\":\"" + token.userToken
                + "\",\"tokenSecret\":\"" + token.userSecret + "\",\"orderSn\":\"NO-SUCH\"}]");
        // The answer comes after a server round trip, so it is polled for up to 10 seconds.
        Ui.waitFor("the doPay answer", () -> answer(page, pay) != null, 10_000);
        assertEquals(error("订单不存在"), answer(page, pay));

        // An unknown action and an unknown service are refused with the bridge's own error
        // messages.
        assertEquals(error("Invalid action: doExitApp"), answer(page, call(page, "VipCommon", "doExitApp", "[]")));
        assertEquals(error("Class not found: Nobody"), answer(page, call(page, "Nobody", "x", "[]")));

        call(page, "VipCommon", "doCloseView", "[]");
        // Closing the view finishes the screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void pluginsOpenTheirScreens() throws Exception {
        WebViewActivity page = open(Ui.server().baseUrl() + "/h5/index.html");

        // The numeric brandId arrives as the string extra "7".
        call(page, "VipNative", "jump", "[{\"taget\":\"brands\",\"params\":{\"brandId\":7,\"brandName\":\"春装\"}}]");
        Intent list = next();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("7", list.getStringExtra("BRAND_ID"));
        assertEquals("春装", list.getStringExtra("TITLE"));

        call(page, "VipProductFlow", "list", "[{\"brandOrStoreId\":\"9\",\"title\":\"夏装\"}]");
        list = next();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("9", list.getStringExtra("BRAND_ID"));
        assertEquals("夏装", list.getStringExtra("TITLE"));

        call(page, "VipNative", "jump", "[{\"taget\":\"main\",\"params\":{\"tab\":\"tab_cart\"}}]");
        Intent home = next();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The tab name tab_cart maps to the home screen's cart item.
        assertEquals(HomeActivity.ITEM_CART, home.getIntExtra(HomeActivity.INTENT_TAB, -1));

        String share = call(page, "VipShare", "share", "[{\"senceId\":\"555a9b920c39c\",\"url\":\"http://h5.example/g/1\","
                + "\"title\":\"大码连衣裙\",\"params\":\"a=连衣裙&b=99\"}]");
        // Share answers success with a null message and then opens the share panel.
        assertEquals(ok(null), answer(page, share));
        assertSharePanel("555a9b920c39c", "http://h5.example/g/1", "大码连衣裙", "a=连衣裙&b=99");

        // VipPayment's doShare opens the same panel with the same request fields.
        call(page, "VipPayment", "doShare", "[{\"senceId\":\"5601002e5d576\",\"url\":\"http://h5.example/g/2\","
                + "\"title\":\"T恤\",\"params\":\"a=T恤\"}]");
        assertSharePanel("5601002e5d576", "http://h5.example/g/2", "T恤", "a=T恤");

        call(page, "VipPayment", "doCheckout", "[{\"remainingTime\":300}]");
        assertEquals(CheckoutMainActivity.class.getName(), next().getComponent().getClassName());

        call(page, "VipNative", "message", "[{\"taget\":\"login\",\"params\":{\"msg\":\"true\",\"userid\":\"u42\",\"closeme\":true}}]");
        // The login message stores the user id in shared preferences and, with closeme true,
        // finishes the page.
        assertEquals("u42", SharedPreferenceUtil.get(page, "sp_user_id", ""));
        assertTrue(page.isFinishing());
    }

    /** The share panel was started, and the share request holds what the page passed. */
    private void assertSharePanel(String scene, String link, String title, String params) {
        // Takes the next started intent, which must be the share panel, and reads the request the
        // share controller holds.
        Intent panel = next();
        assertEquals(ShareAgentActivity.class.getName(), panel.getComponent().getClassName());
        ShareRequest request = ShareAgentCreator.getShareController().getRequest();
        assertEquals(scene, request.getSenceId());
        assertEquals(link, request.getLocalShareUrl());
        assertEquals(title, request.getContentParam().shareTitle);
        assertEquals(params, request.getContentParam().params);
        assertNotNull(request.getLocalImg());
    }

    static WebViewActivity open(String url) {
        return Ui.start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL_WEB, url));
    }

    static WebView web(Activity page) {
        // The WebView is the first child of the main_webview container.
        return (WebView) ((ViewGroup) page.findViewById(R.id.main_webview)).getChildAt(0);
    }

    /** Calls cordova.exec(service, action, args) as the page's script does; returns the call id. */
    String call(Activity page, String service, String action, String args) {
        // Ids are the service name plus the counter, for example VipCommon0 then VipSign1, so each
        // answer can be matched to its call.
        String id = service + (calls++);
        CordovaWebViewImpl.Bridge bridge = (CordovaWebViewImpl.Bridge) shadowOf(web(page))
                .getJavascriptInterface(CordovaWebViewImpl.BRIDGE_NAME);
        bridge.exec(service, action, id, args);
        // Runs the plugin's posted work so its answer is loaded before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** The answer to call id if it is the last script the page got, else null. */
    static String answer(Activity page, String id) {
        // Only the last loaded URL is inspected, so an answer must be read before the next call
        // replaces it; the id is JSON-quoted, as the callback script writes it.
        String last = shadowOf(web(page)).getLastLoadedUrl();
        String head = "javascript:cordova.callbackFromNative(" + JSONObject.quote(id) + ",";
        // Gives what follows the id, for example true,"VIP_NH"); for the warehouse call.
        return last != null && last.startsWith(head) ? last.substring(head.length()) : null;
    }

    static String ok(String message) {
        // A null message gives true,null); any other message is JSON-quoted.
        return "true," + (message == null ? "null" : JSONObject.quote(message)) + ");";
    }

    static String error(String message) {
        return "false," + JSONObject.quote(message) + ");";
    }

    /** The message of a success answer. */
    static String result(String answer) throws Exception {
        assertNotNull(answer);
        assertTrue(answer, answer.startsWith("true,\""));
        // Strips the leading "true," and the trailing ");" and parses the rest as a JSON string so
        // escapes are undone: true,"ab"); gives ab.
        return new org.json.JSONArray("[" + answer.substring(5, answer.length() - 2) + "]").getString(0);
    }

    static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Each call consumes one intent from the queue.
        assertNotNull("no screen was started", intent);
        return intent;
    }
}
