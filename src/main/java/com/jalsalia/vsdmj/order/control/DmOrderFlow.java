/*
 * Routes the SDK's order navigation to this app's screens. A payment failure opens the
 * failed-payment screen and a cancellation reopens the pay screen, both with
 * FLAG_ACTIVITY_NEW_TASK, while enterOrderPay adds no flag. Each of the three list entries starts
 * a normal login through Session. Its callback then opens OrderActivity on the matching tab index,
 * but only if a session is logged in.
 */
package com.jalsalia.vsdmj.order.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vsdmj.order.ui.DmOrderPayActivity;
import com.jalsalia.vsdmj.order.ui.DmOrderPayFailedActivity;
import com.jalsalia.vsdmj.order.ui.OrderActivity;

public class DmOrderFlow extends OrderFlow {

	@Override
	public void enterPayFailedResult(Context context) {
		Intent intent = new Intent(context, DmOrderPayFailedActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void enterPayCancelResult(Context context) {
		// A cancelled payment lands back on the pay screen rather than on a separate result
		// screen.
		Intent intent = new Intent(context, DmOrderPayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void enterOrderPay(Context context) {
		Intent intentOrderList = new Intent(context, DmOrderPayActivity.class);
		context.startActivity(intentOrderList);
	}

	@Override
	public void enterOrderAllList(final Context context) {
		Session.startNormalLogin(context, new SessionCallback(){
			@Override
			public void callback(UserEntity result) {
				// The callback's UserEntity is ignored and Session.isLogin() alone decides, so if
				// the login leaves no session, nothing opens.
				if (Session.isLogin()) {
					OrderActivity.startMe(context, OrderActivity.ORDER_ALL);
				}
			}	
		});
	}

	@Override
	public void enterOrderUnPaidList(final Context context) {
		Session.startNormalLogin(context, new SessionCallback(){
			@Override
			public void callback(UserEntity result) {
				if (Session.isLogin()) {
					OrderActivity.startMe(context, OrderActivity.ORDER_UNPAID);
				}
			}	
		});
	}

	@Override
	public void enterOrderUnReceiveList(final Context context) {
		Session.startNormalLogin(context, new SessionCallback(){
			@Override
			public void callback(UserEntity result) {
				if (Session.isLogin()) {
					OrderActivity.startMe(context, OrderActivity.ORDER_UNRECEIVER);
				}
			}	
		});
	}

}
