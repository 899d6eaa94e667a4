package com.synerel.sdk.session.otherplatform.control;

import android.content.Context;

import com.jalsalia.vsdmj.session.control.DmSessionManager;
import com.jalsalia.vsdmj.session.model.request.DmOtherLoginParam;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.result.UserResult;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;
import com.synerel.sdk.subsession.R;

/**
 * Login through WeChat: WeChat hands an authorization code to WXEntryActivity, which passes it to
 * wxLogin; the shop's server turns it into a login.
 */
public class OtherSessionController {

	/** Pending-login callback slot of WeChat login. */
	private static final int TYPE_WEIXIN = 3000;

	private static OtherSessionController sInstance;

	public static synchronized OtherSessionController getInstance() {
		if (sInstance == null) {
			sInstance = new OtherSessionController();
		}
		return sInstance;
	}

	/**
	 * The callback runs when WXEntryActivity closes.
	 */
	public void startWeiXinLogin(Context context, SessionCallback callback) {
		if (!WXAuth.isWXAppInstalled(context)) {
			ToastUtils.showToast(R.string.session_weixin_notinstall_toast);
			return;
		}
		SessionCreator.getSessionController().setSessionCallback(TYPE_WEIXIN, callback);
		WXAuth.sendAuthReq(context);
	}

	/**
	 * Logs in with WeChat's authorization code; on success the user is stored as the current one
	 * and handed to the callback.
	 */
	public void wxLogin(String code, final VipAPICallback callback) {
		DmOtherLoginParam param = new DmOtherLoginParam();
		param.loginType = "WEIXIN";
		param.source = SessionSupport.getSource();
		param.thirdUserId = "";
		param.thirdAccessToken = code;
		AQueryCallbackUtil.post(DmSessionManager.POST_SESSION_OTHER_LOGIN, param, UserResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				UserEntity userEntity = (UserEntity) data;
				userEntity.setAuto(true);
				userEntity.setType(TYPE_WEIXIN);
				userEntity.setSaveTime(System.currentTimeMillis());
				UserEntityKeeper.writeAccessToken(userEntity);
				callback.onSuccess(userEntity);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}
}
