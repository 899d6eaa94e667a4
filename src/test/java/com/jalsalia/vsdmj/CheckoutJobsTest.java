/*
 * Runs one full purchase: two fresh sizes in the cart, a coupon activated on the server and chosen
 * in the cart, then checkout and submit. The expected sums are worked out from the size prices and
 * compared with the cart total, the checkout's rows and the order the server lists. At the end the
 * app's cart cache and the server's cart must both be empty.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import com.jalsalia.vsdmj.vippms.control.DmCouponController;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.vippms.CouponCreator;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checkout from the cart: goods, address, coupon and totals; submitting places the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    @Before
    public void user() { CartFixtures.signIn(); }

    /** Picks the only usable coupon from the cart's coupon row, as a user would. */
    static void chooseTheCoupon(Activity cart) {
        // Scrolls to the last row so the coupon row is laid out before it is tapped; advance(100)
        // lets that layout run.
        ListView rows = cart.findViewById(R.id.sdk_cart_lv);
        rows.setSelection(rows.getCount() - 1);
        Ui.advance(100);
        Ui.tap(cart, R.id.sdk_cart_use_pms_layout);
        Activity select = Ui.follow(cart);
        ListView coupons = select.findViewById(com.jalsalia.vsdmj.R.id.coupon_base_lv);
        Ui.waitFor("coupons", () -> coupons.getChildCount() > 0, 10_000);
        // Clicks the first coupon in the list, then waits for its checked mark before confirming
        // with the use button.
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        Ui.waitFor("checked", () -> select.findViewById(com.jalsalia.vsdmj.R.id.pms_coupon_right_checked).isShown(), 10_000);
        Ui.tap(select, com.jalsalia.vsdmj.R.id.btn_use);
    }

    @Test
    public void theCheckoutShowsAddressCouponAndTotalsAndSubmittingPlacesTheOrder() {
        CartFixtures.addAddress("张三", true);
        List<String> sizes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each price is between 75 and 140, so two sizes come to 150–280: enough for the 30
            // discount, and at most 280, which keeps the goods under the 288 free-shipping
            // threshold.
            sizes.add(CartFixtures.freshSize(1, 75, 140));
            CartFixtures.addToCart(sizes.get(i));
        }
        int goods = 0;
        for (String size : sizes) goods += CartFixtures.sizeInfo(size).get("jalsaliaPrice").getAsInt();
        // Activates the coupon code for this user on the server; the cast expects the app's own
        // coupon controller.
        CartFixtures.call("activate", cb -> ((DmCouponController) CouponCreator.getCouponController())
                .requestCouponActivate(BaseApplication.getAppContext(), "CHECKOUT30", cb));
        Activity cart = CartJobsTest.openCart();
        chooseTheCoupon(cart);
        // For example, 100 + 120 = 220 gives ¥190.00.
        String afterCoupon = "¥" + (goods - 30) + ".00";
        Ui.waitFor("coupon in use", () -> CartJobsTest.text(cart, R.id.sdk_cart_total_tv).equals(afterCoupon), 10_000);

        Ui.tap(cart, R.id.sdk_cart_checkout_bt);
        Activity checkout = Ui.follow(cart);
        Ui.waitFor("amounts", () -> checkout.findViewById(R.id.sdk_checkout_sum_layout).isShown(), 10_000);
        List<String> texts = Ui.texts(checkout);
        assertTrue(texts.toString(), texts.contains("张三  139****5678"));
        assertEquals("¥" + goods + ".00", CartJobsTest.text(checkout, R.id.sdk_checkout_goods_total_tv));
        assertEquals("-¥30.00", CartJobsTest.text(checkout, R.id.sdk_checkout_coupon_total_tv));
        assertTrue("shipping under 288", texts.contains("大码家") && texts.contains("¥10.00"));
        // The coupon comes off and shipping of 10 is added: 220 − 30 + 10 gives ¥200.00.
        String pay = "¥" + (goods - 30 + 10) + ".00";
        assertEquals(pay, CartJobsTest.text(checkout, R.id.sdk_checkout_sum_tv));

        Ui.tap(checkout, R.id.sdk_checkout_submit_bt);
        Ui.waitFor("order placed", checkout::isFinishing, 10_000);
        Activity payScreen = Ui.follow(checkout);
        assertTrue(payScreen instanceof OrderPayActivity);
        List<Order> orders = CartFixtures.orders();
        assertEquals(1, orders.size());
        Order order = orders.get(0);
        assertEquals(Order.STATUS_UNPAID, order.status);
        assertEquals("张三", order.consignee);
        assertEquals("30.00", order.couponTotal);
        // The order's pay total is the same amount without the ¥ prefix.
        assertEquals(pay.substring(1), order.payTotal);
        assertEquals(2, order.productList.size());
        // The order lists its products in the order they were added.
        assertEquals(sizes.get(0), order.productList.get(0).productInfo.sizeId);
        assertTrue(Ui.texts(payScreen).contains(order.orderSn));
        // The app's cached cart detail is cleared after the order, and the server then returns no
        // cart data.
        Ui.waitFor("cart reloaded", () -> Cart.getCartDetail() == null, 10_000);
        assertNull("the server's cart is empty", CartFixtures.call("cart", cb -> Cart.requestCartProducts(BaseApplication.getAppContext(), cb)));
    }
}
