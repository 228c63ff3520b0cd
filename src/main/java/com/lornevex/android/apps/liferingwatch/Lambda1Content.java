/*
 * Shared content for the first scaffold slot, kept as a single INSTANCE and wrapped once in
 * CommandSingletons. It calls g4.g2_2.a with the value from h2_2.a.a().
 */
package com.lornevex.android.apps.liferingwatch;

import g4.g2_2;
import g4.h2_2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class Lambda1Content extends Lambda implements Function2 {
    public static final Lambda1Content INSTANCE = new Lambda1Content();

    Lambda1Content() {
        super(2);
    }

    public final void Content(n0.i_2 composer, int changed) {
        // changed = 2 gives 2 & 11 = 2, and the call is skipped if composer.u() holds; changed = 0
        // gives 0, so the content is emitted.
        if ((changed & 11) == 2 && composer.u()) {
            composer.C();
        } else {
            if (n0.k_2.O()) {
                n0.k_2.Z(-146081037, changed, -1, "com.lornevex.android.apps.liferingwatch.ComposableSingletons$CommandActivityKt.lambda-1.<anonymous> (CommandActivity.kt:148)");
            }
            g2_2.a(h2_2.a.a(), null, composer, 0, 2);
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
