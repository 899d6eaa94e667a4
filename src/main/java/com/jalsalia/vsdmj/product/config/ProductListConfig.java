/*
 * Holds the request URLs for product and brand lists; the goods endpoints are joined to
 * BaseConfig.DOMAIN and the brand endpoints to APIConfig.URL_PREFIX, with each path appended as
 * is.
 */
package com.jalsalia.vsdmj.product.config;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.base.utils.BaseConfig;

public class ProductListConfig {
    //品牌商品列表
    public static final String URL_PRODUCT_LIST_BY_BRAND_ID = BaseConfig.DOMAIN+"/neptune/goods/list/v1";
    //品牌特卖商品列表
    public static final String URL_LIMIT_SALE_PRODUCT_LIST = BaseConfig.DOMAIN+"/neptune/goods/time_limited_list/v1";
    //精确查询商品列表
    public static final String URL_ACCURATE_PRODUCT_LIST = BaseConfig.DOMAIN+"/neptune/goods/accurate_list/v1";
    //品牌详情
    public static final String URL_BRAND_DETAIL = APIConfig.URL_PREFIX + "get_brand_detail/v1";

    //全部品牌
    public static final String URL_BRAND_LIST = APIConfig.URL_PREFIX + "brand/list/v1";

}
