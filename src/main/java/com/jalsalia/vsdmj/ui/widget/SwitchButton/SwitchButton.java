/*
 * Draws the switch directly on the canvas; CompoundButton keeps the checked state and toggles it
 * on click, and each draw reads that state to choose the track colour and which side the knob sits
 * on.
 */
package com.jalsalia.vsdmj.ui.widget.SwitchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.jalsalia.vsdmj.R;

/**
 * On/off switch: a rounded track with a round knob on the right when checked, on the left when
 * not. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click must reach CompoundButton's click handling, which flips the checked state.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws right away, so a state set in code also moves the knob and recolours the track.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp; resolveSize keeps an exact size given by the parent and caps the
        // request at an at-most limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        mPaint.setColor(getResources().getColor(isChecked() ? R.color.core_switch_on : R.color.core_switch_off));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(getResources().getColor(R.color.core_switch_knob));
        // With radius h / 2 the track ends are half circles, and the knob centre sits one radius
        // in from the right or left edge; a 30 dp tall view gives a 15 dp track radius and a 13 dp
        // knob, so a 2 dp ring of track shows around the knob.
        float knobX = isChecked() ? w - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2 * getResources().getDisplayMetrics().density, mPaint);
    }
}
