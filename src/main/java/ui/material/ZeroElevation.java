package ui.material;

/**
 * Supplies zero, boxed with n2.g_2.f, as the initial defaultElevation.
 */
final class ZeroElevation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ZeroElevation INSTANCE = new ZeroElevation();

    ZeroElevation() {
        super(0);
    }

    public final float getZero() {
        return n2.g_2.j(0);
    }

    @Override
    public Object invoke() {
        return n2.g_2.f(getZero());
    }
}
