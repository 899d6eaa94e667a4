/*
 * This is the last input step of registration. It takes a password and builds a registration
 * request from the bundle values gathered by earlier steps, plus the hashed password. The bundle
 * must already hold PHONE, VERIFYCODE, VERIFYSSID, CAPTCHACODE and SESSIONID. On success it stores
 * the returned user entity, sends a register-success local broadcast and advances the container.
 */
package com.synerel.sdk.subsession.ui.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.model.request.SubRegistParam;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;
import com.synerel.sdk.uilib.widget.password.PasswordEditor;

public class RegisterSetPasswordFragment extends SessionFragment {

	private PasswordEditor mEditText;

	public RegisterSetPasswordFragment() {
		mFragmentId = IFragmentContainer.FRAGMENT_REGISTER_PASSWORD;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.subsession_fragment_register_setpassword;
	}

	@Override
	protected void initView(View parentView) {
		super.initView(parentView);
		mEditText = findViewById(R.id.pasword_ET);
		mEditText.setShowPasswordModel(false);
	}

	@Override
	protected void initListener() {
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void afterTextChanged(Editable s) {
				// Status 1 is the value set just before the register request is sent. While it
				// holds, edits leave the button's enabled state alone; otherwise the button tracks
				// isValidPassword.
				if (mCurrentStatus != 1) {
					mLoadingButton.setEnabled(mEditText.isValidPassword());
				}
			}
		});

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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.next_button) {
			register();
		}
	}
	
	private void register(){
		SubRegistParam  mParam = new SubRegistParam();
		mParam.source = SDKSupport.getSource();
		mParam.username = mFragmentBundle.getString(PHONE);
		mParam.verifyCode = mFragmentBundle.getString(VERIFYCODE);
		// The ssid stored by the verify steps is sent as verifyToken.
		mParam.verifyToken = mFragmentBundle.getString(VERIFYSSID);
		mParam.captchaCode = mFragmentBundle.getString(CAPTCHACODE);
		mParam.sessionId = mFragmentBundle.getString(SESSIONID);
		mParam.channel = getString(R.string.subsession_channel);
		// The password characters become a String, are trimmed, and their bytes in the default
		// charset go through Md5Util; the result is what is sent. For example, "  abc  " is hashed
		// as "abc".
		mParam.password = Md5Util.makeMd5Sum(new String(mEditText.getPassword()).trim().getBytes());
		setNextButtonStatus(1);
		getSessionController().register(mParam, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				UserEntity userEntity = (UserEntity)object;
				// The entity is marked auto, given type 2000 and stamped with the current time
				// before UserEntityKeeper writes it. The write happens before the broadcast.
				userEntity.setAuto(true);
				userEntity.setType(2000);
				userEntity.setSaveTime(System.currentTimeMillis());
				UserEntityKeeper.writeAccessToken(userEntity);
				LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
				// A null bundle is passed, so nothing is carried to the next fragment.
				mContainer.nextFragment(null);
				setNextButtonStatus(2);
			}
			
			@Override
			public void onFailed(VipAPIStatus vipApiStatus) {
				super.onFailed(vipApiStatus);
				ToastUtils.showToast(vipApiStatus.getMessage());
				setNextButtonStatus(3);
			}
		});
	}

}
