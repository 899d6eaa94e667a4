package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * The areas inside parentId; without it, the provinces.
 */
public class AreaListParam extends BaseParam {
	public String parentId;
}
