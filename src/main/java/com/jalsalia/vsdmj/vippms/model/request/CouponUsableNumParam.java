/*
 * Request parameters with a warehouse string and range and status integers, like CouponListParam
 * without paging.
 */
package com.jalsalia.vsdmj.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponUsableNumParam extends VipBaseSecretParam {

    public String warehouse;
    public int range;
    public int status;
}
