/*
 * Extends BaseResponse from the pay package and adds no fields.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.pay.model.response.BaseResponse;

public class CreateFeedBackResult extends BaseResponse {
}
