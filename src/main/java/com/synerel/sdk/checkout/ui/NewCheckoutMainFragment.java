/*
 * Drives the checkout screen. Each resume loads the user's addresses and picks one, which requests
 * the amounts for that address. The address rows come from CheckoutAddressListAdapter but are
 * added by hand to a container. The selection is held both in mSelectedAddressInfo and in the
 * adapter; every change folds the list and requests checkout info again. That reply fills the
 * money views and restarts the countdown from the cart's remaining time. A failed info request
 * closes the screen, while a placed order is broadcast, the cart is reloaded and the order is
 * handed to the order controller for payment.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.checkout.control.CheckoutManager;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.model.request.CheckoutParam;
import com.synerel.sdk.checkout.model.request.CreateOrderParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The checkout of the user's cart: the delivery address (picked from the user's addresses), an
 * optional invoice, the amounts for that address and the time left on the cart. Submitting places
 * the order and opens its payment.
 */
public class NewCheckoutMainFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Null until the first successful info reply; updateMoneyDetailView treats null as "nothing to
	 * show".
	 */
	protected CheckoutInfo mCheckoutInfo;
	protected LayoutInflater mLayoutInflater;
	protected final CheckoutManager mCheckoutManager = new CheckoutManager();

	// money
	protected TextView mGoods_total_value_TV;
	protected View mFavActive_total_layout;
	protected TextView mFavActive_total_value_TV;
	protected TextView mCouponTotal_value_TV;
	protected ViewGroup mCheckout_detail_freight_Layout;
	protected View mCheckou_sum_Layout;
	protected TextView mSum_TV;
	protected TextView mSaved_TV;
	protected TimeTickerView mSubmitCountDown_TV;
	protected View mSubmit_BT;
	/**
	 * Format strings applied with String.format to the server's amount strings; loaded in
	 * initMoneyDetailView, so they exist before any reply arrives.
	 */
	protected String mMoneyFormat;
	protected String mMoneyMinusFormat;

	// address
	protected CheckoutAddressListAdapter mCheckoutAddressListAdapter;
	protected AddressInfo mSelectedAddressInfo;
	protected ViewGroup mAddress_Layout;
	protected TextView mCollapseList_Layout;
	protected View mAddAddress_BT;
	protected boolean mAddressExpanded;

	// invoice
	protected View mMain_SV;
	protected View mBill_Layout;
	protected View mBillCheck_IV;
	protected View mBillDetail_Layout;
	protected EditText mBillTitle_ET;
	protected String mBillTitle;
	/**
	 * Scrolls to the bottom so the opened invoice fields are in view. It is posted rather than run
	 * at once, so it happens after the newly visible layout is measured.
	 */
	protected Runnable mBillOpenScrollRun = new Runnable() {
		@Override
		public void run() {
			((ScrollView) mMain_SV).fullScroll(View.FOCUS_DOWN);
		}
	};

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_checkout_main_fragment;
	}

	@Override
	protected void initView(View rootView) {
		mLayoutInflater = LayoutInflater.from(getActivity());
		mMain_SV = rootView.findViewById(R.id.sdk_checkout_main_sv);
		mAddress_Layout = (ViewGroup) rootView.findViewById(R.id.sdk_checkout_address_container);
		mCollapseList_Layout = (TextView) rootView.findViewById(R.id.sdk_checkout_collapse_layout);
		mAddAddress_BT = rootView.findViewById(R.id.sdk_checkout_add_address_bt);
		mBill_Layout = rootView.findViewById(R.id.sdk_checkout_bill_layout);
		mBillCheck_IV = rootView.findViewById(R.id.sdk_checkout_bill_check_iv);
		mBillDetail_Layout = rootView.findViewById(R.id.sdk_checkout_bill_detail_layout);
		mBillTitle_ET = (EditText) rootView.findViewById(R.id.sdk_checkout_bill_title_et);
		initMoneyDetailView(rootView);
	}

	protected void initMoneyDetailView(View rootView) {
		mMoneyFormat = getString(R.string.cart_money);
		mMoneyMinusFormat = getString(R.string.sdk_money_minus);
		mGoods_total_value_TV = (TextView) rootView.findViewById(R.id.sdk_checkout_goods_total_tv);
		mFavActive_total_layout = rootView.findViewById(R.id.sdk_checkout_fav_layout);
		mFavActive_total_value_TV = (TextView) rootView.findViewById(R.id.sdk_checkout_fav_total_tv);
		mCouponTotal_value_TV = (TextView) rootView.findViewById(R.id.sdk_checkout_coupon_total_tv);
		mCheckout_detail_freight_Layout = (ViewGroup) rootView.findViewById(R.id.sdk_checkout_freight_layout);
		mCheckou_sum_Layout = rootView.findViewById(R.id.sdk_checkout_sum_layout);
		mSum_TV = (TextView) rootView.findViewById(R.id.sdk_checkout_sum_tv);
		mSaved_TV = (TextView) rootView.findViewById(R.id.sdk_checkout_saved_tv);
		mSubmitCountDown_TV = (TimeTickerView) rootView.findViewById(R.id.sdk_checkout_countdown_tv);
		mSubmit_BT = rootView.findViewById(R.id.sdk_checkout_submit_bt);
	}

	@Override
	protected void initListener() {
		mCollapseList_Layout.setOnClickListener(this);
		mAddAddress_BT.setOnClickListener(this);
		mBill_Layout.setOnClickListener(this);
		mSubmit_BT.setOnClickListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mCheckoutAddressListAdapter = CartCreator.getCartAdapterCreator().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST);
		// mCheckoutInfo is still null here, so this clears the totals, hides the sum and stops the
		// countdown until amounts arrive.
		updateMoneyDetailView();
	}

	/** The addresses may have changed in the address form, so they are loaded each time. */
	@Override
	public void onResume() {
		super.onResume();
		requestAddressList();
	}

	protected boolean needVerifyIdCard() {
		return CartConfig.haiTaoTransEnabled;
	}

	protected void requestAddressList() {
		AddressCreator.getAddressController().requestAddressList(getActivity(), new VipAPICallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				// The reply can come after the fragment has left its activity; the views are then
				// not touched.
				if (getActivity() == null) {
					return;
				}
				// Picks the address in order of preference: the one already selected (the loop
				// stops there), else the first default, else the first in the list. For example,
				// with [A, B default, C] and C selected before, B is taken at the second step and
				// then replaced by C. If C is gone, B stays; if none is a default, A is used.
				List<AddressInfo> list = data == null ? new ArrayList<AddressInfo>() : (List<AddressInfo>) data;
				mCheckoutAddressListAdapter.setData(list);
				AddressInfo selected = null;
				for (AddressInfo info : list) {
					if (info.equals(mSelectedAddressInfo)) {
						selected = info;
						break;
					}
					if (selected == null && info.isDefault) {
						selected = info;
					}
				}
				if (selected == null && !list.isEmpty()) {
					selected = list.get(0);
				}
				// Runs even when the pick is unchanged, so every resume also refreshes the
				// amounts. An empty list gives null, and the info request then goes out with no
				// address id.
				setSelectedAddressInfoWhenChanged(selected);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.showError(getActivity(), status.getMessage());
			}
		});
	}

	/** Shows the selected address only, or all of them while the list is expanded. */
	protected void updateAddressViews() {
		// Rebuilds all rows each time rather than reusing them; with null as convertView the
		// adapter inflates a fresh view per row.
		mAddress_Layout.removeAllViews();
		for (int i = 0; i < mCheckoutAddressListAdapter.getCount(); i++) {
			final AddressInfo info = mCheckoutAddressListAdapter.getItem(i);
			// While collapsed only the selected address gets a row; with no selection the
			// container stays empty.
			if (!mAddressExpanded && !info.equals(mSelectedAddressInfo)) {
				continue;
			}
			View row = mCheckoutAddressListAdapter.getView(i, null, mAddress_Layout);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAddressSelected(info);
				}
			});
			mAddress_Layout.addView(row);
		}
		// The change or collapse toggle only makes sense with more than one address.
		mCollapseList_Layout.setVisibility(mCheckoutAddressListAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
		mCollapseList_Layout.setText(mAddressExpanded ? R.string.sdk_checkout_address_collapse : R.string.sdk_checkout_address_change);
	}

	protected void onAddressSelected(AddressInfo addressInfo) {
		setSelectedAddressInfoWhenChanged(addressInfo);
	}

	/** Uses the address, folds the list and gets the amounts for it. */
	protected void setSelectedAddressInfoWhenChanged(AddressInfo addressInfo) {
		mSelectedAddressInfo = addressInfo;
		// The list is folded before the rows are rebuilt, so picking an address always leaves only
		// that address shown.
		mAddressExpanded = false;
		mCheckoutAddressListAdapter.setSelected(addressInfo);
		mCheckoutAddressListAdapter.setExpanded(false);
		updateAddressViews();
		requestCheckoutInfo();
	}

	protected void onCollapseListClicked(View v) {
		mAddressExpanded = !mAddressExpanded;
		mCheckoutAddressListAdapter.setExpanded(mAddressExpanded);
		updateAddressViews();
	}

	protected void onAddAddressBtnClicked(View v) {
		AddressCreator.getAddressController().addAddress(getActivity(), new AddAddressParam(needVerifyIdCard()), new AddAddressCallback() {
			@Override
			public void onAddressAdded(AddressInfo addressInfo) {
				// Only records the new address. The next requestAddressList, which runs from
				// onResume, then prefers it by equals when it appears in the list.
				mSelectedAddressInfo = addressInfo;
			}

			@Override
			public void onUserCanceled() {
			}
		});
	}

	protected void requestCheckoutInfo() {
		CheckoutParam param = fillUser(new CheckoutParam());
		// A null addressId goes out when there is no address yet; submitting is blocked separately
		// in onSubmitClicked.
		param.addressId = mSelectedAddressInfo == null ? null : mSelectedAddressInfo.addressId;
		param.warehouse = CartSupport.getWarehouse(getActivity());
		mCheckoutManager.requestCheckoutInfo(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				if (getActivity() == null) {
					return;
				}
				mCheckoutInfo = (CheckoutInfo) data;
				updateMoneyDetailView();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				// Without amounts the order cannot be checked, so a failed request closes the
				// checkout rather than showing stale totals.
				CartSupport.showError(getActivity(), status.getMessage());
				finish();
			}
		});
	}

	protected void updateMoneyDetailView() {
		CheckoutInfo.AmountTotalInfo amount = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
		// Both before the first reply and when the reply has no amount block, the money section is
		// blanked and the countdown stopped.
		if (amount == null) {
			mGoods_total_value_TV.setText(null);
			mFavActive_total_layout.setVisibility(View.GONE);
			mCouponTotal_value_TV.setText(null);
			mCheckou_sum_Layout.setVisibility(View.GONE);
			mSubmitCountDown_TV.stop();
			updateFreights(null);
			return;
		}
		mGoods_total_value_TV.setText(String.format(mMoneyFormat, amount.goodsTotal));
		// hasActiveFavTotal removes the dot and needs the number above zero, so "0.00" hides the
		// discount row and "5.50" shows it; the text is set either way.
		mFavActive_total_layout.setVisibility(amount.hasActiveFavTotal() ? View.VISIBLE : View.GONE);
		mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amount.activeFavTotal));
		mCouponTotal_value_TV.setText(String.format(mMoneyMinusFormat, amount.couponTotal));
		mSum_TV.setText(String.format(mMoneyFormat, amount.payTotal));
		mSaved_TV.setText(String.format(mMoneyFormat, amount.savingGoodsTotal));
		mCheckou_sum_Layout.setVisibility(View.VISIBLE);
		// The countdown restarts from the cart controller's remaining time on each reply, so it
		// stays in step after an address change.
		mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
		updateFreights(amount.amountList);
	}

	/** One row per supplier with its shipping fee. */
	protected void updateFreights(List<CheckoutInfo.AmountTotalInfo> amountList) {
		mCheckout_detail_freight_Layout.removeAllViews();
		// Old rows are cleared first, so a null list leaves no supplier rows.
		if (amountList == null) {
			return;
		}
		for (CheckoutInfo.AmountTotalInfo amount : amountList) {
			View itemView = mLayoutInflater.inflate(R.layout.sdk_checkout_detail_freight_item, mCheckout_detail_freight_Layout, false);
			((TextView) itemView.findViewById(R.id.checkout_freight_item_name_tv)).setText(amount.supplierName);
			((TextView) itemView.findViewById(R.id.checkout_freight_item_value_tv)).setText(String.format(mMoneyFormat, amount.shippingFee));
			mCheckout_detail_freight_Layout.addView(itemView);
		}
	}

	protected void onBillClicked(View view) {
		// The check icon's selected state is the only record of whether an invoice is wanted;
		// onSubmitClicked reads it too.
		boolean checked = !mBillCheck_IV.isSelected();
		mBillCheck_IV.setSelected(checked);
		// The keyboard is closed in both directions, so it does not stay up over a field that is
		// being hidden.
		Utils.keyboardOff(getActivity(), mBillTitle_ET);
		if (checked) {
			mBillDetail_Layout.setVisibility(View.VISIBLE);
			mMain_SV.postDelayed(mBillOpenScrollRun, 0);
			// Restoring puts back the text saved when the box was last unchecked; the first time
			// mBillTitle is null.
			restoreUseBillStateWhenChecked();
		} else {
			mBillDetail_Layout.setVisibility(View.GONE);
			saveUseBillStateWhenUnChecked();
		}
	}

	/** Puts back the invoice title typed before the invoice was unchecked. */
	protected void restoreUseBillStateWhenChecked() {
		mBillTitle_ET.setText(mBillTitle);
	}

	/** Keeps the invoice title typed, for when the invoice is checked again. */
	protected void saveUseBillStateWhenUnChecked() {
		mBillTitle = mBillTitle_ET.getText().toString();
	}

	protected void onSubmitClicked() {
		// Checked before building the request; the order is placed only for a selected address.
		if (mSelectedAddressInfo == null) {
			CartSupport.showTip(getActivity(), getString(R.string.sdk_checkout_no_address));
			return;
		}
		CreateOrderParam param = fillUser(new CreateOrderParam());
		param.addressId = mSelectedAddressInfo.addressId;
		param.warehouse = CartSupport.getWarehouse(getActivity());
		if (mBillCheck_IV.isSelected()) {
			// The title is trimmed, so a title of only spaces counts as empty and blocks
			// submitting. When the invoice is unchecked, invoiceTitle stays null.
			String title = mBillTitle_ET.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				CartSupport.showTip(getActivity(), getString(R.string.sdk_checkout_no_invoice_title));
				return;
			}
			param.invoiceTitle = title;
		}
		// Captured before the request, so the progress and the result handlers use this activity
		// even if the fragment detaches before the reply.
		final Context context = getActivity();
		CartSupport.showProgress(context);
		mCheckoutManager.createOrder(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);
				onCreateOrderSuccess(context, (Order) data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(context);
				onCreateOrderFailed(context, status);
			}
		});
	}

	/** The cart is now empty and its coupons used; the new order goes to payment. */
	protected void onCreateOrderSuccess(Context context, Order order) {
		// Steps after the order is placed: broadcast the new order, drop the coupons in use,
		// reload the now empty cart with a callback that does nothing more, hand the order to the
		// order controller as both the current order and the single pay order, open payment, then
		// close the checkout.
		LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);
		VipPMS.cancelUseQuietly(context);
		// The application context is used because the reload can finish after this screen has
		// closed.
		Cart.requestCartProducts(context.getApplicationContext(), new VipAPICallback());
		OrderController controller = OrderCreator.getOrderController();
		controller.setCurrentOrder(order);
		// The pay list is a new mutable list holding just this order.
		controller.setCurrentPayOrders(new ArrayList<Order>(Collections.singletonList(order)));
		controller.showOrderPay(context);
		finish();
	}

	protected void onCreateOrderFailed(Context context, VipAPIStatus error) {
		CartSupport.showError(context, error.getMessage());
	}

	@Override
	public void onClick(View v) {
		// Compared by view identity against the four views registered in initListener; any other
		// view is ignored.
		if (v == mCollapseList_Layout) {
			onCollapseListClicked(v);
		} else if (v == mAddAddress_BT) {
			onAddAddressBtnClicked(v);
		} else if (v == mBill_Layout) {
			onBillClicked(v);
		} else if (v == mSubmit_BT) {
			onSubmitClicked();
		}
	}

	/**
	 * Copies the session's token and secret into the request and returns the same object, so one
	 * call builds and fills either param type.
	 */
	private <T extends VipBaseSecretParam> T fillUser(T param) {
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		return param;
	}
}
