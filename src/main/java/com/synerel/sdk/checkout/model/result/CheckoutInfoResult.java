/*
 * Typed server reply whose data payload is the checkout CheckoutInfo.
 */
package com.synerel.sdk.checkout.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.checkout.model.CheckoutInfo;

public class CheckoutInfoResult extends BaseResult<CheckoutInfo> {
}
