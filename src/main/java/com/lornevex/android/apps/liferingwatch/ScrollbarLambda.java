/*
 * Emits the scaffold content built from the captured list state through g4.m0_2.a.
 * CommandComposableKt hands it the same state object as the command list, so both follow one
 * scroll position.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.g1_2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class ScrollbarLambda extends Lambda implements Function2 {
    final g1_2 scrollState;

    ScrollbarLambda(g1_2 scrollState) {
        super(2);
        this.scrollState = scrollState;
    }

    public final void Content(n0.i_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.u()) {
            composer.C();
        } else {
            if (n0.k_2.O()) {
                n0.k_2.Z(432685108, changed, -1, "com.lornevex.android.apps.liferingwatch.CommandComposable.<anonymous>.<anonymous> (CommandActivity.kt:154)");
            }
            g4.m0_2.a(scrollState, null, false, composer, 0, 6);
            if (n0.k_2.O()) {
                n0.k_2.Y();
            }
        }
    }

    @Override
    public Object invoke(Object object, Object p2) {
        return m0(object, p2);
    }

    public Object m0(Object object, Object p2) {
        Content((n0.i_2) object, ((Number) p2).intValue());
        return kotlin.Unit.INSTANCE;
    }
}
