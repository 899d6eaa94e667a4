/*
 * Provides the load-more footer row inflated from layout_load_more. Unlike the other home binders,
 * it always reports one row. Here the show flag only decides, at bind time, whether the progress
 * bar and the loading text are visible. The no-more text is hidden on every bind.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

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

public class HomeLoadMoreBinder extends DataBinder<HomeLoadMoreBinder.ViewHolder>{
    private Context context;
    /**
     * Changing this affects the footer only when it is bound again, because nothing here triggers
     * a rebind.
     */
    public boolean show = false;

    public HomeLoadMoreBinder(DataBindAdapter dataBindAdapter, Context context)
    {
        super(dataBindAdapter);
        this.context = context;
    }

    @Override
    public HomeLoadMoreBinder.ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false);
        return new HomeLoadMoreBinder.ViewHolder(view);
    }

    @Override
    public void bindViewHolder(HomeLoadMoreBinder.ViewHolder holder, int position) {
        if(show){
            holder.ivLoading.setVisibility(View.VISIBLE);
            holder.tvLoading.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the views' space, so hiding the spinner and text
            // does not shrink the footer.
            holder.ivLoading.setVisibility(View.INVISIBLE);
            holder.tvLoading.setVisibility(View.INVISIBLE);
        }
        // Hidden on every bind, so nothing in this binder ever shows the no-more message.
        holder.tvNoMore.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever show says, so the footer keeps its slot in the list even while
        // its contents are invisible.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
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
