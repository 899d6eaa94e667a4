/*
 * Shows one order list chosen by the integer extra EXTRA_TYPE. startMe builds the launch intent
 * and sends the unpaid type to OrderUnPaidActivity instead. createFragment and provideTitle both
 * read the same type through getType, so the fragment and the title always match.
 */
package com.synerel.sdk.order.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.activity.FragmentHostActivity;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.R;

/**
 * One list of the user's orders, picked by the extra "type".
 */
public class OrderListActivity extends FragmentHostActivity {

	public static final String EXTRA_TYPE = "type";
	public static final int TYPE_ALL = 0;
	public static final int TYPE_UNPAID = 1;
	public static final int TYPE_UNRECEIVE = 2;

	public static void startMe(Context context, int type) {
		// TYPE_UNPAID opens OrderUnPaidActivity; the extra is still put on the intent for either
		// class.
		Intent intent = new Intent(context, type == TYPE_UNPAID ? OrderUnPaidActivity.class : OrderListActivity.class);
		intent.putExtra(EXTRA_TYPE, type);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	protected int getType() {
		// A missing extra counts as TYPE_ALL, and any value other than 1 or 2, such as 5, takes
		// the default branch in both switches, which gives the full list and its title.
		return getIntent().getIntExtra(EXTRA_TYPE, TYPE_ALL);
	}

	@Override
	protected Fragment createFragment() {
		switch (getType()) {
			case TYPE_UNPAID:
				return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidFragment);
			case TYPE_UNRECEIVE:
				return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveFragment);
			default:
				return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment);
		}
	}

	@Override
	protected int provideTitle() {
		switch (getType()) {
			case TYPE_UNPAID:
				return R.string.order_text_unpaid;
			case TYPE_UNRECEIVE:
				return R.string.order_text_unreceive;
			default:
				return R.string.order_text_all;
		}
	}
}
