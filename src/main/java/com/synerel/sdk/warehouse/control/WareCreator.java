/*
 * Lazily makes one shared WareController; the method is synchronized so concurrent first calls get
 * the same one.
 */
package com.synerel.sdk.warehouse.control;

/**
 * Holds the warehouse controller.
 */
public class WareCreator {

	private static WareController wareController;

	public static synchronized WareController getWareController() {
		if (wareController == null) {
			wareController = new WareController();
		}
		return wareController;
	}
}
