/*
 * Checks the rules behind the coupon screens against the stub server: which activation codes are
 * refused and with what message, that a second whole-site coupon turns unusable once one is
 * chosen, and that cancelling an order returns its coupon to the unused tab. It reuses
 * CouponJobsTest's helpers to wait for and tap coupon rows, and cancels VipPMS's in-use coupon
 * around every test.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import com.jalsalia.vsdmj.ui.widget.NormalInput;
import com.jalsalia.vsdmj.vippms.activity.CouponActivateActivity;
import com.jalsalia.vsdmj.vippms.activity.DmPMSAdminActivity;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.vippms.VipPMS;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.CartApi;
import stubserver.OrderApi;

/** The rules the coupon screens rest on: which codes activate, which coupons go together, coupons of cancelled orders. */
@RunWith(RobolectricTestRunner.class)
public class CouponRulesTest {

    @Before
    @After
    public void noCouponInUse() {
        VipPMS.cancelUseQuietly(RuntimeEnvironment.getApplication());
    }

    @Test
    public void activationRefusesTakenAndExpiredCodesAndClearsTheMessageWithTheInput() {
        OrderFixtures.login();
        CouponActivateActivity a = Ui.start(CouponActivateActivity.class);
        EditText code = ((NormalInput) a.findViewById(R.id.activation_input)).getEditText();
        TextView error = a.findViewById(R.id.error_tip_tv);
        // DMJ20 belongs to the seed account, LATE5 ended two days ago
        for (String[] c : new String[][] {{"DMJ20", "这张优惠券已被激活"}, {"LATE5", "这张优惠券已过期"}}) {
            code.setText(c[0]);
            Ui.tap(a, R.id.btn_activation);
            // Each code is typed into the same screen in turn; the loop waits until the error view
            // holds exactly that code's message before moving on.
            Ui.waitFor(c[1], () -> c[1].contentEquals(error.getText()), 5_000);
        }
        // Emptying the input clears the error text at once, with no wait, and the screen stays
        // open because no code was accepted.
        code.setText("");
        assertEquals("", error.getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void onlyOneWholeSiteCouponAppliesAndChoosingNoneDropsIt() {
        String token = OrderFixtures.login("13707070003");
        // Size 1000203 puts ¥269.00 in the cart, for which two coupons are usable.
        OrderFixtures.call(token, "POST", CartApi.ADD, "sizeId", "1000203", "num", "1", "warehouse", OrderFixtures.WAREHOUSE);
        Activity cart = Ui.start(CartMainActivity.class);
        CouponJobsTest.waitShown(cart, "2张可用");
        OrderJobsTest.tapText(cart, "使用优惠券");
        Activity select = Ui.follow(cart);
        CouponJobsTest.waitShown(select, "券号：ORD7R2");
        // Before a choice both coupons are usable, so no unusable header is shown.
        assertFalse(Ui.texts(select).contains("不可用优惠券"));

        // Choosing ORD7R1 turns ORD7R2 unusable: the header appears and the ORD7R2 row is no
        // longer among the shown texts.
        CouponJobsTest.tapCoupon(select, "ORD7R1");
        CouponJobsTest.waitShown(select, "不可用优惠券");
        assertFalse(Ui.texts(select).contains("券号：ORD7R2"));
        Ui.tap(select, R.id.btn_use);
        CouponJobsTest.waitShown(cart, "-¥30.00");

        // 修改 reopens the selection; tapping the chosen ORD7R1 again unchecks it, ORD7R2 comes
        // back, and using no coupon drops the -¥30.00 line so the total is back to ¥269.00.
        OrderJobsTest.tapText(cart, "修改");
        Activity again = Ui.follow(cart);
        CouponJobsTest.tapCoupon(again, "ORD7R1");
        CouponJobsTest.waitShown(again, "券号：ORD7R2");
        Ui.tap(again, R.id.btn_use);
        Ui.waitFor("no coupon", () -> !Ui.texts(cart).contains("-¥30.00"), 5_000);
        assertTrue(Ui.texts(cart).toString(), Ui.texts(cart).contains("¥269.00"));
    }

    @Test
    public void couponOfACancelledOrderIsUnusedAgain() {
        String token = OrderFixtures.login("13707070004");
        // The order uses ORD7R3 on product 1004014 and returns the order number that the cancel
        // call needs.
        String sn = OrderFixtures.orderWithCoupon(token, "ORD7R3", "1004014");
        DmPMSAdminActivity a = Ui.start(DmPMSAdminActivity.class);
        Ui.tap(a, R.id.tab_has_use);
        CouponJobsTest.waitShown(a, "券号：ORD7R3");

        // Cancelled through the API while the used tab shows; the next tab taps must show the
        // coupon on the unused tab and leave the used tab without any coupon row.
        OrderFixtures.call(token, "POST", OrderApi.CANCEL, "ordersn", sn);
        Ui.tap(a, R.id.tab_no_use);
        CouponJobsTest.waitShown(a, "券号：ORD7R3");
        Ui.tap(a, R.id.tab_has_use);
        Ui.waitFor("the used tab empty", () -> !Ui.texts(a).contains("券号：ORD7R3"), 5_000);
        assertEquals(List.of(), Ui.texts(a).stream().filter(t -> t.startsWith("券号：")).toList());
    }
}
