package com.jalsalia.vsdmj.product.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 商品列表数据
 *
 */
public class ProductListResult extends BaseResult<ProductListCount> {
}
