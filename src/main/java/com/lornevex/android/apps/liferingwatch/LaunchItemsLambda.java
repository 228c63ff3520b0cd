/*
 * Fills the launch list. buildItems adds a text item from LaunchTextItemLambda first and a button
 * item from LaunchButtonsItemLambda second. Both share the modifier built in LaunchScaffoldLambda.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.e1_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LaunchItemsLambda extends Lambda implements kotlin.jvm.functions.Function1 {
    final y0.f_2 val$modifier;
    final StartupActivity val$activity;

    LaunchItemsLambda(y0.f_2 modifier, StartupActivity startupActivity) {
        super(1);
        this.val$modifier = modifier;
        this.val$activity = startupActivity;
    }

    @Override
    public Object J(Object obj) {
        buildItems((e1_2) obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void buildItems(e1_2 ScalingLazyColumn) {
        Intrinsics.checkNotNullParameter(ScalingLazyColumn, "$this$ScalingLazyColumn");
        // Each item lambda is wrapped by u0.c_2.c under the key its content() reports to n0.k_2.Z.
        e1_2.b(ScalingLazyColumn, null, u0.c_2.c(-1906543394, true, new LaunchTextItemLambda(this.val$modifier)), 1, null);
        e1_2.b(ScalingLazyColumn, null, u0.c_2.c(200982357, true, new LaunchButtonsItemLambda(this.val$modifier, this.val$activity)), 1, null);
    }
}
