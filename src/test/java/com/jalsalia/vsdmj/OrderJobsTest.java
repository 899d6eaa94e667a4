/*
 * Drives the order screens on Robolectric against the stub server. Each test makes a fresh user
 * and its orders through OrderFixtures, opens OrderActivity on a tab, waits for that pager page's
 * ListView to fill, then taps rows and buttons and follows the screens they start. A ListView only
 * builds rows when laid out, so list texts are read through rows(), and taps go through row() so
 * the row exists first. Screen checks are paired with server-side checks such as status and stock,
 * read back through OrderFixtures and ProductApi; OrderRulesTest reuses these helpers.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.alipay.sdk.app.OrderAlipay;
import com.jalsalia.vsdmj.order.ui.DmLogisticsActivity;
import com.jalsalia.vsdmj.order.ui.DmOrderPayActivity;
import com.jalsalia.vsdmj.order.ui.OrderActivity;
import com.jalsalia.vsdmj.order.ui.adapter.DmOrderAllListAdapter;
import com.jalsalia.vsdmj.order.ui.adapter.DmOrderUnPaidListAdapter;
import com.jalsalia.vsdmj.order.ui.adapter.DmOrderUnReceiveListAdapter;
import com.jalsalia.vsdmj.ui.activity.DmPaySuccessActivity;
import com.jalsalia.vsdmj.ui.activity.DmReturnInfoActivity;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.returngoods.ui.ReturnGoodsActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ProductApi;

/** The order jobs through the app's own screens: lists, detail, pay and cancel, logistics, returns. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * The id of each page's ListView comes from the SDK's resources, not the app's R.
     */
    private static final int LIST_ID = com.synerel.sdk.customui.R.id.sdk_order_lv;

    /**
     * Opens the order screen on a given tab; detail() passes the same value to page(), so a tab
     * constant doubles as the pager index.
     */
    static OrderActivity orders(int tab) {
        return Ui.start(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra(OrderActivity.ORDER_TYPE, tab));
    }

    /** The list of the pager's page (the page is made current). */
    static ListView page(OrderActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(index);
        // The page's fragment may have no view right after the switch, so its list is polled for
        // up to 5 seconds before being returned.
        Ui.waitFor("page " + index, () -> list(a, index) != null, 5_000);
        return list(a, index);
    }

    /**
     * Finds the page among the added fragments by a tag ending in a colon and the index, so index
     * 1 matches a tag ending ":1" but not ":11"; gives null while no such fragment has a view.
     */
    private static ListView list(OrderActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getTag() != null && f.getTag().endsWith(":" + index)) {
                return f.getView().findViewById(LIST_ID);
            }
        }
        return null;
    }

    /** The texts of a list's rows, after laying it out. */
    static List<String> rows(ListView lv) {
        // A ListView creates row views only during layout, so the list is given a fixed 480 by
        // 4000 pixel size first; rows that would fall below that height are not built and their
        // texts are missing.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        // Texts are gathered from the children that this layout produced.
        return Ui.texts(lv);
    }

    /** The row that shows text, once the list shows it. */
    static View row(ListView lv, String text) {
        // Waits until some row shows the text, then scans the child views made by that last
        // layout; a child index is not an adapter position.
        Ui.waitFor("a row with " + text, () -> rows(lv).contains(text), 5_000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (Ui.texts(lv.getChildAt(i)).contains(text)) return lv.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps the row that shows text; fails when none does. */
    static void tapRow(ListView lv, String text) {
        View row = row(lv, text);
        // Turns the child view back into its adapter position, which performItemClick and the item
        // id lookup both need.
        int position = lv.getPositionForView(row);
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
        Ui.advance(0);
    }

    /** Which of the five thumbnails a row shows. */
    static String thumbnails(View row) {
        // One character per thumbnail slot, in slot order: "x" when visible, "-" otherwise, so an
        // order of three goods gives "xxx--".
        String shown = "";
        for (int id : new int[] {R.id.multi_img_01, R.id.multi_img_02, R.id.multi_img_03, R.id.multi_img_04, R.id.multi_img_05}) {
            shown += row.findViewById(id).getVisibility() == View.VISIBLE ? "x" : "-";
        }
        return shown;
    }

    /** The detail screen of order sn, opened from the list of the tab. */
    static Activity detail(int tab, String sn) {
        OrderActivity a = orders(tab);
        tapRow(page(a, tab), sn);
        // The row tap starts the detail screen; Ui.follow opens the activity the order screen
        // started.
        Activity detail = Ui.follow(a);
        // The detail is ready once it shows the order number.
        Ui.waitFor("the detail of " + sn, () -> Ui.texts(detail).contains(sn), 5_000);
        // the listed order shows at once; let the detail's own answer, which sets the current order, come back
        try {
            // The condition is never true, so this idles for the full 300 ms and then returns.
            Loopers.idleUntil(() -> false, 300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return detail;
    }

    static void tapText(Activity a, String text) {
        TextView v = Ui.withText(a.getWindow().getDecorView(), text);
        // On a missing label the failure lists every text on the screen, to show what was there
        // instead.
        if (v == null) throw new AssertionError("no " + text + " in " + Ui.texts(a));
        Ui.tap(v);
    }

    static Activity followWhenStarted(Activity from) {
        // Unlike a bare Ui.follow, waits up to 5 seconds for a start that only happens after a
        // server reply.
        Ui.waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null, 5_000);
        return Ui.follow(from);
    }

    /** Runs the main looper for a while of real time, so replies in flight arrive. */
    static void settle() {
        // Sets a deadline 300 ms of wall-clock time ahead and waits for it, with a 1 second limit
        // on the wait.
        long end = System.currentTimeMillis() + 300;
        Ui.waitFor("time", () -> System.currentTimeMillis() >= end, 1_000);
    }

    @Test
    public void orderListsShowTheUsersOrdersByStateAndOpenTheDetail() {
        String token = OrderFixtures.login();
        // Two orders for one user: one stays unpaid, the other is paid, which the stub server
        // turns straight into a shipped order.
        String unpaid = OrderFixtures.order(token, "1000121");
        String shipped = OrderFixtures.order(token, "1000123");
        OrderFixtures.pay(token, shipped);

        OrderActivity a = orders(OrderActivity.ORDER_ALL);
        ListView all = page(a, OrderActivity.ORDER_ALL);
        // After both orders load, each state tab carries a badge of "1", since each holds exactly
        // one order.
        Ui.waitFor("all orders", () -> rows(all).contains(unpaid) && rows(all).contains(shipped), 5_000);
        assertEquals(List.of("全部订单", "待付款", "1", "待收货", "1"), Ui.texts(a.findViewById(R.id.viewtab)));
        ListView unpaidList = page(a, OrderActivity.ORDER_UNPAID);
        Ui.waitFor("unpaid orders", () -> rows(unpaidList).contains(unpaid), 5_000);
        // Each state page must hold only its own order.
        assertFalse(rows(unpaidList).contains(shipped));
        ListView unreceived = page(a, OrderActivity.ORDER_UNRECEIVER);
        Ui.waitFor("unreceived orders", () -> rows(unreceived).contains(shipped), 5_000);
        assertFalse(rows(unreceived).contains(unpaid));

        tapRow(unreceived, shipped);
        Activity detail = Ui.follow(a);
        // A shipped order opens the plain detail screen, which shows the price and the logistics
        // and return buttons.
        assertTrue(detail instanceof OrderDetailActivity);
        List<String> shown = Ui.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of(shipped, "已发货", "悦衣坊 大码雪纺衫 12号", "¥199.00", "查看物流", "申请退货")));
        // the product's picture (3:4) replaces the square placeholder
        ImageView image = detail.findViewById(R.id.order_product_iv);
        // Height greater than width rules out the square placeholder, so the wait ends only with
        // the real picture.
        Ui.waitFor("the product image", () -> image.getDrawable() != null
                && image.getDrawable().getIntrinsicHeight() > image.getDrawable().getIntrinsicWidth(), 5_000);
    }

    @Test
    public void orderListsShowTheAppsRows() {
        // One single-item unpaid order and one paid three-item order, to check the row layout each
        // list adapter gives.
        String token = OrderFixtures.login();
        String one = OrderFixtures.order(token, "1000121");
        String three = OrderFixtures.order(token, "1000125", "1000165", "1000201");
        OrderFixtures.pay(token, three);

        OrderActivity a = orders(OrderActivity.ORDER_ALL);
        ListView all = page(a, OrderActivity.ORDER_ALL);
        assertTrue(all.getAdapter() instanceof DmOrderAllListAdapter);
        View single = row(all, one);
        assertTrue(Ui.texts(single).toString(), Ui.texts(single).containsAll(List.of("悦衣坊 大码雪纺衫 12号", "L")));
        assertTrue(((ImageView) single.findViewById(R.id.order_product_iv)).getDrawable() != null);
        // A multi-item row hides the single-product block and shows one thumbnail per item
        // instead.
        assertEquals(View.GONE, row(all, three).findViewById(R.id.good_single_ll).getVisibility());
        assertEquals("xxx--", thumbnails(row(all, three)));

        ListView unpaid = page(a, OrderActivity.ORDER_UNPAID);
        assertTrue(unpaid.getAdapter() instanceof DmOrderUnPaidListAdapter);
        TextView countdown = row(unpaid, one).findViewById(R.id.sdk_order_countdown_tv);
        // A new order's row shows 29 minutes and some seconds left to pay.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("29:\\d\\d"));
        ListView unreceived = page(a, OrderActivity.ORDER_UNRECEIVER);
        assertTrue(unreceived.getAdapter() instanceof DmOrderUnReceiveListAdapter);
        assertEquals("xxx--", thumbnails(row(unreceived, three)));
    }

    @Test
    public void unpaidOrderCountsDownAndIsPaidThroughThePayFlow() {
        String token = OrderFixtures.login();
        String sn = OrderFixtures.order(token, "1000125");
        Activity detail = detail(OrderActivity.ORDER_UNPAID, sn);
        assertTrue(detail instanceof OrderUnPaidDetailActivity);
        // Gives replies in flight time to arrive before the countdown is read.
        settle();
        TextView countdown = detail.findViewById(com.synerel.sdk.customui.R.id.sdk_order_detail_countdown_tv);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("29:\\d\\d"));
        // Moving the clock 60 seconds must drop the minute count by exactly one, from 29 to 28.
        Ui.advance(60_000);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("28:\\d\\d"));

        tapText(detail, "去支付");
        // The pay button opens the app's pay screen, which repeats the order number and amount.
        Activity pay = Ui.follow(detail);
        assertTrue(pay instanceof DmOrderPayActivity);
        assertTrue(Ui.texts(pay).containsAll(List.of(sn, "¥199.00")));
        // The Alipay stub's paid flag is static, so it is reset in finally; a later test would
        // otherwise start with it still set.
        OrderAlipay.setPaid(true);
        try {
            Ui.tap(pay, com.synerel.sdk.customui.R.id.sdk_pay_bt);
            // The success screen is started only after the payment result comes back, hence the
            // waiting follow.
            assertTrue(followWhenStarted(pay) instanceof DmPaySuccessActivity);
        } finally {
            OrderAlipay.setPaid(false);
        }
        // The server must also hold the order as shipped after the app's pay flow.
        assertEquals(Order.STATUS_SHIPPED, OrderFixtures.serverOrder(token, sn).get("status").getAsString());
    }

    @Test
    public void cancellingAnUnpaidOrderGivesItsStockBack() {
        String token = OrderFixtures.login();
        // Stock is read before ordering so both changes can be checked, for example 10, then 9
        // after ordering, then 10 again after the cancel.
        int stock = ProductApi.stockOf(Ui.server(), "1000161");
        String sn = OrderFixtures.order(token, "1000161");
        assertEquals(stock - 1, ProductApi.stockOf(Ui.server(), "1000161"));
        Activity detail = detail(OrderActivity.ORDER_UNPAID, sn);

        tapText(detail, "取消订单");
        // The cancel asks for confirmation in a dialog; its confirm button does the cancel.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.tap(Ui.withText(dialog.getWindow().getDecorView(), "确定"));
        Ui.waitFor("cancelled", () -> Ui.texts(detail).contains("已取消"), 5_000);
        assertEquals(Order.STATUS_CANCELLED, OrderFixtures.serverOrder(token, sn).get("status").getAsString());
        assertEquals(stock, ProductApi.stockOf(Ui.server(), "1000161"));
        // A cancelled order no longer offers the pay button.
        assertNull(Ui.withText(detail.getWindow().getDecorView(), "去支付"));
    }

    @Test
    public void logisticsOfAShippedOrderShowsItsTimelineNewestFirst() {
        String token = OrderFixtures.login();
        String sn = OrderFixtures.order(token, "1000163");
        OrderFixtures.pay(token, sn);
        Activity detail = detail(OrderActivity.ORDER_UNRECEIVER, sn);

        tapText(detail, "查看物流");
        Activity logistics = Ui.follow(detail);
        assertTrue(logistics instanceof DmLogisticsActivity);
        ListView lv = logistics.findViewById(com.synerel.sdk.customui.R.id.sdk_logistics_lv);
        // Three timeline entries are expected: placed, paid and shipped, the last naming the
        // courier and a waybill number built from the order number.
        Ui.waitFor("the timeline", () -> lv.getCount() == 3, 5_000);
        List<String> shown = rows(lv);
        int shippedAt = shown.indexOf("商品已出库，交由顺丰速运配送，运单号SF" + sn);
        int paidAt = shown.indexOf("订单已付款，仓库正在备货");
        int placedAt = shown.indexOf("订单已提交");
        // indexOf gives -1 for a missing entry; requiring 0 <= shippedAt and a strict order means
        // all three exist with the newest, shipped one first.
        assertTrue(shown.toString(), 0 <= shippedAt && shippedAt < paidAt && paidAt < placedAt);
        assertTrue(Ui.texts(logistics).toString(), Ui.texts(logistics).contains("顺丰速运 运单号：SF" + sn));
    }

    @Test
    public void returnOfChosenGoodsIsSubmittedAndItsDetailShown() {
        String token = OrderFixtures.login();
        // Two goods in one paid order; only the second row is chosen for return.
        String sn = OrderFixtures.order(token, "1000165", "1000201");
        OrderFixtures.pay(token, sn);
        Activity detail = detail(OrderActivity.ORDER_ALL, sn);

        tapText(detail, "申请退货");
        Activity goods = Ui.follow(detail);
        assertTrue(goods instanceof ReturnGoodsActivity);
        ListView lv = goods.findViewById(com.synerel.sdk.customui.R.id.sdk_return_goods_lv);
        Ui.waitFor("the goods", () -> lv.getCount() == 2, 5_000);
        // Lays the list out so its second child view exists to be tapped.
        rows(lv);
        Ui.tap(lv.getChildAt(1).findViewById(R.id.returnSelect));
        tapText(goods, "提交");
        Activity info = followWhenStarted(goods);
        assertTrue(info instanceof DmReturnInfoActivity);
        // Submitting closes the goods screen as the return detail opens.
        assertTrue(goods.isFinishing());
        Ui.waitFor("the return's detail", () -> Ui.texts(info).contains("大码家退货组"), 5_000);
        // Only one of the two goods comes back, so the refund equals the goods total, 269.00, with
        // no shipping added, unlike the all-goods return in OrderRulesTest.
        assertEquals("¥269.00", ((TextView) info.findViewById(R.id.return_goods_total_gold_tv)).getText().toString());
        assertEquals("269.00", ((TextView) info.findViewById(R.id.return_old_road_tv)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.return_step_layout).getVisibility());
    }
}
