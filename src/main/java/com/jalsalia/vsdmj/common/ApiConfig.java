/*
 * Server addresses for the app's brand, home, CMS, feedback and user endpoints. Each is built by
 * appending a versioned path to BaseConfig.DOMAIN, so all of them follow that domain and are fixed
 * once this class is initialised.
 */
package com.jalsalia.vsdmj.common;

import com.synerel.sdk.base.utils.BaseConfig;

public class ApiConfig {
    public static final String GET_BRAND_LIST = BaseConfig.DOMAIN + "/dmj/brand/list/v1";
    public static final String GET_BRAND_SPECIALTY_LIST = BaseConfig.DOMAIN + "/dmj/brand/specialty_list/v1";
    /**
     * The home endpoint uses version v2, while the paths around it use v1.
     */
    public static final String GET_HOME_BANNER = BaseConfig.DOMAIN
            + "/dmj/home/v2";
    public static final String GET_AD_ZONE = BaseConfig.DOMAIN + "/dmj/brand/ad_zone/v1";
    /**
     * Startup and user-profile endpoints sit under /neptune; the app's own content endpoints sit
     * under /dmj.
     */
    public static final String API_GET_STARTUP_INFO = BaseConfig.DOMAIN + "/neptune/startup/v1";


    /**
     * 品牌详情
     */
    public static final String URL_BRAND_DETAIL = BaseConfig.DOMAIN + "/dmj/get_brand_detail/v1";


    public static final String CMS_LIST = BaseConfig.DOMAIN + "/dmj/cms/list/v1";
    public static final String CMS_DETAIL = BaseConfig.DOMAIN + "/dmj/cms/detail/v1";
    public static final String CMS_SUPPORT = BaseConfig.DOMAIN + "/dmj/cms/support/v1";
    public static final String CREATE_FEEDBACK = BaseConfig.DOMAIN + "/dmj/feedback/create/v1";
    public static final String FEEDBACK_LIST = BaseConfig.DOMAIN + "/dmj/feedback/list/v1";

    public static final String API_GET_USERINFO = BaseConfig.DOMAIN + "/neptune/user/info/v1";
    public static final String API_UPDATE_USERINFO = BaseConfig.DOMAIN + "/neptune/user/info/update/v1";
    public static final String API_UPDATE_USER_NICKNAME = BaseConfig.DOMAIN + "/neptune/user/nickname/update/v1";
    public static final String API_UPDATE_USER_AVATAR = BaseConfig.DOMAIN + "/neptune/user/avatar/upload/v1";
    /** GET reads the user's sizes, POST stores them. */
    public static final String USER_SIZES = BaseConfig.DOMAIN + "/dmj/user/sizes/v1";

    /**
     * A local HTML entry page under AppConfig.HTML_PATH, opened through a file URL rather than
     * fetched from the server. H5 pages such as product detail are reached by appending a # route
     * to it.
     */
    public static final String URL_H5_BASE_URL = "file://" + AppConfig.HTML_PATH + "/index.html";
    /**
     * H5 商品详情
     */
    public static final String URL_PRODUCT_DETAIL = URL_H5_BASE_URL + "#/detail";
}
