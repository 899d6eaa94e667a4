/*
 * Binds a single home-page row that holds a horizontal list of buyer ads. getItemCount returns 1,
 * so there is exactly one row. newViewHolder sets the horizontal layout manager once per holder.
 * Each bindViewHolder builds a new HomeBuyersZoneAdapter over the same list, so the inner list
 * shows the list's current contents whenever the row is rebound.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.AdZone;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.List;

/**
 * 首页入口
 */

public class HomeBuyersZoneBinder extends DataBinder<HomeBuyersZoneBinder.ViewHolder> {

    private Context context;
    private List<AdZone> buyerAdZones;
    /**
     * Only the adapter from the most recent bind is kept here.
     */
    private HomeBuyersZoneAdapter adapter;

    public HomeBuyersZoneBinder(DataBindAdapter dataBindAdapter, Context context, List<AdZone> buyersAdZones) {
        super(dataBindAdapter);
        this.context = context;
        this.buyerAdZones = buyersAdZones;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_buyers, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return viewHolder;
    }

    @Override
    public void bindViewHolder(HomeBuyersZoneBinder.ViewHolder holder, int position) {
        adapter = new HomeBuyersZoneAdapter(context, buyerAdZones);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }
}
