/*
 * Typed result whose payload is a single User.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.User;

public class GetUserInfoResult extends BaseResult<User> {
}
