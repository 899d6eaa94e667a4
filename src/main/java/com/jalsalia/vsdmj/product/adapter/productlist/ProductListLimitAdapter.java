/*
 * Drives a single-column list of limited-time products built from binders keyed by enum. The DATA
 * binder shows the products, and the MORE binder is a load-more footer appended after them.
 * Callers switch the footer between loading, no-more and hidden, and each switch takes the
 * footer's position before changing the binder list, so the RecyclerView notification names the
 * right rows. setTimerFinished moves the data binder into its out-of-time state and redraws every
 * row, and recycled holders have their countdown timers cancelled.
 */
package com.jalsalia.vsdmj.product.adapter.productlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.product.model.entity.Product;
import com.jalsalia.vsdmj.product.util.TimerUtil;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import java.util.List;

public class ProductListLimitAdapter extends EnumMapBindAdapter<ProductListLimitAdapter.ViewType> {

    public LoadMoreBinder loadMoreBinder;
    public ProductListLimitBinder productListBinder;

    /**
     * Maps an ordinal back to its ViewType; an ordinal outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public ViewType getEnumFromOrdinal(int ordinal) {
        return ViewType.values()[ordinal];
    }


    public void setShowTo(long showTo){
    }

    private void checkIsOutDated(final long showTo){
        if (ServerTimeControl.getInstance().hasUpdated()) {
            long time = TimerUtil.getMilliTimeLeft(showTo*1000);
            if (time <=0){
                setTimerFinished(true);
            }

        } else {
            ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                @Override
                public void onSuccess(Object o) {
                    checkIsOutDated(showTo);

                }
            });
        }
    }

    public ProductListLimitAdapter(Context context,List<Product> products) {
        productListBinder = new ProductListLimitBinder(this, context,products);
        loadMoreBinder = new LoadMoreBinder(this, context);

        // Both binders are registered by type, but only the data binder is added to the shown
        // list; the footer joins later through showLoadMore or showNoMore.
        putBinder(ProductListLimitAdapter.ViewType.DATA, productListBinder);
        putBinder(ProductListLimitAdapter.ViewType.MORE, loadMoreBinder);
        addBinder(productListBinder);
    }

    public void showLoadMore() {
        loadMoreBinder.noMore = false;
        // If the footer is already shown, its rows are just rebound so the noMore flag takes
        // effect. Otherwise the item count, read before addBinder, is the index where the footer's
        // rows are inserted.
        if (getBinderList().contains(loadMoreBinder)) {
            int pos = getPosition(loadMoreBinder, 0);
            int count = loadMoreBinder.getItemCount();
            notifyItemRangeChanged(pos, count);
        } else {
            int pos = getItemCount();
            int count = loadMoreBinder.getItemCount();
            addBinder(loadMoreBinder);
            notifyItemRangeInserted(pos, count);
        }
    }

    public void hideLoadMore() {
        if (getBinderList().contains(loadMoreBinder)) {
            // The position is read while the binder is still in the list, before removeBinder.
            int pos = getPosition(loadMoreBinder, 0);
            removeBinder(loadMoreBinder);
            notifyItemRemoved(pos);
        }
    }

    public void showNoMore() {
        // Same path as showLoadMore, but with noMore set so the footer shows its end state.
        loadMoreBinder.noMore = true;
        if (getBinderList().contains(loadMoreBinder)) {
            int pos = getPosition(loadMoreBinder, 0);
            int count = loadMoreBinder.getItemCount();
            notifyItemRangeChanged(pos, count);
        } else {
            int pos = getItemCount();
            int count = loadMoreBinder.getItemCount();
            addBinder(loadMoreBinder);
            notifyItemRangeInserted(pos, count);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the countdowns of recycled holders of either timer-owning type, so no timer
        // keeps writing into a reused row.
        if(holder instanceof ProductListBinder.ViewHolder){
            ((ProductListBinder.ViewHolder)holder).cancelTimer();
        }
        if(holder instanceof TopTimerLimitBinder.ViewHolder){
            ((TopTimerLimitBinder.ViewHolder)holder).cancelTimer();
        }
    }

    public void setTimerFinished(boolean timerFinished) {
        this.productListBinder.isAllItemTimerFinished = timerFinished;
        // Every row's button changes, hence a full refresh.
        notifyDataSetChanged();
    }

    enum ViewType {
        HEAD, DATA, MORE
    }
}
