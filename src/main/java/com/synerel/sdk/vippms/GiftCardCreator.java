/*
 * The shared GiftCardController is created on the first call and then always returned; the class
 * lock makes concurrent callers get the same one.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.vippms.control.GiftCardController;

public class GiftCardCreator {

	private static GiftCardController sController;

	public static synchronized GiftCardController getGiftCardController() {
		if (sController == null) {
			sController = new GiftCardController();
		}
		return sController;
	}
}
