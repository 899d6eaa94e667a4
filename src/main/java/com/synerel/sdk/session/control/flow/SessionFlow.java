/*
 * Starts the session module's screens; Session calls enterNormalLogin when logged out, and
 * enterRegister opens SubLoginActivity on its register fragment.
 */
package com.synerel.sdk.session.control.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;
import com.synerel.sdk.subsession.ui.activity.SessionActivity;
import com.synerel.sdk.subsession.ui.activity.SubLoginActivity;

/**
 * Screen navigation of the session module.
 */
public class SessionFlow {

	public void enterNormalLogin(Context context) {
	}

	/**
	 * Opens the login screen on its register step.
	 */
	public void enterRegister(Context context) {
		Intent intent = new Intent(context, SubLoginActivity.class);
		intent.putExtra(SessionActivity.CUR_FREGMENT, IFragmentContainer.FRAGMENT_REGISTER);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
		// the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
