/*
 * Base view holder for a RecyclerView item that inflates its own layout and fills its views from a
 * model through initViews. Subclasses find views with the generic getView, which casts to whatever
 * type the caller assigns the result to.
 */
package com.jalsalia.vsdmj.ui.adapter.commonadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jalsalia.vsdmj.ui.adapter.commonadapter.BaseAdapterModel;

/**
 * 功能描述: RecyclerView适配器项<br/>
 */
public abstract class RecyclerViewAdapterItem<T extends BaseAdapterModel> extends RecyclerView
        .ViewHolder {

    public RecyclerViewAdapterItem(Context context, int layoutId) {
        // Inflating with no parent means the layout root's own layout_ attributes are not applied.
        super(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public abstract void initViews(T adapterModel, int position);

    /**
     * A wrong target type surfaces as a ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected <K extends View> K getView(int id) {
        return (K) itemView.findViewById(id);
    }
}
