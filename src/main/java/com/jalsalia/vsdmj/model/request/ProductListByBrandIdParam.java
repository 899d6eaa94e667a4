/*
 * Paging request parameters for a product list filtered by brand id, extending VipBaseSecretParam.
 * The warehouse starts as AppConfig.WAREHOUSE_KEY and the other fields keep Java defaults until
 * set.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

public class ProductListByBrandIdParam extends VipBaseSecretParam {
    public int page_size;
    public String appName;
    public String appKey;
    public int page;
    public String brand_id;
    public boolean isDisplay;
    /**
     * Set when the object is constructed, so every request carries the configured warehouse unless
     * a caller overwrites it.
     */
    public String warehouse = AppConfig.WAREHOUSE_KEY;
}
