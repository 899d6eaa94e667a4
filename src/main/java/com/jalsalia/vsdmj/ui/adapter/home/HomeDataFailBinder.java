/*
 * Supplies a single reload row to a multi-view-type RecyclerView adapter, and counts it only while
 * the public show flag is true. newViewHolder inflates the row from item_home_data_fail.
 * bindViewHolder then attaches the listener last stored by setOnClickReloadClickedListener to the
 * llClickLoad container.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class HomeDataFailBinder extends DataBinder<HomeDataFailBinder.ViewHolder>{
    private Context context;

    /**
     * getItemCount reads this each time it runs. Nothing in this class notifies the adapter, so
     * flipping it takes effect only when the adapter next recounts.
     */
    public boolean show = false;
    private View.OnClickListener onClickReloadClickedListener = null;

    public HomeDataFailBinder(DataBindAdapter dataBindAdapter, Context context)
    {
        super(dataBindAdapter);
        this.context = context;
    }

    @Override
    public HomeDataFailBinder.ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_data_fail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(HomeDataFailBinder.ViewHolder holder, int position) {
        // The listener is applied at bind time, so one set after the row is bound is used only
        // from the next bind. A null listener clears any earlier one.
        holder.llClickLoad.setOnClickListener(onClickReloadClickedListener);
    }

    @Override
    public int getItemCount() {
        return show ? 1 : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llClickLoad;

        public ViewHolder(View itemView) {
            super(itemView);

            llClickLoad = (LinearLayout)itemView.findViewById(R.id.llClickLoad);
        }
    }

    public void setOnClickReloadClickedListener(View.OnClickListener onClickReloadClickedListener)
    {
        this.onClickReloadClickedListener = onClickReloadClickedListener;
    }
}
