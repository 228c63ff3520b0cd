/*
 * Supplies the default scroll state when nothing is restored. Each invoke returns a new
 * ScalingLazyListState(0, 0), which CommandViewModel uses as the fallback for rememberSavedValue.
 */
package com.lornevex.android.apps.liferingwatch;

import androidx.wear.compose.material.ScalingLazyListState;

import kotlin.jvm.internal.Lambda;

final class ScrollStateInitializer extends Lambda<ScalingLazyListState> implements kotlin.jvm.functions.Function0<ScalingLazyListState> {
    public static final ScrollStateInitializer INSTANCE = new ScrollStateInitializer();

    ScrollStateInitializer() {
        super(0);
    }

    @Override
    public final ScalingLazyListState invoke() {
        return new ScalingLazyListState(0, 0);
    }
}
