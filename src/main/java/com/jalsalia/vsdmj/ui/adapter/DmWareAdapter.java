/*
 * Shows warehouse entries as a list grouped by each entry's initial, with a pinned header that
 * follows scrolling. The adapter sets itself as the list's scroll listener, so each scroll passes
 * the first visible position to the PinnedHeaderListView, which then asks getPinnedHeaderState and
 * configurePinnedHeader. Grouping is worked out on the fly by comparing the initial of
 * neighbouring entries, so houseList must already be sorted by initial. houseList is the caller's
 * own list, not a copy, so changes on either side are shared.
 */
package com.jalsalia.vsdmj.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.result.DmHouseResult;

import java.util.ArrayList;
import java.util.HashMap;

public class DmWareAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private ArrayList<DmHouseResult> houseList;
	/**
	 * Replaced as a whole by notifySelected.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	public DmWareAdapter(Context context, ListView mListView,
			ArrayList<DmHouseResult> houseList) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListView = mListView;
		this.houseList = houseList;
		// Registering here means the adapter must not be dropped while the list still scrolls, or
		// the header stops being driven.
		this.mListView.setOnScrollListener(this);
	}

	/**
	 * Clears and refills map from the argument, then redraws every visible row.
	 */
	public void notifySelected(HashMap<Integer, Integer> maps) {
		map.clear();
		map.putAll(maps);
		notifyDataSetChanged();
	}

	/**
	 * True when houseList is non-null and holds at least one entry.
	 */
	public boolean getList() {
		if (houseList != null && houseList.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView can move its header, so other lists ignore scroll events.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: gone, 1: visible, 2: pushed up
		if (getCount() == 0 || position < 0) {
			return 0;
		}

		// State 2 lets the next group's header push this one up; for initials A,A,B at position 1
		// the next initial differs, so 2 is returned.
		if (isMove(position)) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		DmHouseResult itemEntity = getItem(position);
		// Assumes the position is in range, since getItem reads houseList directly.
		String headerValue = itemEntity.getFirstPin();
		// With an empty initial the header keeps whatever text it showed before.
		if (!TextUtils.isEmpty(headerValue)) {
			TextView header = (TextView) headerView
					.findViewById(R.id.brand_name_title);
			header.setText(headerValue);
		}
	}

	public void onDestory() {
		// Empties the list the caller passed in, because the adapter holds that same list.
		if (!Utils.isNull(houseList))
			houseList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated without a parent and reused through convertView.
			convertView = mInflater.inflate(R.layout.item_ware, null);
		}
		TextView txt_warehouse = ViewHolderUtil.get(convertView,
				R.id.areaName);
		TextView txt_title = ViewHolderUtil.get(convertView,
				R.id.brand_name_title);
		LinearLayout layout_title = ViewHolderUtil.get(convertView,
				R.id.brand_title);
		View divider = ViewHolderUtil.get(convertView, R.id.diver);
		DmHouseResult result = getItem(position);

		txt_warehouse.setText(String.valueOf(result.getProvince_name()));
		// For initials A,A,B, positions 0 and 2 show a title bar and position 1 hides it.
		if (needTitle(position)) {
			txt_title.setText(result.getFirstPin());
			layout_title.setVisibility(View.VISIBLE);
		} else {
			layout_title.setVisibility(View.GONE);
		}

		// The divider appears only between two rows of the same group; for A,A,B only position 0
		// gets one, and the last row never does.
		if (position + 1 < getCount() && !needTitle(position + 1)) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 元素首字在当前位置是否需要显示首字母
	 */
	private boolean needTitle(int position) {
		// The first row always starts a group, even if its initial is null.
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		DmHouseResult currentEntity = getItem(position);
		DmHouseResult frontEntity = getItem(position - 1);
		if (currentEntity == null || frontEntity == null) {
			return false;
		}
		String currentKey = currentEntity.getFirstPin();
		String frontKey = frontEntity.getFirstPin();
		// A missing initial on either side hides the title instead of starting a group.
		if (frontKey == null || currentKey == null) {
			return false;
		}
		if (!currentKey.equals(frontKey)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 取得第一个头字母是否与下方头字母相同，决定是否需要动画
	 */
	private boolean isMove(int position) {
		boolean result = false;
		DmHouseResult currentEntity = getItem(position);
		// The last row has no next row, so it returns false and keeps the header in state 1.
		DmHouseResult nextEntity = position + 1 < getCount() ? getItem(position + 1) : null;
		if (currentEntity == null || nextEntity == null) {
			return false;
		}
		String currentKey = currentEntity.getFirstPin();
		String nextKey = nextEntity.getFirstPin();
		if (currentKey == null || nextKey == null) {
			return false;
		}
		if (currentKey.equals(nextKey)) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public int getCount() {
		if (houseList != null && houseList.size() > 0) {
			return houseList.size();
		}
		return 0;
	}

	@Override
	public DmHouseResult getItem(int position) {
		// Out-of-range positions throw from ArrayList.get instead of returning null.
		return houseList != null ? houseList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
