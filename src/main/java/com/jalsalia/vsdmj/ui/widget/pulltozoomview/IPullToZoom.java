package com.jalsalia.vsdmj.ui.widget.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Getters for a pull-to-zoom view that wraps a content view of type {@code T}.
 */
public interface IPullToZoom<T extends View> {

    /**
     * Whether this view and the zoom view are the same object depends on the implementation.
     */
    public View getHeaderView();

    public View getZoomView();

    /**
     * @return The {@code T} that is wrapped by implementing this interface.
     */
    public T getPullRootView();

    /**
     * @return Whether the Pulling is Enabled
     */
    public boolean isPullToZoomEnabled();

    public boolean isZooming();

    public boolean isParallax();

    public boolean isHideHeader();

    /**
     * Called with the view's styled attributes so the implementation can read its own settings.
     */
    public void handleStyledAttributes(TypedArray typedArray);
}
