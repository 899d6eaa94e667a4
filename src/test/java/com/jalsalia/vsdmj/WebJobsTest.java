package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.WebFixtures.lastLoaded;
import static com.jalsalia.vsdmj.WebFixtures.page;
import static com.jalsalia.vsdmj.WebFixtures.prompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;
import com.jalsalia.vsdmj.cordova.ui.DmCommonWebActivity;
import com.jalsalia.vsdmj.model.entity.DmAdvertisementItem;
import com.jalsalia.vsdmj.order.ui.OrderActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailsActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductListActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductListLimitActivity;
import com.jalsalia.vsdmj.ui.activity.CMSDetailActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.subsession.ui.activity.SubLoginActivity;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The in-app web pages, their JS bridge, the vsdmj:// routes and the ad links. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * The fixture page on the stub server, rebuilt in reset() from the server's base URL.
     */
    String pageUrl;

    @Before
    public void reset() {
        pageUrl = Ui.server().baseUrl() + "/static/page.html";
        Session.setUserEntity(null);
    }

    <A extends CommonWebActivity> A open(Class<A> type, String title) {
        // Starts a web screen of the given type on pageUrl; a null title still puts the title key,
        // with a null value.
        return Ui.start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", pageUrl).putExtra("title", title));
    }

    @Test
    public void commonWebLoadsThePageWithTitleProgressRefreshAndBack() {
        CommonWebActivity web = Ui.start(CommonWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("url", pageUrl).putExtra("title", "活动").putExtra("router_url", "vsdmj://goHome"));
        String loaded = pageUrl + "#route%3Dvsdmj%3A%2F%2FgoHome";
        assertEquals(loaded, lastLoaded(web));
        assertTrue(Ui.texts(web).contains("活动"));

        // Progress below 100 shows the bar at that value, and 100 hides it with GONE rather than
        // INVISIBLE.
        shadowOf(page(web)).getWebChromeClient().onProgressChanged(page(web), 40);
        ProgressBar progress = web.findViewById(R.id.web_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(page(web)).getWebChromeClient().onProgressChanged(page(web), 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A web:config carrying only a title renames the screen; the prompt's answer is not
        // checked here.
        prompt(web, "web:config", "{\"title\":\"新标题\"}");
        assertTrue(Ui.texts(web).contains("新标题"));
        // Loading another URL first shows that refresh reloads the screen's original URL, route
        // fragment included, not whatever the view shows now.
        page(web).loadUrl("http://127.0.0.1/elsewhere.html");
        web.getFragments().onRefresh();
        assertEquals(loaded, lastLoaded(web));

        // Two history entries give the page somewhere to go back to, so the back key must call
        // goBack once and keep the screen open. The title bar's back button closes the screen
        // whatever the page history.
        shadowOf(page(web)).pushEntryToHistory(loaded);
        shadowOf(page(web)).pushEntryToHistory("http://127.0.0.1/elsewhere.html");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("the key goes back in the page first", 1, shadowOf(page(web)).getGoBackInvocations());
        assertFalse(web.isFinishing());
        Ui.tap(web, R.id.title_back_btn);
        assertTrue(web.isFinishing());
    }

    @Test
    public void theBridgeAnswersAppInfoTipOpenInstalledAppsAndWebConfig() {
        CommonWebActivity web = open(CommonWebActivity.class, null);
        // The part after the dot is the call id. app:info answers code 1 with app data that
        // includes the app's name and version.
        String info = prompt(web, "app:info.1", "{}");
        assertTrue(info, info.startsWith("{\"code\":1,\"data\":{") && info.contains("\"app_name\":\"damajia_android\"")
                && info.contains("\"app_version\":\"1.2.0\""));

        // dialog:tip answers code 1 at once and shows msg as a toast.
        assertEquals("{\"code\":1}", prompt(web, "dialog:tip.2", "{\"msg\":\"已领取\"}"));
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());

        // web:open does not navigate this page; it starts a new CommonWebActivity on the given
        // url.
        assertEquals("{\"code\":1}", prompt(web, "web:open.3", "{\"url\":\"http://127.0.0.1/next.html\"}"));
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/next.html", opened.getStringExtra("url"));

        // share:isAppInstalled reports 1 for qq, weibo and weixin in this environment.
        assertEquals("{\"code\":1,\"data\":{\"qq\":\"1\",\"weibo\":\"1\",\"weixin\":\"1\"}}", prompt(web, "share:isAppInstalled.4", "{}"));

        // The right title button stays hidden until a web:config carries a rightItem. A tap on it
        // then calls the page back with that item's notify_event.
        View right = web.findViewById(R.id.title_imgbtn_right);
        assertEquals(View.GONE, right.getVisibility());
        prompt(web, "web:config.5", "{\"title\":\"我的券\",\"rightItem\":{\"icon\":\"\",\"notify_event\":\"page:rule\"}}");
        assertTrue(Ui.texts(web).contains("我的券"));
        assertEquals(View.VISIBLE, right.getVisibility());
        Ui.tap(right);
        assertEquals("javascript:hybrid.nativeCallback('page:rule');", lastLoaded(web));
    }

    @Test
    public void apiServiceIsASignedServerCallAnsweredToThePage() {
        WebFixtures.login();
        CommonWebActivity web = open(CommonWebActivity.class, "t");
        String userId = Session.getUserEntity().getUserId();
        // api:service answers -1 at once because the real answer comes later. After the server
        // call, the result is loaded into the page as a nativeCallback with call id 7, holding the
        // server's JSON under data next to the service name.
        assertEquals("{\"code\":-1}", prompt(web, "api:service.7",
                "{\"service\":\"neptune/user/nickname/update/v1\",\"type\":\"POST\",\"authorize\":true,\"data\":{\"nickname\":\"胖胖\"}}"));
        Ui.waitFor("the answer in the page", () -> lastLoaded(web).endsWith("'7');"), 10_000);
        assertEquals("javascript:hybrid.nativeCallback('api:service',{code:1,data:{\"code\":200},service:\"neptune/user/nickname/update/v1\"},'7');",
                lastLoaded(web));
        // The stub server's own user record shows that the authorized POST reached it and was
        // applied.
        assertEquals("胖胖", Ui.server().users().byId(userId).nickName);

        // A second call without a type reads the user back; the answer must carry the same userId
        // and the nickname just set.
        prompt(web, "api:service.8", "{\"service\":\"neptune/user/info/v1\",\"authorize\":true,\"data\":{}}");
        Ui.waitFor("the answer in the page", () -> lastLoaded(web).endsWith("'8');"), 10_000);
        assertTrue(lastLoaded(web), lastLoaded(web).contains("{code:1,data:{\"code\":200,\"data\":{\"userId\":\"" + userId + "\""));
        assertTrue(lastLoaded(web).contains("\"nickName\":\"胖胖\""));
    }

    @Test
    public void dmCommonWebClosesUntilThePageConfiguresItsShare() {
        DmCommonWebActivity web = Ui.start(DmCommonWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), DmCommonWebActivity.class)
                .putExtra("url", pageUrl).putExtra("title", "大码节").putExtra("router_url", "vsdmj://Mall"));
        assertEquals(pageUrl + "#route%3Dvsdmj%3A%2F%2FMall", lastLoaded(web));
        assertTrue(Ui.texts(web).contains("大码节"));
        // A share:config with img, url, sign and params turns the right title button from close
        // into share. sign becomes the share request's scene id, and params are flattened to
        // a=…&b=….
        assertEquals("{\"code\":1}", prompt(web, "share:config.1", "{\"img\":\"" + Ui.server().baseUrl()
                + "/static/share/5601002e5d576.png\",\"url\":\"http://127.0.0.1/act.html\",\"sign\":\"5600ffd6dc06c\",\"params\":{\"a\":\"大码节\",\"b\":\"全场5折\"}}"));
        Ui.tap(web, R.id.title_imgbtn_right);
        assertFalse(web.isFinishing());
        // The tap keeps the screen open, and the share panel is not started at once, hence the
        // wait.
        Ui.waitFor("the share panel", () -> shadowOf(web).peekNextStartedActivity() != null, 10_000);
        assertEquals(ShareAgentActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5600ffd6dc06c", ShareAgentCreator.getShareController().getRequest().getSenceId());
        assertEquals("a=大码节&b=全场5折", ShareAgentCreator.getShareController().getRequest().mContentParam.params);
        Ui.tap(web, R.id.title_back_btn);
        assertTrue(web.isFinishing());

        // With no share:config, the right button of a DmCommonWebActivity closes the screen.
        DmCommonWebActivity plain = open(DmCommonWebActivity.class, null);
        Ui.tap(plain, R.id.title_imgbtn_right);
        assertTrue(plain.isFinishing());
    }

    @Test
    public void eachVsdmjRouteOpensItsScreenAndAnUnknownLinkNothing() {
        // Logged in first so routes that need a user, such as goCart, open directly instead of
        // going through login.
        WebFixtures.login();
        CommonWebActivity web = open(CommonWebActivity.class, "t");
        // Each row pairs a vsdmj link with the screen it must start. Three links lead to
        // HomeActivity, and both UserLogin and UserRegister open SubLoginActivity.
        Object[][] routes = {
            {"vsdmj://goBrand?brandid=1001&title=悦衣坊", ProductListActivity.class},
            {"vsdmj://goProduct?gid=100001", ProductDetailsActivity.class},
            {"vsdmj://goCMS?postid=3001", CMSDetailActivity.class},
            {"vsdmj://goLimitSale?brandid=1001", ProductListLimitActivity.class},
            {"vsdmj://goCart", CartMainActivity.class},
            {"vsdmj://AllOrders", OrderActivity.class},
            {"vsdmj://UserLogin", SubLoginActivity.class},
            {"vsdmj://UserRegister", SubLoginActivity.class},
            {"vsdmj://goHome", HomeActivity.class},
            {"vsdmj://Mall", HomeActivity.class},
            {"vsdmj://PersonalCenter", HomeActivity.class}};
        WebViewClient client = shadowOf(page(web)).getWebViewClient();
        for (Object[] route : routes) {
            assertTrue(client.shouldOverrideUrlLoading(page(web), (String) route[0]));
            // Each link must be consumed and start its screen; getNextStartedActivity also removes
            // the intent, so the next row sees only its own.
            Intent next = shadowOf(web).getNextStartedActivity();
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), next.getComponent().getClassName());
        }
        // An unknown vsdmj route is still consumed but starts nothing, while an http link is left
        // to the web view to load.
        assertTrue(client.shouldOverrideUrlLoading(page(web), "vsdmj://goNowhere?x=1"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(client.shouldOverrideUrlLoading(page(web), "http://127.0.0.1/other.html"));
    }

    @Test
    public void routesOfTheUserAskForLoginFirst() {
        CommonWebActivity web = open(CommonWebActivity.class, "t");
        WebViewClient client = shadowOf(page(web)).getWebViewClient();
        client.shouldOverrideUrlLoading(page(web), "vsdmj://goCart");
        // Logged out, goCart first opens the login screen and holds the cart back.
        Activity login = Ui.follow(web);
        assertTrue(login instanceof SubLoginActivity);
        assertNull(shadowOf(web).getNextStartedActivity());
        // Logging in and then finishing the login screen releases the held route, which opens the
        // cart.
        WebFixtures.login();
        login.finish();
        assertEquals(CartMainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // An empty UserEntity is treated like no login: PersonalCenter asks for login again, and
        // closing that screen without logging in drops the route.
        Session.setUserEntity(new com.synerel.sdk.session.model.entity.UserEntity());
        client.shouldOverrideUrlLoading(page(web), "vsdmj://PersonalCenter");
        Activity again = Ui.follow(web);
        again.finish();
        assertNull("closed without logging in", shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void adLinksOpenTheInAppPageTheRouteOrTheBrowser() {
        Activity host = Ui.start(Activity.class);
        // A bare Activity hosts the calls; the saved warehouse VIP_SH with area 103101 supplies
        // the values added to ad URLs.
        WareHouseHelper.saveWareHouse(host, "VIP_SH", "103101");
        // Type 2 with an http link opens DmCommonWebActivity with the given title. The URL keeps
        // x=1, gains width and the other common parameters, and the saved warehouse and area_id
        // replace the old warehouse value.
        SupportAdvertUtils.handleADUrlJump(host, 2, "http://127.0.0.1/ad.html?x=1&warehouse=OLD", "大促", "http://127.0.0.1/i.png", "604");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(DmCommonWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1/ad.html?x=1&width=") && url.contains("&area_id=103101&")
                && url.contains("&warehouse=VIP_SH&") && !url.contains("OLD"));
        assertEquals("大促", page.getStringExtra("title"));

        // Type 2 with a vsdmj link follows the route; an unknown route starts nothing and shows
        // the 无效的广告跳转链接 toast.
        SupportAdvertUtils.handleADUrlJump(host, 2, "vsdmj://goBrand?brandid=1002&title=丰韵名媛", null, null, "604");
        assertEquals(ProductListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        SupportAdvertUtils.handleADUrlJump(host, 2, "vsdmj://goNowhere", null, null, "604");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("无效的广告跳转链接", ShadowToast.getTextOfLatestToast());

        // Type 5 hands the URL unchanged to the system browser as ACTION_VIEW.
        SupportAdvertUtils.handleADUrlJump(host, 5, "http://127.0.0.1/ad.html?x=1", null, null, "604");
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/ad.html?x=1", browser.getDataString());

        // Types 1 and 3 start nothing here, whether the link is http or vsdmj.
        SupportAdvertUtils.handleADUrlJump(host, 1, "http://127.0.0.1/ad.html", null, null, "604");
        SupportAdvertUtils.handleADUrlJump(host, 3, "vsdmj://goCart", null, null, "604");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anAdLinkWithOnlyCommonParametersGetsEachOfThemOnce() {
        Activity host = Ui.start(Activity.class);
        WareHouseHelper.saveWareHouse(host, "VIP_SH", "103101");
        // The query holds only common parameters, so both are dropped and added back once. The URL
        // then starts with ?&, and area_id 103101 replaces 104104.
        SupportAdvertUtils.handleADUrlJump(host, 2, "http://127.0.0.1/ad.html?area_id=104104&warehouse=OLD", "大促", null, "604");
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1/ad.html?&width=") && url.contains("&area_id=103101&")
                && !url.contains("104104") && !url.contains("OLD"));
    }

    @Test
    public void anAdItemWithoutANumericGomethodIsIgnoredOnClick() {
        Activity host = Ui.start(Activity.class);
        // The item overload starts nothing when gomethod is unset or non-numeric, as with "web".
        DmAdvertisementItem ad = new DmAdvertisementItem();
        ad.url = "http://127.0.0.1/ad.html";
        SupportAdvertUtils.handleADUrlJump(host, ad);
        ad.gomethod = "web";
        SupportAdvertUtils.handleADUrlJump(host, ad);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void cancellingTheFileChooserAnswersThePageWithNothing() {
        CommonWebActivity web = open(CommonWebActivity.class, "t");
        List<Object> answers = new ArrayList<>();
        // openFileChooser is called directly on the cordova view's chrome client, with a list as
        // the callback, so every answer it gets is recorded.
        web.getFragments().getCordovaWebView().getWebChromeClient().openFileChooser(answers::add, "image/*", "");
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Cancelling with no data must answer the callback exactly once, with null.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList(null), answers);
    }
}
