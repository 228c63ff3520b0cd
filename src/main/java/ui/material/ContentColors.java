/*
 * Provides two composition locals: an elevation that defaults through ZeroElevation, and a
 * ColorResolver that defaults through DefaultColorResolver. It also provides a color function that
 * derives an alpha from the elevation and passes it, with the color, to the Color helpers.
 */
package ui.material;

import androidx.compose.material.ColorsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

public final class ContentColors {
    private static final ProvidableCompositionLocal<ColorResolver> contentColorProvider;
    private static final ProvidableCompositionLocal<Dp> defaultElevation;

    static {
        // Made with compositionLocalOf, which tracks each reader, unlike the resolver's
        // staticCompositionLocalOf, where a change recomposes the whole provided subtree.
        defaultElevation = CompositionLocalKt.compositionLocalOf$default(null, ZeroElevation.INSTANCE, 1, null);
        contentColorProvider = CompositionLocalKt.staticCompositionLocalOf(DefaultColorResolver.INSTANCE);
    }

    public static final long resolveColor(long color, float elevation, Composer composer, int changed) {
        return elevatedColor(color, elevation, composer, changed);
    }

    private static final long elevatedColor(long color, float elevation, Composer composer, int changed) {
        // Overlay alpha grows with the logarithm of the elevation.
        float logElevation = (float) Math.log(elevation + 1);
        // Elevation 0 gives ln(1) = 0 and alpha 0.02. An elevation of about 1.718 gives ln = 1 and
        // alpha (4.5 + 2) / 100 = 0.065.
        float alpha = ((logElevation * 4.5f) + 2.0f) / 100.0f;
        // Only the bits of changed with values 2, 4 and 8 are passed on.
        long baseColor = ColorsKt.b(color, composer, changed & 14);
        return Color.m(baseColor, alpha, 0.0f, 0.0f, 0.0f, 14, null);
    }

    public static final ProvidableCompositionLocal<Dp> getDefaultElevation() {
        return defaultElevation;
    }

    public static final ProvidableCompositionLocal<ColorResolver> getContentColorProvider() {
        return contentColorProvider;
    }
}
