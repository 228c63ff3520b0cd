/*
 * Builds the launch list that LaunchComposable shows. content() derives itemModifier from
 * y0.f_2.S, placing the value 4 in two padding slots. It then calls w0_2.a with the shared
 * listState and a LaunchItemsLambda that carries itemModifier and activity. The list state is the
 * same object that LaunchContentLambda receives, and the body is skipped when changed & 11 equals
 * 2 and u() is true.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.g1_2;
import g4.w0_2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class LaunchScaffoldLambda extends Lambda implements Function2 {
    final g1_2 val$listState;
    final StartupActivity val$activity;

    LaunchScaffoldLambda(g1_2 listState, StartupActivity startupActivity) {
        super(2);
        this.val$listState = listState;
        this.val$activity = startupActivity;
    }

    public final void content(n0.i_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.u()) {
            composer.C();
            return;
        }
        if (n0.k_2.O()) {
            n0.k_2.Z(574127134, changed, -1, "com.lornevex.android.apps.liferingwatch.LaunchComposable.<anonymous>.<anonymous> (CommandComponents.kt:216)");
        }
        y0.f_2.a_2 companion = y0.f_2.S;
        // Is a float, so n2.g_2.j receives 4.0f in both slots, and changing it moves both at once.
        float padding = 4;
        y0.f_2 itemModifier = b0.f0_2.m(b0.p0_2.m(companion, 0.0f, 1, null), 0.0f, n2.g_2.j(padding), 0.0f, n2.g_2.j(padding), 5, null);
        b0.p0_2.v(b0.p0_2.p(companion, n2.g_2.j(16)), y0.a_2.a.d(), false, 2, null);
        // b0.c_2.a.b() is also the arrangement CommandButtonsCancel uses for its row.
        w0_2.a(b0.p0_2.k(companion, 0.0f, 1, null), this.val$listState, b0.f0_2.d(n2.g_2.j(8), n2.g_2.j(32), n2.g_2.j(8), n2.g_2.j(32)), false, b0.c_2.a.b(), null, null, false, null, 0, new g4.a_2(0, 0, 2, null), new LaunchItemsLambda(itemModifier, this.val$activity), composer, 24582, 0, 1000);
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
