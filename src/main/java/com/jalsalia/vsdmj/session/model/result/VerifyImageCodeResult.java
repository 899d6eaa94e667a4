package com.jalsalia.vsdmj.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.session.model.entity.VerifyImageCode;

/**
 * 验证图片验证码结果： VerifyImageCodeResult.java
 */
public class VerifyImageCodeResult extends BaseResult<VerifyImageCode> {

}
