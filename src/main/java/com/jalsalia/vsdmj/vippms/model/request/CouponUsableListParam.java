/*
 * Request parameters carrying coupons and warehouse as plain strings on top of the secret base
 * parameters.
 */
package com.jalsalia.vsdmj.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponUsableListParam extends VipBaseSecretParam {

    public String coupons;
    public String warehouse;
}
