/*
 * Typed SDK result whose payload is a plain string.
 */
package com.jalsalia.vsdmj.vippms.model.result;

import com.synerel.sdk.api.BaseResult;

public class CouponActivateResult extends BaseResult<String> {
}
