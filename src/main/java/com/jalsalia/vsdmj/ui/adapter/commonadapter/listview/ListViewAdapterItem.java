/*
 * Abstract item of a generic ListView adapter: a subclass names its layout resource and fills that
 * layout's views from a model at a position.
 */
package com.jalsalia.vsdmj.ui.adapter.commonadapter.listview;

import android.view.View;

import com.jalsalia.vsdmj.ui.adapter.commonadapter.BaseAdapterModel;

/**
 * 功能描述: listview通用适配器的项<br/>
 */
public abstract class ListViewAdapterItem<T extends BaseAdapterModel> {

    public abstract int getResLayoutId();

    public abstract void initViews(View rootView, T adapterModel, int position);
}
