/*
 * Reply type of the logistics request, whose data is one Logistics.
 */
package com.synerel.sdk.logistics.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.logistics.model.entity.Logistics;

public class LogisticsResult extends BaseResult<Logistics> {
}
