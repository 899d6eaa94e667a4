/*
 * Last input step: takes the new password and enables next only when
 * PasswordEditor.isValidPassword accepts it. resetPWD builds a FindPWDParam from the MD5 of the
 * trimmed password, the channel, and the VERIFYCODE and VERIFYSSID values that earlier steps put
 * in mFragmentBundle. On success it forwards the same bundle to the next fragment.
 */
package com.synerel.sdk.subsession.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.model.request.FindPWDParam;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;
import com.synerel.sdk.uilib.widget.password.PasswordEditor;

public class FindpasswordSetPasswordFragment extends SessionFragment {

	private PasswordEditor mPasswordEditor;

	public FindpasswordSetPasswordFragment() {
		mFragmentId = IFragmentContainer.FRAGMENT_FIND_PASSWORD_SET_PASSWORD;
	}

	@Override
	protected int provideLayoutResId() {
		// Reuses the layout of the register set-password screen.
		return R.layout.subsession_fragment_register_setpassword;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mPasswordEditor = findViewById(R.id.pasword_ET);
	}

	@Override
	protected void initListener() {
		mPasswordEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// While mCurrentStatus is 1 (the value resetPWD sets before its request) the
				// button state is left alone; otherwise each edit re-evaluates the password's
				// validity.
				if (mCurrentStatus != 1) {
					mLoadingButton.setEnabled(mPasswordEditor.isValidPassword());
				}
			}
		});
	}

	@Override
	protected void initData(View view, Bundle settedBundle) {
	}

	@Override
	public void initBundleData(Bundle bundle) {

	}

	@Override
	public void clear() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next_button) {
			resetPWD();
		}
	}

	public void resetPWD() {
		FindPWDParam param = new FindPWDParam();
		// Surrounding spaces are trimmed before hashing, so " abc " and "abc" give the same hash.
		param.setPassword(Md5Util.makeMd5Sum(mPasswordEditor.getPassword().trim().getBytes()));
		param.setChannel(getString(R.string.subsession_channel));
		// Both values come from the verify-code step's bundle; if the keys are missing, getString
		// returns null for them.
		param.setVerifyCode(mFragmentBundle.getString(VERIFYCODE));
		param.setVerifyToken(mFragmentBundle.getString(VERIFYSSID));
		setNextButtonStatus(1);
		getSessionController().resetPassWord(param, new VipAPICallback() {

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				setNextButtonStatus(3);
				ToastUtils.showToast(status.getMessage());
			}

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				setNextButtonStatus(2);
				// Forwards the same bundle unchanged.
				if (mContainer != null) {
					mContainer.nextFragment(mFragmentBundle);
				}
			}
		});
	}
}
