/*
 * Checks the cart's refusals and its history and sign-in paths. Refusals are caught at two points:
 * refusal() calls the app's add directly and returns the failure message, and the on-screen test
 * reads the latest toast. The history and sign-out tests reuse CartJobsTest's openCart, shown and
 * text helpers.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.ProductApi;

/** What the cart refuses, and how its history and sign-in work. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    @Before
    public void user() { CartFixtures.signIn(); }

    /** The message the app's add-to-cart call fails with (product details show it). */
    static String refusal(String sizeId, String num) {
        // Success sets the text "added", so a call that is not refused fails the caller's equality
        // check instead of leaving the wait open.
        AtomicReference<String> msg = new AtomicReference<>();
        Cart.addToCart(BaseApplication.getAppContext(), sizeId, num, new VipAPICallback() {
            @Override public void onSuccess(Object data) { msg.set("added"); }
            @Override public void onFailed(VipAPIStatus status) { msg.set(status.getMessage()); }
        });
        Ui.waitFor("answer", () -> msg.get() != null, 10_000);
        return msg.get();
    }

    @Test
    public void soldOutOverTheLimitAndUnknownSizesAreRefused() {
        // Each refusal is compared with the server's exact message; the ids are fixed sizes, not
        // fresh ones from CartFixtures.
        assertEquals("商品库存不足", refusal("1000013", "1"));
        assertEquals("该商品每人限购2件", refusal("1003011", "3"));
        assertEquals("商品不存在", refusal("999", "1"));
        // call would throw on onFailed, so null here means the cart request succeeded with no
        // data.
        assertNull("the cart stays empty (11008)",
                CartFixtures.call("cart", cb -> Cart.requestCartProducts(BaseApplication.getAppContext(), cb)));
    }

    @Test
    public void raisingAQuantityPastTheStockIsRefusedOnScreen() {
        // With one left in stock, the add leaves stock at 0, so the increase must be refused.
        String size = CartFixtures.lastOneSize();
        CartFixtures.addToCart(size);
        Activity cart = CartJobsTest.openCart();
        Ui.tap(cart, R.id.sdk_cart_goods_num_inc_v);
        // The refusal is shown as a toast, and the quantity stays at 1.
        Ui.waitFor("refusal", () -> "商品库存不足".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("1", CartJobsTest.text(cart, R.id.sdk_cart_goods_num_tv));
        assertEquals(0, ProductApi.stockOf(Ui.server(), size));
    }

    @Test
    public void aHistoryLineGoesBackIntoTheCart() {
        String size = CartFixtures.freshSize(1, 0, 200);
        int stock = ProductApi.stockOf(Ui.server(), size);
        CartFixtures.addToCart(size);
        Activity cart = CartJobsTest.openCart();
        // Deleting the line moves it into the history, whose re-add control is then tapped.
        Ui.tap(cart, R.id.sdk_cart_goods_delete_v);
        Ui.waitFor("history", () -> CartJobsTest.shown(cart, R.id.sdk_cart_history_readd_v), 10_000);
        Ui.tap(cart, R.id.sdk_cart_history_readd_v);
        Ui.waitFor("back in the cart", () -> CartJobsTest.shown(cart, R.id.sdk_cart_bottom_layout), 10_000);
        // After the re-add the history must be empty again and the line back in the cart.
        Ui.waitFor("history empty", () -> !CartJobsTest.shown(cart, R.id.sdk_cart_history_readd_v), 10_000);
        assertTrue(CartJobsTest.shown(cart, R.id.sdk_cart_goods_num_tv));
        // The re-add takes the unit from stock again: stock - 1.
        assertEquals(stock - 1, ProductApi.stockOf(Ui.server(), size));
    }

    @Test
    public void aSignedOutUserIsAskedToSignIn() {
        // Clears the stored user so the cart loads signed out.
        UserEntityKeeper.clear();
        Activity cart = CartJobsTest.openCart();
        assertEquals(cart.getString(R.string.sdk_cart_login_tip), CartJobsTest.text(cart, R.id.sdk_cart_empty_tv));
        Ui.tap(cart, R.id.sdk_cart_empty_bt);
        // Only checks that some activity was started, not which one.
        assertNotNull("the login screen opens", shadowOf(cart).getNextStartedActivity());
    }
}
