package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * data is the new remaining time in seconds.
 */
public class ExtendCartTimeResult extends BaseResult<String> {
}
