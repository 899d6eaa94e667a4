package com.velrara.sdk.uilib.support.commonadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.velrara.sdk.uilib.support.commonadapter.BaseAdapterModel;
import com.jalsalia.vsdmj.ui.adapter.commonadapter.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * The app's BaseRecyclerViewAdapter (optional header and footer) over a list of models: each
 * model's getDataType() is its view type, initAdapterItem makes the item for a type, and the item
 * binds the model. onBindItemHolder takes the data index; BaseRecyclerViewAdapter passes the adapter
 * position, so a subclass with a header subtracts it first.
 */
public abstract class CommonRecyclerViewAdapter<T extends BaseAdapterModel> extends BaseRecyclerViewAdapter {

	protected Context mContext;
	protected List<T> mDataList;

	public CommonRecyclerViewAdapter(Context context, List<T> data) {
		mContext = context;
		mDataList = data;
	}

	public abstract RecyclerViewAdapterItem initAdapterItem(int type);

	@Override
	public int getAdapterItemType(int position) {
		return mDataList.get(position).getDataType();
	}

	@Override
	public int getAdapterItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemHolder(int viewType) {
		return initAdapterItem(viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
		((RecyclerViewAdapterItem<T>) viewHolder).initViews(mDataList.get(position), position);
	}
}
