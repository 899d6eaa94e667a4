/*
 * The gender-selection step. initView reads the mode from the fragment arguments and uses it to
 * show or hide the third step indicator. initData takes the activity's shared UserSize and seeds
 * the local gender from it. Tapping a card changes only the local gender and the highlighting. The
 * choice is written back to the shared object only when Next is pressed, and Cancel leaves it
 * untouched.
 */
package com.jalsalia.vsdmj.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.ui.activity.UserUpdateSizeActivity;

public class UserUpdateSizeFragment1 extends BaseFragment implements
		android.view.View.OnClickListener {

	private TextView tvCancel;
	protected TextView tvPage1;
	protected TextView tvPage2;
	protected TextView tvPage3;
	private TextView tvNext;
	private RelativeLayout ll_female;
	private ImageView iv_female;
	private TextView tv_female;
	private RelativeLayout ll_male;
	private ImageView iv_male;
	private TextView tv_male;

	/**
	 * Set from the arguments. If there are no arguments it keeps Java's default of 0.
	 */
	private int mode;
	/**
	 * This is the pending selection. It differs from userSize.userGender until Next copies it
	 * across.
	 */
	private String gender;
	/**
	 * This is the activity's object held by reference, not a copy. The later measurement steps
	 * branch on its userGender.
	 */
	private UserSize userSize;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_user_update_size1;
	}

	@Override
	protected void initView(View rootView) {
		tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
		tvPage1 = (TextView) rootView.findViewById(R.id.tvPage1);
		tvPage2 = (TextView) rootView.findViewById(R.id.tvPage2);
		tvPage3 = (TextView) rootView.findViewById(R.id.tvPage3);
		tvNext = (TextView) rootView.findViewById(R.id.tvNext);
		ll_female = (RelativeLayout) rootView.findViewById(R.id.ll_female);
		iv_female = (ImageView) rootView.findViewById(R.id.iv_female);
		tv_female = (TextView) rootView.findViewById(R.id.tv_female);
		ll_male = (RelativeLayout) rootView.findViewById(R.id.ll_male);
		iv_male = (ImageView) rootView.findViewById(R.id.iv_male);
		tv_male = (TextView) rootView.findViewById(R.id.tv_male);

		// With no arguments, mode is not set and tvPage3 keeps whatever visibility the layout
		// gives it.
		Bundle args = getArguments();
		if (args != null) {
			mode = args.getInt(UserUpdateSizeActivity.EXTRA_MODE);
			// only MODE_ADVANCED shows the third step indicator
			if (mode == UserUpdateSizeActivity.MODE_ADVANCED) {
				tvPage3.setVisibility(View.VISIBLE);
			} else {
				tvPage3.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initListener() {
		tvCancel.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		ll_female.setOnClickListener(this);
		ll_male.setOnClickListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		userSize = ((UserUpdateSizeActivity) getActivity()).userSize;
		gender = userSize.userGender;
		setGenderStatus();
	}

	/**
	 * The male card is highlighted only when gender equals "M", ignoring case. Any other value,
	 * including null, empty or lowercase "f", highlights the female card, so female is the
	 * default.
	 */
	private void setGenderStatus() {
		if ("M".equalsIgnoreCase(gender)) {
			ll_male.setBackgroundResource(R.drawable.sa_rcall2yellow);
			iv_male.setImageResource(R.drawable.ic_male_actived);
			tv_male.setTextColor(getResources().getColor(R.color.white));

			ll_female.setBackgroundResource(R.drawable.sa_rcall2white);
			iv_female.setImageResource(R.drawable.ic_female_unactived);
			tv_female.setTextColor(getResources().getColor(
					R.color.dmj_use_size_yellow));
		} else {
			ll_male.setBackgroundResource(R.drawable.sa_rcall2white);
			iv_male.setImageResource(R.drawable.ic_male_unactived);
			tv_male.setTextColor(getResources().getColor(
					R.color.dmj_use_size_yellow));

			ll_female.setBackgroundResource(R.drawable.sa_rcall2yellow);
			iv_female.setImageResource(R.drawable.ic_female_actived);
			tv_female.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			// MODE_BASIC returns home on cancel, other modes just close
			if (mode == UserUpdateSizeActivity.MODE_BASIC) {
				((UserUpdateSizeActivity) getActivity()).gotoHome();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.tvNext:
			// This write-back must come before next(), so that the activity's shared object
			// carries the choice when the following step reads it.
			userSize.userGender = gender;
			((UserUpdateSizeActivity) getActivity()).next();
			break;
		case R.id.ll_male:
			// The choice is not saved here. If the user cancels now, the shared UserSize keeps its
			// earlier gender.
			gender = "M";
			setGenderStatus();
			break;
		case R.id.ll_female:
			gender = "F";
			setGenderStatus();
			break;
		}
	}

	@Override
	protected String getStatisticsPageName() {
		return "input_size_gender";
	}

}
