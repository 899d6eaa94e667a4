package com.jalsalia.vsdmj.product.config;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 接口地址
 */
public class ServerConfig {

    /**
     * 获取产品列表(按品牌和商品款号搜索)
     */
    public final static String URL_PRODUCT_LIST_BY_STORE_SN = BaseConfig.DOMAIN + "/dmj/get_products_by_brand_sn/v1";

    /**
     * 获取产品列表(按自定义尺码搜索)
     */
    public final static String URL_PRODUCT_LIST_BY_USER_INFO = BaseConfig.DOMAIN + "/dmj/get_products_by_accurate_size/v1";

    /**
     * 获取产品列表（按品牌搜索）
     */
    public final static String URL_PRODUCT_LIST_BY_BRAND_ID = BaseConfig.DOMAIN + "/dmj/get_products_by_brand_id/v1";

    /**
     * 获取产品列表（按标签组搜索）
     */
    public final static String URL_PRODUCT_LIST_BY_LABEL_GROUP = BaseConfig.DOMAIN + "/dmj/get_products_by_filter/v1";

    /**
     * 获取品牌详情
     */
    public final static String URL_BRAND_DETAIL = APIConfig.URL_PREFIX + "get_brand_detail/v1";

    /**
     * 品牌列表
     */
    public final static String URL_BRAND_LIST = APIConfig.URL_PREFIX + "brand/list/v1";
}
