package com.synerel.sdk.session.otherplatform.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat authorization: WeChat answers in the app's WXEntryActivity.
 */
public class WXAuth {

	private WXAuth() {
	}

	public static boolean isWXAppInstalled(Context context) {
		return WXAPIFactory.createWXAPI(context, Constants.APP_ID, false).isWXAppInstalled();
	}

	/**
	 * Asks WeChat for an authorization code; false when the request could not be handed over.
	 */
	public static boolean sendAuthReq(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
		api.registerApp(Constants.APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		return api.sendReq(req);
	}
}
