/*
 * Typed BaseResult carrying a VerifyCode payload, named by getVerifyCode for responses.
 */
package com.synerel.sdk.subsession.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.subsession.model.entity.VerifyCode;

public class VerifyCodeResult extends BaseResult<VerifyCode> {

}
