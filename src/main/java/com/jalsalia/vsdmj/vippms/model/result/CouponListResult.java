/*
 * Typed SDK result whose payload is a CouponList.
 */
package com.jalsalia.vsdmj.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.vippms.model.entity.CouponList;

public class CouponListResult extends BaseResult<CouponList> {
}
