/*
 * A zero-argument function object shared through INSTANCE. Each call to invoke returns
 * DefaultElevationOverlay.INSTANCE, and super(0) records the arity.
 */
package ui.material;

import androidx.compose.material.DefaultElevationOverlay;

/**
 * Supplies DefaultElevationOverlay as the default value of contentColorProvider.
 */
final class DefaultColorResolver extends kotlin.jvm.internal.Lambda<ColorResolver> implements kotlin.jvm.functions.Function0<ColorResolver> {
    public static final DefaultColorResolver INSTANCE = new DefaultColorResolver();

    DefaultColorResolver() {
        super(0);
    }

    @Override
    public final ColorResolver invoke() {
        return DefaultElevationOverlay.INSTANCE;
    }
}
