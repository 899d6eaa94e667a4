package com.jalsalia.vsdmj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.robolectric.RuntimeEnvironment;
import stubserver.Users;

/** Home and product tests: list rows, finger drags, screens started from the application, a signed-in user, app calls. */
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

    /** A new user, signed in as the login screen leaves one. */
    static void signIn() {
        Users.User u = Ui.server().users().add("1390" + (System.nanoTime() % 10_000_000), "x");
        Users.Token t = Ui.server().users().issueToken(u);
        UserEntity e = new UserEntity();
        e.setUserId(u.id);
        e.setUserToken(t.userToken);
        e.setUserSecret(t.userSecret);
        UserEntityKeeper.writeAccessToken(e);
    }

    /** The framework WebView an X5 web view draws with. */
    static WebView sysWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = sysWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Runs an app request and answers its data, or the VipAPIStatus it failed with. */
    static Object call(Consumer<VipAPICallback> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new VipAPICallback() {
            @Override public void onSuccess(Object data) { answer.set(data); }
            @Override public void onFailed(VipAPIStatus status) { answer.set(status); }
        });
        Ui.waitFor("answer", () -> answer.get() != null, 10_000);
        return answer.get();
    }
}
