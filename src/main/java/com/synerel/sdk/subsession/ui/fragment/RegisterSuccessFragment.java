/*
 * This shows a success layout and finishes the host activity two seconds after onCreate, using a
 * runnable posted on the app-wide handler. onDestroy removes that runnable, so a destroyed
 * fragment does not finish the activity afterwards.
 */
package com.synerel.sdk.subsession.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;

public class RegisterSuccessFragment extends SessionFragment {

	private Runnable mFinishRunnable;

	public RegisterSuccessFragment() {
		mFragmentId = IFragmentContainer.FRAGMENT_REGISTER_SUCCESS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFinishRunnable = new Runnable() {

			@Override
			public void run() {
				finish();
			}
		};
		// The delay is 2*1000 = 2000 ms, counted from onCreate rather than from when the view is
		// shown.
		BaseApplication.getHandler().postDelayed(mFinishRunnable, 2*1000);
	}

	@Override
	public void onDestroy() {
		if (mFinishRunnable != null) {
			// Removing the runnable and nulling the field means a repeated onDestroy does nothing.
			BaseApplication.getHandler().removeCallbacks(mFinishRunnable);
			mFinishRunnable = null;
		}
		super.onDestroy();
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.subsession_fragment_register_success;
	}

	@Override
	protected void initView(View parentView) {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(View parentView, Bundle savedInstanceState) {

	}

	@Override
	public void initBundleData(Bundle bundle) {

	}

	@Override
	public void clear() {

	}
}
