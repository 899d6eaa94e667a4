/*
 * Contract for fragments hosted by an IFragmentContainer, plus the Bundle keys that the recovery
 * and login steps pass to each other.
 */
package com.synerel.sdk.subsession.ui.fragment;

import android.os.Bundle;

import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;

public interface ISessionFragment {

	void setFragmentContainer(IFragmentContainer fragmentContainer);

	void clear();

	void initBundleData(Bundle bundle);

	/**
	 * Keys shared across steps; each step reads values that earlier steps wrote under these names.
	 */
	public static final String PHONE = "phone";
	public static final String VERIFYCODE = "verifyCode";
	public static final String VERIFYSSID = "verifySsid";
	public static final String CAPTCHACODE = "captchaCode";
	public static final String BACK = "back";
	public static final String SESSIONID = "sessionId";
	/**
	 * 60 * 1000 = 60000, passed to VerifyCodeWidget.startCount.
	 */
	public static final int VERIFY_CODE_DURATION = 60 * 1000;

	/**
	 * 返回键事件 
	 */
	void onBackPressed();
}
