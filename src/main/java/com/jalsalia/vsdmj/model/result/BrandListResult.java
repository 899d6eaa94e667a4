/*
 * Result wrapping a BrandListCount, so the brand list and its count arrive together.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;

public class BrandListResult extends BaseResult<BrandListCount> {
}
