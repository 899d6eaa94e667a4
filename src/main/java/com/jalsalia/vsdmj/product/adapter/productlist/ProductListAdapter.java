/*
 * Adapter for the full product list page. Its rows come in a fixed order: header, sort bar,
 * optional countdown bar, product rows, then an optional loading footer. The constructor registers
 * all five binders but shows only the header, the sort bar and the products. setShowTo splices the
 * countdown in at index 2, and the paging methods append or remove the footer. Callers push header
 * content, sort listeners and sort state through the adapter to the binders it owns. A deadline
 * check against server time can mark every product timer finished, and recycled product and
 * countdown holders cancel their timers.
 */
package com.jalsalia.vsdmj.product.adapter.productlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.product.model.entity.Product;
import com.jalsalia.vsdmj.product.ui.widget.SortButton;
import com.jalsalia.vsdmj.product.util.TimerUtil;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import java.util.List;

/**
 * 商品列表适配器
 */
public class ProductListAdapter extends EnumMapBindAdapter<ProductListAdapter.ViewType> {


    public HeaderBinder headerBinder;
    public SortBarBinder sortBarBinder;
    public LoadMoreBinder loadMoreBinder;
    public ProductListBinder productListBinder;
    public TopTimerBinder topTimerBinder;

    @Override
    public ViewType getEnumFromOrdinal(int ordinal) {
        // Depends on ordinals following the declaration order of ViewType.
        return ViewType.values()[ordinal];
    }

    public ProductListAdapter(Context context, List<Product> items) {
        headerBinder = new HeaderBinder(this, context);
        sortBarBinder = new SortBarBinder(this, context);
        topTimerBinder = new TopTimerBinder(this, context);
        productListBinder = new ProductListBinder(this, context, items, false);
        loadMoreBinder = new LoadMoreBinder(this, context);
        //绑定类型
        putBinder(ViewType.HEAD, headerBinder);
        putBinder(ViewType.SORT_BAR, sortBarBinder);
        putBinder(ViewType.TOP_TIME, topTimerBinder);
        putBinder(ViewType.DATA, productListBinder);
        putBinder(ViewType.MORE, loadMoreBinder);
        //添加到当前界面
        addBinder(headerBinder);
        addBinder(sortBarBinder);
        addBinder(productListBinder);
    }

    public void setShowTo(long showTo) {
        topTimerBinder.setShowTo(showTo);
        // If the countdown is already shown, its rows are refreshed. Otherwise it is spliced into
        // the binder list at index 2, since addBinder appends at the end.
        if (getBinderList().contains(topTimerBinder)) {
            // Index 2 serves as both the binder index and the adapter position, which holds only
            // while the header and the sort bar each contribute exactly one row.
            notifyItemRangeChanged(2, topTimerBinder.getItemCount());
        } else {
            getBinderList().add(2, topTimerBinder);
            notifyItemRangeInserted(2, topTimerBinder.getItemCount());
        }
        // Runs after the bar is shown, so an already expired deadline switches every product row
        // to its finished state.
        checkIsOutDated(showTo);
    }

    public void setPmsText(String pmsText) {
        headerBinder.setPmsText(pmsText);
        if (getBinderList().contains(headerBinder)) {
            notifyItemRangeChanged(0, headerBinder.getItemCount());
        } else {
            // Restores the header at the front if it is absent, so the row order stays header
            // first.
            getBinderList().add(0, headerBinder);
            notifyItemRangeInserted(0, headerBinder.getItemCount());
        }
    }

    public void setImageUrl(String url) {
        // Works like setPmsText. Calling both setters refreshes the header twice.
        headerBinder.setImageUrl(url);
        if (getBinderList().contains(headerBinder)) {
            notifyItemRangeChanged(0, headerBinder.getItemCount());
        } else {
            getBinderList().add(0, headerBinder);
            notifyItemRangeInserted(0, headerBinder.getItemCount());
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        sortBarBinder.setOnClickListener(listener);
    }

    public void setSortTypeListener(SortButton.SortTypeListener listener) {
        sortBarBinder.setOnSortTypeListener(listener);
    }

    /**
     * showTo is in seconds and is converted to milliseconds, e.g. 100 becomes 100000. The check
     * only ever sets the flag to true and never clears it.
     */
    private void checkIsOutDated(long showTo) {
        if (ServerTimeControl.getInstance().hasUpdated()) {
            if (TimerUtil.getMilliTimeLeft(showTo * 1000L) <= 0L) {
                setTimerFinished(true);
            }
        } else {
            // Server time has not been synced yet, so it is fetched first. Only onSuccess is
            // overridden, so the check runs again only after a successful fetch.
            ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
                @Override
                public void onSuccess(Object o) {
                    checkIsOutDated(showTo);
                }
            });
        }
    }

    public void showLoadMore() {
        loadMoreBinder.noMore = false;
        if (getBinderList().contains(loadMoreBinder)) {
            int pos = getPosition(loadMoreBinder, 0);
            int itemCount = loadMoreBinder.getItemCount();
            notifyItemRangeChanged(pos, itemCount);
        } else {
            // The footer is appended at the current row count, taken before addBinder.
            int pos = getItemCount();
            int itemCount = loadMoreBinder.getItemCount();
            addBinder(loadMoreBinder);
            notifyItemRangeInserted(pos, itemCount);
        }
    }

    public void hideLoadMore() {
        if (getBinderList().contains(loadMoreBinder)) {
            // The position is read before removal, since it cannot be found afterwards.
            int posOfLoadMore = getPosition(loadMoreBinder, 0);
            removeBinder(loadMoreBinder);
            notifyItemRemoved(posOfLoadMore);
        }
    }

    public void showNoMore() {
        // The flag is set before notifying, so the rebound footer shows the "no more" message.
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

        // Cancels timers on both product and countdown holders, so a reused holder does not keep
        // running the timer of its previous item.
        if (holder instanceof ProductListBinder.ViewHolder) {
            ((ProductListBinder.ViewHolder) holder).cancelTimer();
        }
        if (holder instanceof TopTimerBinder.ViewHolder) {
            ((TopTimerBinder.ViewHolder) holder).cancelTimer();
        }
    }

    enum ViewType {
        HEAD,
        SORT_BAR,
        TOP_TIME,
        DATA,
        MORE,
    }

    public void setTimerFinished(boolean timerFinished) {
        // Writes the product binder's public field directly, then rebinds every row.
        productListBinder.isAllItemTimerFinished = timerFinished;
        notifyDataSetChanged();
    }

    /**
     * Forwards the sort state to the sort bar binder without notifying the adapter.
     */
    public void updateSortBarStatus(SortButton.SortType priceType, SortButton.SortType discountType, boolean hasStock) {
        sortBarBinder.updateSortBarStatus(priceType, discountType, hasStock);
    }
}
