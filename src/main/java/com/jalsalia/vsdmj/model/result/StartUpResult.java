/*
 * Typed result whose payload is a StartUpInfo.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.StartUpInfo;

public class StartUpResult extends BaseResult<StartUpInfo> {
}
