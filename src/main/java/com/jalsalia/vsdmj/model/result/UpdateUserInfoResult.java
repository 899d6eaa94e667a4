/*
 * Extends BaseResponse from the pay package with no added fields.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.pay.model.response.BaseResponse;

public class UpdateUserInfoResult extends BaseResponse {

}
