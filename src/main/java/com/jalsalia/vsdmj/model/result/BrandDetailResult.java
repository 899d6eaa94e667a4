/*
 * Typed result whose payload is a single BrandDetailModel.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.BrandDetailModel;

public class BrandDetailResult extends BaseResult<BrandDetailModel> {
}
