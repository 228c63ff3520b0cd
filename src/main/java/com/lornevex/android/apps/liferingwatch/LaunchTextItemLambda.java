/*
 * Supplies the first item of the launch list. content() calls C() and returns when changed & 81
 * equals 16 and u() is true. Otherwise it draws the launch_text_to_enter string through
 * ComposableText with the captured modifier.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.b1_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LaunchTextItemLambda extends Lambda implements kotlin.jvm.functions.Function3 {
    final y0.f_2 val$modifier;

    LaunchTextItemLambda(y0.f_2 modifier) {
        super(3);
        this.val$modifier = modifier;
    }

    @Override
    public Object E(Object obj, Object obj2, Object obj3) {
        content((b1_2) obj, (n0.i_2) obj2, ((Number) obj3).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void content(b1_2 item, n0.i_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(item, "$this$item");
        if ((changed & 81) == 16 && composer.u()) {
            composer.C();
            return;
        }
        if (n0.k_2.O()) {
            n0.k_2.Z(-1906543394, changed, -1, "com.lornevex.android.apps.liferingwatch.LaunchComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CommandComponents.kt:242)");
        }
        // changed = 6 marks the modifier slot as already given, so ComposableText does not call
        // P(modifier). The text slot is still checked, which makes dirty 38 or 22 there.
        CommandComponentsKt.ComposableText(this.val$modifier, w1.d_2.b(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.launch_text_to_enter, composer, 0), composer, 6, 0);
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
    }
}
