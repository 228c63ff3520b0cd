package com.lornevex.android.apps.liferingwatch;

import g4.g1_2;

import l9.o_2;

/**
 * Creates a scroll state starting at position 0.
 */
final class ScrollStateInitializer extends o_2<g1_2> implements k9.a_2<g1_2> {
    public static final ScrollStateInitializer INSTANCE = new ScrollStateInitializer();

    ScrollStateInitializer() {
        super(0);
    }

    @Override
    public final g1_2 invoke() {
        return new g1_2(0, 0, 3, null);
    }
}
