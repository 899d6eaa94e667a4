/*
 * Collects the phone number that starts password recovery. Each edit enables the next button only
 * when Utils.isPhone accepts the trimmed text, and shows or hides the clear button. A phone can be
 * prefilled from mFragmentBundle in initData, or later through initBundleData. Clicking next
 * requests a find-password verification code. On success it copies the incoming bundle, adds
 * PHONE, VERIFYSSID and BACK=false, and passes the result to the container's nextFragment.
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
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.model.entity.VerifyCode;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;

public class FindPasswordFragment extends SessionFragment implements FDSView.IFDSCallback {

	/**
	 * Phone input whose trimmed text is both validated and sent in the code request.
	 */
	private EditText mPhoneTV;
	private View mPhoneCleanBtn;
	/**
	 * When true, the next onRequestFinish clears it before calling getVerifyCode, so that call
	 * happens once per set.
	 */
	private boolean mPendingCheck;

	public FindPasswordFragment() {
		mFragmentId = IFragmentContainer.FRAGMENT_FIND_PASSWORD;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.subsession_fragment_findpassword;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mPhoneTV = findViewById(R.id.userName_ET);
		mPhoneCleanBtn = findViewById(R.id.username_del);
	}

	@Override
	protected void initListener() {
		mPhoneTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change, including setText from a prefill, the clear button or a
				// back press, so the button state always follows the current text.
				checkPhoneValid();
				if (s.length() > 0) {
					mPhoneCleanBtn.setVisibility(View.VISIBLE);
				} else {
					mPhoneCleanBtn.setVisibility(View.GONE);
				}
			}
		});

		mPhoneCleanBtn.setOnClickListener(this);
	}

	@Override
	protected void initData(View view, Bundle settedBundle) {

		//  phone预赋值
		if (mFragmentBundle != null) {
			// A missing or empty phone leaves the field as it is.
			String phone = mFragmentBundle.getString(ISessionFragment.PHONE, null);
			if (!TextUtils.isEmpty(phone)) {
				mPhoneTV.setText(phone);
				setCursor(mPhoneTV, phone.length());
			}
		}
	}

	@Override
	public void initBundleData(Bundle bundle) {
		// Does the same prefill as initData, but for a bundle that arrives later; it is skipped
		// until initView has bound mPhoneTV.
		if (mPhoneTV != null && bundle != null) {
			String phone = bundle.getString(ISessionFragment.PHONE, null);
			if (!TextUtils.isEmpty(phone)) {
				mPhoneTV.setText(phone);
				setCursor(mPhoneTV, phone.length());
			}
		}
	}

	@Override
	public void clear() {

	}

	@Override
	public void onRequestFinish(boolean success) {
		if (mPendingCheck) {
			mPendingCheck = false;
			getVerifyCode();
		}
	}

	private void checkPhoneValid() {
		if (mPhoneTV != null) {
			// Trimmed the same way as in getVerifyCode, so the number that is sent is the one that
			// was validated.
			String phoneNumber = mPhoneTV.getText().toString().trim();
			if (Utils.isPhone(phoneNumber)) {
				mLoadingButton.setEnabled(true);
			} else {
				mLoadingButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.next_button) {

			getVerifyCode();
		} else if (v.getId() == R.id.username_del) {
			// Clearing goes through the TextWatcher, which disables next and hides this button.
			mPhoneTV.setText("");
		}
	}

	private void getVerifyCode() {
		setNextButtonStatus(1);
		String phone = mPhoneTV.getText().toString().trim();
		requestVerifyCode(phone, getString(R.string.verify_type_find_pwd), new VipAPICallback() {

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				setNextButtonStatus(3);
				ToastUtils.showToast(status.getMessage());
			}

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// The cast relies on requestVerifyCode delivering a VerifyCode on success.
				VerifyCode verifyCode = (VerifyCode) data;
				Bundle nextBundle = new Bundle();
				// Copying the incoming bundle first keeps earlier keys for later steps; PHONE,
				// VERIFYSSID and BACK then overwrite any copies of those keys.
				if (mFragmentBundle != null) {
					nextBundle.putAll(mFragmentBundle);
				}
				nextBundle.putString(ISessionFragment.PHONE, mPhoneTV.getText().toString().trim());
				nextBundle.putString(ISessionFragment.VERIFYSSID, verifyCode.getSsid());
				// BACK=false marks this as forward navigation for the next step.
				nextBundle.putBoolean(ISessionFragment.BACK, false);
				if (mContainer != null) {
					mContainer.nextFragment(nextBundle);
				}
				setNextButtonStatus(2);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Emptying the field also disables next through the watcher.
		mPhoneTV.setText("");
	}
}
