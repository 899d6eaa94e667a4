package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

/**
 * data is the signed order string to hand to Alipay.
 */
public class PayOrderInfoResponse extends BaseResult<String> {
}
