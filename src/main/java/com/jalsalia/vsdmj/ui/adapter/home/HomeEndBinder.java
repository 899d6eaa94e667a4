/*
 * Supplies an optional end-of-list row inflated from item_home_end, counted only while show is
 * true. The row carries no data, so binding does nothing and the holder keeps no view references.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class HomeEndBinder extends DataBinder<HomeEndBinder.ViewHolder>{
    private Context context;
    /**
     * Gives at most one row: getItemCount maps true to 1 and false to 0.
     */
    public boolean show = false;

    public HomeEndBinder(DataBindAdapter dataBindAdapter, Context context)
    {
        super(dataBindAdapter);
        this.context = context;
    }

    @Override
    public HomeEndBinder.ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_end, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Left empty because the layout is static and nothing varies by position.
     */
    @Override
    public void bindViewHolder(HomeEndBinder.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return show ? 1 : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
