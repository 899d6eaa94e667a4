package com.velrara.sdk.uilib.support.commonadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.velrara.sdk.uilib.support.commonadapter.BaseAdapterModel;

/**
 * One item view of a CommonRecyclerViewAdapter: a ViewHolder on its own layout that binds one
 * model (the SDK twin of the app's ui.adapter.commonadapter.recyclerview.RecyclerViewAdapterItem).
 */
public abstract class RecyclerViewAdapterItem<T extends BaseAdapterModel> extends RecyclerView.ViewHolder {

	public RecyclerViewAdapterItem(Context context, int layoutId) {
		super(LayoutInflater.from(context).inflate(layoutId, null));
	}

	public abstract void initViews(T adapterModel, int position);

	@SuppressWarnings("unchecked")
	protected <K extends View> K getView(int id) {
		return (K) itemView.findViewById(id);
	}
}
