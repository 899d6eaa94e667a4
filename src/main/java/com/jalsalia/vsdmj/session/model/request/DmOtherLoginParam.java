/*
 * Adds login type, source, third-party user id and third-party access token to the base
 * third-party login parameters.
 */
package com.jalsalia.vsdmj.session.model.request;

import com.synerel.sdk.session.model.request.OtherLoginParam;

public class DmOtherLoginParam extends OtherLoginParam {
    public String loginType;
    public String source; // 登录来源
    public String thirdUserId;
    public String thirdAccessToken;
}
