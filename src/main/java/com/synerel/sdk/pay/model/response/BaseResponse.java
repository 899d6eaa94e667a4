package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

/**
 * A reply whose data is not used.
 */
public class BaseResponse extends BaseResult<Object> {
}
