package com.jalsalia.vsdmj.ui.widget.recyclerviewpager;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps an adapter so a {@link RecyclerViewPager} can page endlessly: with two or more items the
 * wrapped items repeat many times and position p shows item getActualPosition(p).
 */
public class LoopRecyclerViewPagerAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int LOOPS = 1000;

    private final A adapter;

    public LoopRecyclerViewPagerAdapter(RecyclerViewPager pager, A adapter) {
        this.adapter = adapter;
        // Any change of the wrapped items changes every copy of them, so the whole loop refreshes.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private int getActualItemCount() {
        return adapter.getItemCount();
    }

    public int getActualPosition(int position) {
        int count = getActualItemCount();
        return count == 0 ? 0 : position % count;
    }

    /** The first copy of item 0 near the middle, where the pager starts. */
    int getMiddlePosition() {
        int count = getActualItemCount();
        return count > 1 ? count * (LOOPS / 2) : 0;
    }

    @Override
    public int getItemCount() {
        int count = getActualItemCount();
        return count > 1 ? count * LOOPS : count;
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(getActualPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, getActualPosition(position));
    }
}
