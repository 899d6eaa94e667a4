/*
 * Typed SDK result whose payload is a CouponNum count.
 */
package com.jalsalia.vsdmj.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.vippms.model.entity.CouponNum;

public class CouponNumResult extends BaseResult<CouponNum> {
}
