/*
 * Order list screen with three tabs (all, unpaid, to-receive) shown in a ViewPager that is linked
 * to a SlidingTabLayout. startMe opens the screen on a tab index passed as an intent extra. During
 * setup the screen requests orders, and on success it fills the unpaid and to-receive tab badges
 * from Order's counts. It refreshes those badges again whenever an order-create or orders-refresh
 * local broadcast arrives. The receiver is registered in initListener and unregistered in
 * onDestroy.
 */
package com.jalsalia.vsdmj.order.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.cart.ui.fragment.OrderBaseFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.ui.widget.SlidingTab.SlidingTabLayout;
import com.jalsalia.vsdmj.utils.DmVaryViewHelper;

public class OrderActivity extends BaseActivity {

	/**
	 * These are tab indices. They serve as ViewPager positions in getItem and as indexes into the
	 * tab tip views, so their order must match TITLE_IDS.
	 */
	public static final int ORDER_ALL = 0;
	public static final int ORDER_UNPAID = 1;
	public static final int ORDER_UNRECEIVER = 2;

	/**
	 * Intent extra key that holds one of the ORDER_* indices; initData falls back to ORDER_ALL
	 * when the extra is absent.
	 */
	public static final String ORDER_TYPE = "order_type";
	public static final String ACTION_JUMP = "action_jump";

	public static void startMe(Context context, int orderType) {
		Intent intent = new Intent(context, OrderActivity.class);
		intent.putExtra(ORDER_TYPE, orderType);
		// An Activity context adds 0, which leaves the flags unchanged; any other context gets
		// FLAG_ACTIVITY_NEW_TASK because it has no task to launch into.
		intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private Context mContext;

	private ViewPager mPager;

	private SlidingTabLayout mTabs;

	private int orderType = ORDER_ALL;
	private OrderPagerAdapter mAdapter;
	private LinearLayout llContent;
	private DmVaryViewHelper dmVaryViewHelper;

	private class OrderPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Holds one title per tab, indexed by the ORDER_* constants; the array's length of 3 sets
		 * the page count.
		 */
		private final int[] TITLE_IDS = new int[] { R.string.order_text_all, R.string.order_text_unpaid,
				R.string.order_text_unreceive };

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A position outside 0 to 2 would leave this null; getCount keeps the pager's
			// positions within that range.
			OrderBaseFragment fragment = null;
			switch (position) {
			case ORDER_ALL:
				fragment = (OrderAllFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment);
				break;
			case ORDER_UNPAID:
				fragment = (OrderUnPaidFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidFragment);
				break;
			case ORDER_UNRECEIVER:
				fragment = (OrderUnReceiveFragment) FragmentCreator
						.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveFragment);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return TITLE_IDS.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mContext.getString(TITLE_IDS[position]);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application context is stored before super.onCreate, so it is ready for anything
		// that runs during that call; the adapter titles, the tab colour and the order request all
		// read it.
		mContext = getApplicationContext();
		super.onCreate(savedInstanceState);
		// The page object is created once here but entered on every onStart, so each return to the
		// screen records another page entry.
		mCpPage = new CpPage(Cp.page.ORDER_PAGE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mCpPage != null) {
			CpPage.enter(mCpPage);
		}
	}

	private CpPage mCpPage;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcasts.unregisterLocalReceiver(mReceiver);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_order_all_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mTabs = (SlidingTabLayout) findViewById(R.id.viewtab);
		mTabs.setCustomTabView(R.layout.order_tabs_item_layout, R.id.order_tab_tv, R.id.order_tab_tip);
		mTabs.setDistributeEvenly(true);
		mTabs.setSelectedIndicatorColors(mContext.getResources().getColor(R.color.DM_C2));
		llContent = (LinearLayout) findViewById(R.id.llContent);
		dmVaryViewHelper = new DmVaryViewHelper(llContent);
	}

	@Override
	protected void initListener() {
		LocalBroadcasts.registerLocalReceiver(mReceiver, OrderActionConstants.ORDER_CREATE_ACTION,
				OrderActionConstants.ORDERS_REFRESH_ACTION);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Starts the order request; the tab badges are filled only from its success callback.
		requestAndRefreshOrderStatus();
		// When the extra is missing, the All tab is used. The value becomes the pager position
		// directly, so ORDER_UNPAID (1) opens the unpaid tab.
		orderType = getIntent().getIntExtra(ORDER_TYPE, ORDER_ALL);
		mAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(orderType);
		mTabs.setViewPager(mPager);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Both registered actions redraw the badges from Order's current counts without
			// sending a new request.
			if (action.equals(OrderActionConstants.ORDER_CREATE_ACTION)
					|| action.equals(OrderActionConstants.ORDERS_REFRESH_ACTION)) {
				updateOrderNum();
			}

		}
	};

	public void requestAndRefreshOrderStatus() {
		// Without a login, no request is sent and no progress indicator is shown; a toast appears
		// instead and the badges stay as they are.
		if (!Session.isLogin()) {
			ToastUtils.showToast("未登录");
			return;
		}
		// Progress is shown here and hidden in both onSuccess and onFailed, so either outcome
		// clears it.
		SDKSupport.showProgress(OrderActivity.this);
		Order.requestOrders(mContext, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				SDKSupport.hideProgress(OrderActivity.this);
				updateOrderNum();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				SDKSupport.hideProgress(OrderActivity.this);
				// On failure, the status message is shown as a toast and the badges are not
				// touched.
				ToastUtils.showToast(status.getMessage());
			}
		});
	}

	private void updateOrderNum() {
		// The All tab never shows a count, so its tip view is always hidden.
		TextView all = (TextView) mTabs.getTipViews().get(ORDER_ALL);
		all.setVisibility(View.GONE);

		int unpaidCount = Order.getUnPaidNumber();
		TextView unpaid = (TextView) mTabs.getTipViews().get(ORDER_UNPAID);

		// A count of zero hides the badge instead of showing 0; with 3 unpaid orders, for example,
		// the unpaid tab shows "3".
		if (unpaidCount != 0) {
			unpaid.setVisibility(View.VISIBLE);
			unpaid.setText(String.valueOf(unpaidCount));
		} else {
			unpaid.setVisibility(View.GONE);
		}

		int unreceiveCount = Order.getUnReceiverNumber();
		TextView unreceive = (TextView) mTabs.getTipViews().get(ORDER_UNRECEIVER);

		// The to-receive badge follows the same rule: it is hidden at zero and otherwise shows the
		// count.
		if (unreceiveCount != 0) {
			unreceive.setVisibility(View.VISIBLE);
			unreceive.setText(String.valueOf(unreceiveCount));
		} else {
			unreceive.setVisibility(View.GONE);
		}

	}

}
