/*
 * Title-less activity that hosts one notification prompt, chosen by an int type extra. startMe
 * packs the type and starts it, adding FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 * onCreate reads the type and either shows a dialog through NotificationUtils.showDialog or
 * finishes. Each dialog listener finishes the activity, so it lives only as long as its prompt.
 */
package com.jalsalia.vsdmj.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.order.Order;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.activity.ICartNoticationListener;

public class NoticationDialogActivity extends Activity {
    /**
     * Only types 1, 2 and 6 have their own branch in onCreate; types 3, 4 and 5 reach the default
     * branch and just finish.
     */
    public final static int TYPE_GO_CART_DIALOG = 1;
    public final static int TYPE_CART_KNOW_DIALOG = 2;
    public final static int TYPE_SALE_BEGIN = 3;
    public final static int TYPE_SALE_10MINUTES_END = 4;
    public final static int TYPE_SALE_END = 5;
    public final static int TYPE_ORDER = 6;
    private Context mContext;

    public static final String TYPE = "type";

    public static void startMe(Context context, int type) {
        // Negative types are dropped, so the -1 that onCreate uses for a missing extra never
        // starts this activity.
        if (type >= 0) {
            Intent intent = new Intent(context, NoticationDialogActivity.class);
            intent.putExtra(TYPE, type);
            intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // A missing extra yields -1, which falls to the default branch and finishes at once.
        int type = getIntent().getIntExtra(TYPE, -1);
        switch (type) {
            case TYPE_GO_CART_DIALOG:
                showCartDialog();
                break;
            case TYPE_CART_KNOW_DIALOG:
                // This branch shows a toast only, then closes this host.
                show5minCartKnowDialog();
                backFinish();
                break;
            case TYPE_ORDER:
                NotificationUtils.showDialog(mContext, getString(R.string.order_notifi_dailog), getString(R.string.i_know),
                        getString(R.string.go_view), new ICartNoticationListener() {
                    @Override
                    public void onClickOK() {
                        // Opens the order list from this activity, then finishes so the empty host
                        // does not stay on screen.
                        Order.showOrderAll(NoticationDialogActivity.this);
                        finish();
                    }

                    @Override
                    public void onClickCancle() {
                        finish();
                    }
                });
                break;
            default:
                backFinish();
                break;
        }
    }

    /**
     * Both buttons finish the activity; OK enters the cart first.
     */
    public void showCartDialog() {
        NotificationUtils.showDialog(mContext, getString(R.string.cart_notication_5_content), getString(R.string.i_know),
                getString(R.string.cart_notifi_gotocart), new ICartNoticationListener() {
            @Override
            public void onClickOK() {
                Cart.enterCart(mContext);
                backFinish();
            }

            @Override
            public void onClickCancle() {
                backFinish();
            }
        });
    }

    public void show5minCartKnowDialog() {
        NotificationUtils.show5minCartKnowDialog();
    }

    public void backFinish() {
        finish();
    }
}
