package com.lornevex.android.apps.liferingwatch;

import g4.g1_2;

import kotlin.jvm.internal.Lambda;

/**
 * Creates a scroll state starting at position 0.
 */
final class ScrollStateInitializer extends Lambda<g1_2> implements kotlin.jvm.functions.Function0<g1_2> {
    public static final ScrollStateInitializer INSTANCE = new ScrollStateInitializer();

    ScrollStateInitializer() {
        super(0);
    }

    @Override
    public final g1_2 invoke() {
        return new g1_2(0, 0, 3, null);
    }
}
