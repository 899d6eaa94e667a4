/*
 * Supplies one blank row whose height is set from outside, used to pad a list before or after
 * other rows. bindViewHolder copies the stored height into the layout params of the vSpacer view.
 * A height passed to setHeight therefore shows only after the row is bound again.
 */
package com.jalsalia.vsdmj.ui.adapter.usersize;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class SizeRangeSpacerBinder extends DataBinder<SizeRangeSpacerBinder.ViewHolder> {
    private Context context;

    /**
     * In pixels. It stays 0 until setHeight is called, which gives a zero-height spacer.
     */
    private int height;

    public void setHeight(int height) {
        this.height = height;
    }

    public SizeRangeSpacerBinder(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        this.context = context;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_size_range_spacer, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The cast requires vSpacer's parent in item_size_range_spacer to be a LinearLayout; any
        // other params type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.vSpacer.getLayoutParams();
        params.height = height;
        // Setting the params back after editing the height makes the view lay out again with the
        // new value.
        holder.vSpacer.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // Always exactly one spacer row per binder.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View vSpacer;

        public ViewHolder(View itemView) {
            super(itemView);
            vSpacer = itemView.findViewById(R.id.vSpacer);
        }
    }
}
