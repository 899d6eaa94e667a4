/*
 * Login form with a username, a password and an optional captcha driven by the "LOGIN" FDSView
 * risk check. Three watchers re-run checkLoginButton. initData fills in the saved username and
 * starts a secure check. login needs the FDS session id. If the id is missing, it sets
 * mPendingCheck and repeats the check, and onRequestFinish then posts the login if an id arrived
 * and no captcha is required. Success stores the UserEntity and finishes the activity; failure
 * runs the secure check again. The forget-password link opens the find-password step, passing the
 * phone on when Utils.isPhone accepts it.
 */
package com.synerel.sdk.subsession.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.model.request.SubLoginParam;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;
import com.synerel.sdk.uilib.widget.password.PasswordEditor;

public class LoginFragment extends SessionFragment implements FDSView.IFDSCallback {

	private EditText mUserNameET;
	private PasswordEditor mPasswordEditor;
	private FDSView mFDSView;
	/**
	 * Set when login is clicked with no session id; onRequestFinish consumes it.
	 */
	private boolean mPendingCheck;
	private View mPhoneClear;

	public LoginFragment() {
		mFragmentId = IFragmentContainer.FRAGMENT_LOGIN;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.subsession_fragment_login;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mUserNameET = findViewById(R.id.userName_ET);
		mPasswordEditor = findViewById(R.id.pasword_ET);
		mPasswordEditor.setShowPasswordModel(false);
		mFDSView = getFDSView("LOGIN");
		mFDSView.setCallback(this);
		mPhoneClear = findViewById(R.id.username_del);
	}

	@Override
	protected void initListener() {
		mUserNameET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkLoginButton();
				if (s.length() > 0) {
					mPhoneClear.setVisibility(View.VISIBLE);
				} else {
					mPhoneClear.setVisibility(View.GONE);
				}
			}
		});
		mPasswordEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkLoginButton();
			}
		});
		((EditText) findViewById(R.id.secure_check_ET)).addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkLoginButton();
			}
		});

		mPhoneClear.setOnClickListener(this);
		findViewById(R.id.forgetPW_TV).setOnClickListener(this);
	}

	@Override
	protected void initData(View view, Bundle settedBundle) {
		// Prefills the username that UserEntityKeeper saved for the last login.
		mUserNameET.setText(UserEntityKeeper.readAccessToken().getUserName());
		setCursor(mUserNameET, mUserNameET.getText().length());
		// Checking here means the session id and the captcha requirement are usually known before
		// the first click.
		mFDSView.doSecureCheck();
	}

	@Override
	public void initBundleData(Bundle bundle) {
		if (mUserNameET != null && bundle != null && !TextUtils.isEmpty(bundle.getString(PHONE))) {
			mUserNameET.setText(bundle.getString(PHONE));
		}
	}

	@Override
	public void clear() {

	}

	private void checkLoginButton() {
		// Enabled only when username and password are non-empty and either no check is needed or a
		// captcha is entered; for example, with a check needed and no captcha, the button is
		// disabled.
		if (!(isUserNameAndPwdValid() && (!mFDSView.isNeedCheck() || (mFDSView.isNeedCheck() && !TextUtils
				.isEmpty(mFDSView.getCaptchaCode()))))) {
			// setEnabled is called only when the state actually changes.
			if (mLoadingButton.isEnabled()) {
				mLoadingButton.setEnabled(false);
			}
		} else {
			if (!mLoadingButton.isEnabled()) {
				mLoadingButton.setEnabled(true);
			}
		}
	}

	private boolean isUserNameAndPwdValid() {
		return !TextUtils.isEmpty(mPasswordEditor.getPassword()) && !TextUtils.isEmpty(mUserNameET.getText().toString());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.next_button) {
			login();
		} else if (v.getId() == R.id.forgetPW_TV) {
			Bundle bundle = new Bundle();
			// The untrimmed username is passed only when it is a phone; otherwise the
			// find-password step starts empty.
			if (Utils.isPhone(mUserNameET.getText().toString())) {
				bundle.putString(PHONE, mUserNameET.getText().toString());
			}
			mContainer.gotoFragment(IFragmentContainer.FRAGMENT_FIND_PASSWORD, bundle);
		} else if (v.getId() == R.id.username_del) {
			mUserNameET.setText("");
		}
	}

	private void login() {
		// 如果本地未获得sessionid ，则重新通过风控接口获取
		String sid = mFDSView.getSessionId();
		if (TextUtils.isEmpty(sid)) {
			mPendingCheck = true;
			mFDSView.doSecureCheck();
		} else {
			// 登录前验证码是否正确，减少登录请求
			if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())) {
				ToastUtils.showToast(getString(R.string.session_fds_input_captcha_tips));
			} else {
				poastLogin();
			}
		}
	}

	private void poastLogin() {
		SubLoginParam param = new SubLoginParam();
		param.setChannel(getString(R.string.subsession_channel));
		// The password is trimmed and hashed, while the username is sent as typed.
		param.setPassword(Md5Util.makeMd5Sum(mPasswordEditor.getPassword().trim().getBytes()));
		param.setCaptchaCode(mFDSView.getCaptchaCode());
		param.setSessionId(mFDSView.getSessionId());
		param.setSource(SDKSupport.getSource());
		param.setUsername(mUserNameET.getText().toString());

		setNextButtonStatus(1);
		getSessionController().login(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				setNextButtonStatus(2);
				SessionSupport.hideProgress(getActivity());
				UserEntity userEntity = (UserEntity) data;
				// Before saving, the entity is stamped with auto=true, type 2000 and the current
				// time.
				userEntity.setAuto(true);
				userEntity.setType(2000);
				userEntity.setSaveTime(System.currentTimeMillis());
				UserEntityKeeper.writeAccessToken(userEntity);
				getActivity().finish();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				setNextButtonStatus(3);
				ToastUtils.showToast(status.getMessage());
				// 登录失败重新获取风控sessionid
				mFDSView.doSecureCheck();
			}
		});
	}

	@Override
	public void onRequestFinish(boolean success) {
		// The success flag is ignored.
		if (mPendingCheck) {
			mPendingCheck = false;
			// Logs in automatically only when the check produced an id and needs no captcha;
			// otherwise the user must enter the captcha and click again.
			if (!TextUtils.isEmpty(mFDSView.getSessionId()) && !mFDSView.isNeedCheck()) {
				poastLogin();
			}
		}
	}
}
