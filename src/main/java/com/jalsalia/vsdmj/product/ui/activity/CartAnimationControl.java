package com.jalsalia.vsdmj.product.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Product animation control.
 */
public class CartAnimationControl {
    /**
     * The Constant DURATION_SHOW_SCALE.
     */
    public final static int DURATION_SHOW_SCALE = 300;

    /**
     * The Constant DURATION_HIDE_SCALE.
     */
    public final static int DURATION_HIDE_SCALE = 600;

    /**
     * The Constant DURATION_HIDE_SCALE_OFFSET.
     */
    public final static int DURATION_HIDE_SCALE_OFFSET = 500;

    /**
     * The cart animtion listener.
     */
    private Animation.AnimationListener mCartAnimationListener;

    /**
     * The instance.
     */
    private static CartAnimationControl mInstance;

    /**
     * Gets the single instance of CartAnimationControl.
     *
     * @param context the context
     * @return single instance of CartAnimationControl
     */
    public static CartAnimationControl getInstance(Context context) {
        // Only the first call creates the instance; the context of that call and of later calls is
        // never used.
        if (mInstance == null) {
            mInstance = new CartAnimationControl(context);
        }
        return mInstance;
    }

    /**
     * Construct.
     *
     * @param context the context
     */
    public CartAnimationControl(Context context) {
    }


    /**
     * Show cart animation.
     *
     * @param view1                   the view1
     * @param view2                   the view2
     * @param cartAnimationListener the cart animtion listener
     */
    public void showAddCartAnimation(final View view1, final View view2, Animation.AnimationListener cartAnimationListener) {
        if (view1 == null || view2 == null || cartAnimationListener == null) {
            return;
        }
        // The shared instance keeps one listener, so a later call also redirects the callbacks of
        // an animation still running to the newer listener.
        mCartAnimationListener = cartAnimationListener;

        int[] location1 = new int[2];
        view1.getLocationOnScreen(location1);
        int x1 = location1[0];
        int y1 = location1[1];

        int[] location2 = new int[2];
        view2.getLocationOnScreen(location2);
        int x2 = location2[0];
        int y2 = location2[1];

        // The target is view2's screen position minus half its size, measured from view1's
        // top-left. Example: x1 = 100, x2 = 500 and width 80 give 500 - 100 - 40 = 360. The half
        // size uses integer division, so width 81 also gives 40.
        float toXDelta = x2 - x1 - view2.getWidth() / 2;
        float toYDelta = y2 - y1 - view2.getHeight() / 2;

        final AnimationSet mFadeInAnim = getAnimationSet(toXDelta, toYDelta);
        mFadeInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mCartAnimationListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                mCartAnimationListener.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCartAnimationListener.onAnimationEnd(animation);
            }
        });

        mFadeInAnim.cancel();
        view1.startAnimation(mFadeInAnim);
    }

    /**
     * Gets the animation set.
     *
     * @param toXDelta the to x delta
     * @param toYDelta the to y delta
     * @return the animation set
     */
    private AnimationSet getAnimationSet(float toXDelta, float toYDelta) {
        //scale animation
        Animation showScaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        showScaleAnimation.setDuration(DURATION_SHOW_SCALE);
        //Translate animation
        TranslateAnimation translateAnimation = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        translateAnimation.setDuration(DURATION_HIDE_SCALE);
        translateAnimation.setStartOffset(DURATION_HIDE_SCALE_OFFSET);
        //scale animation
        Animation hideScaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        hideScaleAnimation.setDuration(DURATION_HIDE_SCALE);
        hideScaleAnimation.setStartOffset(DURATION_HIDE_SCALE_OFFSET);
        // false keeps each child's own interpolator. The two scales multiply, so the view grows
        // from its centre over 0–300 ms and holds full size until 500 ms. It then shrinks while
        // moving until 1100 ms, when onAnimationEnd follows.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(showScaleAnimation);
        animSet.addAnimation(hideScaleAnimation);
        animSet.addAnimation(translateAnimation);

        return animSet;
    }
}
