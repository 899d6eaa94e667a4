/*
 * Lays out a vertical LinearLayout inside the ScrollView: a FrameLayout header that holds the zoom
 * view under the header view, then the content view. A pull at scroll position 0 makes the header
 * container taller through its layout params, and a ValueAnimator on release brings it back to the
 * height it had when the pull began. mZooming is shared state: it turns off the parallax shift
 * while the header is stretched, and it tells onTouchEvent to keep consuming moves. The header's
 * resting height is saved at the start of each pull, unless a pull interrupts a spring-back.
 */
package com.jalsalia.vsdmj.ui.widget.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView made of a header (the zoom view with the header view on top of it) followed by the
 * content view. Pulling down while at the top stretches the header, so the zoom view grows; on
 * release the header springs back. With parallax on, the zoom view scrolls at half speed.
 * The three parts come from the setters; the view holds no children of its own in the layout.
 */
public class PullToZoomScrollViewEx extends ScrollView implements IPullToZoom<ScrollView> {

    /**
     * Header growth is the finger distance divided by this value.
     */
    private static final float FRICTION = 2.0f;

    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    private View mHeaderView;
    private View mZoomView;
    private View mContentView;
    private boolean mParallax = true;
    private boolean mZooming;
    private int mHeaderHeight;
    private float mLastY;
    private ValueAnimator mSpringBackAnimator;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The single child that ScrollView allows; the header container and the content are
        // stacked inside it.
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        // Above the zoom view.
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // Below the header view, filling the header's area.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        mRootContainer.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setParallax(boolean parallax) {
        mParallax = parallax;
        if (!parallax && mZoomView != null) {
            mZoomView.setTranslationY(0);
        }
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public ScrollView getPullRootView() {
        return this;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        // Zoom cannot be switched off, and the header is never hidden.
        return true;
    }

    @Override
    public boolean isZooming() {
        return mZooming;
    }

    @Override
    public boolean isParallax() {
        return mParallax;
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    /**
     * This view declares no attributes; its parts are given through the setters.
     */
    @Override
    public void handleStyledAttributes(TypedArray typedArray) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mParallax && mZoomView != null && !mZooming) {
            // The zoom view moves up half as far as the scroll: a scroll of 200 px shifts it down
            // by 100 px against the scroll, so it appears to move up only 100 px.
            mZoomView.setTranslationY(t / 2f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A drag that starts on a child reaches onTouchEvent without its ACTION_DOWN.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        }
        // If ScrollView takes over the drag, the later moves reach onTouchEvent and are measured
        // from the Y saved here.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY is not updated during moves, so dy is the whole distance from the down
                // point, not the step since the last event.
                float dy = ev.getY() - mLastY;
                if (getScrollY() == 0 && (dy > 0 || mZooming)) {
                    if (!mZooming) {
                        mZooming = true;
                        // A pull that starts during the spring-back keeps the resting height saved
                        // earlier; reading getHeight here would pick up a height partway through
                        // the animation.
                        if (mSpringBackAnimator != null && mSpringBackAnimator.isRunning()) {
                            mSpringBackAnimator.cancel();
                        } else {
                            mHeaderHeight = mHeaderContainer.getHeight();
                        }
                    }
                    // A 100 px pull makes the header 50 px taller than its resting height; the
                    // event is consumed so the ScrollView does not scroll as well.
                    int extra = (int) (dy / FRICTION);
                    if (extra > 0) {
                        setHeaderHeight(mHeaderHeight + extra);
                        return true;
                    }
                    // Pushed back above the start point: end the zoom and scroll normally.
                    setHeaderHeight(mHeaderHeight);
                    mZooming = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Consuming the release keeps ScrollView from turning the end of the pull into a
                // fling.
                if (mZooming) {
                    mZooming = false;
                    springBack();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Changing the layout params height makes the FrameLayout remeasure, so the zoom view
     * stretches to fill it.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private void springBack() {
        final int from = mHeaderContainer.getHeight();
        // Animates from the current stretched height back to the resting height over 200 ms,
        // applying each value through setHeaderHeight.
        ValueAnimator animator = ValueAnimator.ofInt(from, mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        // Kept so that the next pull can cancel it while it runs.
        mSpringBackAnimator = animator;
        animator.start();
    }
}
