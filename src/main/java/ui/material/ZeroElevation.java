package ui.material;

import androidx.compose.ui.unit.Dp;

/**
 * Supplies zero, boxed with Dp.f (box-impl), as the initial defaultElevation.
 */
final class ZeroElevation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ZeroElevation INSTANCE = new ZeroElevation();

    ZeroElevation() {
        super(0);
    }

    public final float getZero() {
        return Dp.j(0);
    }

    @Override
    public Object invoke() {
        return Dp.f(getZero());
    }
}
