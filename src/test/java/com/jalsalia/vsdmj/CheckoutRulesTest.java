/*
 * Checks what stops or warns at checkout: an address outside the warehouse set by signIn, no
 * address, an empty invoice title, and a cart hold that runs out. answer waits for a dialog with a
 * given message and taps one of its buttons. Refusals that show a toast are read straight after
 * the tap, with no wait; dialogs are waited for. The last test shortens the hold the same way as
 * CartJobsTest's expiry test.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import com.jalsalia.vsdmj.ui.activity.DmWareActivity;
import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.request.ExtendCartTimeParam;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.session.Session;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the checkout refuses or warns about: the warehouse, the address, the invoice, the time left. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {
    @Before
    public void user() { CartFixtures.signIn(); }

    /** Waits for a dialog showing the text of label, and taps the button with the text of tap. */
    static void answer(Activity a, int label, int tap) {
        // Waits until the latest dialog is showing and one of its views shows the text of label.
        String text = a.getString(label);
        Ui.waitFor(text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Ui.texts(d.getWindow().getDecorView()).contains(text);
        }, 10_000);
        Ui.tap(Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(tap)));
    }

    @Test
    public void anAddressOutsideTheWarehouseOffersToChangeTheAddressOrTheArea() {
        // These area ids differ from the 104104 that signIn saves as the warehouse area and that
        // the default addAddress uses.
        CartFixtures.addAddress("张三", true, "101101", "10110101", "1011010101", "101101010101");
        CartFixtures.addToCart(CartFixtures.freshSize(1, 0, 200));
        Activity checkout = CartFixtures.openCheckout();
        Ui.tap(checkout, R.id.sdk_checkout_submit_bt);
        // Choosing to change the address opens AddressActivity with the update-address fragment
        // type, and the checkout stays open.
        answer(checkout, R.string.order_create_tip_warehouse_error, R.string.order_create_tip_warehouse_error_op_change_address);
        Intent form = shadowOf(checkout).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(ISDKFragmentCreator.SDKFragmentType.SDK_UpdateAddressFragment.name(), form.getStringExtra(AddressActivity.EXTRA_TYPE));

        // A second submit brings the same dialog, and this time the other button is chosen.
        Ui.tap(checkout, R.id.sdk_checkout_submit_bt);
        answer(checkout, R.string.order_create_tip_warehouse_error, R.string.order_create_tip_warehouse_error_op_change_warehouse);
        // Choosing to change the area opens DmWareActivity and finishes the checkout.
        assertEquals(DmWareActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        assertTrue(checkout.isFinishing());
        assertTrue("no order", CartFixtures.orders().isEmpty());
        // call throws on failure, so non-null data means the cart still holds its goods.
        assertNotNull("the cart keeps its goods",
                CartFixtures.call("cart", cb -> Cart.requestCartProducts(BaseApplication.getAppContext(), cb)));
    }

    @Test
    public void noAddressOrAnEmptyInvoiceTitleIsRefusedAndATitleReachesTheOrder() {
        CartFixtures.addToCart(CartFixtures.freshSize(1, 0, 200));
        Activity checkout = CartFixtures.openCheckout();
        Ui.tap(checkout, R.id.sdk_checkout_submit_bt);
        // No address has been saved, so submit is refused with a toast.
        assertEquals(checkout.getString(R.string.sdk_checkout_no_address), ShadowToast.getTextOfLatestToast());

        CartFixtures.addAddress("张三", true);
        Activity again = CartFixtures.openCheckout();
        Ui.waitFor("address", () -> Ui.texts(again).contains("张三  139****5678"), 10_000);
        // Tapping the bill row turns the invoice on with an empty title, and submit is then
        // refused.
        Ui.tap(again, R.id.sdk_checkout_bill_layout);
        Ui.tap(again, R.id.sdk_checkout_submit_bt);
        assertEquals(again.getString(R.string.sdk_checkout_no_invoice_title), ShadowToast.getTextOfLatestToast());
        // Neither refusal created an order.
        assertTrue(CartFixtures.orders().isEmpty());

        ((EditText) again.findViewById(R.id.sdk_checkout_bill_title_et)).setText("大码家科技");
        // With a title set, the submit goes through and the title is stored on the order.
        Ui.tap(again, R.id.sdk_checkout_submit_bt);
        Ui.waitFor("order placed", again::isFinishing, 10_000);
        List<Order> orders = CartFixtures.orders();
        assertEquals(1, orders.size());
        assertEquals("大码家科技", orders.get(0).invoiceTitle);
    }

    @Test
    public void shippingIsFreeFromTheThreshold() {
        CartFixtures.addAddress("张三", true);
        // A price from 288 to 300 puts the goods at or over the threshold, so shipping is ¥0.00
        // and the sum is the price alone: 288 gives ¥288.00.
        String size = CartFixtures.freshSize(1, 288, 300);
        CartFixtures.addToCart(size);
        Activity checkout = CartFixtures.openCheckout();
        String goods = "¥" + CartFixtures.sizeInfo(size).get("jalsaliaPrice").getAsString() + ".00";
        assertTrue(Ui.texts(checkout).contains("¥0.00"));
        assertEquals(goods, CartJobsTest.text(checkout, R.id.sdk_checkout_sum_tv));
    }

    @Test
    public void theCheckoutClosesWhenTheCartTimeRunsOut() throws Exception {
        CartFixtures.addAddress("张三", true);
        CartFixtures.addToCart(CartFixtures.freshSize(1, 0, 200));
        ExtendCartTimeParam p = new ExtendCartTimeParam();
        p.userToken = Session.getUserEntity().getUserToken();
        p.userSecret = Session.getUserEntity().getUserSecret();
        p.extendTime = "1500";
        CartFixtures.call("cut the hold", cb -> CartCreator.getCartManager().extendCartTime(p, cb));
        CartFixtures.call("reload", cb -> Cart.requestCartProducts(BaseApplication.getAppContext(), cb));
        Activity checkout = CartFixtures.openCheckout();
        // The checkout is still open before the shortened hold ends.
        assertFalse(checkout.isFinishing());
        Thread.sleep(1_600);
        Ui.advance(2_100);
        // Once time passes the hold, a timeout dialog appears; its left button closes the
        // checkout.
        answer(checkout, R.string.order_create_tip_timout_error, R.string.order_create_tip_timout_left_btn);
        assertTrue(checkout.isFinishing());
    }
}
