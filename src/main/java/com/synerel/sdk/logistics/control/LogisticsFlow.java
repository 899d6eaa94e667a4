package com.synerel.sdk.logistics.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.logistics.ui.LogisticsActivity;

/**
 * Where the logistics screen opens, for the order controller's current order.
 */
public class LogisticsFlow {

	public void enterLogistics(Context context) {
		Intent intent = new Intent(context, LogisticsActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
