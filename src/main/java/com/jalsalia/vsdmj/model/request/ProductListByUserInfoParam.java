/*
 * Paging request parameters for a product list matched to the user's gender and body measurements,
 * plus a goods store sn. Extends VipBaseSecretParam, and the warehouse defaults to
 * AppConfig.WAREHOUSE_KEY.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

public class ProductListByUserInfoParam extends VipBaseSecretParam {
    public int page_size;
    public String appName;
    public String appKey;
    public int page;
    /**
     * Gender and every measurement are strings rather than numbers; any one left unset stays null.
     */
    public String usergender;
    public String usersize_height;
    public String usersize_bust;
    public String usersize_lowerbust;
    public String usersize_footlength;
    public String usersize_weight;
    public String usersize_hipline;
    public String usersize_waistline;
    public String usersize_upperarm;
    public String usersize_thigh;
    public String usersize_upperbust;
    public String usersize_shoulder;
    public String goodStoreSn;
    public String warehouse = AppConfig.WAREHOUSE_KEY;
}
