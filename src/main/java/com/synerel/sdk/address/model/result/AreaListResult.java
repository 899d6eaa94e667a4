/*
 * Reply envelope whose data is a list of AreaInfo id and name pairs.
 */
package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AreaInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class AreaListResult extends BaseResult<List<AreaInfo>> {
}
