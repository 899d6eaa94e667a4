/*
 * Draws the image and then, when a non-empty top text is set, a translucent black band across the
 * vertical middle with the text centred on it. setIsSoldout sets or clears a fixed text.
 */
package com.jalsalia.vsdmj.product.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Product image that can show a text (e.g. "已售光") on a translucent band across its middle.
 */
public class ProductImageView extends ImageView {

    private String topText;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProductImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(0x99000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The text shown over the image; null clears it. */
    public void setTopText(String text) {
        topText = text;
        invalidate();
    }

    public void setIsSoldout(Boolean soldout) {
        // A null Boolean counts as not sold out, so no unboxing takes place on null.
        setTopText(soldout != null && soldout ? "已售光" : null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (topText != null && topText.length() > 0) {
            // The band is twice the text size and centred vertically. For example, a height of 300
            // px and a text size of 48 px give a 96 px band from 102 to 198.
            float bandHeight = textPaint.getTextSize() * 2;
            float top = (getHeight() - bandHeight) / 2;
            canvas.drawRect(0, top, getWidth(), top + bandHeight, bandPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent moves the baseline so the glyphs sit centred
            // on the band's middle line.
            float baseline = top + bandHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(topText, getWidth() / 2f, baseline, textPaint);
        }
    }
}
