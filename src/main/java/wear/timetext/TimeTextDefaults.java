package wear.timetext;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;

import androidx.compose.ui.Modifier;

import androidx.wear.compose.foundation.ArcPaddingValues;
import androidx.wear.compose.foundation.CurvedModifier;
import androidx.wear.compose.foundation.CurvedPaddingKt;
import androidx.wear.compose.foundation.CurvedScope;
import androidx.wear.compose.foundation.CurvedTextStyle;
import androidx.wear.compose.material.CurvedTextKt;
import androidx.wear.compose.material.DefaultTimeSource;
import androidx.wear.compose.material.MaterialTheme;
import androidx.wear.compose.material.TextKt;
import androidx.wear.compose.material.TimeSource;
import androidx.wear.compose.materialcore.ResourcesKt;

import kotlin.Unit;

public final class TimeTextDefaults {
    public static final TimeTextDefaults INSTANCE = new TimeTextDefaults();
    /**
     * Static fields initialize in textual order, so b must stay above c; moved below, c would be
     * built from 0.0f instead of Dp.j(2).
     */
    private static final float b = Dp.j(2);
    private static final PaddingValues c = PaddingKt.a(TimeTextDefaults.b);

    private TimeTextDefaults() {
    }

    /**
     * Defaults wrapper: defaults & 1 replaces style with null and defaults & 2 replaces
     * contentArcPadding with CurvedPaddingKt.b(0.0F, Dp.j(4), 1, null), so defaults 3 replaces
     * both; marker is never read.
     */
    public static void b(TimeTextDefaults timeTextDefaults, CurvedScope curvedScope, CurvedTextStyle style, ArcPaddingValues contentArcPadding, int defaults, Object marker) {
        timeTextDefaults.a(curvedScope, (defaults & 1) != 0 ? null : style, (defaults & 2) != 0 ? CurvedPaddingKt.b(0.0F, Dp.j(4), 1, null) : contentArcPadding);
    }

    /**
     * style may be null here, but curvedScope and contentArcPadding may not; the padding reaches
     * the text as a CurvedModifier.
     */
    public final void a(CurvedScope curvedScope, CurvedTextStyle style, ArcPaddingValues contentArcPadding) {
        Intrinsics.checkNotNullParameter(curvedScope, "<this>");
        Intrinsics.checkNotNullParameter(contentArcPadding, "contentArcPadding");
        CurvedTextKt.b(curvedScope, "\u00b7", CurvedPaddingKt.padding(CurvedModifier.Companion, contentArcPadding), 0L, 0L, 0L, style, null, 0, 220, null);
    }

    public final void textSeparator(Modifier modifier, TextStyle style, PaddingValues contentPadding, Composer composer, int changed, int changed1) {
        int dirty = changed;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1037218251, -1, -1, "androidx.wear.compose.material.TimeTextDefaults.TextSeparator (TimeText.kt:197)");
        }
        Composer composer1 = composer.startRestartGroup(-1037218251);
        // changed1 marks defaulted arguments: & 1 modifier, & 2 style, & 4 contentPadding, & 8 the
        // receiver, in the same order as the slots of changed.
        int defaultModifier = changed1 & 1;
        Modifier modifier1;
        if (defaultModifier != 0) {
            dirty = changed | 6;
            modifier1 = modifier;
        } else {
            // Each parameter owns three bits from bit 1: mask 14 here, 112 for style, 896 for
            // padding and 7168 for this. A passed value gets the low 2/16/128/1024 or the high
            // 4/32/256/2048 from changed(...), and a defaulted one gets 6/384/3072.
            if ((changed & 14) == 0) {
                modifier1 = modifier;
                dirty = (composer1.changed(modifier) ? 4 : 2) | changed;
            } else {
                modifier1 = modifier;
            }
        }
        TextStyle style1;
        // A defaulted style is recorded as 16, unchanged, since its real value is only computed
        // later by g.
        if ((changed & 112) == 0) {
            int styleBits;
            if ((changed1 & 2) == 0) {
                style1 = style;
                if (composer1.changed(style)) {
                    styleBits = 32;
                } else {
                    styleBits = 16;
                }
            } else {
                style1 = style;
                styleBits = 16;
            }
            dirty |= styleBits;
        } else {
            style1 = style;
        }
        int defaultPadding = changed1 & 4;
        PaddingValues contentPadding1;
        if (defaultPadding != 0) {
            dirty |= 384;
            contentPadding1 = contentPadding;
        } else {
            contentPadding1 = contentPadding;
            if ((changed & 896) == 0) {
                dirty |= composer1.changed(contentPadding) ? 256 : 128;
            }
        }
        if ((changed1 & 8) != 0) {
            dirty |= 3072;
        } else {
            if ((changed & 7168) == 0) {
                dirty |= composer1.changed(this) ? 2048 : 1024;
            }
        }
        // Mask 5851 takes bit 0 plus the lowest and highest bit of each slot, and 1170 is
        // 2+16+128+1024, every slot unchanged. E.g. defaulted modifier 6, unchanged style 16,
        // defaulted padding 384 and unchanged receiver 1024 give 1430, which masks to 1170 and can
        // skip; a changed style, 32, leaves its slot 0 and draws.
        if ((dirty & 5851) == 1170 && composer1.getSkipping()) {
            composer1.skipToGroupEnd();
        } else {
            composer1.startDefaults();
            // With bit 0 of changed set and defaults still valid, the passed values are kept and
            // the defaults group is skipped; -113 clears the style slot when style was defaulted.
            if ((changed & 1) != 0 && !composer1.getDefaultsInvalid()) {
                composer1.skipToGroupEnd();
                if ((changed1 & 2) != 0) {
                    dirty &= -113;
                }
            } else {
                if (defaultModifier != 0) {
                    modifier1 = Modifier.Companion;
                }
                if ((changed1 & 2) != 0) {
                    // g gets all three of its defaults (7) and dirty & 7168, the receiver's slot.
                    style1 = g(0L, 0L, 0L, composer1, dirty & 7168, 7);
                    dirty &= -113;
                }
                if (defaultPadding != 0) {
                    // This default, PaddingKt.c(Dp.j(4), 0.0f, 2, null), is not the padding c that
                    // d() returns.
                    contentPadding1 = PaddingKt.c(Dp.j(4), 0.0f, 2, null);
                }
            }
            composer1.endDefaults();
            // (dirty << 12) & 458752 moves the style slot, bits 4 to 6, to bits 16 to 18 of
            // TextKt.c's second flags argument: 16 becomes 65536.
            TextKt.c("\u00b7", PaddingKt.padding(modifier1, contentPadding1), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, style1, composer1, 6, (dirty << 12) & 458752, 32764);
        }
        // Lets the runtime recompose this separator with the same arguments
        ScopeUpdateScope scope = composer1.endRestartGroup();
        if (scope != null) {
            // These hold the resolved values. The re-run sets bit 0 of changed, so unless getDefaultsInvalid() is
            // true it bypasses the default block and draws with them.
            Modifier modifierCopy = modifier1;
            TextStyle styleCopy = style1;
            PaddingValues contentPaddingCopy = contentPadding1;
            final class TextSeparatorContent extends Lambda implements Function2 {
                TextSeparatorContent() {
                    super(2);
                }

                public final void render(Composer composer3, int recomposeFlags) {
                    // changed1 is passed unchanged, so defaulted arguments stay marked as
                    // defaulted in the re-run.
                    TimeTextDefaults.this.textSeparator(modifierCopy, styleCopy, contentPaddingCopy, composer3, changed | 1, changed1);
                }

                @Override
                public Object invoke(Object p1, Object p2) {
                    render((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }

            scope.updateScope(new TextSeparatorContent());
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public final PaddingValues d() {
        return c;
    }

    /**
     * Picks "HH:mm" when ResourcesKt.is24HourFormat is true and "h:mm a" otherwise, inside a
     * replaceable group.
     */
    public final String e(Composer composer, int changed) {
        composer.startReplaceableGroup(976949226);
        String format;
        if (ResourcesKt.is24HourFormat(composer, 0)) {
            format = "HH:mm";
        } else {
            format = "h:mm a";
        }
        composer.endReplaceableGroup();
        return format;
    }

    /**
     * Returns a new DefaultTimeSource on each call, e.g. for the pattern from e.
     */
    public final TimeSource f(String timeFormat) {
        Intrinsics.checkNotNullParameter(timeFormat, "timeFormat");
        return new DefaultTimeSource(timeFormat);
    }

    /**
     * defaults bits 1, 2 and 4 take Color.Companion.g() for backgroundColor and color and
     * TextUnit.Companion.a() for fontSize; merge then lays these three values over the theme's
     * caption1 style.
     */
    public final TextStyle g(long backgroundColor, long color, long fontSize, Composer composer, int changed, int defaults) {
        composer.startReplaceableGroup(706111857);
        long backgroundColor1 = (defaults & 1) != 0 ? Color.Companion.g() : backgroundColor;
        long color1 = (defaults & 2) != 0 ? Color.Companion.g() : color;
        long fontSize1 = (defaults & 4) != 0 ? TextUnit.Companion.a() : fontSize;
        TextStyle textStyle = MaterialTheme.INSTANCE.getTypography(composer, 6).getCaption1().merge(new TextStyle(color1, fontSize1, null, null, null, null, null, 0L, null, null, null, backgroundColor1, null, null, null, null, 0L, null, 260092, null));
        composer.endReplaceableGroup();
        return textStyle;
    }
}
