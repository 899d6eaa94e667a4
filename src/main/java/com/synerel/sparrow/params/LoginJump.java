/*
 * Jump whose parameters are a UserInfo record.
 */
package com.synerel.sparrow.params;

import com.synerel.sparrow.model.UserInfo;

public class LoginJump extends BaseJump<UserInfo>{
}
