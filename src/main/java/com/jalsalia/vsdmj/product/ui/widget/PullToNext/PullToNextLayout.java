package com.jalsalia.vsdmj.product.ui.widget.PullToNext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsalia.vsdmj.R;

/**
 * Vertical pages, one per adapter fragment. Dragging up at the end of a page shows the next page;
 * dragging down at the top of a page shows the previous one.
 */
public class PullToNextLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 300;
    /**
     * Page container ids: resource ids, so they never match ids set by hand in a page (the gallery
     * dots take 0, 1, 2...), which the fragment manager would find instead of the container.
     */
    private static final int[] PAGE_IDS = {R.id.pull_to_next_page_0, R.id.pull_to_next_page_1, R.id.pull_to_next_page_2};

    private final int touchSlop;
    private final int switchDistance;
    private OnItemSelectListener onItemSelectListener;
    private int count;
    private int current;
    private float downY;
    private boolean dragging;
    private float offset;

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        switchDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** Makes one full-size container per page and puts each fragment into its own. */
    public void setAdapter(PullToNextAdapter adapter) {
        removeAllViews();
        count = adapter.getCount();
        current = 0;
        for (int i = 0; i < count; i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(i < PAGE_IDS.length ? PAGE_IDS[i] : View.generateViewId());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adapter.attach(page.getId(), i);
        }
        placePages(0);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void scrollToPrevious() {
        if (current > 0) {
            select(current - 1);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placePages(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (count < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View page = getChildAt(current);
                if (dy < -touchSlop && current < count - 1 && !canScroll(page, 1)
                        || dy > touchSlop && current > 0 && !canScroll(page, -1)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = (ev.getY() - downY) * DRAG_RATE;
                placePages(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset <= -switchDistance && current < count - 1) {
                    select(current + 1);
                } else if (offset >= switchDistance && current > 0) {
                    select(current - 1);
                } else {
                    animatePages();
                }
                offset = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private void select(int index) {
        current = index;
        animatePages();
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelectItem(index, getChildAt(index));
        }
    }

    /** Page i sits (i - current) page heights below the top, moved by the drag offset. */
    private void placePages(float dragOffset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY((i - current) * getHeight() + dragOffset);
        }
    }

    private void animatePages() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY((i - current) * getHeight()).setDuration(ANIM_DURATION).start();
        }
    }

    /**
     * Whether the view or one of its shown descendant containers can still scroll in direction
     * (plain views such as a TextView with a clipped line do not count).
     */
    private static boolean canScroll(View view, int direction) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                return true;
            }
        }
        return false;
    }
}
