/*
 * Overrides measuring so the height follows the measured width once a positive ratio is set. Until
 * then, or with a zero or negative part, the ImageView's own measurement is kept.
 */
package com.jalsalia.vsdmj.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its measured width by a fixed ratio (height = width * h / w).
 */
public class RatiodImageView extends ImageView {

    private int ratioWidth;
    private int ratioHeight;

    public RatiodImageView(Context context) {
        super(context);
    }

    public RatiodImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(int w, int h) {
        ratioWidth = w;
        ratioHeight = h;
        // Asks for a new measure pass so the new ratio applies.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratioWidth > 0 && ratioHeight > 0) {
            int width = getMeasuredWidth();
            // Example: ratio 16:9 at width 720 gives 720 * 9 / 16 = 405. Integer division drops
            // fractions, and the height spec given by the parent is ignored.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
    }
}
