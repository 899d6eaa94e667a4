/*
 * Shows one order and the actions its state allows. The order is the order controller's current
 * order: initData draws the cached copy at once, and onResume asks the server for a fresh copy by
 * orderSn and draws it again. updateUI fills the text fields and builds the goods rows by calling
 * the product adapter's getView into a plain ViewGroup. It then sets the action buttons from
 * payment state, status and return status. The click handlers read the current order again and do
 * nothing when there is none.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.ReturnCreator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The detail of the order controller's current order: state, address, goods and amounts, with
 * what can be done next: pay or cancel while unpaid, follow the delivery, return goods or look at
 * the return, and buy the goods again. It reloads the order each time it is shown.
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

	protected TextView mStatus_TV;
	protected TextView mSn_TV;
	protected TimeTickerView mCountDown_TV;
	protected TextView mConsignee_TV;
	protected TextView mAddress_TV;
	protected TextView mTransportDay_TV;
	protected TextView mInvoice_TV;
	protected ViewGroup mGoods_Layout;
	protected TextView mGoodsTotal_TV;
	protected TextView mCouponTotal_TV;
	protected TextView mShippingFee_TV;
	protected TextView mPayTotal_TV;
	/**
	 * Container of the logistics, return and return-detail buttons; it is hidden when none of the
	 * three is shown.
	 */
	protected View order_panel;
	protected View order_logistics_BTN;
	protected View mReturn_BT;
	protected View mReturnDetail_BT;
	protected View mPay_BT;
	protected View mCancel_BT;
	protected View mRebuy_BT;
	/**
	 * Used only to build row views for mGoods_Layout; it is never set on a list view.
	 */
	protected OrderProductAdapter mProductAdapter;

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_order_detail_fragment;
	}

	@Override
	protected void initView(View rootView) {
		mStatus_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_status_tv);
		mSn_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_sn_tv);
		mCountDown_TV = (TimeTickerView) rootView.findViewById(R.id.sdk_order_detail_countdown_tv);
		mConsignee_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_consignee_tv);
		mAddress_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_address_tv);
		mTransportDay_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_transport_day_tv);
		mInvoice_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_invoice_tv);
		mGoods_Layout = (ViewGroup) rootView.findViewById(R.id.sdk_order_detail_goods_layout);
		mGoodsTotal_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_goods_total_tv);
		mCouponTotal_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_coupon_total_tv);
		mShippingFee_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_shipping_fee_tv);
		mPayTotal_TV = (TextView) rootView.findViewById(R.id.sdk_order_detail_pay_total_tv);
		order_panel = rootView.findViewById(R.id.order_panel);
		order_logistics_BTN = rootView.findViewById(R.id.sdk_order_logistics_bt);
		mReturn_BT = rootView.findViewById(R.id.sdk_order_return_bt);
		mReturnDetail_BT = rootView.findViewById(R.id.sdk_order_return_detail_bt);
		mPay_BT = rootView.findViewById(R.id.sdk_order_pay_bt);
		mCancel_BT = rootView.findViewById(R.id.sdk_order_cancel_bt);
		mRebuy_BT = rootView.findViewById(R.id.sdk_order_rebuy_bt);
	}

	@Override
	protected void initListener() {
		order_logistics_BTN.setOnClickListener(this);
		mReturn_BT.setOnClickListener(this);
		mReturnDetail_BT.setOnClickListener(this);
		mPay_BT.setOnClickListener(this);
		mCancel_BT.setOnClickListener(this);
		mRebuy_BT.setOnClickListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mProductAdapter = CartCreator.getCartAdapterCreator().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_PRODUCT);
		// Draws the cached order straight away, so the screen is filled before the onResume
		// request answers. A null current order leaves the layout as it was inflated.
		updateUI(OrderCreator.getOrderController().getCurrentOrder());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the pay, return or logistics screens shows the
		// order's new state.
		requestOrderDetail();
	}

	protected void requestOrderDetail() {
		Order order = OrderCreator.getOrderController().getCurrentOrder();
		// Without a current order there is nothing to request, and the screen keeps what it shows.
		if (order == null) {
			return;
		}
		OrderCreator.getOrderController().requestOrderDetail(getActivity(), order.orderSn, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// The answer can arrive after the fragment has left its activity, and updateUI's
				// getString calls would then throw.
				if (getActivity() != null) {
					updateUI((Order) data);
				}
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.showError(getActivity(), status.getMessage());
			}
		});
	}

	protected void updateUI(Order order) {
		if (order == null) {
			return;
		}
		mStatus_TV.setText(order.statusName);
		mSn_TV.setText(order.orderSn);
		if (order.isUnPaid()) {
			mCountDown_TV.setVisibility(View.VISIBLE);
			// getHourglass() is taken as seconds and turned into milliseconds for the timer, so a
			// value of 900 starts a 900000 ms countdown.
			mCountDown_TV.startInTimeMillis(NumberUtils.getLong(order.getHourglass()) * 1000);
		} else {
			// Stopped as well as hidden, so a timer started while the order was unpaid does not
			// keep running.
			mCountDown_TV.stop();
			mCountDown_TV.setVisibility(View.GONE);
		}
		mConsignee_TV.setText(order.consignee + "  " + order.mobile);
		mAddress_TV.setText(order.address);
		mTransportDay_TV.setText(order.transportDay);
		// The invoice text is set even when hidden; visibility alone decides whether it appears.
		mInvoice_TV.setVisibility(TextUtils.isEmpty(order.invoiceTitle) ? View.GONE : View.VISIBLE);
		mInvoice_TV.setText(getString(R.string.sdk_order_invoice, order.invoiceTitle));
		mProductAdapter.setList(order.productList);
		// updateUI runs for the cached order and again for each fresh one, so the old rows must go
		// first or the goods would appear twice.
		mGoods_Layout.removeAllViews();
		for (int i = 0; i < mProductAdapter.getCount(); i++) {
			// A null convertView makes a new row each time, because rows in a plain ViewGroup are
			// not recycled.
			mGoods_Layout.addView(mProductAdapter.getView(i, null, mGoods_Layout));
		}
		mGoodsTotal_TV.setText(getString(R.string.cart_money, order.goodsTotal));
		// The coupon total uses the minus format, unlike the other three amounts.
		mCouponTotal_TV.setText(getString(R.string.sdk_money_minus, order.couponTotal));
		mShippingFee_TV.setText(getString(R.string.cart_money, order.shippingFee));
		mPayTotal_TV.setText(getString(R.string.cart_money, order.payTotal));
		mPay_BT.setVisibility(order.isUnPaid() ? View.VISIBLE : View.GONE);
		mCancel_BT.setVisibility(order.isUnPaid() ? View.VISIBLE : View.GONE);
		// Order matters: updateUIByReturnStatus reads the logistics button's visibility to decide
		// the panel, so the logistics step must run first.
		updateUIByLogisticsState(order);
		updateUIByReturnStatus(order);
		updateUIOrderRebuy(order);
	}

	/** Shipped or received: the delivery can be followed. */
	protected boolean isLogisticsOnTheWay(Order order) {
		// Each comparison calls equals on the constant, so a null status counts as neither state
		// instead of throwing.
		return Order.STATUS_SHIPPED.equals(order.status)
				|| Order.STATUS_RECEIVED.equals(order.status);
	}

	/** Shipped or received, and no return applied for yet. */
	protected boolean isOrderReturnable(Order order) {
		return isLogisticsOnTheWay(order) && !hasOrderApplyedReturn(order);
	}

	protected boolean hasOrderApplyedReturn(Order order) {
		// Any non-empty returnStatus counts as a return already applied, whatever its value.
		return !TextUtils.isEmpty(order.returnStatus);
	}

	protected void updateUIByLogisticsState(Order order) {
		order_logistics_BTN.setVisibility(isLogisticsOnTheWay(order) ? View.VISIBLE : View.GONE);
	}

	protected void updateUIByReturnStatus(Order order) {
		mReturn_BT.setVisibility(isOrderReturnable(order) ? View.VISIBLE : View.GONE);
		mReturnDetail_BT.setVisibility(hasOrderApplyedReturn(order) ? View.VISIBLE : View.GONE);
		// Example: a shipped order with a return applied shows logistics and return detail but not
		// return, so the panel shows. An unpaid order shows none of the three, so the panel hides.
		boolean any = order_logistics_BTN.getVisibility() == View.VISIBLE || mReturn_BT.getVisibility() == View.VISIBLE
				|| mReturnDetail_BT.getVisibility() == View.VISIBLE;
		order_panel.setVisibility(any ? View.VISIBLE : View.GONE);
	}

	/** Every order that is not waiting for payment can be bought again. */
	protected void updateUIOrderRebuy(Order order) {
		mRebuy_BT.setVisibility(order.isUnPaid() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		final OrderController controller = OrderCreator.getOrderController();
		// Handlers act on the controller's current order, read again at click time rather than
		// kept from the last draw.
		final Order order = controller.getCurrentOrder();
		if (order == null) {
			return;
		}
		if (v == order_logistics_BTN) {
			// The logistics and return flows take only the activity; no order is passed to them
			// here.
			LogisticsCreator.getLogisticsFlow().enterLogistics(getActivity());
		} else if (v == mReturn_BT) {
			ReturnCreator.getReturnFlow().enterReturnGoods(getActivity());
		} else if (v == mReturnDetail_BT) {
			ReturnCreator.getReturnFlow().enterReturnDetail(getActivity());
		} else if (v == mPay_BT) {
			// The pay flow takes a list of orders; this screen pays just this one, wrapped in an
			// ArrayList.
			controller.setCurrentPayOrders(new ArrayList<Order>(Collections.singletonList(order)));
			controller.showOrderPay(getActivity());
		} else if (v == mCancel_BT) {
			// The left button has no listener; only the confirm button goes on to cancelOrder.
			new CustomDialogBuilder(getActivity()).text(R.string.sdk_order_cancel_confirm)
					.leftBtn(R.string.sdk_cancel, null)
					.rightBtn(R.string.sdk_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelOrder(order.orderSn);
						}
					}).build().show();
		} else if (v == mRebuy_BT) {
			CartSupport.showProgress(getActivity());
			// The server adds this order's goods by orderSn. On success the cart opens; on failure
			// the user stays here and sees the error.
			CartCreator.getCartController().addOrderGoodsToCart(getActivity(), order.orderSn, new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					CartSupport.hideProgress(getActivity());
					Cart.enterCart(getActivity());
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					CartSupport.hideProgress(getActivity());
					CartSupport.showError(getActivity(), status.getMessage());
				}
			});
		}
	}

	private void cancelOrder(String orderSn) {
		CartSupport.showProgress(getActivity());
		OrderCreator.getOrderController().cancelOrder(getActivity(), orderSn, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(getActivity());
				// Written out in full because the entity class Order is already imported under the
				// same simple name.
				com.synerel.sdk.order.Order.refreshOrder(getActivity());
				// Requests this order again so the screen shows the state the server now reports,
				// with the pay and cancel buttons set to match.
				requestOrderDetail();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(getActivity());
				CartSupport.showError(getActivity(), status.getMessage());
			}
		});
	}
}
