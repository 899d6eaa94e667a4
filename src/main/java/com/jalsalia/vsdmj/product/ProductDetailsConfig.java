/*
 * Holds the detail and stock endpoint URLs, built on APIConfig.URL_PREFIX, and a mutable IS_TEST
 * flag starting false.
 */
package com.jalsalia.vsdmj.product;

import com.synerel.sdk.api.APIConfig;

public class ProductDetailsConfig {
	
	public static final String GET_PRODUCT_DETAILS = APIConfig.URL_PREFIX + "goods/detail/v1";
	
	public static final String GET_PRODUCT_STOCKS = APIConfig.URL_PREFIX + "goods/stock/v1";
	
	public static  boolean IS_TEST = false;
}
