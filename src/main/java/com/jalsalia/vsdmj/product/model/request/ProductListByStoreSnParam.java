/*
 * Paged request for products in one brand store, keyed by brand id and store code, with app name
 * and key; warehouse has a default.
 */
package com.jalsalia.vsdmj.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.jalsalia.vsdmj.common.AppConfig;

/**
 * 商品品牌库列表
 */
public class ProductListByStoreSnParam extends VipBaseSecretParam {

    public int page;            // 页码 （1开始）
    public int page_size;            // 每页数量
    public String brand_id;
    public String brand_store_sn; //品牌库编码
    public String appName;
    public String appKey;
    public boolean isDisplay;
    public String warehouse = AppConfig.WAREHOUSE_KEY;  // 表示请求的商品仓库渠道

}
