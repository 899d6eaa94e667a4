package com.synerel.sdk.custom;

import com.synerel.sdk.session.otherplatform.control.OtherSessionController;

/**
 * Gives the third-party (WeChat) login controller.
 */
public class OtherSessionCreator {

	public static OtherSessionController getOtherSessionController() {
		return OtherSessionController.getInstance();
	}
}
