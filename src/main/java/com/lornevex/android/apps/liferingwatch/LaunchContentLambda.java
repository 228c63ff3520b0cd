/*
 * Is the two-argument body that LaunchComposable passes to g4.t0_2.a. Unless changed & 11 equals 2
 * and u() is true, it hands g4.m0_2.a the list state that LaunchScaffoldLambda also receives. Its
 * key -771860031 matches the one used at the u0.c_2.b call in LaunchComposable.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.g1_2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class LaunchContentLambda extends Lambda implements Function2 {
    final g1_2 val$listState;

    LaunchContentLambda(g1_2 listState) {
        super(2);
        this.val$listState = listState;
    }

    public final void content(n0.i_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.u()) {
            composer.C();
            return;
        }
        if (n0.k_2.O()) {
            n0.k_2.Z(-771860031, changed, -1, "com.lornevex.android.apps.liferingwatch.LaunchComposable.<anonymous>.<anonymous> (CommandComponents.kt:211)");
        }
        g4.m0_2.a(this.val$listState, null, false, composer, 0, 6);
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
    }

    @Override
    public Object m0(Object obj, Object obj2) {
        content((n0.i_2) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }
}
