/*
 * Tints surface-colored backgrounds with the theme's overlay color in proportion to elevation. The
 * constructor reads theme attributes and screen density once, falling back to disabled and color 0
 * when they are missing. compositeOverlayIfNeeded applies the overlay only when it is enabled and
 * the color matches the surface color, ignoring alpha.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayProvider {
    private final boolean enabled;
    private final int overlayColor;
    private final int surfaceColor;
    private final float displayDensity;

    public ElevationOverlayProvider(Context context) {
        boolean overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int elevationOverlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int colorSurface = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;

        this.enabled = overlayEnabled;
        this.overlayColor = elevationOverlayColor;
        this.surfaceColor = colorSurface;
        this.displayDensity = density;
    }

    private boolean isSurfaceColor(int i) {
        // Alpha is forced to 255 so a translucent variant of the surface color still matches.
        return ColorUtils.setAlphaComponent(i, 255) == this.surfaceColor;
    }

    public float calculateOverlayAlpha(float f) {
        if (this.displayDensity <= 0.0f || f <= 0.0f) {
            return 0.0f;
        }
        // Elevation in pixels is turned into dp by the density. Example: 16 px at density 2 is 8
        // dp, log1p(8) ≈ 2.197, times 4.5 ≈ 9.89, plus 2 and divided by 100 gives alpha ≈ 0.119,
        // capped at 1.
        float log1p = ((float) Math.log1p(f / this.displayDensity)) * 4.5f;
        return Math.min(((log1p + 2.0f) / 100.0f) * 1.0f, 1.0f);
    }

    public int compositeOverlay(int i, float f) {
        float calculateOverlayAlpha = calculateOverlayAlpha(f);
        int alpha = Color.alpha(i);
        // Layers over an opaque copy, then restores the input's own alpha so translucency is kept.
        return ColorUtils.setAlphaComponent(MaterialColors.layer(ColorUtils.setAlphaComponent(i, 255), this.overlayColor, calculateOverlayAlpha), alpha);
    }

    public int compositeOverlayIfNeeded(int i, float f) {
        return (this.enabled && isSurfaceColor(i)) ? compositeOverlay(i, f) : i;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
