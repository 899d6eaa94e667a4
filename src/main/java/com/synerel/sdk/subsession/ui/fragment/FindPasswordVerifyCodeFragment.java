/*
 * Second recovery step: shows a masked phone, runs the VerifyCodeWidget countdown and checks the
 * code the user enters. initBundleData reads the phone, session id and ssid. On forward navigation
 * it restarts the countdown and the tip; when returning from a later step it cancels the
 * countdown. A resend from the widget stores the new ssid in both mSsid and mFragmentBundle. Next
 * sends a VerifyCodeCheckParam. On success it adds SESSIONID, BACK=false and VERIFYCODE to
 * mFragmentBundle and forwards that same bundle.
 */
package com.synerel.sdk.subsession.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.model.entity.VerifyCode;
import com.synerel.sdk.subsession.model.request.VerifyCodeCheckParam;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;
import com.synerel.sdk.uilib.widget.verifycode.IVerifycationCallback;
import com.synerel.sdk.uilib.widget.verifycode.VerifyCodeWidget;

public class FindPasswordVerifyCodeFragment extends SessionFragment implements IVerifycationCallback {

	private VerifyCodeWidget mCodeWidget;
	private TextView mSendVerificationTips;
	/**
	 * Read from PHONE in initBundleData; used for the resend request, the check param and the
	 * masked tip.
	 */
	private String mPhone;

	private String mSessionId;
	/**
	 * Ssid of the latest code request; a resend replaces it so the check matches the newest code.
	 */
	private String mSsid;

	public FindPasswordVerifyCodeFragment() {
		mFragmentId = IFragmentContainer.FRAGMENT_FIND_PASSWORD_VERIFY_CODE;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.subsession_fragment_findpassword_verifycode;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mCodeWidget = findViewById(R.id.verify_code_widget);
		mSendVerificationTips = findViewById(R.id.send_verification_tips);
		// initText runs again from initBundleData, because the tip needs mPhone and mPhone is only
		// set from the bundle.
		initText();
		startCountDown();
	}

	public void startCountDown() {
		if (mCodeWidget != null) {
			// VERIFY_CODE_DURATION is 60 * 1000 = 60000.
			mCodeWidget.startCount(VERIFY_CODE_DURATION);
		}
	}

	private void initText() {
		if (!TextUtils.isEmpty(mPhone) && mSendVerificationTips != null && mPhone.length() >= 4) {
			// Keeps characters 0–2 and 8–10, for example "13812345678" becomes "138" + "*****" +
			// "678" = "138*****678".
			String phoneTip = mPhone.substring(0, 3) + "*****" + mPhone.substring(8, 11);
			mSendVerificationTips.setText(String.format(getString(R.string.subsession_register_confirm_code_tip),
					phoneTip));
		}
	}

	@Override
	protected void initListener() {
		mCodeWidget.setCallback(this);
		mCodeWidget.addEditTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty input moves the button to status 2 and empty input moves it to 0;
				// the code's length is not checked here, and the server check decides.
				if (s.length() > 0) {
					setNextButtonStatus(2);
				} else {
					setNextButtonStatus(0);
				}
			}
		});
	}

	@Override
	protected void initData(View view, Bundle settedBundle) {
	}

	@Override
	public void initBundleData(Bundle bundle) {
		// A null bundle keeps the earlier values, but the countdown branch below still runs.
		if (bundle != null) {
			mPhone = bundle.getString(ISessionFragment.PHONE);
			mSessionId = bundle.getString(ISessionFragment.SESSIONID);
			mSsid = bundle.getString(ISessionFragment.VERIFYSSID);
		}

		if (!isBack()) {
			startCountDown();
			initText();
		} else {
			// 从下一个页面回退 ，停止倒计时
			if (mCodeWidget != null) {
				mCodeWidget.cancleCount();
			}
		}
	}

	private void checkVerifyCode() {
		VerifyCodeCheckParam param = new VerifyCodeCheckParam();
		// Uses the same verification-type string as the code request, so the check refers to that
		// request.
		param.setVerificationType(getString(R.string.verify_type_find_pwd));
		param.setMobile(mPhone);
		param.setCode(mCodeWidget.getInputText());
		param.setSsid(mSsid);
		setNextButtonStatus(1);
		getSessionController().checkVerifyCode(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				setNextButtonStatus(2);
				// Writes into this fragment's own mFragmentBundle and forwards that object;
				// FindpasswordSetPasswordFragment later reads VERIFYCODE and VERIFYSSID from it.
				mFragmentBundle.putString(ISessionFragment.SESSIONID, mSessionId);
				mFragmentBundle.putBoolean(ISessionFragment.BACK, false);
				mFragmentBundle.putString(ISessionFragment.VERIFYCODE, mCodeWidget.getInputText());
				if (mContainer != null) {
					mContainer.nextFragment(mFragmentBundle);
				}
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				ToastUtils.showToast(status.getMessage());
				setNextButtonStatus(3);
			}
		});

	}

	@Override
	public void clear() {

	}

	/**
	 * 计时完毕
	 */
	@Override
	public void onTickFinish() {

	}

	/**
	 * 需要输入手机收到的验证码。为获取验证码提供调节点
	 */
	@Override
	public void onRequestVerifiCode() {
		requestVerifyCode(mPhone, getString(R.string.verify_type_find_pwd), new VipAPICallback() {

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				// A failed resend puts the button in status 0, unlike the failure path of the
				// check, which uses 3.
				setNextButtonStatus(0);
				ToastUtils.showToast(status.getMessage());
			}

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				VerifyCode verifyCode = (VerifyCode) data;
				mSsid = verifyCode.getSsid();
				// Also stored in the bundle, so the set-password step sends the ssid of the resent
				// code.
				mFragmentBundle.putString(ISessionFragment.VERIFYSSID, mSsid);
				// Applies the same masking as initText, with a "resent to" prefix.
				mSendVerificationTips.setText(getString(R.string.subsession_resent_to)
						+ mPhone.substring(0, 3) + "*****" + mPhone.substring(8, 11));
				startCountDown();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.next_button) {
			checkVerifyCode();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with back stops the running countdown.
		if (mCodeWidget != null) {
			mCodeWidget.cancleCount();
		}
	}
}
