/*
 * Hosts the return goods list fragment under the return title; startMe opens it for the order
 * controller's current order.
 */
package com.synerel.sdk.returngoods.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.activity.FragmentHostActivity;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.R;

/**
 * The return of goods of the order controller's current order.
 */
public class ReturnGoodsActivity extends FragmentHostActivity {

	public static void startMe(Context context) {
		Intent intent = new Intent(context, ReturnGoodsActivity.class);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected Fragment createFragment() {
		return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ReturnGoodsListFragment);
	}

	@Override
	protected int provideTitle() {
		return R.string.sdk_return_title;
	}
}
