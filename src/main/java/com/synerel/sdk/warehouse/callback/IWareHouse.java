package com.synerel.sdk.warehouse.callback;

/**
 * A screen told about warehouse changes (WareHouseHelper.addWareHouseCallback).
 */
public interface IWareHouse {

	/** Number of items in the cart; a change of warehouse with items asks first. */
	int cartNum();

	/** Shows the short name of the newly chosen province. */
	void resetTitle(String shortName);

	/** Reloads everything that depends on the warehouse. */
	void refreshAll();
}
