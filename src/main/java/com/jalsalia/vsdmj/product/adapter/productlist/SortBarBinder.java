/*
 * Shows a single sort bar row holding a price sort button, a discount sort button and an in-stock
 * toggle. The binder is the listener for all three. It keeps the two sort buttons from both being
 * active, flips and redraws the stock toggle, then forwards each event to the listener its owner
 * registered. Views of the last bound holder are copied into public fields. onSortTypeChanged and
 * updateSortBarStatus work on those views, so bindViewHolder must run first.
 */
package com.jalsalia.vsdmj.product.adapter.productlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.ui.widget.SortButton;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class SortBarBinder extends DataBinder<SortBarBinder.ViewHolder> implements View.OnClickListener, SortButton.SortTypeListener {


    private Context context;
    /**
     * Set from the holder in bindViewHolder; null before the first bind.
     */
    public TextView tvOrderStock;

    /**
     * Current stock-filter state: flipped by a tap, overwritten by updateSortBarStatus.
     */
    public boolean hasStock = false;

    /**
     * Optional; gets stock-toggle clicks after the local state has changed.
     */
    private View.OnClickListener mOnClickListener;

    private SortButton.SortTypeListener mOnSortTypeListener;

    public SortButton priceSortBtn,discountSortBtn;


    public SortBarBinder(DataBindAdapter dataBindAdapter, Context context){
        super(dataBindAdapter);
        this.context = context;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_product_list_sort_bar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // Listeners are registered again on every bind, so a newly created holder is wired too.
        // The fields below then point the binder at this holder's views.
        holder.ll_order_stock.setOnClickListener(this);
        holder.priceSortBtn.setSortTypeListener(this);
        holder.discountSortBtn.setSortTypeListener(this);

        priceSortBtn = holder.priceSortBtn;
        discountSortBtn =  holder.discountSortBtn;
        tvOrderStock = holder.tvOrderStock;
    }

    @Override
    public int getItemCount() {
        // The bar is always exactly one row.
        return 1;
    }


    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setOnSortTypeListener(SortButton.SortTypeListener listener) {
        this.mOnSortTypeListener = listener;
    }

    /**
     * Selected shows the select icon on the right with one text color; unselected shows the
     * unselect icon with another.
     */
    private void updateStockText(boolean hasStock, TextView tvStock) {
        if (hasStock) {
            tvStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_select, 0);
            tvStock.setTextColor(context.getResources().getColor(R.color.dmj_home_section_sub_text));
        } else {
            tvStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_unselect, 0);
            tvStock.setTextColor(context.getResources().getColor(R.color.dm_c1a));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_stock:
                // The state flips before the forward, so the outside listener reads the new
                // hasStock.
                hasStock = !hasStock;
                updateStockText(hasStock, tvOrderStock);
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                break;
        }

    }

    @Override
    public void onSortTypeChanged(View view, SortButton.SortType sortType) {
        // Any type other than ASCEND or DESCEND resets both buttons. An ascending or descending
        // choice clears only the other button, so at most one sort stays active.
        switch (sortType) {
            default:
                priceSortBtn.clearType();
                discountSortBtn.clearType();
                break;
            case ASCEND:

                // The button is matched by reference or by view id, so a SortButton from a holder
                // other than the one in the fields still matches.
                if (view == priceSortBtn || view.getId() == R.id.price_button) {
                    discountSortBtn.clearType();
                } else if (view == discountSortBtn || view.getId() == R.id.discount_button) {
                    priceSortBtn.clearType();
                }
                break;
            case DESCEND:
                if (view == priceSortBtn || view.getId() == R.id.price_button) {
                    discountSortBtn.clearType();
                } else if (view == discountSortBtn || view.getId() == R.id.discount_button) {
                    priceSortBtn.clearType();
                }
                break;
        }
        //并且排序回调出去
        if (mOnSortTypeListener != null) {
            mOnSortTypeListener.onSortTypeChanged(view, sortType);
        }

    }

    public void updateSortBarStatus(SortButton.SortType priceSortType, SortButton.SortType discountSortType, boolean hasStock
    ) {

        // Sets both buttons and the stock toggle from outside state. The button fields are null
        // until bindViewHolder has run.
        priceSortBtn.setSortType(priceSortType);

        discountSortBtn.setSortType(discountSortType);

        this.hasStock = hasStock;
        // Same drawing as updateStockText.
        if (hasStock) {
            tvOrderStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_select, 0);
            tvOrderStock.setTextColor(context.getResources().getColor(R.color.dmj_home_section_sub_text));
        } else {
            tvOrderStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_unselect, 0);
            tvOrderStock.setTextColor(context.getResources().getColor(R.color.dm_c1a));
        }
    }



    /**
     * Fields are private but reachable from the enclosing binder, which copies them out in
     * bindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tvOrderStock;
        private View ll_order_stock;
        private SortButton priceSortBtn, discountSortBtn;

        public ViewHolder(View itemView) {

            super(itemView);
            ll_order_stock = itemView.findViewById(R.id.ll_order_stock);
            tvOrderStock = (TextView) itemView.findViewById(R.id.tvOrderStock);
            priceSortBtn = (SortButton) itemView.findViewById(R.id.price_button);
            discountSortBtn = (SortButton) itemView.findViewById(R.id.discount_button);
        }
    }
}
