/*
 * Success screen that, 2000 ms after onCreate, enters the normal login flow through SessionCreator
 * and finishes. The Runnable is posted on the shared BaseApplication handler. onDestroy removes
 * it, so leaving the screen earlier cancels the redirect.
 */
package com.synerel.sdk.subsession.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;

public class FindpasswordSuccessFragment extends SessionFragment {

	private Runnable mEnterLoginRunnable;

	public FindpasswordSuccessFragment() {
		mFragmentId = IFragmentContainer.FRAGMENT_FIND_PASSWORD_SUCCESS;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.subsession_reset_password_success;
	}

	@Override
	protected void initView(View view) {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(View view, Bundle settedBundle) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEnterLoginRunnable = new Runnable() {

			@Override
			public void run() {
				SessionCreator.getSessionFlow().enterNormalLogin(getActivity());
				// Finishes right after handing off to the login flow.
				finish();
			}
		};
		BaseApplication.getHandler().postDelayed(mEnterLoginRunnable, 2000);
	}

	@Override
	public void onDestroy() {
		if (mEnterLoginRunnable != null) {
			// Clearing the field also makes a second onDestroy do nothing.
			BaseApplication.getHandler().removeCallbacks(mEnterLoginRunnable);
			mEnterLoginRunnable = null;
		}
		super.onDestroy();
	}

	@Override
	public void initBundleData(Bundle bundle) {

	}

	@Override
	public void clear() {

	}
}
