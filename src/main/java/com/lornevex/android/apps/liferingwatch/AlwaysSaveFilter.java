package com.lornevex.android.apps.liferingwatch;

import l9.n_2;

/**
 * Save filter that accepts any value.
 */
final class AlwaysSaveFilter implements v0.k_2 {
    public static final AlwaysSaveFilter INSTANCE = new AlwaysSaveFilter();

    @Override
    public final boolean a(Object it) {
        n_2.g(it, "it");
        return true;
    }
}
