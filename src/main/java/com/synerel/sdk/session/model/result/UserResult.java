/*
 * Login and register answer whose data part is the UserEntity.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.UserEntity;

public class UserResult extends BaseResult<UserEntity> {
}
