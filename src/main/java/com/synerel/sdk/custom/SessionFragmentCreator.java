package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.subsession.customer.SubSessionFragmentCreator;

/**
 * Makes the session screens' fragments. The registered creator (the sub-session one by default)
 * answers getFragment; this base knows no fragment.
 */
public class SessionFragmentCreator implements ISDKFragmentCreator {

	private static SessionFragmentCreator sFragmentCreator;

	@Override
	public Fragment creatorFragment(SDKFragmentType sdkFragmentType) {
		return null;
	}

	public static Fragment getFragment(SDKFragmentType sdkFragmentType) {
		return getFragmentCreator().creatorFragment(sdkFragmentType);
	}

	public static synchronized void setFragmentCreator(SessionFragmentCreator fragmentCreator) {
		sFragmentCreator = fragmentCreator;
	}

	private static synchronized SessionFragmentCreator getFragmentCreator() {
		if (sFragmentCreator == null) {
			sFragmentCreator = new SubSessionFragmentCreator();
		}
		return sFragmentCreator;
	}
}
