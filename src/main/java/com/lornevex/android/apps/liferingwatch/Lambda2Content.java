/*
 * Shared content for the second scaffold slot, held as one INSTANCE and wrapped once in
 * CommandSingletons. It calls g4.a2_2.a with y0.f_2.S as the first argument and null for every
 * other object argument.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.a2_2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class Lambda2Content extends Lambda implements Function2 {
    public static final Lambda2Content INSTANCE = new Lambda2Content();

    Lambda2Content() {
        super(2);
    }

    public final void Content(n0.i_2 composer, int changed) {
        // Uses the same skip rule as the other two-argument lambdas: only flags whose 11-masked
        // value equals 2 can skip.
        if ((changed & 11) == 2 && composer.u()) {
            composer.C();
        } else {
            if (n0.k_2.O()) {
                n0.k_2.Z(1590217398, changed, -1, "com.lornevex.android.apps.liferingwatch.ComposableSingletons$CommandActivityKt.lambda-2.<anonymous> (CommandActivity.kt:144)");
            }
            a2_2.a(y0.f_2.S, null, null, null, null, null, null, null, null, null, composer, 6, 1022);
            if (n0.k_2.O()) {
                n0.k_2.Y();
            }
        }
    }

    @Override
    public Object m0(Object object, Object p2) {
        Content((n0.i_2) object, ((Number) p2).intValue());
        return kotlin.Unit.INSTANCE;
    }
}
