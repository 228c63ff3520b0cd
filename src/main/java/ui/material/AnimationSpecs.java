package ui.material;

public final class AnimationSpecs {
    private static final x.a1_2<n2.g_2> fastSpec;
    private static final x.a1_2<n2.g_2> slowSpec;
    private static final x.a1_2<n2.g_2> standardSpec;

    static {
        int delay = 0;
        int mask = 2;
        kotlin.jvm.internal.DefaultConstructorMarker marker = null;
        fastSpec = new x.a1_2<>(120, delay, x.a0_2.a(), mask, marker);
        // slowSpec and standardSpec share the curve (0.4, 0, 0.6, 1) and differ only in duration:
        // 150 versus 120.
        int slowDuration = 150;
        float x1 = 0.4f;
        float y1 = 0.0f;
        float x2 = 0.6f;
        float y2 = 1.0f;
        kotlin.jvm.internal.DefaultConstructorMarker curveMarker = null;
        slowSpec = new x.a1_2<>(slowDuration, delay, new x.t_2(x1, y1, x2, y2), mask, curveMarker);
        standardSpec = new x.a1_2<>(120, delay, new x.t_2(x1, y1, x2, y2), mask, curveMarker);
    }

    public static final x.a1_2 getFastSpec() {
        return fastSpec;
    }

    public static final x.a1_2 getSlowSpec() {
        return slowSpec;
    }

    public static final x.a1_2 getStandardSpec() {
        return standardSpec;
    }

    /**
     * Picks a spec from anchor, or from fallbackAnchor when anchor is null. If both are null there
     * is no spec. A result equal to d9.b_2.c() is passed back unchanged; any other result becomes
     * kotlin.Unit.INSTANCE.
     */
    public static final Object animateToOffset(x.a_2<n2.g_2, ?> animation, float offset, a0.j_2 fallbackAnchor, a0.j_2 anchor, c9.d_2<? super kotlin.Unit> continuation) {
        x.h_2<n2.g_2> spec;
        Object suspended;
        // anchor wins whenever it is non-null, even if fallbackAnchor is also set.
        if (anchor != null) {
            spec = j0.t_2.a.a(anchor);
        } else {
            spec = fallbackAnchor != null ? j0.t_2.a.b(fallbackAnchor) : null;
        }
        if (spec != null) {
            Object result = x.a_2.f(animation, n2.g_2.f(offset), spec, null, null, continuation, 12, null);
            suspended = d9.b_2.c();
            return result == suspended ? result : kotlin.Unit.INSTANCE;
        }
        // Without an animation spec the target is applied directly.
        Object result = animation.u(n2.g_2.f(offset), continuation);
        suspended = d9.b_2.c();
        return result == suspended ? result : kotlin.Unit.INSTANCE;
    }
}
