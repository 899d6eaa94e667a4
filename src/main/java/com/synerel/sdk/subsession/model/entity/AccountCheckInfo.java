/*
 * Reads two string flags from an account check as booleans.
 */
package com.synerel.sdk.subsession.model.entity;

import android.text.TextUtils;

public class AccountCheckInfo {

	public String existsInPassport;
	public String existsInOrignSys;

	public boolean isExists() {
		// Only the exact string "true" counts; null, empty or "TRUE" give false.
		return (!TextUtils.isEmpty(existsInPassport) && existsInPassport.equals("true")) 
				|| (!TextUtils.isEmpty(existsInOrignSys) && existsInOrignSys.equals("true"));
	}

	public boolean isVipUser() {
		return !TextUtils.isEmpty(existsInPassport) && existsInPassport.equals("true");
	}

	public boolean isSubUser() {
		return !TextUtils.isEmpty(existsInOrignSys) && existsInOrignSys.equals("true");
	}

}
