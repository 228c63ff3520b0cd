/*
 * Supplies the second item of the launch list. content() calls C() and returns when changed & 81
 * equals 16 and u() is true. Otherwise it calls LaunchButtons with the captured modifier and
 * activity. The key 200982357 it reports to Z is the same one LaunchItemsLambda passes to
 * u0.c_2.c.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.b1_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LaunchButtonsItemLambda extends Lambda implements kotlin.jvm.functions.Function3 {
    final y0.f_2 val$modifier;
    final StartupActivity val$activity;

    LaunchButtonsItemLambda(y0.f_2 modifier, StartupActivity startupActivity) {
        super(3);
        this.val$modifier = modifier;
        this.val$activity = startupActivity;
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
            n0.k_2.Z(200982357, changed, -1, "com.lornevex.android.apps.liferingwatch.LaunchComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CommandComponents.kt:245)");
        }
        // Passes defaults 0, so LaunchButtons keeps val$modifier instead of substituting y0.f_2.S.
        CommandComponentsKt.LaunchButtons(this.val$modifier, this.val$activity, composer, 70, 0);
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
    }
}
