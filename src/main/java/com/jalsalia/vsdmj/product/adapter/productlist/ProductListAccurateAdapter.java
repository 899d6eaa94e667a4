/*
 * Adapter for a list holding only product rows and an optional trailing footer. It registers both
 * binders by view type, but only the product binder starts in the visible list. The footer is
 * appended, refreshed or removed as paging state changes. The adapter also keeps a timer-finished
 * flag that forces a full rebind, and it cancels per-row timers when product rows are recycled.
 */
package com.jalsalia.vsdmj.product.adapter.productlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.jalsalia.vsdmj.product.model.entity.Product;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import java.util.List;

/**
 * 商品列表适配器
 */
public class ProductListAccurateAdapter extends EnumMapBindAdapter<ProductListAccurateAdapter.ViewType> {

    public LoadMoreBinder loadMoreBinder;
    public ProductListBinder productListBinder;

    @Override
    public ViewType getEnumFromOrdinal(int ordinal) {
        // Depends on ordinals following the declaration order of ViewType, so reordering its
        // members changes which binder an ordinal maps to.
        return ViewType.values()[ordinal];
    }

    public ProductListAccurateAdapter(Context context, List<Product> items) {
        // Passes true as the last argument, where ProductListAdapter passes false.
        productListBinder = new ProductListBinder(this, context, items, true);
        loadMoreBinder = new LoadMoreBinder(this, context);
        //绑定类型
        putBinder(ViewType.DATA, productListBinder);
        putBinder(ViewType.MORE, loadMoreBinder);
        //添加到当前界面
        addBinder(productListBinder);
    }

    public void showLoadMore() {
        // The flag is set before notifying, so the rebind already sees the loading state.
        loadMoreBinder.noMore = false;
        if (getBinderList().contains(loadMoreBinder)) {
            int pos = getPosition(loadMoreBinder, 0);
            int itemCount = loadMoreBinder.getItemCount();
            notifyItemRangeChanged(pos, itemCount);
        } else {
            // The insert position is the total row count taken before addBinder. For example, with
            // 20 product rows the footer is inserted at position 20.
            int pos = getItemCount();
            int itemCount = loadMoreBinder.getItemCount();
            addBinder(loadMoreBinder);
            notifyItemRangeInserted(pos, itemCount);
        }
    }

    public void hideLoadMore() {
        if (getBinderList().contains(loadMoreBinder)) {
            // The position is read before removeBinder, since it cannot be looked up once the
            // binder has left the list.
            int posOfLoadMore = getPosition(loadMoreBinder, 0);
            removeBinder(loadMoreBinder);
            notifyItemRemoved(posOfLoadMore);
        }
    }

    public void showNoMore() {
        loadMoreBinder.noMore = true;
        if (getBinderList().contains(loadMoreBinder)) {
            int pos = getPosition(loadMoreBinder, 0);
            int itemCount = loadMoreBinder.getItemCount();
            notifyItemRangeChanged(pos, itemCount);
        } else {
            int pos = getItemCount();
            int itemCount = loadMoreBinder.getItemCount();
            addBinder(loadMoreBinder);
            notifyItemRangeInserted(pos, itemCount);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Stops the timer of a recycled product row, so a timer started for one product does not
        // keep running after its holder is reused.
        if (holder instanceof ProductListBinder.ViewHolder) {
            ((ProductListBinder.ViewHolder) holder).cancelTimer();
        }
    }

    enum ViewType {
        DATA,
        MORE,
    }

    /**
     * Stores the flag and rebinds every row.
     */
    public void setTimerFinished(boolean timerFinished) {
        this.timerFinished = timerFinished;
        notifyDataSetChanged();
    }

    public boolean isTimerFinished() {
        return timerFinished;
    }

    private boolean timerFinished = false;
}
