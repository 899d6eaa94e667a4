package com.synerel.sdk.session.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.model.request.SecureCheckParam;
import com.synerel.sdk.session.model.result.SecureCheckResult;
import com.synerel.sdk.subsession.R;

/**
 * The risk check before login or register. Each check gets a session id from the server; when
 * the server asks for it, the image captcha layout is shown and the typed code goes along with
 * the login or register request.
 */
public class FDSView implements View.OnClickListener {

	public interface IFDSCallback {
		void onRequestFinish(boolean success);
	}

	private final String mCheckType;
	private final Context mContext;
	private final View mSecureCheckLayout;
	private final EditText mCaptchaET;
	private final ImageView mCaptchaIV;

	private IFDSCallback mCallback;
	private String mSessionId = "";
	private boolean mNeedCheck;
	private String mUserName;

	/**
	 * @param checkType "LOGIN" or "REGISTER"
	 * @param secureCheckLayout the view holding the captcha input and image; hidden until needed
	 */
	public FDSView(String checkType, Context context, View secureCheckLayout) {
		mCheckType = checkType;
		mContext = context;
		mSecureCheckLayout = secureCheckLayout;
		mCaptchaET = (EditText) secureCheckLayout.findViewById(R.id.secure_check_ET);
		mCaptchaIV = (ImageView) secureCheckLayout.findViewById(R.id.secure_check_pic_IV);
		secureCheckLayout.findViewById(R.id.secure_check_refresh_IV).setOnClickListener(this);
		secureCheckLayout.setVisibility(View.GONE);
	}

	public void setCallback(IFDSCallback callback) {
		mCallback = callback;
	}

	/**
	 * Checks again for the user name of the last check.
	 */
	public void doSecureCheck() {
		doSecureCheck(mUserName, null);
	}

	/**
	 * @param callback also told when this check finishes (may be null)
	 */
	public void doSecureCheck(String userName, final IFDSCallback callback) {
		mSessionId = "";
		mUserName = userName;
		SecureCheckParam param = new SecureCheckParam();
		param.checkType = mCheckType;
		param.userName = userName;
		SessionCreator.getSessionController().secureCheck(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				SecureCheckResult result = (SecureCheckResult) data;
				if (result != null && result.code == 200 && result.data != null
						&& !TextUtils.isEmpty(result.data.sessionId)) {
					showResult(result.data);
					finishCheck(true, callback);
				} else {
					failCheck(callback);
				}
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				failCheck(callback);
			}
		});
	}

	public boolean isNeedCheck() {
		return mNeedCheck;
	}

	/**
	 * The typed captcha, trimmed; "" when empty.
	 */
	public String getCaptchaCode() {
		return mCaptchaET.getText().toString().trim();
	}

	/**
	 * "" while a check runs or after it failed.
	 */
	public String getSessionId() {
		return mSessionId;
	}

	@Override
	public void onClick(View v) {
		doSecureCheck();
	}

	private void showResult(SecureCheckResult.Info info) {
		mSessionId = info.sessionId;
		mNeedCheck = info.needCheck;
		if (mNeedCheck) {
			mCaptchaIV.setImageBitmap(decodeImage(info.captchaImage));
			mCaptchaET.setText("");
			mSecureCheckLayout.setVisibility(View.VISIBLE);
		} else {
			mSecureCheckLayout.setVisibility(View.GONE);
		}
	}

	private void failCheck(IFDSCallback callback) {
		mSessionId = "";
		ToastUtils.showToast(mContext.getString(R.string.session_fds_risk_parity_fail_text));
		finishCheck(false, callback);
	}

	private void finishCheck(boolean success, IFDSCallback callback) {
		if (mCallback != null) {
			mCallback.onRequestFinish(success);
		}
		if (callback != null) {
			callback.onRequestFinish(success);
		}
	}

	private static Bitmap decodeImage(String base64) {
		if (TextUtils.isEmpty(base64)) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
