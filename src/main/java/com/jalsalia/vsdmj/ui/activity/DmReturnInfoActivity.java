/*
 * Displays the return details for the current order: the refund amounts, the return address and a
 * four-step progress bar chosen by a numeric status code. initData shows a progress indicator and
 * asks the return controller for the detail; setData then fills the views from the result. The
 * indicator is hidden again on success, on failure, on the early return when there is no order
 * number, or when an orders-refresh local broadcast arrives. The receiver for that broadcast is
 * registered in initListener and unregistered in onDestroy.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.DmReturnDetail;

public class DmReturnInfoActivity extends BaseActivity implements View.OnClickListener {
    protected LinearLayout llStatus;
    protected ImageView ivStatus;
    protected View return_gold_info_LL;
    protected TextView return_total_TV;//退货合计
    protected TextView return_goods_total_gold_TV;//退货商品总额
    protected TextView return_active_TV;//减：活动优惠
    protected TextView return_coupon_TV;//减：优惠券金额
    protected TextView freight_TV;//	可退运费金额（元）
    protected TextView return_freight_TV;//可退运费金额（唯品币）
    protected TextView tvFreightTip;
    protected TextView return_vip_TV;//	预存款退款
    protected TextView return_old_road_TV;//原路退回

    protected View return_info_amount_Layout;//退货金额提示layout
    protected View return_info_address_Layout;//退货地址layout
    protected View return_step_layout;//退货流程box layout

    protected TextView return_step_one_TV;
    protected TextView return_step_two_TV;
    protected TextView return_step_three_TV;
    protected TextView return_step_four_TV;
    protected ImageView return_step_three_icon;
    protected ImageView return_step_end_icon;

    protected TextView return_name_TV;
    protected TextView return_post_TV;
    protected TextView return_phone_TV;
    protected TextView return_email_TV;
    protected TextView return_address_TV;

    /**
     * The only thing this receiver does is hide the progress indicator; it is created in the
     * constructor so it already exists when initListener registers it.
     */
    protected MyReceiver receiver;

    public DmReturnInfoActivity() {
        receiver = new MyReceiver();

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_info_layout_sdk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        ivStatus = (ImageView) findViewById(R.id.ivStatus);
        return_gold_info_LL = findViewById(R.id.return_gold_info_ll);
        return_total_TV = (TextView) findViewById(R.id.return_total_tv);
        return_goods_total_gold_TV = (TextView) findViewById(R.id.return_goods_total_gold_tv);
        return_active_TV = (TextView) findViewById(R.id.return_active_tv);
        return_coupon_TV = (TextView) findViewById(R.id.return_coupon_tv);
        freight_TV = (TextView) findViewById(R.id.freight_tv);
        return_freight_TV = (TextView) findViewById(R.id.return_freight_tv);
        tvFreightTip = (TextView) findViewById(R.id.tvFreightTip);
        return_vip_TV = (TextView) findViewById(R.id.return_vip_tv);
        return_old_road_TV = (TextView) findViewById(R.id.return_old_road_tv);
        return_name_TV = (TextView) findViewById(R.id.return_name_tv);
        return_post_TV = (TextView) findViewById(R.id.return_post_tv);
        return_phone_TV = (TextView) findViewById(R.id.return_phone_tv);
        return_email_TV = (TextView) findViewById(R.id.return_email_tv);
        return_address_TV = (TextView) findViewById(R.id.return_address_tv);
        return_info_amount_Layout = findViewById(R.id.return_info_amount_layout);
        return_info_address_Layout = findViewById(R.id.return_info_address_layout);
        return_step_layout = findViewById(R.id.return_step_layout);
        return_step_one_TV = (TextView) findViewById(R.id.step1);
        return_step_two_TV = (TextView) findViewById(R.id.step2);
        return_step_three_TV = (TextView) findViewById(R.id.step3);
        return_step_four_TV = (TextView) findViewById(R.id.step4);
        return_step_three_icon = (ImageView) findViewById(R.id.step3_help_goods_explain);
        return_step_end_icon = (ImageView) findViewById(R.id.step5_help_arrive_time_explain);
    }

    @Override
    protected void initListener() {
        return_step_three_icon.setOnClickListener(this);
        return_step_end_icon.setOnClickListener(this);
        // Every registration made here is matched by the unregister call in onDestroy.
        LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Progress is shown before the order check. When the early return below is taken, it is
        // hidden again right away.
        CartSupport.showProgress(this);


        // Without a current order that carries an order number, nothing is requested and every
        // view keeps its layout defaults.
        if (OrderCreator.getOrderController().getCurrentOrder() == null || OrderCreator.getOrderController().getCurrentOrder().orderSn == null) {
            CartSupport.hideProgress(this);
            return;
        }
        ReturnCreator.getReturnController().getReturnDetail(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // A null result leaves the views untouched, but the progress indicator is still
                // hidden. A non-null result is cast to DmReturnDetail, so the controller must
                // deliver that type.
                if (data != null) {
                    setData((DmReturnDetail) data);
                }
                CartSupport.hideProgress(DmReturnInfoActivity.this);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // On failure the API's message is shown as a toast and the views keep their layout
                // defaults.
                ToastUtils.showToast(error.getMessage());
                CartSupport.hideProgress(DmReturnInfoActivity.this);
            }
        });
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts from reaching an activity that has already been
        // destroyed.
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    /**
     * Fills the screen from one return detail in three independent parts: the amount block, the
     * address block with the status icon, and the step bar. The last two are chosen by the same
     * parsed status.
     */
    protected void setData(DmReturnDetail returnDetail) {

        // A missing amount object hides the whole amount block, and the freight tip inside it is
        // then never evaluated.
        if (returnDetail.returnAmount == null) {
            return_info_amount_Layout.setVisibility(View.GONE);
        } else {
            return_info_amount_Layout.setVisibility(View.VISIBLE);

            // The first three amounts are set through Utils.setTextViewText together with the
            // cart_money string; the remaining amounts are set as plain text. Every value passes
            // through formalValue first, so null becomes "".
            Utils.setTextViewText(return_total_TV, getString(R.string.cart_money), formalValue(returnDetail.returnAmount.totalMoney));
            Utils.setTextViewText(return_goods_total_gold_TV, getString(R.string.cart_money), (formalValue(returnDetail.returnAmount.totalGoodsMoney)));
            Utils.setTextViewText(return_active_TV, getString(R.string.cart_money), formalValue(returnDetail.returnAmount.activeFavMoney));
            return_coupon_TV.setText(formalValue(returnDetail.returnAmount.couponMoney));

            freight_TV.setText(formalValue(returnDetail.returnAmount.returnCarriage));
            return_freight_TV.setText(formalValue(returnDetail.returnAmount.returnCarriageCoin));
            // The freight tip is shown only when returnBackCarriage parses as a negative integer.
            // For example "-5" shows it, while "0", "12", "1.5", "" and null hide it; for null and
            // non-numeric text the NumberFormatException is caught and the value stays null.
            Integer returnBackCarriage = null;
            try {
                returnBackCarriage = Integer.valueOf(returnDetail.returnAmount.returnBackCarriage);
            } catch (NumberFormatException e) {
                // 非数字或为空时不显示运费提示
            }
            if (returnBackCarriage != null && returnBackCarriage < 0) {

                tvFreightTip.setVisibility(View.VISIBLE);
            } else {

                tvFreightTip.setVisibility(View.GONE);
            }

            return_vip_TV.setText(formalValue(returnDetail.returnAmount.returnSurplus));
            return_old_road_TV.setText(formalValue(returnDetail.returnAmount.returnMoney));
        }

        // A null or empty status counts as 0, which falls into the default branches below and
        // hides both the address and the step bar. A non-empty status has to parse as an int.
        String returnStatue = formalValue(returnDetail.status);
        int status = 0;
        if (returnStatue != null && !"".equals(returnStatue)) {
            status = Integer.parseInt(returnStatue);
        }


        // The status icon is set only inside this else branch, so when the address object is
        // missing, ivStatus keeps whatever image the layout gives it.
        if (returnDetail.returnAddress == null) {
            //地址字段为空
            return_info_address_Layout.setVisibility(View.GONE);
        } else {
            //地址字段不为空，根据退货状态处理
            switch (status) {
                // Statuses 51, 54 and 57 fill in and show the address and use the confirmed icon.
                // Every other status, including 0, hides the address and uses the waiting icon.
                case 51:
                case 54:
                case 57:
                    return_info_address_Layout.setVisibility(View.VISIBLE);
                    return_name_TV.setText(formalValue(returnDetail.returnAddress.consignee));
                    return_post_TV.setText(formalValue(returnDetail.returnAddress.postCode));
                    return_phone_TV.setText(formalValue(returnDetail.returnAddress.telephone));
                    return_email_TV.setText(formalValue(returnDetail.returnAddress.email));
                    return_address_TV.setText(formalValue(returnDetail.returnAddress.address));

                    ivStatus.setImageResource(R.drawable.ic_return_goods_confirmed);
                    break;
                default:
                    return_info_address_Layout.setVisibility(View.GONE);
                    ivStatus.setImageResource(R.drawable.ic_return_goods_waiting);

                    break;
            }
        }
        //退货流程
        switch (status) {
            case 23://还款中
            case 24://返款失败
            case 41://审核不通过
            case 53://换货完成
            case 46://取货失败
                return_step_one_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_one_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_layout.setVisibility(View.VISIBLE);
                break;
            case 45://退款退货完成7天补款中
            case 47://退款退货完成3天返款中
            case 49://完成
            case 52://退款完成
            case 59://待结算过期
                return_step_one_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_two_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_three_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_four_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_one_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_two_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_three_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_four_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_layout.setVisibility(View.VISIBLE);
                break;
            case 51://申请通过
            case 54://换货中
            case 57://退货入库
                return_step_one_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_two_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_one_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_two_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_layout.setVisibility(View.VISIBLE);
                break;
            case 58://商品出库
                return_step_one_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_two_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_three_TV.setTextColor(getResources().getColor(R.color.white));
                return_step_one_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_two_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_three_TV.setBackgroundResource(R.drawable.bg_num_angle);
                return_step_layout.setVisibility(View.VISIBLE);
                break;
            // Any status not listed above, including the default of 0, hides the whole step bar.
            default:
                return_step_layout.setVisibility(View.GONE);//不显示
                break;
        }
    }

    /**
     * Returns "" for a null or empty string and the input unchanged otherwise, e.g. null gives ""
     * and "12.00" gives "12.00", so setText and the later status check never receive null.
     */
    protected String formalValue(String str) {
        String result = str;
        if (TextUtils.isEmpty(str)) {
            result = "";
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The two help icons are told apart by comparing the clicked view with the stored fields.
        if (v.equals(return_step_three_icon)) {//点击了图片
            showReturnGoodsExplain();
        } else if (v.equals(return_step_end_icon)) {
            showArriveTimeExplain();
        }
    }

    //显示取货时间说明
    protected void showReturnGoodsExplain() {
        // Builds a dialog with a title, a text and a single middle button; the button's listener
        // does nothing itself.
        new CustomDialogBuilder(this).title(R.string.return_flow_explaint_goods_title).text(R.string.return_flow_explain_goods_content).midBtn(R.string.know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消按钮回调方法
            }
        }).build().show();
    }

    /**
     * Same dialog pattern as showReturnGoodsExplain, with the arrival-time title and text.
     */
    protected void showArriveTimeExplain() {
        new CustomDialogBuilder(this).title(R.string.return_flow_explaint_arrive_time_title).text(R.string.return_flow_explain_arrive_time_content).midBtn(R.string.know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消按钮回调方法
            }
        }).build().show();
    }

    /**
     * An inner, non-static class, so it can reach the enclosing activity to hide the progress
     * indicator when the orders-refresh action is received.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CartSupport.hideProgress(DmReturnInfoActivity.this);
        }
    }
}
