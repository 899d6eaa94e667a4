package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * data is the id of the captcha issued; its code is shown to the user like an image code.
 */
public class GetAddToCartCaptchaResult extends BaseResult<String> {
}
