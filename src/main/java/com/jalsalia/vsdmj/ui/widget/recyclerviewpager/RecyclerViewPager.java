/*
 * Flings settle on a single item because a PagerSnapHelper is attached in the constructor. When
 * scrolling comes to rest, the view the helper would snap to gives the new page. Listeners hear
 * the old and new positions only when that page differs from the stored one. scrollToPosition also
 * sets the stored position, and setAdapter calls it with a looping adapter's middle position, so
 * that jump is never reported as a page change.
 */
package com.jalsalia.vsdmj.ui.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that settles on whole pages (one item each) and reports page changes.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    /**
     * The adapter position of the page last settled on or jumped to; it starts at 0.
     */
    private int currentPosition;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoopRecyclerViewPagerAdapter) {
            scrollToPosition(((LoopRecyclerViewPagerAdapter) adapter).getMiddlePosition());
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Direct jumps update the stored page without notifying listeners, so the next idle state
        // reports a change only if the user moved away from the target.
        currentPosition = position;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                // For a looping adapter this is the repeated position, e.g. 2003 with 4 items;
                // getActualPosition turns it into item 3.
                int newPosition = getChildAdapterPosition(snapView);
                if (newPosition != currentPosition) {
                    int oldPosition = currentPosition;
                    currentPosition = newPosition;
                    for (OnPageChangedListener listener : listeners) {
                        listener.OnPageChanged(oldPosition, newPosition);
                    }
                }
            }
        }
    }
}
