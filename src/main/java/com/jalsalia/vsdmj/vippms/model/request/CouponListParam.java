/*
 * Request parameters with range and status integers plus page and pageSize paging values.
 */
package com.jalsalia.vsdmj.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponListParam extends VipBaseSecretParam {

    public int range;
    public int status;
    public int page;
    public int pageSize;
}
