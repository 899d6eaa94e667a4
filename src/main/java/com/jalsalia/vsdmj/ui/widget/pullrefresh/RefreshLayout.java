/*
 * Moves the last child and a TextView header down together by setting their translationY. Touch
 * interception decides whether a downward drag belongs to this layout or to the child.
 * onTouchEvent turns the finger distance into an offset and, on release, either settles at the
 * header height and calls onRefresh, or slides back. Callers end a refresh with refreshOver, which
 * slides the content back and reports the given object to the listener.
 */
package com.jalsalia.vsdmj.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;

/**
 * Pull-down-to-refresh container for one scrolling child. Pulling down while the child is at its
 * top moves it down and shows a header; releasing past the header height starts a refresh, which
 * lasts until {@link #refreshOver(Object)}.
 */
public class RefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onPullDown(float offset);

        void onRefresh();

        void onRefreshOver(Object param);
    }

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 200;

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(R.string.dmj_refresh_pull);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh: hides the header and moves the content back. */
    public void refreshOver(Object param) {
        // The flag is cleared before moveTo, so the final setOffset(0) brings back the pull text;
        // while a refresh runs, touches are not intercepted.
        refreshing = false;
        moveTo(0);
        if (onRefreshListener != null) {
            onRefreshListener.onRefreshOver(param);
        }
    }

    /** The scrolling child: the last one added, as the header is added first. */
    private View content() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Claims the drag only once the finger has gone more than touch slop downward and
                // the child cannot scroll further up. The start point is reset here so the pull
                // offset begins at zero.
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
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
                // Half the finger distance, never below zero: a finger 150 px below the start
                // point gives an offset of 75 px.
                setOffset(Math.max(0, (ev.getY() - downY) * DRAG_RATE));
                if (onRefreshListener != null) {
                    onRefreshListener.onPullDown(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Releasing at or past the header height (56 dp) starts a refresh and holds the
                // header fully shown. refreshing is set before moveTo so that the setOffset at the
                // end of the animation keeps the loading text.
                if (offset >= headerHeight) {
                    refreshing = true;
                    header.setText(R.string.dmj_refresh_loading);
                    moveTo(headerHeight);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setVisibility(value > 0 ? VISIBLE : GONE);
        // Placed one header height above the offset, so the header's bottom edge meets the top of
        // the content.
        header.setTranslationY(value - headerHeight);
        if (!refreshing) {
            header.setText(value >= headerHeight ? R.string.dmj_refresh_release : R.string.dmj_refresh_pull);
        }
    }

    private void moveTo(final float target) {
        View content = content();
        if (content == null) {
            setOffset(target);
            return;
        }
        // Both views animate together, and the end action calls setOffset so the stored offset,
        // header visibility and text match the final position.
        header.animate().translationY(target - headerHeight).setDuration(ANIM_DURATION).start();
        content.animate().translationY(target).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setOffset(target);
            }
        }).start();
    }
}
