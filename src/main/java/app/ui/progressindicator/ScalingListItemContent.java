/*
 * Renders one entry of the progress-indicator screen's scaling list for a single menu item. render
 * passes the item's getOnClick() value to j_2.c together with a ChipContent for the same item,
 * wrapped by c_2.b under key 876255896, the key ChipContent itself reports to ComposerKt.Z.
 */
package app.ui.progressindicator;

import b0.p0_2;

import com.lornevex.android.apps.liferingwatch.MenuItem2;

import wear.timetext.b1_2;
import wear.timetext.j_2;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n0.Composer;
import n0.ComposerKt;

import u0.c_2;

import y0.Modifier;

import kotlin.Unit;

final class ScalingListItemContent extends Lambda implements Function3 {
    final MenuItem2 item;

    ScalingListItemContent(MenuItem2 menuItem2) {
        super(3);
        this.item = menuItem2;
    }

    @Override
    public Object invoke(Object object, Object object1, Object object2) {
        render((b1_2) object, (Composer) object1, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void render(b1_2 $this$item, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // Same skip rule as ChipContent: changed masked by 81 must equal exactly 16 and
        // composer.u() must be true.
        if ((changed & 81) == 16 && composer.u()) {
            composer.C();
        } else {
            if (ComposerKt.O()) {
                ComposerKt.Z(737100114, changed, -1, "com.example.android.apps.watchapp.progressindicator.ProgressIndicatorsScreen.<anonymous>.<anonymous> (ProgressIndicators.kt:45)");
            }
            // Each entry captures its own item, so every chip gets that item's handler and name.
            j_2.c(item.getOnClick(), p0_2.x(Modifier.Companion, null, false, 3, null),
                    (Function3) c_2.b(composer, 876255896, true, new ChipContent(item)), null, null, false, null, null, composer, 432, 248);
            if (ComposerKt.O()) {
                ComposerKt.Y();
            }
        }
    }
}
