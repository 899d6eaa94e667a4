/*
 * Typed BaseResult whose payload is a ProductStock, adding no members.
 */
package com.jalsalia.vsdmj.product.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.product.model.entity.ProductStock;

public class ProductStockResult extends BaseResult<ProductStock> {


}
