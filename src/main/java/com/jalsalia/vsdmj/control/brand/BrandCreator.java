/*
 * Holds one eagerly created BrandCreator and exposes its controller, manager and flow through
 * static getters that delegate to SDKBaseCreator. The createDefault overrides construct the
 * concrete Brand objects, each while holding the BrandCreator.class monitor.
 */
package com.jalsalia.vsdmj.control.brand;

import com.synerel.sdk.custom.SDKBaseCreator;

public class BrandCreator extends SDKBaseCreator<BrandManager, BrandController, BrandFlow> {
	private static BrandCreator sInstance = new BrandCreator();

	public static BrandController getBrandController() {
		return sInstance.getController();
	}

	public static BrandManager getBrandManager() {
		return sInstance.getManager();
	}

	public static BrandFlow getBrandFlow() {
		return sInstance.getFlow();
	}

	@Override
	protected BrandController createDefaultController() {
		synchronized (BrandCreator.class) {
			return new BrandController();
		}
	}

	@Override
	protected BrandManager createDefaultManager() {
		synchronized (BrandCreator.class) {
			return new BrandManager();
		}
	}

	@Override
	protected BrandFlow createDefaultFlow() {
		synchronized (BrandCreator.class) {
			return new BrandFlow();
		}
	}
}
