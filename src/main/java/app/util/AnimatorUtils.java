/*
 * Runs short fades on any object with an alpha property, from its current alpha to full, half or
 * zero opacity. Every fade goes through startAnimator, so changing durationMillis, a shared
 * mutable static, changes the length of all later fades.
 */
package app.util;

import android.animation.ObjectAnimator;

public class AnimatorUtils {

    public static int durationMillis = 200;

    public static void startAnimator(ObjectAnimator animator) {
        animator.setDuration(AnimatorUtils.durationMillis);
        animator.start();
    }

    public static void fadeIn(Object object) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, "alpha", 1f);
        AnimatorUtils.startAnimator(animator);
    }

    public static void fadeToHalf(Object object) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, "alpha", 0.5f);
        AnimatorUtils.startAnimator(animator);
    }

    public static void fadeOut(Object object) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, "alpha", 0f);
        AnimatorUtils.startAnimator(animator);
    }
}
