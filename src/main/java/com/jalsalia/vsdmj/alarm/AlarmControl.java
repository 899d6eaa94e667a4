/*
 * Keeps the two reminder alarms in step with order and cart state. A single instance is created on
 * the first getInstance or initInstance call and registers a local receiver for the order-refresh
 * and cart-timer-refresh broadcasts. Each broadcast recomputes how long remains until five minutes
 * are left, then reschedules or cancels the matching alarm through AlarmUtils. No alarm logic runs
 * until that instance exists. The dialog methods only forward to AlarmDialogUtils.
 */
package com.jalsalia.vsdmj.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.vsdmj.ui.activity.ICartNoticationListener;

import java.util.List;

public class AlarmControl {

    private static AlarmControl sInstance;
    /**
     * Five minutes in milliseconds; every alarm fires this long before its deadline.
     */
    public final static Long FIVE_MIN_TIME = 300 * 1000L;

    public AlarmControl() {
        // The mReceiver field initializer runs before this constructor body, so the receiver
        // passed here is already non-null even though it is declared further down.
        registerLocalReceiver();
    }

    public static AlarmControl getInstance() {
        initInstance();
        return sInstance;
    }

    public static void initInstance() {
        if (sInstance == null) {
            sInstance = new AlarmControl();
        }
    }

    private void registerLocalReceiver() {
        LocalBroadcasts.registerLocalReceiver(mReceiver,
                OrderActionConstants.ORDERS_REFRESH_ACTION, CartActionConstants.CART_TIMER_REFRESH);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(OrderActionConstants.ORDERS_REFRESH_ACTION)) {
                checkAlarm4Order();
            }

            if (action.equals(CartActionConstants.CART_TIMER_REFRESH)) {
                checkAlarm4Cart();
            }
        }
    };

    /**订单start alarm**/

    private void checkAlarm4Order() {
        // Takes the longest countdown among the unpaid orders. Example: hourglass values of 120
        // and 900 seconds give a maximum of 900000 ms, so the alarm fires after 600000 ms. With no
        // orders, or a maximum of five minutes or less, any pending order alarm is cancelled
        // instead.
        long maxTime = 0;

        OrderController controller = OrderCreator.getOrderController();
        List<Order> orderList = controller.getUnPaidOrders();
        if (orderList != null && orderList.size() > 0) {
            for (Order order : orderList) {
                if (order != null) {
                    // hourglass is in seconds
                    long tmpTime = NumberUtils.getLong(order.getHourglass()) * 1000;
                    if (tmpTime > maxTime) {
                        maxTime = tmpTime;
                    }
                }
            }
        }

        long alarTime = maxTime - FIVE_MIN_TIME;
        if (alarTime > 0) {
            startAlarmOrder(alarTime);   // 5 minute
        } else {
            stopAlarmOrder();
        }
    }

    private void startAlarmOrder(long alarTime) {
        AlarmUtils.startAlarmOrder(alarTime);
    }

    public void stopAlarmOrder() {
        AlarmUtils.stopAlarmOrder();
    }
    /**订单end alarm**/


    /**购物车start alarm**/

    private void checkAlarm4Cart() {
        long remainingTime = Cart.getRemainingTime();
        // Remaining time is treated as milliseconds to match FIVE_MIN_TIME; at five minutes or
        // less the cart alarm is cancelled rather than scheduled.
        long alarTime = remainingTime - FIVE_MIN_TIME;
        if (alarTime > 0) {
            startAlarmCart(alarTime);   // 5 minute
        } else {
            stopAlarmCart();
        }
    }

    private void startAlarmCart(long alarTime) {
        AlarmUtils.startAlarmCart(alarTime);
    }

    public void stopAlarmCart() {
        AlarmUtils.stopAlarmCart();
    }

    /**购物车end alarm**/

    public void show5minCartKnowDialog(Context context, ICartNoticationListener listener) {
        AlarmDialogUtils.show5minCartKnowDialog(context, listener);
    }

    public void show5minGoCartDialog(Context context, ICartNoticationListener listener) {
        AlarmDialogUtils.show5minGoCartDialog(context, listener);
    }
}
