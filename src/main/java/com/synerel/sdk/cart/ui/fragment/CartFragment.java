package com.synerel.sdk.cart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * The cart: its lines, promotion and history, the time left on the reservation, the total and the
 * way to checkout. It reloads each time it is shown; when the reservation runs out it reloads, and
 * the expired lines come back as history.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener, TimeTickerView.TimerListener {

	protected ListView mGoods_LV;
	protected CartGoodsListAdapter mAdapter;
	protected View mEmpty_Layout;
	protected TextView mEmpty_TV;
	protected Button mEmpty_BT;
	protected View mBottom_Layout;
	protected TimeTickerView mCountDown_TV;
	protected TextView mTotal_TV;
	protected View mCheckout_BT;

	/**
	 * The cart for the home screen's cart tab. The home screen has no title bar, so the tab shows
	 * no back button.
	 */
	public static CartFragment newInstanceAsTab() {
		return (CartFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_cart_fragment;
	}

	@Override
	protected void initView(View rootView) {
		mGoods_LV = (ListView) rootView.findViewById(R.id.sdk_cart_lv);
		mEmpty_Layout = rootView.findViewById(R.id.sdk_cart_empty_layout);
		mEmpty_TV = (TextView) rootView.findViewById(R.id.sdk_cart_empty_tv);
		mEmpty_BT = (Button) rootView.findViewById(R.id.sdk_cart_empty_bt);
		mBottom_Layout = rootView.findViewById(R.id.sdk_cart_bottom_layout);
		mCountDown_TV = (TimeTickerView) rootView.findViewById(R.id.sdk_cart_countdown_tv);
		mTotal_TV = (TextView) rootView.findViewById(R.id.sdk_cart_total_tv);
		mCheckout_BT = rootView.findViewById(R.id.sdk_cart_checkout_bt);
	}

	@Override
	protected void initListener() {
		mEmpty_BT.setOnClickListener(this);
		mCheckout_BT.setOnClickListener(this);
		mCountDown_TV.setTimerListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mAdapter = CartCreator.getCartAdapterCreator().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CART_GOODS_LIST);
		mGoods_LV.setAdapter(mAdapter);
		// a tab starts hidden: it still fetches the cart once, quietly, so the home screen's badge
		// shows a signed-in user's cart from the start
		if (isHidden() && Session.isLogin()) {
			CartCreator.getCartController().requestCartProducts(getActivity(), new VipAPICallback());
		}
	}

	@Override
	protected String[] provideBroadcastActions() {
		// CART_TIMER_REFRESH follows every change, also one that empties the cart
		return new String[]{CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH};
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		updateUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			loadCart();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadCart();
		}
	}

	/** Loads the cart, then its history; a signed-out user is asked to sign in. */
	protected void loadCart() {
		if (!Session.isLogin()) {
			updateUI();
			return;
		}
		final CartController controller = CartCreator.getCartController();
		CartSupport.showProgress(getActivity());
		controller.requestCartProducts(getActivity(), new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				controller.requestCartHistory(getActivity(), new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						CartSupport.hideProgress(getActivity());
						updateUI();
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						CartSupport.hideProgress(getActivity());
						updateUI();
					}
				});
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(getActivity());
				CartSupport.showError(getActivity(), status.getMessage());
				updateUI();
			}
		});
	}

	protected void updateUI() {
		if (mAdapter == null || getActivity() == null) {
			return;
		}
		mAdapter.notifyDataSetChanged();
		CartController controller = CartCreator.getCartController();
		boolean login = Session.isLogin();
		boolean empty = !login || controller.isCartEmpty();
		mEmpty_Layout.setVisibility(empty ? View.VISIBLE : View.GONE);
		mEmpty_TV.setText(login ? R.string.sdk_cart_empty : R.string.sdk_cart_login_tip);
		mEmpty_BT.setText(login ? R.string.sdk_cart_go_shopping : R.string.sdk_cart_login);
		// kept shown: the history may come in after the cart
		mGoods_LV.setVisibility(login ? View.VISIBLE : View.GONE);
		CartDetail detail = controller.getCartDetail();
		if (empty || detail == null) {
			mBottom_Layout.setVisibility(View.GONE);
			mCountDown_TV.stop();
		} else {
			mBottom_Layout.setVisibility(View.VISIBLE);
			mTotal_TV.setText(getString(R.string.cart_money, detail.amounts == null ? null : detail.amounts.payTotal));
			mCountDown_TV.startInTimeMillis(controller.getRemainingTime());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mCheckout_BT) {
			Checkout.gotoCheckout(getActivity());
		} else if (v == mEmpty_BT) {
			if (Session.isLogin()) {
				CartSupport.goHome(getActivity());
			} else {
				Session.startNormalLogin(getActivity(), new SessionCallback() {
					@Override
					public void callback(UserEntity result) {
						if (Session.isLogin() && getActivity() != null) {
							loadCart();
						}
					}
				});
			}
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	/** The reservation ran out: reload, the lines are now history. */
	@Override
	public void onFinish() {
		if (getActivity() != null && !isHidden()) {
			loadCart();
		}
	}
}
