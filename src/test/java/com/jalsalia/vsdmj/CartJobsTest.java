/*
 * Drives the cart screen under Robolectric and checks both what it shows and the stock the stub
 * server reports. Each test signs in a new user, adds sizes through the app's add call, opens the
 * cart with openCart and taps its views. openCart, shown and text are package-visible so the rule
 * and checkout tests reuse them. The stock assertions expect one unit taken per item held in a
 * cart and given back when a line leaves it. The expiry test shortens the server's hold and then
 * moves both real time and the scheduler forward.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.request.ExtendCartTimeParam;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.session.Session;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ProductApi;

/** The cart's jobs through its screen: lines, quantity, delete, empty cart, expiry. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /**
     * Runs before every test, so each test works as a user no other test has touched, and sizes
     * from freshSize are never shared between tests.
     */
    @Before
    public void user() { CartFixtures.signIn(); }

    /**
     * Waiting on either layout lets one helper serve both full and empty carts; the check gives up
     * after 10 s.
     */
    static Activity openCart() {
        Activity cart = Ui.start(CartMainActivity.class);
        // until its own load ends (its progress dialog, which keeps taps off the list, is gone)
        Ui.waitFor("cart loaded", () -> (shown(cart, R.id.sdk_cart_bottom_layout) || shown(cart, R.id.sdk_cart_empty_layout))
                && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing), 10_000);
        return cart;
    }

    /**
     * Returns false rather than throwing when the id is absent, so callers can probe layouts that
     * only some cart states inflate; isShown also needs every ancestor to be visible.
     */
    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /**
     * Throws if the id is missing (NullPointerException) or is not a TextView
     * (ClassCastException).
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void addedItemsShowWithSizesPricesAndTheCountdown() {
        String first = CartFixtures.freshSize(1, 0, 200);
        String second = CartFixtures.freshSize(1, 0, 200);
        CartFixtures.addToCart(first);
        CartFixtures.addToCart(second);
        Activity cart = openCart();
        List<String> texts = Ui.texts(cart);
        // Each line must show its product name, its size name and its price with the ¥ prefix,
        // compared as exact texts.
        for (String size : new String[]{first, second}) {
            assertTrue(texts.toString(), texts.contains(CartFixtures.sizeInfo(size).get("name").getAsString()));
            assertTrue(texts.toString(), texts.contains(CartFixtures.sizeInfo(size).get("sizeName").getAsString()));
            assertTrue(texts.toString(), texts.contains("¥" + CartFixtures.sizeInfo(size).get("jalsaliaPrice").getAsString()));
        }
        // Prices are read as whole numbers, so for example 99 and 120 give an expected total of
        // ¥219.00.
        int total = CartFixtures.sizeInfo(first).get("jalsaliaPrice").getAsInt() + CartFixtures.sizeInfo(second).get("jalsaliaPrice").getAsInt();
        assertEquals("¥" + total + ".00", text(cart, R.id.sdk_cart_total_tv));
        String countdown = text(cart, R.id.sdk_cart_countdown_tv);
        // The pattern allows from 20:00 down to 19:40, which leaves up to 20 s for adding the
        // goods and loading the screen.
        assertTrue(countdown, countdown.matches("(20:00|19:[45]\\d)"));
        // Moves the scheduler 3 s; only a change in the text is checked, not its new value.
        Ui.advance(3_000);
        assertNotEquals(countdown, text(cart, R.id.sdk_cart_countdown_tv));
    }

    @Test
    public void changingTheQuantityTakesStockAndUpdatesTheTotal() {
        // Asks for at least 3 in stock so that raising the quantity to 2 stays within stock.
        String size = CartFixtures.freshSize(3, 0, 200);
        // Stock is read before the add, so quantity 2 must leave stock - 2; with 10 in stock that
        // is 8.
        int stock = ProductApi.stockOf(Ui.server(), size);
        int price = CartFixtures.sizeInfo(size).get("jalsaliaPrice").getAsInt();
        CartFixtures.addToCart(size);
        Activity cart = openCart();
        Ui.tap(cart, R.id.sdk_cart_goods_num_inc_v);
        // With a price of 80, this waits for ¥160.00.
        Ui.waitFor("total of 2", () -> text(cart, R.id.sdk_cart_total_tv).equals("¥" + 2 * price + ".00"), 10_000);
        assertEquals("2", text(cart, R.id.sdk_cart_goods_num_tv));
        assertEquals(stock - 2, ProductApi.stockOf(Ui.server(), size));
        Ui.tap(cart, R.id.sdk_cart_goods_num_dec_v);
        Ui.waitFor("quantity 1", () -> text(cart, R.id.sdk_cart_goods_num_tv).equals("1"), 10_000);
        assertEquals(stock - 1, ProductApi.stockOf(Ui.server(), size));
        // At quantity 1 the decrease control must be disabled.
        assertFalse("no fewer than 1", cart.findViewById(R.id.sdk_cart_goods_num_dec_v).isEnabled());
    }

    @Test
    public void deletingAnItemGivesItsStockBackAndListsItInTheHistory() {
        String size = CartFixtures.freshSize(1, 0, 200);
        int stock = ProductApi.stockOf(Ui.server(), size);
        CartFixtures.addToCart(size);
        Activity cart = openCart();
        Ui.tap(cart, R.id.sdk_cart_goods_delete_v);
        Ui.waitFor("empty cart", () -> shown(cart, R.id.sdk_cart_empty_layout), 10_000);
        // Deleting the only line must return the stock to its value from before the add.
        assertEquals(stock, ProductApi.stockOf(Ui.server(), size));
        assertFalse(shown(cart, R.id.sdk_cart_bottom_layout));
        // The history row is waited for separately from the empty view.
        Ui.waitFor("history", () -> shown(cart, R.id.sdk_cart_history_readd_v), 10_000);
        assertTrue(Ui.texts(cart).contains(CartFixtures.sizeInfo(size).get("name").getAsString()));
    }

    @Test
    public void anEmptyCartShowsItsEmptyView() {
        // Nothing was added, so the empty view's message and its button text must match the string
        // resources.
        Activity cart = openCart();
        assertEquals(cart.getString(R.string.sdk_cart_empty), text(cart, R.id.sdk_cart_empty_tv));
        assertEquals(cart.getString(R.string.sdk_cart_go_shopping), text(cart, R.id.sdk_cart_empty_bt));
        assertFalse(shown(cart, R.id.sdk_cart_bottom_layout));
    }

    @Test
    public void expiryClearsTheCartAndTheHomeBadge() throws Exception {
        String size = CartFixtures.freshSize(1, 0, 200);
        int stock = ProductApi.stockOf(Ui.server(), size);
        CartFixtures.addToCart(size);
        // the server's hold is cut to 1.5 s; the app learns it on its next load
        ExtendCartTimeParam p = new ExtendCartTimeParam();
        p.userToken = Session.getUserEntity().getUserToken();
        p.userSecret = Session.getUserEntity().getUserSecret();
        p.extendTime = "1500";
        CartFixtures.call("cut the hold", cb -> CartCreator.getCartManager().extendCartTime(p, cb));
        CartFixtures.call("reload", cb -> Cart.requestCartProducts(BaseApplication.getAppContext(), cb));

        // Opens the home screen on the tab at ITEM_INDEX; the cart badge must read 1 for the one
        // line held.
        Activity home = Ui.start(HomeActivity.class, new Intent().putExtra(HomeActivity.INTENT_TAB, HomeActivity.ITEM_INDEX));
        TextView badge = home.findViewById(com.jalsalia.vsdmj.R.id.cart_count);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
        // The sleep lets real time run past the 1,500 ms hold, and the advance moves the app's
        // scheduled work forward 2.1 s; both overshoot 1.5 s.
        Thread.sleep(1_600);
        Ui.advance(2_100);
        Ui.waitFor("badge gone", () -> !badge.isShown(), 10_000);
        assertTrue(home.findViewById(com.jalsalia.vsdmj.R.id.tab_cart_text).isShown());
        // Expiry must give the held unit back to stock.
        assertEquals(stock, ProductApi.stockOf(Ui.server(), size));

        // The cart tab then shows the empty view with the expired line in its history.
        Ui.tap(home, com.jalsalia.vsdmj.R.id.tab_cart);
        Ui.waitFor("empty cart", () -> shown(home, R.id.sdk_cart_empty_layout), 10_000);
        assertTrue(shown(home, R.id.sdk_cart_history_readd_v));
    }
}
