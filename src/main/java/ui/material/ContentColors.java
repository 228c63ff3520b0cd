package ui.material;

public final class ContentColors {
    private static final n0.c1_2<ColorResolver> contentColorProvider;
    private static final n0.c1_2<n2.g_2> defaultElevation;

    static {
        defaultElevation = n0.r_2.c(null, ZeroElevation.INSTANCE, 1, null);
        contentColorProvider = n0.r_2.d(DefaultColorResolver.INSTANCE);
    }

    public static final long resolveColor(long color, float elevation, n0.i_2 composer, int changed) {
        return elevatedColor(color, elevation, composer, changed);
    }

    private static final long elevatedColor(long color, float elevation, n0.i_2 composer, int changed) {
        // Overlay alpha grows with the logarithm of the elevation.
        float logElevation = (float) Math.log(elevation + 1);
        // At elevation 0 alpha is 0.02. At elevation 3, ln 4 ≈ 1.386 gives (6.24 + 2) / 100 ≈
        // 0.082. Elevation must stay above -1 for the log to be finite.
        float alpha = ((logElevation * 4.5f) + 2.0f) / 100.0f;
        // Only the bits of changed inside mask 14 are forwarded.
        long baseColor = j0.f_2.b(color, composer, changed & 14);
        return d1.c0_2.m(baseColor, alpha, 0.0f, 0.0f, 0.0f, 14, null);
    }

    public static final n0.c1_2<n2.g_2> getDefaultElevation() {
        return defaultElevation;
    }

    public static final n0.c1_2<ColorResolver> getContentColorProvider() {
        return contentColorProvider;
    }
}
