/*
 * Draws the footer row at the end of a paged list, showing either a spinner with loading text or a
 * "no more" message. The adapter writes the public noMore flag and then notifies this row.
 * bindViewHolder reads the flag and toggles the three views so that only one of the two states is
 * visible.
 */
package com.jalsalia.vsdmj.product.adapter.productlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class LoadMoreBinder extends DataBinder<LoadMoreBinder.ViewHolder> {

    private Context context;

    /**
     * Written directly by the adapters' showLoadMore and showNoMore methods. A change only shows
     * after the row is rebound, so it must be followed by a notify call.
     */
    public boolean noMore = false;

    public LoadMoreBinder(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        this.context = context;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // All three visibilities are set in both branches, so a recycled footer never shows the
        // spinner and the message together.
        if (noMore) {
            holder.tvNoMore.setVisibility(View.VISIBLE);
            holder.ivLoading.setVisibility(View.GONE);
            holder.tvLoading.setVisibility(View.GONE);
        } else {
            holder.tvNoMore.setVisibility(View.GONE);
            holder.ivLoading.setVisibility(View.VISIBLE);
            holder.tvLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row; the adapters use this count when inserting or refreshing the footer.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar ivLoading;
        public TextView tvLoading;
        public TextView tvNoMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLoading = (ProgressBar) itemView.findViewById(R.id.ivLoading);
            tvLoading = (TextView) itemView.findViewById(R.id.tvLoading);
            tvNoMore = (TextView) itemView.findViewById(R.id.tvNoMore);
        }
    }
}
