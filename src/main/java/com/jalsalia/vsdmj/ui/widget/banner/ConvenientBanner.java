/*
 * Builds a ViewPager plus a dot row in code and feeds the pager a looping CBPageAdapter. A page
 * change on the pager updates the dots through the adapter's real position. Auto-turning is a
 * Runnable that reposts itself on the view's handler while the turning flag holds. The dots need
 * both an adapter and indicator resources, so each setter that changes either one rebuilds them.
 */
package com.jalsalia.vsdmj.ui.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless, auto-turning image carousel with a row of page dots. setPages may be called again on
 * every rebind: it replaces the pages, and startTurning never stacks timers.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** Where the dots sit; they are centred at the bottom until setPageIndicatorAlign. */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> dots = new ArrayList<>();
    private CBPageAdapter<T> pageAdapter;
    private int[] indicatorRes;
    private long turningTime;
    private boolean turning;

    /**
     * Advances one page and queues itself again; it stops once turning is false or fewer than two
     * pages exist. The modulo only matters at the last of the looped pages, where it wraps to page
     * 0.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && pageAdapter != null && pageAdapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageAdapter.getCount(), true);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added before the dot row, so RelativeLayout draws the dots on top of it.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(indicatorLayout, params);
        // Fires for swipes and for the automatic turns alike, so the highlighted dot follows every
        // page change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
        pageAdapter = new CBPageAdapter<>(holderCreator, data);
        viewPager.setAdapter(pageAdapter);
        int realCount = pageAdapter.getRealCount();
        if (realCount > 1) {
            // Start in the middle so there are pages on both sides.
            viewPager.setCurrentItem(realCount * (CBPageAdapter.LOOPS / 2), false);
        }
        // Runs after the adapter is set because the number of dots comes from its real count.
        buildDots();
        return this;
    }

    /** indicatorRes: {unselected dot, selected dot}. */
    public ConvenientBanner setPageIndicator(int[] indicatorRes) {
        this.indicatorRes = indicatorRes;
        buildDots();
        return this;
    }

    public ConvenientBanner startTurning(long ms) {
        // Clears any queued turn first, so repeated calls keep at most one pending task.
        stopTurning();
        turningTime = ms;
        turning = true;
        postDelayed(turnTask, ms);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        // Passing 0 removes the centring rule; the dots then sit at the bottom right, whatever
        // value align has.
        params.addRule(CENTER_HORIZONTAL, 0);
        params.addRule(ALIGN_PARENT_RIGHT);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public PagerAdapter getAdapter() {
        return pageAdapter;
    }

    public void notifyDataSetChanged() {
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
            buildDots();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The callback is removed but turning stays true, so onAttachedToWindow can resume the
        // turning.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            // Restarts with a full delay instead of keeping whatever time was left before the
            // detach.
            postDelayed(turnTask, turningTime);
        }
    }

    private void buildDots() {
        indicatorLayout.removeAllViews();
        dots.clear();
        int realCount = pageAdapter == null ? 0 : pageAdapter.getRealCount();
        // One item or none, or no dot images, leaves the row empty.
        if (indicatorRes == null || realCount < 2) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < realCount; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(dot, params);
            dots.add(dot);
        }
        updateDots();
    }

    private void updateDots() {
        if (pageAdapter == null || indicatorRes == null) {
            return;
        }
        // Maps the looped pager position back to the item index; index 1 of indicatorRes marks the
        // current dot and index 0 marks the rest.
        int current = pageAdapter.getRealPosition(viewPager.getCurrentItem());
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorRes[i == current ? 1 : 0]);
        }
    }
}
