/*
 * Emits the top item of the command list. When refNum is non-null and isCancel is set, it shows
 * the cancel command text from resources followed by refNum; when isCancel is not set, it shows
 * refNum alone. A null refNum leaves the item empty.
 */
package com.lornevex.android.apps.liferingwatch;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import g4.b1_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CancelTextItemLambda extends Lambda implements kotlin.jvm.functions.Function3 {
    final String refNum;
    final boolean isCancel;
    final y0.f_2 modifier;
    /**
     * These are the flags of the enclosing screen, shifted into the text call's flags only when
     * refNum is shown alone.
     */
    final int changed;

    CancelTextItemLambda(String refNum, boolean isCancel, y0.f_2 modifier, int changed) {
        super(3);
        this.refNum = refNum;
        this.isCancel = isCancel;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public Object E(Object object, Object p2, Object p3) {
        Content((b1_2) object, (n0.i_2) p2, ((Number) p3).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void Content(b1_2 scope, n0.i_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(scope, "$this$item");
        if ((changed & 81) == 16 && composer.u()) {
            composer.C();
        } else {
            if (n0.k_2.O()) {
                n0.k_2.Z(-1400795337, changed, -1, "com.lornevex.android.apps.liferingwatch.CommandComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CommandActivity.kt:185)");
            }
            if (this.refNum != null) {
                // The resource text and refNum are joined with plain concatenation, so for refNum
                // "42" the text ends directly in "42" with no separator added.
                String commandText = LifeRingApplication.getInstance().getString(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.cancel_command_text);
                Intrinsics.checkNotNullExpressionValue(commandText, "getInstance().getString(\u2026ring.cancel_command_text)");
                if (this.isCancel) {
                    // Each branch calls composer.e with its own key before its text, and the
                    // single composer.M() below follows both branches, so the two calls stay
                    // paired.
                    composer.e(-1488027134);
                    CommandComponentsKt.ComposableText(this.modifier, commandText + this.refNum, composer, 6, 0);
                } else {
                    composer.e(-1488027232);
                    // For changed = 2, (2 << 3) & 112 = 16, so 16 | 6 = 22 is passed; the 112 mask
                    // keeps only bits 4 to 6 of the shifted value.
                    CommandComponentsKt.ComposableText(this.modifier, this.refNum, composer, (this.changed << 3) & 112 | 6, 0);
                }
                composer.M();
            }
            if (n0.k_2.O()) {
                n0.k_2.Y();
            }
        }
    }
}
