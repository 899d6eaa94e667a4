/*
 * Typed result whose payload is a single DmReturnDetail.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.DmReturnDetail;

public class DmGetReturnDetailResult extends BaseResult<DmReturnDetail>{}
