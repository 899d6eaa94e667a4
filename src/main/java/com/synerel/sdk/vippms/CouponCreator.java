/*
 * Each getter creates a default instance on the first call unless a setter ran earlier, then
 * returns the same one. Every method locks on the class, so concurrent first calls share one
 * instance.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.vippms.control.CouponController;
import com.synerel.sdk.vippms.control.CouponManager;

/**
 * Holds the coupon controller and manager; an app installs its own subclasses with the setters.
 */
public class CouponCreator {

	private static CouponController sController;
	private static CouponManager sManager;

	public static synchronized CouponController getCouponController() {
		if (sController == null) {
			sController = new CouponController();
		}
		return sController;
	}

	/**
	 * Setting null makes the next getCouponController build a fresh default. The replaced
	 * instance's state is not carried over.
	 */
	public static synchronized void setCouponController(CouponController controller) {
		sController = controller;
	}

	public static synchronized CouponManager getCouponManager() {
		if (sManager == null) {
			sManager = new CouponManager();
		}
		return sManager;
	}

	public static synchronized void setCouponManager(CouponManager manager) {
		sManager = manager;
	}
}
