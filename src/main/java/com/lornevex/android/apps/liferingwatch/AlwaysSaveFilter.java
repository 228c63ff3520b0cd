/*
 * Accepts every value in the save check: canBeSaved returns true for any non-null object, and
 * SavedStateKt passes this instance to Saver.save.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.internal.Intrinsics;

final class AlwaysSaveFilter implements androidx.compose.runtime.saveable.SaverScope {
    public static final AlwaysSaveFilter INSTANCE = new AlwaysSaveFilter();

    @Override
    public final boolean canBeSaved(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return true;
    }
}
