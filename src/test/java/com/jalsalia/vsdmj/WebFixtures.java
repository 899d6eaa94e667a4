package com.jalsalia.vsdmj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import com.jalsalia.vsdmj.common.AppConfig;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.warehouse.WareHouseHelper;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.RuntimeEnvironment;
import stubserver.CoreApi;
import stubserver.Users;

/** Shared by the Ware* and Web* tests: a logged-in user, a cart, the province list, a web screen's page. */
final class WebFixtures {
    private WebFixtures() {}

    static final AtomicLong MOBILE = new AtomicLong(13950000000L + System.nanoTime() % 1000000);

    /** A new user of the stub server, logged in on the app; returns its userToken. */
    static String login() {
        Users.User u = Ui.server().users().add(String.valueOf(MOBILE.incrementAndGet()), "x");
        Users.Token t = Ui.server().users().issueToken(u);
        UserEntity e = new UserEntity();
        e.setUserToken(t.userToken);
        e.setUserSecret(t.userSecret);
        e.setUserId(u.id);
        UserEntityKeeper.writeAccessToken(e);
        return t.userToken;
    }

    /** The engine's view behind the screen's X5 web view (the system WebView here). */
    static WebView page(CommonWebActivity a) {
        return (WebView) a.getFragments().getCordovaWebView().getView();
    }

    /**
     * What the page's prompt(message, event) returns, through the engine's chrome client. The
     * caller is the page the screen opened, since the view's URL here also follows the app's
     * javascript: calls.
     */
    static String prompt(CommonWebActivity a, String event, String message) {
        WebView page = page(a);
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(page).getWebChromeClient().onJsPrompt(page, a.getIntent().getStringExtra("url"), message, event, result);
        shadowOf(Looper.getMainLooper()).idle();
        return result.getStringResult();
    }

    /** The last URL the page loaded (javascript: for the app's calls into the page). */
    static String lastLoaded(CommonWebActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page(a)).getLastLoadedUrl();
    }

    /** Caches the province list the way the start-up info hands its url over. */
    static void primeList() {
        WareHouseHelper.initWareHouseInfo(null, Ui.server().baseUrl() + CoreApi.WAREHOUSE_LIST, 1);
        Ui.waitFor("province list", () -> WareHouseHelper.getCachedWareList() != null, 10_000);
    }

    /** A new user, logged in, in Guangdong (VIP_NH), with one item in the cart; returns its token. */
    static String cartInGuangdong() {
        primeList();
        Application app = RuntimeEnvironment.getApplication();
        String token = login();
        WareHouseHelper.saveWareHouse(app, "VIP_NH", "104104");
        AppConfig.WAREHOUSE_KEY = "VIP_NH";
        // the size with the largest stock of the seed data, sold in every warehouse
        CartCreator.getCartController().addToCart(app, "2004011", "1", new VipAPICallback() {
            @Override public void onSuccess(Object data) { Cart.requestCartProducts(app, new VipAPICallback()); }
        });
        Ui.waitFor("cart loaded", () -> Cart.getCartDetail() != null && "1".equals(Cart.getCartDetail().count), 10_000);
        return token;
    }

    static String http(String path) {
        try (InputStream in = new URL(Ui.server().baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
