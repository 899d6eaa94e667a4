/*
 * This is the first step of registration. It takes a phone number, runs a secure check through an
 * FDSView, and asks whether the account already exists. If it does not exist, it requests a
 * register code and moves on, carrying the phone, ssid, session id and captcha. The next button is
 * enabled only while Utils.isPhone accepts the trimmed text. If next is tapped before a session id
 * exists, the check is deferred until onRequestFinish reports success. An existing account shows a
 * dialog that can jump to login with the phone filled in.
 */
package com.synerel.sdk.subsession.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.model.entity.AccountCheckInfo;
import com.synerel.sdk.subsession.model.entity.VerifyCode;
import com.synerel.sdk.subsession.model.request.AccountCheckParam;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;
import com.synerel.sdk.uilib.widget.verifycode.IVerifycationCallback;

public class RegisterFragment extends SessionFragment implements IVerifycationCallback, FDSView.IFDSCallback {

	/**
	 * This is applied as an input length filter in initView, so typing stops at 11 characters.
	 */
	public static final int PHONE_NUMBER_MAX_LENGTH = 11;

	private EditText mPhoneTV;
	private EditText mFdsEdit;
	private FDSView mFDSView;
	private View mPhoneCleanBtn;
	/**
	 * This flag is set when next is tapped before the secure check has produced a session id.
	 * onRequestFinish clears it after a successful check, so the account check runs once.
	 */
	private boolean mPendingCheck = false;

	public RegisterFragment() {
		mFragmentId = IFragmentContainer.FRAGMENT_REGISTER;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.subsession_fragement_register;
	}

	@Override
	protected void initView(View parentView) {
		super.initView(parentView);
		mPhoneTV = findViewById(R.id.userName_ET);
		mPhoneTV.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PHONE_NUMBER_MAX_LENGTH) });
		mPhoneTV.setInputType(InputType.TYPE_CLASS_PHONE);
		mPhoneCleanBtn = findViewById(R.id.username_del);
		mFdsEdit = findViewById(R.id.secure_check_ET);
		int color = getResources().getColor(R.color.server_link_text_link);
		String link = getString(R.string.subserver_link);
		TextView serviceLinkTV = findViewById(R.id.service_link);
		serviceLinkTV.setText(StringHelper.LinkString(link, 0, link.length(), getString(R.string.subsession_ser_link), color));
		serviceLinkTV.setOnClickListener(this);
		// "REGISTER" is passed as the FDSView login type, and the view is built on
		// secure_check_layout.
		mFDSView = getFDSView("REGISTER");
		mFDSView.setCallback(this);
		mPhoneTV.requestFocus();
	}

	@Override
	protected void initListener() {
		mPhoneCleanBtn.setOnClickListener(this);
	
		mPhoneTV.addTextChangedListener(new TextWatcher() {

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
				// Validity is recomputed on every edit. The delete button's setText("") also runs
				// this watcher, so clearing the field disables next.
				checkPhoneValid();
				if (s.length() > 0) {
					mPhoneCleanBtn.setVisibility(View.VISIBLE);
				} else {
					mPhoneCleanBtn.setVisibility(View.GONE);
				}
			}
		});

	}

	private void checkPhoneValid() {
		if(mPhoneTV != null){
			String mPhone =   mPhoneTV.getText().toString().trim();
			if (Utils.isPhone(mPhone)) {
				mLoadingButton.setEnabled(true);
			} else {
				mLoadingButton.setEnabled(false);
			}
		}
	}

	@Override
	protected void initData(View parentView, Bundle savedInstanceState) {
		// The secure check runs on first data setup, and again in initBundleData when a bundle
		// arrives with the back flag true.
		mFDSView.doSecureCheck();
	}

	@Override
	public void initBundleData(Bundle bundle) {
		if (null != bundle && bundle.getBoolean(BACK)) {
			mFDSView.doSecureCheck();
		}
	}

	@Override
	public void clear() {

	}

	@Override
	public void onTickFinish() {

	}

	@Override
	public void onRequestVerifiCode() {
		// A code request from the verification widget also goes through the account check rather
		// than requesting a code directly.
		checkAccountName();

	}

	private void getVerifyCode() {
		// 得到验证码和session 跳转下一页
		requestVerifyCode(mPhoneTV.getText().toString().trim(), getString(R.string.verify_type_register), new VipAPICallback() {

			@Override
			public void onFailed(VipAPIStatus vipApiStatus) {
				super.onFailed(vipApiStatus);
				setNextButtonStatus(3);
				ToastUtils.showToast(vipApiStatus.getMessage());
			}

			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				VerifyCode entity = (VerifyCode) object;
				// The new bundle copies the existing entries first and then overwrites these keys,
				// so values from earlier pages survive unless they are replaced.
				Bundle bundle = new Bundle();
				if (mFragmentBundle != null) {
					bundle.putAll(mFragmentBundle);
				}
				bundle.putString(PHONE, mPhoneTV.getText().toString().trim());
				bundle.putString(VERIFYSSID, entity.getSsid());
				bundle.putString(SESSIONID, mFDSView.getSessionId());
				bundle.putString(CAPTCHACODE, mFDSView.getCaptchaCode());
				bundle.putBoolean(BACK, false);
				if (mContainer != null) {
					// The FDS input is cleared only when a container is present to move on.
					mFdsEdit.setText("");
					mContainer.nextFragment(bundle);
				}
				setNextButtonStatus(2);
			}
		});
	}

	// 获取account
	private void checkAccountName() {
		AccountCheckParam mParam = new AccountCheckParam();
		mParam.username = mPhoneTV.getText().toString().trim();
		mParam.channel = getString(R.string.subsession_channel);
		setNextButtonStatus(1);
		getSessionController().checkAccount(mParam, new VipAPICallback() {

			@Override
			public void onFailed(VipAPIStatus vipApiStatus) {
				super.onFailed(vipApiStatus);
				setNextButtonStatus(3);
				ToastUtils.showToast(vipApiStatus.getMessage());
			}

			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				AccountCheckInfo mEntity = (AccountCheckInfo) object;
				// An existing account shows the dialog and sets status 2. Otherwise getVerifyCode
				// runs, and status stays 1 until its own callback sets 2 or 3.
				if (mEntity.isExists()) {
					// 该手机号已注册
					showLoginDalog();
					setNextButtonStatus(2);
				} else {
					getVerifyCode();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.next_button) {
			// The checks run in order: first a missing session id, then a required but empty
			// captcha, then the account check. For example, with a session id present, isNeedCheck
			// true and an empty captcha, only the toast is shown.
			if(TextUtils.isEmpty(mFDSView.getSessionId())){
				mPendingCheck = true;
				mFDSView.doSecureCheck();
			}else if(mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())){
				ToastUtils.showToast(R.string.session_fds_input_captcha_tips);
			}else{
				checkAccountName();
			}
			
		} else if (v.getId() == R.id.username_del) {
			mPhoneTV.setText("");
		} else if (v.getId() == R.id.service_link) {
			// The link text and the opened address both come from subsession_ser_link, which is
			// opened with ACTION_VIEW.
			Uri uri = Uri.parse(getString(R.string.subsession_ser_link));
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	}

	private void showLoginDalog() {
		// Any exception while building or showing the dialog is printed and swallowed, and the
		// page stays as it is.
		try {
			new CustomDialogBuilder(getActivity())
					.text(getString(R.string.subsession_goto_login))
					.leftBtn(R.string.subsession_register_dialog_goto_login,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Bundle bundle = new Bundle();
									bundle.putString(PHONE, mPhoneTV.getText().toString().trim());
									mFdsEdit.setText("");
									// The login fragment gets a fresh bundle holding only PHONE,
									// not the registration data.
									mContainer.gotoFragment(IFragmentContainer.FRAGMENT_LOGIN, bundle);
								}
							}).rightBtn(R.string.subsession_register_dialog_back, null).build().show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onRequestFinish(boolean result) {
		// A false result leaves the pending flag set, so a later successful finish still starts
		// the account check.
		if(result && mPendingCheck){
			mPendingCheck = false;
			checkAccountName();
		}
	}

}
