/*
 * One static instance backs the three getters, which return whatever the SDKBaseCreator base hands
 * out for manager, controller and flow. The overridden factories supply the default
 * AddressManager, AddressController and AddressFlow, and the base decides when they are called.
 */
package com.synerel.sdk.address;

import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.control.AddressFlow;
import com.synerel.sdk.address.control.AddressManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * Holds the address module's manager, controller and flow.
 */
public class AddressCreator extends SDKBaseCreator<AddressManager, AddressController, AddressFlow> {

	private static final AddressCreator sCreator = new AddressCreator();

	@Override
	protected AddressManager createDefaultManager() {
		return new AddressManager();
	}

	@Override
	protected AddressController createDefaultController() {
		return new AddressController();
	}

	@Override
	protected AddressFlow createDefaultFlow() {
		return new AddressFlow();
	}

	public static AddressManager getAddressManager() {
		return sCreator.getManager();
	}

	public static AddressController getAddressController() {
		return sCreator.getController();
	}

	public static AddressFlow getAddressFlow() {
		return sCreator.getFlow();
	}
}
