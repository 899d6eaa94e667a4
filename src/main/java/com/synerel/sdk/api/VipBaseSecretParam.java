package com.synerel.sdk.api;

/**
 * Parameters of a signed-in user's request. userSecret signs the request and is never sent.
 */
public class VipBaseSecretParam extends BaseParam {
	public String userToken;
	public String userSecret;
	public String marsCid;
}
