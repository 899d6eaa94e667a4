/*
 * Receives the broadcasts fired by the scheduled five-minute alarms and decides how to warn the
 * user. For the order or cart alarm it checks whether the app is in the foreground. If it is, it
 * reads the top activity's class name and then stays silent, opens a dialog activity, or sends a
 * local broadcast for the home screen. If it is not, it posts a system notification through
 * AlarmDialogUtils.
 */
package com.jalsalia.vsdmj.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.auth.AuthActivity;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.jalsalia.vsdmj.notification.NoticationDialogActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.WelcomeActivity;
import com.jalsalia.vsdmj.utils.UtilTool;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_SHOW_5MIN_DIALOG_ORDER = "action_show_5min_dialog_order";
    public static final String ACTION_SHOW_5MIN_DIALOG_CART = "action_show_5min_dialog_cart";
    public static final String ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE = "action_show_5min_dialog_main_page";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
         // Intents with no action are ignored, and any action other than the order or cart one
         // also falls through with no effect.
         if (TextUtils.isEmpty(action)) {
             return;
         }

        if (intent.getAction().equals(ACTION_SHOW_5MIN_DIALOG_ORDER)) { //distance 5 minute
            handleOrderReceive(context, intent);
        } else if(intent.getAction().equals(ACTION_SHOW_5MIN_DIALOG_CART)) {
            handleCartReceive(context, intent);
        }
    }


    public void handleOrderReceive(Context context, Intent intent) {
        // In the foreground, no reminder appears when the top activity is one of the listed
        // unpaid-order, checkout, payment, bank-card or welcome screens, or when its class name
        // comes back empty; otherwise the order dialog activity opens.
        if (UtilTool.isRunInFront(context)) {
            String topClsN = UtilTool.getTopClassName(context);
            if (!TextUtils.isEmpty(topClsN)) {
                if (topClsN.equals(OrderUnPaidActivity.class.getName())
                        || topClsN.equals(OrderUnPaidDetailActivity.class.getName())
                        || topClsN.equals(CheckoutMainActivity.class.getName())
                        || topClsN.equals(H5PayActivity.class.getName())
                        || topClsN.equals(AuthActivity.class.getName())
                        || topClsN.equals(ChangeBankCardActivity.class.getName())
                        || topClsN.equals(WelcomeActivity.class.getName())) {
                    return;
                }
                NoticationDialogActivity.startMe(context, NoticationDialogActivity.TYPE_ORDER);
            }
        } else {
            AlarmDialogUtils.showOrder5minNotification(context);
        }
    }

    public void handleCartReceive(Context context, Intent intent) {
        if (UtilTool.isRunInFront(context)) {
            String topClsN = UtilTool.getTopClassName(context);
            if (!TextUtils.isEmpty(topClsN)) {
                // The checkout screen gets no reminder. The home screen gets a local broadcast
                // with the main-page action instead of a new activity, the cart screen gets the
                // acknowledge-only dialog, and any other non-empty top screen gets the dialog
                // offering to go to the cart.
                if (topClsN.equals(CheckoutMainActivity.class.getName())) {
                    return;
                }

                if (topClsN.equals(HomeActivity.class.getName())) {
                    LocalBroadcasts.sendLocalBroadcast(ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE);
                } else if (topClsN.equals(CartMainActivity.class.getName())) {
                    NoticationDialogActivity.startMe(context, NoticationDialogActivity.TYPE_CART_KNOW_DIALOG);
                } else {
                    NoticationDialogActivity.startMe(context, NoticationDialogActivity.TYPE_GO_CART_DIALOG);
                }
            }
        } else {
            AlarmDialogUtils.showCart5minNotification(context);
        }
    }
}
