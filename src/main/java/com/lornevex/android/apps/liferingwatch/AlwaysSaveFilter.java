package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.internal.Intrinsics;

/**
 * Save filter that accepts any value.
 */
final class AlwaysSaveFilter implements v0.k_2 {
    public static final AlwaysSaveFilter INSTANCE = new AlwaysSaveFilter();

    @Override
    public final boolean a(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return true;
    }
}
