/*
 * Paging request parameters for a product list filtered by brand store sn, with an optional brand
 * id. Extends VipBaseSecretParam, and the warehouse defaults to AppConfig.WAREHOUSE_KEY.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

public class ProductListByStoreSnParam extends VipBaseSecretParam {
    public int page_size;
    public String appName;
    public String appKey;
    public int page;
    public String brand_store_sn;
    public boolean isDisplay;
    public String brand_id;
    public String warehouse = AppConfig.WAREHOUSE_KEY;

}
