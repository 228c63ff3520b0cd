/*
 * Wraps a content function with a colour set and WearTypography's typography by calling g4.j0_2.a.
 * It uses the default theme's colors when bit 1 of $default is set. It folds per-argument bits
 * into $dirty and may skip the work through composer$iv.C(). Afterwards it passes a ThemeContent
 * object to the value from composer$iv.A(), and that object calls WearAppTheme again with the same
 * inputs.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n0.l1_2;

public final class WearAppThemeKt {
    public static final void WearAppTheme(g4.k_2 colors, Function2<? super n0.i_2, ? super Integer, kotlin.Unit> content, n0.i_2 composer, int $changed, int $default) {
        Intrinsics.checkNotNullParameter(content, "content");
        n0.i_2 composer$iv = composer.q(-1023496535);
        int $dirty = $changed;
        // Each argument has a three-bit field in $dirty: colors uses mask 14 and content uses mask
        // 112. A defaulted argument gets 6 or 48. If the caller left that field at zero, the P
        // result picks 4 or 2, or 32 or 16 for content.
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 14) == 0) {
            $dirty = $changed | (((composer$iv.P(colors) ? 4 : 2)) & 14);
        }

        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 112) == 0) {
            $dirty |= ((composer$iv.P(content) ? 32 : 16)) & 112;
        }

        // With $changed 0, $default 0 and P false for both arguments, $dirty is 2|16 = 18, which
        // passes this test. If u() is then true, C() runs and the theme call is skipped.
        if (($dirty & 91) == 18 && composer$iv.u()) {
            composer$iv.C();
        } else {
            if (($default & 1) != 0) {
                colors = ThemeDefaults.getDefaultThemeValues().getColors();
            }

            if (n0.k_2.O()) {
                n0.k_2.Z(-1023496535, $dirty, -1, "com.lornevex.android.apps.liferingwatch.WearAppTheme (WearAppTheme.kt:27)");
            }

            // These flags keep colors' field, set 48, and move content's field from bits 4-6 to
            // bits 10-12. For $dirty 18 they come to 2 | 48 | 1024 = 1074.
            g4.j0_2.a(colors, WearTypography.getTypography(), null, content, composer$iv, ($dirty & 14) | 48 | (($dirty << 6) & 7168), 4);
            if (n0.k_2.O()) {
                n0.k_2.Y();
            }
        }

        l1_2 endRestartGroup = composer$iv.A();
        if (endRestartGroup != null) {
            final g4.k_2 capturedColors = colors;
            final class ThemeContent extends Lambda implements Function2 {
                ThemeContent() {
                    super(2);
                }

                public final void invoke(n0.i_2 composer, int i) {
                    // capturedColors holds the default colors only if the branch above ran with
                    // bit 1 of $default set. $default is passed unchanged, so the default step
                    // runs again.
                    WearAppThemeKt.WearAppTheme(capturedColors, content, composer, $changed | 1, $default);
                }

                @Override
                public Object m0(Object p1, Object p2) {
                    this.invoke((n0.i_2)p1, ((Number)p2).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }

            endRestartGroup.a((Function2)(new ThemeContent()));
        }

    }
}
