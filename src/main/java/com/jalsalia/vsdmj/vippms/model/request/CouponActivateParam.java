/*
 * Request parameter object that adds one coupon serial string to the secret base parameters.
 */
package com.jalsalia.vsdmj.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponActivateParam extends VipBaseSecretParam {

    public String couponSn;
}
