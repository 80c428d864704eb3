package com.pelralia.coldchain.hiron.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations for taps and list rows.
 */
public class ViewAnimationUtil {

    /**
     * A short press-in and back of the tapped view. The listener, if any, hears the animation.
     */
    public static void clickAnim(View view, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f));
        set.setDuration(200);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * A list row sliding up into place and fading in, after the given delay in milliseconds.
     */
    public static void verticalAnim(View view, int delay) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", view.getResources().getDisplayMetrics().density * 40, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        set.setDuration(300);
        set.setStartDelay(delay);
        set.start();
    }
}
