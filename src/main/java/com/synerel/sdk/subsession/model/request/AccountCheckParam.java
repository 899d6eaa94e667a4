/*
 * Carries username and channel to SubSessionManager.checkAccount, on top of BaseParam.
 */
package com.synerel.sdk.subsession.model.request;

import com.synerel.sdk.api.BaseParam;

public class AccountCheckParam extends BaseParam{
	public String username; //用户名
	public String channel; //用户频道
}
