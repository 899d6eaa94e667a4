/*
 * Tests the Alipay pay step that starts from the pay screen. pay taps the pay button, waits up to
 * ten seconds for the screen to finish and returns the screen it led to, while PayTask.paid
 * chooses how Alipay answers. Each test signs in through CartFixtures. The flag is cleared both
 * before and after every test, so a paid answer never carries into the next one.
 */
package com.alipay.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import com.jalsalia.vsdmj.CartFixtures;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.Ui;
import com.jalsalia.vsdmj.order.ui.DmOrderPayFailedActivity;
import com.jalsalia.vsdmj.ui.activity.DmPaySuccessActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order with Alipay: the stand-in answers unpaid unless this test sets it to paid. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPayTest {
    @Before
    public void user() {
        PayTask.paid = false;
        CartFixtures.signIn();
    }

    @After
    public void unpaid() { PayTask.paid = false; }

    /**
     * Only usable when tapping pay ends the screen; the cancelled-order test taps directly because
     * there the screen stays open.
     */
    static Activity pay(Activity payScreen) {
        Ui.tap(payScreen, com.synerel.sdk.customui.R.id.sdk_pay_bt);
        Ui.waitFor("Alipay's answer", payScreen::isFinishing, 10_000);
        return Ui.follow(payScreen);
    }

    @Test
    public void anUnpaidAnswerShowsThePayFailedScreenAndLeavingAsksFirst() {
        Activity failed = pay(CartFixtures.payScreen());
        assertTrue(failed instanceof DmOrderPayFailedActivity);
        // The first fixture order is the one just sent to Alipay; after an unpaid answer its
        // status must still be unpaid.
        Order order = CartFixtures.orders().get(0);
        assertEquals(Order.STATUS_UNPAID, order.status);
        assertTrue(Ui.texts(failed).contains(failed.getString(R.string.co_pay_failed)));
        assertTrue("the order can be paid again", Ui.texts(failed).contains(order.orderSn));

        // Back on the failed screen asks before leaving: the right-hand button keeps the screen
        // open, the left-hand one closes it.
        failed.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(ask.getWindow().getDecorView()).contains(failed.getString(R.string.order_pay_failed_dialog_tips)));
        Ui.tap(Ui.withText(ask.getWindow().getDecorView(), failed.getString(R.string.order_pay_failed_dialog_btn_right)));
        assertFalse(failed.isFinishing());
        failed.onBackPressed();
        ask = ShadowDialog.getLatestDialog();
        Ui.tap(Ui.withText(ask.getWindow().getDecorView(), failed.getString(R.string.order_pay_failed_dialog_btn_left)));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void aPaidAnswerReachesThePaySuccessScreenAndShipsTheOrder() {
        PayTask.paid = true;
        Activity success = pay(CartFixtures.payScreen());
        assertTrue(success instanceof DmPaySuccessActivity);
        assertEquals(Order.STATUS_SHIPPED, CartFixtures.orders().get(0).status);
    }

    @Test
    public void aCancelledOrderIsNotPaidEvenByAPayingAlipay() {
        Activity payScreen = CartFixtures.payScreen();
        String sn = CartFixtures.orders().get(0).orderSn;
        // The order is cancelled through the app's own order controller before paying, so the
        // refusal must come from the order's state even though Alipay is set to pay.
        CartFixtures.call("cancel", cb -> OrderCreator.getOrderController().cancelOrder(payScreen, sn, cb));
        PayTask.paid = true;
        Ui.tap(payScreen, com.synerel.sdk.customui.R.id.sdk_pay_bt);
        // The refusal is seen as a toast that names the order number, and the pay screen stays
        // open.
        Ui.waitFor("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(sn), 10_000);
        assertFalse(payScreen.isFinishing());
        assertEquals(Order.STATUS_CANCELLED, CartFixtures.orders().get(0).status);
    }
}
