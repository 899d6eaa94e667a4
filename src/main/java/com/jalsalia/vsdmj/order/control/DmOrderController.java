/*
 * Points the SDK's order-pay screen at DmOrderPayActivity. It sets FLAG_ACTIVITY_NEW_TASK so that
 * callers may pass any Context, including a non-Activity one.
 */
package com.jalsalia.vsdmj.order.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.control.OrderController;
import com.jalsalia.vsdmj.order.ui.DmOrderPayActivity;

public class DmOrderController extends OrderController {

	@Override
	public void showOrderPay(Context context) {
		Intent intent = new Intent(context, DmOrderPayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
}
