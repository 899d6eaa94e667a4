/*
 * The first step of the size-update flow. It holds no state and offers two actions: Cancel calls
 * the host's gotoHome and Next calls its next. Both handlers cast getActivity() to
 * UserUpdateSizeActivity, so the fragment works only inside that activity.
 */
package com.jalsalia.vsdmj.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.activity.UserUpdateSizeActivity;

public class UserUpdateSizeFragment0 extends BaseFragment implements
		android.view.View.OnClickListener {

	private TextView tvCancel;
	private TextView tvNext;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_user_update_size0;
	}

	@Override
	protected void initView(View rootView) {
		tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
		tvNext = (TextView) rootView.findViewById(R.id.tvNext);
	}

	@Override
	protected void initListener() {
		tvCancel.setOnClickListener(this);
		tvNext.setOnClickListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		// Only the two text views are registered in initListener, so any other id falls through
		// with no effect.
		switch (v.getId()) {
		case R.id.tvCancel:
			((UserUpdateSizeActivity) getActivity()).gotoHome();
			break;
		case R.id.tvNext:
			((UserUpdateSizeActivity) getActivity()).next();
			break;
		}
	}

	@Override
	protected String getStatisticsPageName() {
		return "input_size";
	}

}
