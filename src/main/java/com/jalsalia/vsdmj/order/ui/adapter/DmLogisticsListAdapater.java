/*
 * Shows a list of tracking steps as rows. setList stores the list in this class's own field
 * without calling the superclass. getCount, getItem and getView all read that field, so setList
 * has to run before the adapter is asked for its count. getView inflates a row the first time,
 * keeps a ViewHolder in the view's tag and lets initViewHolder fill in the time, remark and user
 * text. The row at position 0 gets a different round marker and remark colour from every later
 * row.
 */
package com.jalsalia.vsdmj.order.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;
import com.synerel.sdk.logistics.model.entity.TrackTask;
import com.jalsalia.vsdmj.R;

import java.util.List;

public class DmLogisticsListAdapater  extends LogisticsListAdapater {
	
	/**
	 * Set only by setList and read by getCount, getItem and initViewHolder.
	 */
	protected List<TrackTask> list;
	protected Context mContext;
	
	protected LayoutInflater inflater;
	
	public DmLogisticsListAdapater(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public void setList(List<TrackTask> list){
		// Keeps the reference exactly as given. No observers are notified here.
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A fresh row is inflated once, and its child views are looked up once and cached in the
		// tag, so reused rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_logistics_item, null);
			holder.logisticsTrackRemark_TV = (TextView) convertView.findViewById(R.id.logistics_track_remark_tv);
			holder.logisticsTrackTime_TV = (TextView) convertView.findViewById(R.id.logistics_track_time_tv);
			holder.logisticsTrackUser_TV = (TextView) convertView.findViewById(R.id.logistics_track_user_tv);
			holder.shape_round = (ImageView) convertView.findViewById(R.id.shape_round);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initViewHolder(convertView, holder, position);
		return convertView;
	}
	
	private void initViewHolder(View convertView, ViewHolder holder, int position) {
		// When the position is past the end of the list, a reused row keeps whatever it showed
		// before.
		if (list.size() > position) {
			TrackTask track = list.get(position);
			holder.logisticsTrackTime_TV.setText(track.time);
			holder.logisticsTrackRemark_TV.setText(track.remark);
			holder.logisticsTrackUser_TV.setText(track.user);
			// Only the first row, the top entry, uses time_line_round with HX_C3. Rows 1 and up
			// use before_time_line_round with HX_C4.
			if (position == 0) {
				holder.shape_round.setImageResource(R.drawable.time_line_round);
				holder.logisticsTrackRemark_TV.setTextColor(mContext.getResources().getColor(R.color.HX_C3));
			} else {
				holder.shape_round.setImageResource(R.drawable.before_time_line_round); 
				holder.logisticsTrackRemark_TV.setTextColor(mContext.getResources().getColor(R.color.HX_C4));
			}
		}	
	}
	
	private static class ViewHolder {
		public TextView logisticsTrackTime_TV;
		public TextView logisticsTrackRemark_TV;
		public TextView logisticsTrackUser_TV;
		public ImageView shape_round;
	}

}
