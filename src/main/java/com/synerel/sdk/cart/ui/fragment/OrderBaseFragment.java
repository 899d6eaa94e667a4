/*
 * Shared order-list screen: a subclass supplies only the list type sent to the order controller
 * and the adapter type to build. initData builds the adapter and then requests the orders, and a
 * new-order or refresh broadcast repeats the same request. A successful answer replaces the
 * adapter's data, while a failure keeps the old rows. A tap makes that order the controller's
 * current order before it opens a detail screen.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.ui.adapter.OrderAllListAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * One list of the user's orders. It loads when made and whenever orders are placed or reloaded; a
 * tap opens the order's detail.
 */
public abstract class OrderBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	protected ListView mOrder_LV;
	protected TextView mEmpty_TV;
	/**
	 * Built in initData; the callbacks and the click handler below assume it is already set.
	 */
	protected OrderAllListAdapter mAdapter;

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_order_list_fragment;
	}

	@Override
	protected void initView(View rootView) {
		mOrder_LV = (ListView) rootView.findViewById(R.id.sdk_order_lv);
		mEmpty_TV = (TextView) rootView.findViewById(R.id.sdk_order_empty_tv);
	}

	@Override
	protected void initListener() {
		mOrder_LV.setOnItemClickListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// getAdapterType() is called during setup, so a subclass's answer must not depend on state
		// that is set later.
		mAdapter = CartCreator.getCartAdapterCreator().createAdapter(getActivity(), getAdapterType());
		mOrder_LV.setAdapter(mAdapter);
		requestOrders();
	}

	@Override
	protected String[] provideBroadcastActions() {
		// Both actions lead to the same full reload; the intent itself is never read.
		return new String[]{OrderActionConstants.ORDER_CREATE_ACTION, OrderActionConstants.ORDERS_REFRESH_ACTION};
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		requestOrders();
	}

	protected void requestOrders() {
		OrderCreator.getOrderController().requestOrderList(getActivity(), getListType(), new VipAPICallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				List<Order> orders = (List<Order>) data;
				mAdapter.setData(orders);
				// Visibility follows the new list: with zero orders the empty text shows over the
				// now empty list.
				mEmpty_TV.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				// On failure the previous rows stay, and the empty text shows only if nothing had
				// been loaded before.
				mEmpty_TV.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Order order = mAdapter.getItem(position);
		OrderController controller = OrderCreator.getOrderController();
		// Set before navigating because the detail screen reads its order from the controller, not
		// from an intent extra.
		controller.setCurrentOrder(order);
		// An unpaid order opens its own detail screen; an order in any other state opens the
		// common one.
		if (order.isUnPaid()) {
			OrderCreator.getOrderFlow().enterOrderUnPaidDetail(getActivity());
		} else {
			OrderCreator.getOrderFlow().enterOrderCommonDetail(getActivity());
		}
	}

	/** "all", "unpaid" or "unreceive". */
	protected abstract String getListType();

	/**
	 * initData assigns the created adapter to an OrderAllListAdapter field, so the type returned
	 * here must build one of those.
	 */
	protected abstract ISDKAdapterCreator.SDKAdapterType getAdapterType();
}
