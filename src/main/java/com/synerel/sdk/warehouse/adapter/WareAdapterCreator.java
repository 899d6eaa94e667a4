/*
 * Lazily builds one shared creator whose createAdapter returns a new WareAdapter over the given
 * province list and list view.
 */
package com.synerel.sdk.warehouse.adapter;

import android.content.Context;

import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * Makes the province list adapter of WareActivity.
 */
public class WareAdapterCreator {

	private static WareAdapterCreator instance;

	/**
	 * Synchronized so that concurrent first calls still share a single instance.
	 */
	public static synchronized WareAdapterCreator getInstance() {
		if (instance == null) {
			instance = new WareAdapterCreator();
		}
		return instance;
	}

	public WareAdapter createAdapter(Context context, PinnedHeaderListView listView, ArrayList<HouseResult> list) {
		return new WareAdapter(context, listView, list);
	}
}
