/*
 * Typed API result whose payload is a list of ProductItemModel, fixed through BaseResult's generic
 * parameter.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.ProductItemModel;

import java.util.List;

public class ProductItemResult extends BaseResult<List<ProductItemModel>> {
}
