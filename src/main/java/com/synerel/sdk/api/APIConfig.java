/*
 * Every endpoint is a static final string joined once, when the class initializes, from
 * BaseConfig's hosts. Cart, order and share paths hang off URL_PREFIX, and the sub-user session
 * paths hang off SESSION_DOMAIN, except the secure check, which uses SESSION_FDS_DOMAIN.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * The SDK's API addresses.
 */
public class APIConfig {

	/**
	 * Ends in a slash, so the paths below start without one; each name is DOMAIN, then /dmj/, then
	 * its path.
	 */
	public static final String URL_PREFIX = BaseConfig.DOMAIN + "/dmj/";

	public static final String CART_GET_PRODUCTS = URL_PREFIX + "cart/get/v1";
	public static final String CART_ADD_PRODUCT = URL_PREFIX + "cart/add/v1";
	public static final String CART_ADD_ORDER_GOODS = URL_PREFIX + "cart/add_order_goods/v1";
	public static final String CART_ADD_CAPTCHA = URL_PREFIX + "cart/captcha/v1";
	public static final String CART_UPDATE_PRODUCT = URL_PREFIX + "cart/update/v1";
	public static final String CART_DELETE_PRODUCT = URL_PREFIX + "cart/delete/v1";
	public static final String CART_EXTENDCARTTIME = URL_PREFIX + "cart/extend_time/v1";
	public static final String GET_CART_HISTORY = URL_PREFIX + "cart/history/v1";
	public static final String POST_DELETE_CART_HISTORY = URL_PREFIX + "cart/history/delete/v1";

	public static final String GET_ORDER_DETAIL = URL_PREFIX + "order/detail/v1";

	/**
	 * SESSION_FDS_DOMAIN and SESSION_DOMAIN can be changed in BaseConfig, but they are read only
	 * once here, so set them before APIConfig is first used.
	 */
	public static final String POST_SUB_SESSION_SECURE_CHECK = BaseConfig.SESSION_FDS_DOMAIN + "/neptune/sub_user/secure_check/v1";
	public static final String POST_SUB_SESSION_CHECK_ACCOUNT = BaseConfig.SESSION_DOMAIN + "/neptune/sub_user/account/check/v1";
	public static final String GET_SUB_SESSION_GET_CAPTCHA = BaseConfig.SESSION_DOMAIN + "/neptune/sub_user/verify_code/send/v1";
	public static final String POST_SUB_SESSION_CHECK_CAPTCHA = BaseConfig.SESSION_DOMAIN + "/neptune/sub_user/verify_code/check/v1";
	public static final String POST_SUB_SESSION_REGISTER = BaseConfig.SESSION_DOMAIN + "/neptune/sub_user/register/v1";
	public static final String POST_SUB_SESSION_LOGIN = BaseConfig.SESSION_DOMAIN + "/neptune/sub_user/login/v1";
	public static final String POST_SUB_SESSION_RESET_PWD = BaseConfig.SESSION_DOMAIN + "/neptune/sub_user/password/reset/v1";

	public static final String SHARE_API_GETSCENE = URL_PREFIX + "share/scene/v1";
	public static final String SHARE_API_GET_SCENECONTENT = URL_PREFIX + "share/scene_content/v1";
	public static final String SHARE_API_INFORMSHARE_STATUS = URL_PREFIX + "share/inform_status/v1";
}
