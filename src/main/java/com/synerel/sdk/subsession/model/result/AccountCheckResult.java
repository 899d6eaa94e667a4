/*
 * Typed BaseResult whose payload is AccountCheckInfo; checkAccount names it for responses.
 */
package com.synerel.sdk.subsession.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.subsession.model.entity.AccountCheckInfo;

public class AccountCheckResult extends BaseResult<AccountCheckInfo> {

}
