/*
 * This is the second step of registration. It shows the number the code was sent to, runs the
 * resend countdown, and submits the typed code with the stored ssid to be checked. Phone, session
 * id and ssid are read from the bundle given through addBundleData. A successful check adds the
 * session id, the typed code and a false back flag to that same bundle, then asks the container
 * for the next fragment. A resend replaces the ssid in both the field and the bundle.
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

public class RegisterCheckVerifyCodeFragment extends SessionFragment implements IVerifycationCallback {

	private String mPhone;
	private String mSsid;
	private String mSessionId;
	private VerifyCodeWidget mVerifyCodeWidget;
	private TextView mSendVerificationTips;

	public RegisterCheckVerifyCodeFragment() {
		mFragmentId = IFragmentContainer.FRAGMENT_REGISTER_VERIFYCODE;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.subsession_fragment_check_verifycode;
	}

	@Override
	protected void initView(View parentView) {
		super.initView(parentView);
		mVerifyCodeWidget = findViewById(R.id.verify_code_widget);
		mSendVerificationTips = findViewById(R.id.send_verification_tips);
		// initView and initBundleData both make these calls. startCountDown does nothing until the
		// widget has been found, and initText does nothing until both the phone and the tip view
		// are set. So the calls only take effect once both are available.
		startCountDown();
		initText();
	}

	@Override
	public void initBundleData(Bundle bundle) {
		if (bundle != null) {
			mPhone = bundle.getString(PHONE);
			mSessionId = bundle.getString(SESSIONID);
			mSsid = bundle.getString(VERIFYSSID);
		}
		// When the bundle's back flag is true, the countdown and the tip text are left alone, so
		// an earlier countdown is not restarted.
		if (isBack()) {
			// 如果之前页面是该页面下一页返回过来
		} else {
			startCountDown();
			initText();
		}
	}

	private void initText() {
		// The tip is formatted only for a phone of at least four characters. For example, "1234"
		// is formatted, while "123" or an empty phone keeps the layout's text.
		if (!TextUtils.isEmpty(mPhone) && null != mSendVerificationTips
				&& mPhone.length() >= 4) {
			mSendVerificationTips.setText(String.format(
					getString(R.string.subsession_register_confirm_code_tip),
					mPhone));
		}
	}

	@Override
	protected void initListener() {
		mVerifyCodeWidget.setCallback(this);
		mVerifyCodeWidget.addEditTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button status follows only whether any code is typed: 2 for one or more
				// characters, 0 for none. The length is not checked here.
				if (s.length() > 0) {
					setNextButtonStatus(2);
				} else {
					setNextButtonStatus(0);
				}
			}
		});
	}

	@Override
	protected void initData(View parentView, Bundle savedInstanceState) {

	}

	@Override
	public void clear() {

	}

	private void checkVerifyCode() {
		VerifyCodeCheckParam param = new VerifyCodeCheckParam();
		param.setVerificationType(getString(R.string.verify_type_register));
		param.setMobile(mPhone);
		param.setCode(mVerifyCodeWidget.getInputText());
		param.setSsid(mSsid);
		// Status 1 is set before the request, and the callbacks replace it with 2 on success or 3
		// on failure.
		setNextButtonStatus(1);
		getSessionController().checkVerifyCode(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				setNextButtonStatus(2);
				// These keys are written into the bundle this fragment received, so the next page
				// gets the earlier phone and ssid along with these values.
				mFragmentBundle.putString(SESSIONID, mSessionId);
				mFragmentBundle.putBoolean(BACK, false);
				mFragmentBundle.putString(VERIFYCODE,
						mVerifyCodeWidget.getInputText());
				if (mContainer != null) {
					mContainer.nextFragment(mFragmentBundle);
				}
			}

			@Override
			public void onFailed(VipAPIStatus vipApiStatus) {
				super.onFailed(vipApiStatus);
				ToastUtils.showToast(vipApiStatus.getMessage());
				setNextButtonStatus(3);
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
	public void onTickFinish() {

	}

	@Override
	public void onRequestVerifiCode() {
		// The resend uses the same phone and register type. On success the new ssid replaces the
		// old one, so checkVerifyCode sends the latest ssid, and the countdown restarts. On
		// failure the status is set to 0.
		requestVerifyCode(
				mPhone,
				getString(R.string.verify_type_register),
				new VipAPICallback() {

					@Override
					public void onFailed(VipAPIStatus vipApiStatus) {
						super.onFailed(vipApiStatus);
						setNextButtonStatus(0);
						ToastUtils.showToast(vipApiStatus.getMessage());
					}

					@Override
					public void onSuccess(Object object) {
						super.onSuccess(object);
						VerifyCode entity = (VerifyCode) object;
						mSsid = entity.getSsid();
						mFragmentBundle.putString(VERIFYSSID, mSsid);
						mSendVerificationTips.setText(getString(R.string.subsession_resent_to)+ mPhone);
						startCountDown();
					}
				});
	}

	public void startCountDown() {
		if (mVerifyCodeWidget != null) {
			mVerifyCodeWidget.startCount(VERIFY_CODE_DURATION);
		}
	}

	@Override
	public void onBackPressed() {
		// The countdown and the input are cleared before the base handling, so a later return does
		// not show a stale code.
		mVerifyCodeWidget.cancleCount();
		mVerifyCodeWidget.clearInput();
		super.onBackPressed();
	}

}
