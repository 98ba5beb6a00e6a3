/*
 * Provides shared interpolator instances and linear interpolation helpers for animations. The
 * interpolators are built once as static constants, so callers can reuse them instead of
 * allocating new ones.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AnimUtils {
    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    public static final TimeInterpolator ANTICIPATE_INTERPOLATOR = new AnticipateInterpolator();
    public static final TimeInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
    public static final TimeInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * A fraction of 0 gives startValue and 1 gives endValue; fractions outside 0..1 extrapolate,
     * e.g. lerp(10, 20, 1.5) = 10 + 1.5 × 10 = 25.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    /**
     * Maps fraction from the sub-range fractionStart..fractionEnd onto 0..1 and holds the end
     * values outside it. For example, start 0 and end 100 over 0.2..0.6 at fraction 0.4 gives (0.4
     * − 0.2) / 0.4 = 0.5, so the result is 50.
     */
    public static float lerpClamped(float startValue, float endValue, float fractionStart, float fractionEnd, float fraction) {
        if (fraction < fractionStart) {
            return startValue;
        }
        if (fraction > fractionEnd) {
            return endValue;
        }
        return lerp(startValue, endValue, (fraction - fractionStart) / (fractionEnd - fractionStart));
    }

    /**
     * Only the offset is rounded, so lerpInt(0, 3, 0.5) = 0 + round(1.5) = 2.
     */
    public static int lerpInt(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
