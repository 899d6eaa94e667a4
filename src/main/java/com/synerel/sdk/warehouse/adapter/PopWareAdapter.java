package com.synerel.sdk.warehouse.adapter;

import android.content.Context;

import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * The province list of the pop-up picker (WarePopActivity); rows as in WareAdapter.
 */
public class PopWareAdapter extends WareAdapter {

	public PopWareAdapter(Context context, PinnedHeaderListView listView, ArrayList<HouseResult> houseList) {
		super(context, listView, houseList);
	}
}
