/*
 * Emits the button row for a cancel command as one item of the command list. It differs from
 * ActionItemLambda only in calling CommandComponentsKt.CommandButtonsCancel and in its key.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.b1_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AlternateActionItemLambda extends Lambda implements kotlin.jvm.functions.Function3 {
    final y0.f_2 modifier;
    final y0.f_2 alignedModifier;
    final CommandActivity commandActivity;

    AlternateActionItemLambda(y0.f_2 modifier, y0.f_2 alignedModifier, CommandActivity commandActivity) {
        super(3);
        this.modifier = modifier;
        this.alignedModifier = alignedModifier;
        this.commandActivity = commandActivity;
    }

    @Override
    public Object E(Object object, Object p2, Object p3) {
        Content((b1_2) object, (n0.i_2) p2, ((Number) p3).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void Content(b1_2 scope, n0.i_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(scope, "$this$item");
        // The body is skipped only when the 81-masked flags equal 16 and composer.u() returns
        // true; any other value, such as 80 (80 & 81 = 80), reaches the button call.
        if ((changed & 81) == 16 && composer.u()) {
            composer.C();
        } else {
            // Z and Y are each guarded by the same O() check, so they run as a pair around the
            // button call.
            if (n0.k_2.O()) {
                n0.k_2.Z(-1246365677, changed, -1, "com.lornevex.android.apps.liferingwatch.CommandComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CommandActivity.kt:197)");
            }
            CommandComponentsKt.CommandButtonsCancel(this.modifier, this.alignedModifier, this.commandActivity, composer, 566, 0);
            if (n0.k_2.O()) {
                n0.k_2.Y();
            }
        }
    }
}
