/*
 * Contract for a view with a readable and settable vertical offset, a callbacks listener and a
 * touch-interception parent.
 */
package com.jalsalia.vsdmj.product.ui.widget.pulltozoomview.strip;

import android.view.ViewGroup;

public interface Scrollable {
    public int getCurrentScrollY();
    public void scrollVerticallyTo(int y);
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
