/*
 * Shows a list of TrackTask items, one row each with time, remark and user, in the order of the
 * list that was set.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.logistics.model.entity.TrackTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a delivery, in the order given.
 */
public class LogisticsListAdapater extends BaseAdapter {

	private final Context mContext;
	private List<TrackTask> mList = new ArrayList<TrackTask>();

	public LogisticsListAdapater(Context context) {
		mContext = context;
	}

	public void setList(List<TrackTask> list) {
		// A null list becomes an empty one, so getCount returns 0. setList does not notify; the
		// caller must call notifyDataSetChanged for the view to show the new list.
		mList = list == null ? new ArrayList<TrackTask>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled view is given; every row then has all three
		// texts set anew.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_logistics_item, parent, false);
		}
		TrackTask track = mList.get(position);
		((TextView) ViewHolderUtil.get(convertView, R.id.logistics_track_time_tv)).setText(track.time);
		((TextView) ViewHolderUtil.get(convertView, R.id.logistics_track_remark_tv)).setText(track.remark);
		((TextView) ViewHolderUtil.get(convertView, R.id.logistics_track_user_tv)).setText(track.user);
		return convertView;
	}
}
