/*
 * Request body for the image-captcha check; DmSessionController fills all three fields from its
 * arguments.
 */
package com.jalsalia.vsdmj.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class VerifyImageCodeParam extends BaseParam {

    public String sessionId;

    public String checkType;

    public String captchaCode;
}
