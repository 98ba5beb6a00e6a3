package elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.mivetia.consumerapp.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.color.MaterialColors;

public class ElevationOverlay {
    /**
     * Rounds 5.1 to 5, the alpha byte given to the overlay accent color before it is layered on
     * top.
     */
    private static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005d);

    private final boolean enabled;
    private final int surfaceColor;
    private final float density;
    private final int overlayAccentColor;
    private final int overlayColor;

    public ElevationOverlay(Context context) {
        this(MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false), MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0), MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0), MaterialColors.getColor(context, R.attr.colorSurface, 0), context.getResources().getDisplayMetrics().density);
    }

    private boolean isSurfaceColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }

    /**
     * Blends on an opaque copy of the color, then restores the input's own alpha so the result
     * keeps its transparency.
     */
    public int blendWithOverlay(int color, float elevation) {
        float overlayAlpha = calculateOverlayAlpha(elevation);
        int alpha = Color.alpha(color);
        int inLayer = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), this.overlayColor, overlayAlpha);
        // The accent layer is skipped at zero elevation or when no accent color was resolved.
        if (overlayAlpha > 0.0f && this.overlayAccentColor != 0) {
            inLayer = MaterialColors.layer(inLayer, ColorUtils.setAlphaComponent(this.overlayAccentColor, OVERLAY_ALPHA));
        }
        return ColorUtils.setAlphaComponent(inLayer, alpha);
    }

    // Grows logarithmically with the elevation in dp, capped at 1.
    public float calculateOverlayAlpha(float elevation) {
        // Also guards the division and log below. Example: 16 px at density 2 gives log1p(8) ≈
        // 2.197, times 4.5 plus 2 ≈ 11.9, so about 0.119.
        if (this.density <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        return Math.min(((((float) Math.log1p(elevation / this.density)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }

    /**
     * Colors other than the theme surface pass through unchanged, as does everything when
     * disabled.
     */
    public int compositeIfNeeded(int color, float elevation) {
        return (this.enabled && isSurfaceColor(color)) ? blendWithOverlay(color, elevation) : color;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ElevationOverlay(boolean enabled, int overlay, int overlayAccent, int surface, float density) {
        this.enabled = enabled;
        this.overlayColor = overlay;
        this.overlayAccentColor = overlayAccent;
        this.surfaceColor = surface;
        this.density = density;
    }
}
