/*
 * Adds a local broadcast action to the SDK's action set, named with the coupon constants class
 * name as prefix so it follows that class's naming.
 */
package com.jalsalia.vsdmj.vippms;

import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.VipPMSActionConstants;

/**
 * UI SDK的广播Action
 */
public class DmVipPMSActionConstants extends VipPMSActionConstants {

    private static final String PREFIX = CouponActionConstants.class.getName() + ".";

    /**
     * 刷新用户中心优惠券的广播
     */

    public static final String DM_PMS_COUPON_USERCENTER_REFRESH = PREFIX + "DM_PMS_COUPON_USERCENTER_REFRESH";

}
