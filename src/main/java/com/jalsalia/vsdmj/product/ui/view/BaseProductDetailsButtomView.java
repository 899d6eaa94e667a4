/*
 * Abstract base for the bottom bar of the product details screen. It is a RelativeLayout that
 * holds the listener subclasses report user actions to. It declares the hooks owners call to set
 * the button state, refresh the shown data and run a start and end animation around a target view.
 */
package com.jalsalia.vsdmj.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsalia.vsdmj.product.interfaces.IProductDtailsBottomListener;

public abstract class BaseProductDetailsButtomView extends RelativeLayout {

    /**
     * Status codes for setButtonStatus. The add-cart subclass treats only STATUS_ENABLED as
     * enabled and every other value as disabled.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_PRESSED = 1;
    public static final int STATUS_ENABLED = 2;
    public static final int STATUS_SELECTED = 3;
    public static final int STATUS_DISABLE = 4;

    //interface listener
    protected IProductDtailsBottomListener mViewListener;

    public BaseProductDetailsButtomView(Context context) {
        super(context);
    }

    public BaseProductDetailsButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProductDetailsButtomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProductDtailsBottomListener(IProductDtailsBottomListener listener) {
        mViewListener = listener;
    }

    public abstract View getAnimationEndView();

    public abstract void setButtonStatus(int status, String desc);

    public abstract void updateViewData();

    /**
     * doStartAnimation and doEndAnimation form a pair. In the add-cart subclass, data refreshes
     * are blocked from the start call until the end call.
     */
    public abstract void doStartAnimation();

    public abstract void doEndAnimation();
}
