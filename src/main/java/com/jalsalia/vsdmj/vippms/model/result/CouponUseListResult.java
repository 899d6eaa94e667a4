/*
 * Typed SDK result whose payload is a bare list of DmCouponItem, with no total count alongside it.
 */
package com.jalsalia.vsdmj.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.vippms.model.entity.DmCouponItem;

import java.util.ArrayList;

public class CouponUseListResult extends BaseResult<ArrayList<DmCouponItem>> {
}
