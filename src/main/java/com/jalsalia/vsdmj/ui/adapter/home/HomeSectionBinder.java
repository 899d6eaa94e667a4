/*
 * Renders one optional section header whose title and description are fixed at construction,
 * counted only while show is true. Each bind copies the stored strings into the tvTitle and tvDesc
 * views of a holder inflated from item_home_section.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class HomeSectionBinder extends DataBinder<HomeSectionBinder.ViewHolder>{
    private Context context;
    public boolean show = false;

    /**
     * Set only in the constructor, and there is no setter, so different text needs a new binder.
     */
    private String title;
    private String desc;

    public HomeSectionBinder(DataBindAdapter dataBindAdapter, Context context, String title, String desc)
    {
        super(dataBindAdapter);
        this.context = context;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public HomeSectionBinder.ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(HomeSectionBinder.ViewHolder holder, int position) {
        // The same two strings are written on every bind, so a recycled holder always ends up
        // showing this header's text.
        holder.tvTitle.setText(title);
        holder.tvDesc.setText(desc);
    }

    @Override
    public int getItemCount() {
        // One row when show is true, none otherwise; a change is seen only when the adapter
        // recounts.
        return show ? 1 : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView)itemView.findViewById(R.id.tvDesc);
        }
    }
}
