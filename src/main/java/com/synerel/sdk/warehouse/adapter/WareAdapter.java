/*
 * Shows a flat province list as groups. A row whose area_name differs from the row before gets its
 * group title, and the last row of each group hides its divider. The same group test drives the
 * pinned header: the adapter registers itself as the list view's scroll listener, passes the first
 * visible position to controlPinnedHeader, and answers that view's state and header-text queries.
 * Groups are found only by comparing neighbouring rows, so the list must already be sorted by
 * area.
 */
package com.synerel.sdk.warehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provinces grouped by area_name: each group starts with its area title, which is pinned while
 * the group is at the top. Selected rows (notifySelected) are marked.
 */
public class WareAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected ArrayList<HouseResult> houseList;
	/**
	 * Only the keys are read; the values are ignored.
	 */
	protected HashMap<Integer, Integer> selected = new HashMap<Integer, Integer>();

	public WareAdapter(Context context, PinnedHeaderListView listView, ArrayList<HouseResult> houseList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.houseList = houseList;
		// Without this, scrolling would never move the pinned header, since the view itself only
		// updates it during layout.
		listView.setOnScrollListener(this);
	}

	/** Marks the positions held in map (as keys). */
	public void notifySelected(HashMap<Integer, Integer> map) {
		selected.clear();
		selected.putAll(map);
		notifyDataSetChanged();
	}

	/** Empties the list given to the constructor. */
	public void onDestory() {
		if (houseList != null) {
			// Clears the caller's own list, because the constructor stored that reference rather
			// than a copy; afterwards getCount answers zero.
			houseList.clear();
		}
	}

	@Override
	public int getCount() {
		return houseList == null ? 0 : houseList.size();
	}

	@Override
	public HouseResult getItem(int position) {
		return houseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ware_item, parent, false);
		}
		TextView areaName = ViewHolderUtil.get(convertView, R.id.areaName);
		TextView title = ViewHolderUtil.get(convertView, R.id.brand_name_title);
		View titleLayout = ViewHolderUtil.get(convertView, R.id.brand_title);
		View divider = ViewHolderUtil.get(convertView, R.id.diver);
		HouseResult house = getItem(position);

		areaName.setText(house.getProvince_name());
		areaName.setTextColor(mContext.getResources().getColor(
				selected.containsKey(position) ? R.color.ware_text_red : R.color.ware_text_black));
		if (isSectionStart(position)) {
			title.setText(house.getArea_name());
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		// A divider shows only between two rows of the same group. For areas A, A, B: row 0 shows
		// it, row 1 does not because row 2 starts B, and the last row never does.
		divider.setVisibility(position + 1 < getCount() && !isSectionStart(position + 1) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/** True when position starts a group (its area_name differs from the row before). */
	protected boolean isSectionStart(int position) {
		if (position == 0) {
			return true;
		}
		return !TextUtils.equals(getItem(position).getArea_name(), getItem(position - 1).getArea_name());
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		// When the next row starts a new group, the current header is pushed up so that the next
		// title can slide in.
		if (position + 1 < getCount() && isSectionStart(position + 1)) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView title = (TextView) header.findViewById(R.id.brand_name_title);
		// Uses the area of the first visible row, which names its group whether or not that row
		// starts it.
		title.setText(getItem(position).getArea_name());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
