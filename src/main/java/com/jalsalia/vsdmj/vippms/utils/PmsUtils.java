/*
 * Shows or hides a button either instantly or with a fade animation loaded from resources. The
 * instant path only switches visibility. The animated path toggles the enabled state when the
 * animation starts and settles visibility when it ends.
 */
package com.jalsalia.vsdmj.vippms.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;

public class PmsUtils {


    /**
     * 显示btn动画 切渐现
     * @param context
     * @param doAnimation
     * @param show
     * @param btnView
     */
    public static void showBtnAddCoupon(final Context context, boolean doAnimation, final boolean show, final TextView btnView) {
        // A null view makes the whole call a no-op.
        if (btnView == null) {
            return;
        }
        if (!doAnimation) {
            if (show) {
                btnView.setVisibility(View.VISIBLE);
            } else {
                // The instant hide uses INVISIBLE, which keeps the button's layout space; the
                // animated hide below uses GONE instead.
                btnView.setVisibility(View.INVISIBLE);
            }
        } else {
            int anim = R.anim.fade_in;
            if (!show) {
                anim = R.anim.fade_out;
            }
            Animation animation = AnimationUtils.loadAnimation(context, anim);

            btnView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // Enabling or disabling at the start means a fading-out button stops taking
                    // clicks at once.
                    if (show) {
                        btnView.setEnabled(true);
                    } else {
                        btnView.setEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only after the fade finishes, so the fade-out stays
                    // visible while it plays.
                    if (show) {
                        btnView.setVisibility(View.VISIBLE);
                    } else {
                        btnView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
