/*
 * Typed result whose payload is one BoundMobileNumber.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.BoundMobileNumber;

public class GetUserBoundMobileNumberResult extends BaseResult<BoundMobileNumber> {
}
