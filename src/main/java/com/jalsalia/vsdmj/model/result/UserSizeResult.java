/*
 * Typed result whose payload is one UserSize.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.UserSize;

public class UserSizeResult extends BaseResult<UserSize> {
}
