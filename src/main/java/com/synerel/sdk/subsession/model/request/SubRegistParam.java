/*
 * Adds username, verifyCode, verifyToken and channel to RegistParam; accepted wherever RegistParam
 * is.
 */
package com.synerel.sdk.subsession.model.request;

import com.synerel.sdk.session.model.request.RegistParam;

public class SubRegistParam extends RegistParam {

	public String username;

	public String verifyCode;

	public String verifyToken;

	public String channel;

}
