/*
 * Gesture listener that reports a scroll step as handled when it moves on both axes and more
 * horizontally than vertically. For example, distanceX 5 and distanceY 2 returns true. Any other
 * step returns the superclass result.
 */
package com.jalsalia.vsdmj.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class XScrollDetector extends GestureDetector.SimpleOnGestureListener {  
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return distanceY != 0 && distanceX != 0 && Math.abs(distanceX) > Math.abs(distanceY) ? true
                : super.onScroll(e1, e2, distanceX, distanceY);
    }
}
