/*
 * Checks the rules behind the order screens with the helpers of OrderFixtures and OrderJobsTest:
 * which buttons an order's state shows, how a return limits quantities and prices the refund, how
 * a refused cancel reaches the user, and how tab badges and the return detail's spinner react to
 * Order.refreshOrder. Orders are put into a state through the stub server's API, sometimes while a
 * screen for them is already open, and then the app's screens are checked.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.jalsalia.vsdmj.order.ui.OrderActivity;
import com.jalsalia.vsdmj.ui.activity.DmReturnInfoActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.OrderApi;

/** The rules the order screens rest on: what an order's state allows, return limits, refusals. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * Whether the screen's view tree holds a view with the text, as found by Ui.withText.
     */
    static boolean shows(Activity a, String text) {
        return Ui.withText(a.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void detailOffersOnlyWhatTheOrdersStateAllows() {
        String token = OrderFixtures.login();
        String unpaid = OrderFixtures.order(token, "1002012");
        String returned = OrderFixtures.order(token, "1002013");
        OrderFixtures.pay(token, returned);
        // Commits a return of the one piece straight through the API, so the order reaches the
        // returned state without going through the return screens.
        OrderFixtures.call(token, "POST", OrderApi.RETURN_COMMIT, "ordersn", returned,
                "goods", "[{\"sizeId\":\"1002013\",\"num\":\"1\",\"reason\":\"尺码不合适\"}]");

        Activity detail = OrderJobsTest.detail(OrderActivity.ORDER_UNPAID, unpaid);
        assertTrue(shows(detail, "去支付") && shows(detail, "取消订单"));
        assertFalse(shows(detail, "再次购买") || shows(detail, "查看物流") || shows(detail, "申请退货"));
        // An unpaid order's detail keeps the order panel hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.order_panel).getVisibility());

        detail = OrderJobsTest.detail(OrderActivity.ORDER_UNRECEIVER, returned);
        // With a return already on file, the detail offers the return's detail in place of
        // applying for a return.
        assertTrue(shows(detail, "查看物流") && shows(detail, "退货详情") && shows(detail, "再次购买"));
        assertFalse(shows(detail, "申请退货") || shows(detail, "去支付") || shows(detail, "取消订单"));
        OrderJobsTest.tapText(detail, "退货详情");
        Activity info = Ui.follow(detail);
        Ui.waitFor("the return's detail", () -> Ui.texts(info).contains("大码家退货组"), 5_000);
        // Opening the return detail leaves the returned order as the controller's current order,
        // not the unpaid one shown earlier.
        assertEquals(OrderCreator.getOrderController().getCurrentOrder().orderSn, returned);
    }

    @Test
    public void returnKeepsToTheOrderedNumberAndRefundsTheShippingWhenAllComesBack() {
        String token = OrderFixtures.login();
        // The same size ordered twice gives one goods row holding two pieces.
        String sn = OrderFixtures.order(token, "1002011", "1002011");
        OrderFixtures.pay(token, sn);
        Activity detail = OrderJobsTest.detail(OrderActivity.ORDER_UNRECEIVER, sn);
        OrderJobsTest.tapText(detail, "申请退货");
        Activity goods = Ui.follow(detail);
        ListView lv = goods.findViewById(com.synerel.sdk.customui.R.id.sdk_return_goods_lv);
        Ui.waitFor("the goods", () -> lv.getCount() == 1, 5_000);

        OrderJobsTest.tapText(goods, "提交");
        // Submitting with no goods chosen only shows a toast and starts no screen.
        assertEquals("请选择要退货的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(goods).peekNextStartedActivity());
        View row = lv.getChildAt(0);
        View dec = row.findViewById(R.id.goods_num_dec_v);
        View inc = row.findViewById(R.id.goods_num_inc_v);
        // The count starts at 1, the lower limit, so minus is disabled.
        assertFalse(dec.isEnabled());
        Ui.tap(inc);
        // The tap rebinds the row, so the list is laid out again and the child is fetched anew.
        OrderJobsTest.rows(lv);
        row = lv.getChildAt(0);
        assertEquals("2", ((TextView) row.findViewById(R.id.goods_num_show_tv)).getText().toString());
        // At 2, the ordered number, plus is disabled as well.
        assertFalse(row.findViewById(R.id.goods_num_inc_v).isEnabled());
        Ui.tap(row.findViewById(R.id.returnSelect));
        OrderJobsTest.tapText(goods, "提交");

        Activity info = OrderJobsTest.followWhenStarted(goods);
        Ui.waitFor("the return's detail", () -> Ui.texts(info).contains("大码家退货组"), 5_000);
        assertEquals("¥138.00", ((TextView) info.findViewById(R.id.return_goods_total_gold_tv)).getText().toString());
        assertEquals("10.00", ((TextView) info.findViewById(R.id.freight_tv)).getText().toString());
        // Both pieces come back, so the 10.00 shipping is refunded too: 138.00 of goods plus 10.00
        // gives 148.00.
        assertEquals("148.00", ((TextView) info.findViewById(R.id.return_old_road_tv)).getText().toString());
    }

    @Test
    public void cancelOfAnOrderPaidMeanwhileIsRefusedWithTheServersMessage() {
        String token = OrderFixtures.login();
        String sn = OrderFixtures.order(token, "1004021");
        Activity detail = OrderJobsTest.detail(OrderActivity.ORDER_UNPAID, sn);
        // The order is paid after the detail opened, so the screen still offers the cancel.
        OrderFixtures.pay(token, sn);

        OrderJobsTest.tapText(detail, "取消订单");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.tap(Ui.withText(dialog.getWindow().getDecorView(), "确定"));
        // The server's refusal message reaches the user as a toast.
        Ui.waitFor("the refusal", () -> "只能取消待付款的订单".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        // After the refusal the server reports status "3" for the order.
        assertEquals("3", OrderFixtures.serverOrder(token, sn).get("status").getAsString());
    }

    @Test
    public void orderTabBadgesFollowTheReloadedOrders() {
        String token = OrderFixtures.login();
        String sn = OrderFixtures.order(token, "1004013");
        OrderActivity a = OrderJobsTest.orders(OrderActivity.ORDER_ALL);
        View tabs = a.findViewById(R.id.viewtab);
        // A badge appears only after a tab with orders in it; the new unpaid order puts "1" after
        // the unpaid tab.
        Ui.waitFor("badges", () -> Ui.texts(tabs).equals(List.of("全部订单", "待付款", "1", "待收货")), 5_000);

        OrderFixtures.pay(token, sn);
        // Reloads the orders, after which the badge moves from the unpaid tab to the unreceived
        // one.
        Order.refreshOrder(RuntimeEnvironment.getApplication());
        Ui.waitFor("badges after paying", () -> Ui.texts(tabs).equals(List.of("全部订单", "待付款", "待收货", "1")), 5_000);
    }

    @Test
    public void returnDetailSpinnerHidesWithoutACurrentOrder() {
        OrderFixtures.login();
        // Clears the controller's current order before the return detail opens.
        OrderCreator.getOrderController().setCurrentOrder(null);
        Ui.start(DmReturnInfoActivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Without a current order the progress dialog is not showing right after start, and it
        // must stay hidden after a reload.
        assertFalse(progress.isShowing());

        Order.refreshOrder(RuntimeEnvironment.getApplication());
        Ui.waitFor("the spinner hidden", () -> !progress.isShowing(), 5_000);
    }
}
