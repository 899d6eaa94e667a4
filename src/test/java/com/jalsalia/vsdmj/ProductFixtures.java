package com.jalsalia.vsdmj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/** Home and product screen tests: reading list rows, finger drags, screens started from the application. */
final class ProductFixtures {
    private ProductFixtures() {}

    /** The texts of a list's shown rows, top to bottom. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(Ui.texts(list.getChildAt(i)));
        return out;
    }

    /** A finger drag over v from y0 to y1 (in v's coordinates), in steps, then lifted. */
    static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y1, 0));
        Ui.advance(1000);
    }

    static void assertInOrder(List<String> all, String... expected) {
        int at = -1;
        for (String e : expected) {
            int i = all.subList(at + 1, all.size()).indexOf(e);
            assertTrue(e + " after index " + at + " in " + all, i >= 0);
            at += 1 + i;
        }
    }

    /** Starts the screen the app asked the application context for last. */
    static Activity followApp() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Ui.start(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
