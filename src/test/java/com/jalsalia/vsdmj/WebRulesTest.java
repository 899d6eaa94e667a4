/*
 * Robolectric tests of the failure and guard rules around the in-app web screens. They cover what
 * api:service answers when a call cannot be made or the server refuses it, how malformed or
 * unknown bridge events are answered, that a page from another host gets no native answers, and
 * when DmCommonWebActivity's right button becomes a share button. They also follow a vsdmj link
 * from the browser through NotificationActionActivity and HomeActivity to its screen. The
 * service() helper sends one api:service call and strips the nativeCallback wrapper, so assertions
 * compare only the payload.
 */
package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.WebFixtures.lastLoaded;
import static com.jalsalia.vsdmj.WebFixtures.prompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.vsdmj.cordova.ui.DmCommonWebActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductListActivity;
import com.jalsalia.vsdmj.push.NotificationActionActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Error paths of the JS bridge, the share button's conditions, and vsdmj links from the browser. */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {
    @Before
    public void reset() {
        Session.setUserEntity(null);
        Ui.server();
    }

    <A extends CommonWebActivity> A open(Class<A> type) {
        return Ui.start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", "http://127.0.0.1/page.html"));
    }

    /** Sends an api:service call and returns what the page is called back with. */
    static String service(CommonWebActivity web, String id, String call) {
        prompt(web, "api:service." + id, call);
        // Waits for the javascript: load ending in the call id, then drops the nativeCallback
        // prefix and the ,'id'); suffix. For id 2, a load of
        // javascript:hybrid.nativeCallback('api:service',{code:1,…},'2'); yields {code:1,…}.
        Ui.waitFor("the answer in the page", () -> lastLoaded(web).endsWith("'" + id + "');"), 10_000);
        return lastLoaded(web).replace("javascript:hybrid.nativeCallback('api:service',", "").replace(",'" + id + "');", "");
    }

    @Test
    public void apiServiceFailuresReachThePageAsCodes() {
        CommonWebActivity web = open(CommonWebActivity.class);
        // One template serves every call: the first %s sets authorize, the second adds fields to
        // data.
        String info = "{\"service\":\"neptune/user/info/v1\",\"authorize\":%s,\"data\":{%s}}";
        // authorize true while logged out answers code 5 and sends nothing, while authorize false
        // sends the call unsigned and the server answers 403.
        assertEquals("not logged in, nothing sent", "{\"code\":5}", service(web, "1", String.format(info, true, "")));
        assertEquals("{code:1,data:{\"code\":403},service:\"neptune/user/info/v1\"}", service(web, "2", String.format(info, false, "")));
        String token = WebFixtures.login();
        // A userToken placed in data, without its secret, leaves the call unsigned, so the server
        // answers 401.
        assertEquals("a token without its secret is not signed", "{code:1,data:{\"code\":401},service:\"neptune/user/info/v1\"}",
                service(web, "3", String.format(info, false, "\"userToken\":\"" + token + "\"")));
        // Pointing DOMAIN at port 1 on loopback makes the now authorized request fail, which
        // answers code 8. The field is static, so finally restores it for later tests.
        String domain = CordovaWebConfig.DOMAIN;
        CordovaWebConfig.DOMAIN = "http://127.0.0.1:1";
        try {
            assertEquals("{\"code\":8}", service(web, "4", String.format(info, true, "")));
        } finally {
            CordovaWebConfig.DOMAIN = domain;
        }
    }

    @Test
    public void anUnreadableServiceCallIsAnsweredWithAParamError() {
        CommonWebActivity web = open(CommonWebActivity.class);
        // A body that is not JSON answers code 2.
        assertEquals("{\"code\":2}", service(web, "1", "not json"));
    }

    @Test
    public void malformedCallsAnswerAnErrorAndUnknownEventsNothing() {
        CommonWebActivity web = open(CommonWebActivity.class);
        // Known events with missing or unreadable arguments answer code 0 and have no effect,
        // while an unknown event answers -1.
        assertEquals("{\"code\":0}", prompt(web, "web:open.1", "{}"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals("{\"code\":0}", prompt(web, "dialog:tip.2", "not json"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("-1", prompt(web, "page:unknown.3", "{}"));
    }

    @Test
    public void aPageFromAnotherSiteGetsNoNativeAnswers() {
        CommonWebActivity web = Ui.start(CommonWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("url", "http://h5.example/other.html"));
        // From another host, the same events that a local page gets answers for answer -1, and no
        // toast appears.
        assertEquals("-1", prompt(web, "app:info.1", "{}"));
        assertEquals("-1", prompt(web, "dialog:tip.2", "{\"msg\":\"已领取\"}"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShareButtonNeedsCompleteDataAndSharesTakeThePageScene() {
        DmCommonWebActivity web = open(DmCommonWebActivity.class);
        // The one-param config alone leaves the close button, as the incomplete screen below
        // shows. The second config, with two params, makes it share. Neither sends a sign, yet the
        // request carries scene id 5601002e5d576.
        prompt(web, "share:config.1", "{\"img\":\"http://127.0.0.1:1/i.png\",\"url\":\"http://127.0.0.1/a.html\",\"params\":{\"a\":\"大码节\"}}");
        prompt(web, "share:config.2", "{\"img\":\"http://127.0.0.1:1/i.png\",\"url\":\"http://127.0.0.1/a.html\",\"params\":{\"a\":\"大码节\",\"b\":\"5折\"}}");
        Ui.tap(web, R.id.title_imgbtn_right);
        Ui.waitFor("the share panel", () -> shadowOf(web).peekNextStartedActivity() != null, 10_000);
        assertEquals("5601002e5d576", ShareAgentCreator.getShareController().getRequest().getSenceId());

        // share:share shares at once, using the call's own sign as scene id and its params in
        // place of the configured ones.
        assertEquals("{\"code\":1}", prompt(web, "share:share.3",
                "{\"url\":\"http://127.0.0.1/b.html\",\"sign\":\"55ebfbb62a145\",\"params\":{\"a\":\"限时\"}}"));
        assertEquals("55ebfbb62a145", ShareAgentCreator.getShareController().getRequest().getSenceId());
        assertEquals("a=限时", ShareAgentCreator.getShareController().getRequest().mContentParam.params);

        DmCommonWebActivity incomplete = open(DmCommonWebActivity.class);
        prompt(incomplete, "share:config.1", "{\"img\":\"http://127.0.0.1:1/i.png\",\"url\":\"http://127.0.0.1/a.html\",\"params\":{\"a\":\"大码节\"}}");
        Ui.tap(incomplete, R.id.title_imgbtn_right);
        assertTrue("still the close button", incomplete.isFinishing());
    }

    @Test
    public void aBrowserLinkReachesItsRouteThroughHome() {
        WareHouseHelper.saveWareHouse(RuntimeEnvironment.getApplication(), "VIP_NH", "104104");
        // A BROWSABLE ACTION_VIEW intent for a vsdmj link must resolve through the manifest to
        // NotificationActionActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vsdmj://goBrand?brandid=1002&title=丰韵名媛"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(NotificationActionActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // That activity finishes at once and passes the link to HomeActivity, which starts the
        // route's screen, here the product list for goBrand.
        NotificationActionActivity action = Ui.start(NotificationActionActivity.class, link);
        assertTrue(action.isFinishing());
        HomeActivity home = (HomeActivity) Ui.follow(action);
        assertEquals(ProductListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
