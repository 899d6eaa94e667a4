/*
 * Receives a scrolling view's events: new offsets, touch down, touch up or cancel, and a top
 * event.
 */
package com.jalsalia.vsdmj.product.ui.widget.pulltozoomview.strip;

public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);

    void onTopEvent();
}
