/*
 * Draws one menu item's name as the content of a compact chip. invoke unboxes its three arguments
 * and hands them to render, which either skips or passes item.getName() as the first argument of
 * v1_2.c, with every other argument a literal.
 */
package app.ui.progressindicator;

import b0.n0_2;

import com.lornevex.android.apps.liferingwatch.MenuItem2;

import wear.timetext.v1_2;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n0.Composer;
import n0.ComposerKt;

import kotlin.Unit;

final class ChipContent extends Lambda implements Function3 {
    final MenuItem2 item;

    ChipContent(MenuItem2 menuItem2) {
        super(3);
        this.item = menuItem2;
    }

    @Override
    public Object invoke(Object object, Object object1, Object object2) {
        render((n0_2) object, (Composer) object1, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void render(n0_2 $this$CompactChip, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$CompactChip, "$this$CompactChip");
        // Skips only when bit 4 of changed is set, bits 0 and 6 are clear and composer.u() is
        // true: changed 16 or 18 may skip, while 17 or 80 always draws.
        if ((changed & 81) == 16 && composer.u()) {
            composer.C();
        } else {
            // Z and Y are called only when ComposerKt.O() is true, so they bracket the text call
            // as a pair.
            if (ComposerKt.O()) {
                ComposerKt.Z(876255896, changed, -1, "com.example.android.apps.watchapp.progressindicator.ProgressIndicatorsScreen.<anonymous>.<anonymous>.<anonymous> (ProgressIndicators.kt:48)");
            }
            v1_2.c(item.getName(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, k2.k_2.a.b(), false, 1, null, null, composer, 0, 3120, 55294);
            if (ComposerKt.O()) {
                ComposerKt.Y();
            }
        }
    }
}
