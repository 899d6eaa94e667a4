package com.jalsalia.vsdmj.product.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.product.model.entity.ProductDetailsInfo;

/**
 * 商品详情
 *
 */
public class ProductDetailsResult extends BaseResult<ProductDetailsInfo> {

}
