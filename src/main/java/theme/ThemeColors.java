package theme;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

/**
 * Utility methods to resolve and combine theme colors.
 */
public class ThemeColors {
    /**
     * Utility method to return a color composited with alpha.
     *
     * @param color The color int to alpha blend
     * @param alpha Alpha integer from 0 to 255 that the color's own alpha is scaled by
     *
     * @see androidx.core.graphics.ColorUtils#setAlphaComponent(int, int)
     */
    public static int alphaBlend(int color, int alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, (alpha * Color.alpha(color)) / 255);
    }

    /**
     * Utility method to resolve a color from a theme attribute with the safety that a
     * default color will be used if the theme attribute is not found.
     *
     * @param context The Context to resolve the theming value
     * @param attributeResId The int resource ID of the theme attribute to retrieve
     * @param defaultColor The int color to return if the theme attribute is not found
     * @return
     *     <ul>
     *       <li>The color provided from the attribute if it was found.
     *       <li>The default color if the theme attribute is not found.
     *     </ul>
     */
    public static int resolveThemeColor(Context context, int attributeResId, int defaultColor) {
        TypedValue resolvedAttr = MaterialAttributes.resolve(context, attributeResId);
        return resolvedAttr != null ? resolvedAttr.data : defaultColor;
    }

    /**
     * Resolves the color held by the given theme attribute.
     *
     * @param context The Context to resolve the theming value
     * @param attributeResId The theme attribute that holds the color.
     * @param attributeColorName The string passed on to the attribute resolver.
     */
    public static int resolveColorName(Context context, int attributeResId, String attributeColorName) {
        return MaterialAttributes.resolveOrThrow(
                context, attributeResId, attributeColorName);
    }

    /** Returns the color associated with the given attribute. */
    public static int getThemeColor(View view, int attributeResId) {
        return MaterialAttributes.resolveOrThrow(view, attributeResId);
    }

    /** Returns the color associated with the given attribute and returns a default color if it can't be resolved. */
    public static int getThemeColorOr(View view, int attributeResId, int defaultColor) {
        return resolveThemeColor(view.getContext(), attributeResId, defaultColor);
    }

    /** Returns true if the given color is considered a "light" color, false otherwise. */
    public static boolean isLightColor(int color) {
        return color != Color.TRANSPARENT && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5f;
    }

    /**
     * Applies a translucent overlay over a color
     * @param backgroundColor color being overlaid
     * @param overlayColor color to overlay with
     * @return the composited color
     */
    public static int compositeOver(int backgroundColor, int overlayColor) {
        return androidx.core.graphics.ColorUtils.compositeColors(overlayColor, backgroundColor);
    }

    /**
     * Blends between two provided colors, opacity is accounted for.
     * Order matters, composite color will always start being derived from primary; and manipulated rightward.
     * @param primaryColor color derived from
     * @param endColor color to blend into primary
     * @param ratio value between 0.0 and 1.0 inclusive, suggesting a percentage to blend
     * @return a blend of primary color with blend
     */
    public static int blendTowards(int primaryColor, int endColor, float ratio) {
        int endColorAppliedOpacity =
                androidx.core.graphics.ColorUtils.setAlphaComponent(endColor, Math.round(Color.alpha(endColor) * ratio));
        return compositeOver(primaryColor, endColorAppliedOpacity);
    }

    /**
     * Blend two theme colors. Order matters, composite color will always start being derived from primary; and manipulated rightward.
     * @param view View whose theme supplies the colors
     * @param primaryThemeAttr primary theme color to derive merge color
     * @param endColorThemeAttr color to blend with derived primary
     * @param ratio blend ratio
     * @return a blend or primary theme color with end theme color
     */
    public static int blendThemeColors(
            View view,
            int primaryThemeAttr,
            int endColorThemeAttr,
            float ratio) {
        return blendTowards(
                getThemeColor(view, primaryThemeAttr), getThemeColor(view, endColorThemeAttr), ratio);
    }
}
