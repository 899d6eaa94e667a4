/*
 * Lazily builds one shared creator whose createAdapter returns a new PopWareAdapter over the given
 * province list and list view.
 */
package com.synerel.sdk.warehouse.adapter;

import android.content.Context;

import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * Makes the province list adapter of WarePopActivity.
 */
public class PopWareAdapterCreator {

	private static PopWareAdapterCreator instance;

	public static synchronized PopWareAdapterCreator getInstance() {
		if (instance == null) {
			instance = new PopWareAdapterCreator();
		}
		return instance;
	}

	/**
	 * Each call makes a new adapter, which sets itself as listView's scroll listener and replaces
	 * any listener set before.
	 */
	public PopWareAdapter createAdapter(Context context, PinnedHeaderListView listView, ArrayList<HouseResult> list) {
		return new PopWareAdapter(context, listView, list);
	}
}
