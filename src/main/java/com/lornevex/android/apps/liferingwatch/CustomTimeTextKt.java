/*
 * Draws the watch time text with an optional subtitle, fading it in and out as visible changes.
 * CustomTimeText works out which arguments changed or were omitted, and decides once per
 * composition position from Build.PRODUCT whether a subtitle exists. It then hands
 * AnimatedVisibility a TimeTextContent body, which, only for non-null strings, builds a remembered
 * curved-text function and a linear composable for the time and for the subtitle and passes all
 * four to TimeText. After the group closes, a restart lambda is registered so the runtime can run
 * CustomTimeText again with the same arguments.
 */
package com.lornevex.android.apps.liferingwatch;

import android.os.Build;

import d1.Color;

import app.style.CurvedScope;
import app.style.CurvedTextStyle;

import g4.CurvedTextKt;
import g4.TextKt;
import g4.TimeTextDefaults;
import g4.TimeTextKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n0.Composer;
import n0.ComposerKt;
import n0.ScopeUpdateScope;

import u0.ComposableLambda;
import u0.ComposableLambdaKt;

import w.AnimatedVisibilityKt;
import w.AnimatedVisibilityScope;
import w.EnterExitTransitionKt;

import y0.Modifier;
import kotlin.Unit;

import z1.TextStyle;

public final class CustomTimeTextKt {
    /**
     * Bits 0, 1 and 2 of modifierChanged$defaultsGroup mark visible, modifier and timeText as
     * omitted. changed holds a force bit and then three change bits per parameter: visible in bits
     * 1-3, modifier in 4-6 and timeText in 7-9.
     */
    public static final void CustomTimeText(final boolean visible, Modifier modifier, String timeText, Composer composer, final int changed,
                                            final int modifierChanged$defaultsGroup){
        int changed2;
        Modifier local;
        // This restart group's key matches the one passed to traceEventStart, and the group is
        // closed by endRestartGroup on both the run and the skip path.
        Composer $composer = composer.startRestartGroup(-2007602903);
        int $default = modifierChanged$defaultsGroup & 1;
        // An omitted visible is flagged static (6). If the caller gave no information in bits 1-3,
        // the composer is asked and either 4 (changed) or 2 (same) is stored.
        if($default != 0){
            changed2 = changed | 6;
        }else if((changed & 14) == 0){
            changed2 = changed | ($composer.changed(visible) ? 4 : 2);
        }else{
            changed2 = changed;
        }
        int modifierChanged = modifierChanged$defaultsGroup & 2;
        int changed3 = modifierChanged;
        int i = 16;
        // The same scheme applies to modifier in bits 4-6: 48 when it is omitted, otherwise 32
        // when the composer reports a change and 16 when it does not.
        if(changed3 != 0){
            changed2 |= 48;
            local = modifier;
        }else if((changed & 112) == 0){
            local = modifier;
            if($composer.changed(local)){
                i = 32;
            }
            changed2 |= i;
        }else{
            local = modifier;
        }
        int $default2 = modifierChanged$defaultsGroup & 4;
        String timeText2 = timeText;
        // And for timeText in bits 7-9: 384 when omitted, 256 when changed, 128 when the same.
        if($default2 != 0){
            changed2 |= 384;
        }else if((changed & 896) == 0){
            int i2 = changed2;
            timeText2 = timeText;
            changed2 = i2 | ($composer.changed(timeText2) ? 256 : 128);
        }else{
            timeText2 = timeText;
        }
        // Mask 731 keeps the force bit and the changed/same bits of all three slots, and 146 = 2 +
        // 16 + 128 means all three are the same. For example, changed2 = 146 with a skipping
        // composer goes straight to skipToGroupEnd.
        if((changed2 & 731) != 146 || !$composer.getSkipping()){
            // Defaults are applied only on the path that runs: an omitted modifier becomes
            // Modifier.Companion, and an omitted timeText becomes null, which later leaves out the
            // time slots.
            if(changed3 != 0){
                local = Modifier.Companion;
            }
            if($default2 != 0){
                timeText2 = null;
            }
            if(ComposerKt.isTraceInProgress()){
                ComposerKt.traceEventStart(-2007602903, changed2, -1, "com.lornevex.android.apps.liferingwatch.CustomTimeText (CustomTimeText.kt:39)");
            }
            // Mask 7 lets all three style parameters take their defaults.
            TextStyle defaultStyle = TimeTextDefaults.INSTANCE.timeTextStyle(0, 0, 0, $composer, 4096, 7);
            $composer.startReplaceableGroup(-492369756);
            Object rememberedValue = $composer.rememberedValue();
            // The product check runs only the first time this position composes; its result, "" or
            // null, is reused on later recompositions.
            if(rememberedValue == Composer.Companion.getEmpty()){
                // The subtitle is empty text unless the product name matches the emulator check
                String str = Build.PRODUCT;
                Intrinsics.checkNotNullExpressionValue(str, "PRODUCT");
                // When u9.f_2.r returns false, the stored value is "", which is non-null and so
                // still turns the subtitle slots on. Only a true result stores null and drops
                // them.
                if(!u9.f_2.r(str, "sdk_gwear", false, 2, null)){
                    rememberedValue = "";
                }else{
                    rememberedValue = null;
                }
                $composer.updateRememberedValue(rememberedValue);
            }
            $composer.endReplaceableGroup();
            String subtitleText = (String) rememberedValue;
            boolean hasSubtitle = subtitleText != null;
            // These final copies are captured by TimeTextContent, which runs later as
            // AnimatedVisibility's content.
            final TextStyle TimeTextStyle = defaultStyle;
            final String str2 = subtitleText;
            final Modifier modifier2 = local;
            final int $dirty = changed2;
            final String str4 = timeText2;
            final boolean hasSubtitle2 = hasSubtitle;
            /**
             * TimeText with the time and the optional subtitle
             */
            final class TimeTextContent extends Lambda implements Function3 {
                TimeTextContent(){
                    super(3);
                }

                @Override
                public Object invoke(Object object, Object object1, Object object2){
                    invoke((AnimatedVisibilityScope) object, (Composer) object1, ((Number) object2).intValue());
                    return Unit.INSTANCE;
                }

                /**
                 * Builds four optional slots. Each slot stays null when its string is null, and
                 * TimeText receives the slots exactly as passed.
                 */
                public final void invoke(AnimatedVisibilityScope AnimatedVisibility, Composer composer, int changed){
                    Intrinsics.checkNotNullParameter(AnimatedVisibility, "$this$AnimatedVisibility");
                    if(ComposerKt.isTraceInProgress()){
                        ComposerKt.traceEventStart(-1482128559, changed, -1, "com.lornevex.android.apps.liferingwatch.CustomTimeText.<anonymous> (CustomTimeText.kt:59)");
                    }
                    String str = str4;
                    int i = 0;
                    if(str != null){
                        i = 1;
                    }
                    int hasTime = i;
                    /**
                     * Remember our CurvedText to display the time string
                     */
                    Function1 timeSemantics = null;
                    if(hasTime != 0){
                        composer.startReplaceableGroup(511388516);
                        // The non-short-circuit | makes both changed calls run, so the composer
                        // checks both keys on every pass.
                        boolean invalid = composer.changed(str) | composer.changed(TimeTextStyle);
                        Object it$iv = composer.rememberedValue();
                        // The function is rebuilt only when the string or style changed or nothing
                        // is stored yet. For example, a new minute string creates a fresh
                        // TimeCurvedText, while an unchanged one reuses the stored instance.
                        if(invalid || it$iv == Composer.Companion.getEmpty()){
                            it$iv = new TimeCurvedText(str, TimeTextStyle);
                            composer.updateRememberedValue(it$iv);
                        }
                        composer.endReplaceableGroup();
                        timeSemantics = (Function1) it$iv;
                    }
                    /**
                     * Linear Text to display the time string
                     */
                    Function2 timeContent = null;
                    if(hasTime != 0){
                        // composableLambda, keyed -1840824393, keeps one wrapper at this position,
                        // and the new TimeLinearText built on each pass becomes what it calls.
                        ComposableLambda rememberComposableLambda = ComposableLambdaKt.composableLambda(composer, -1840824393, true,
                                new TimeLinearText(str4, TimeTextStyle));
                        timeContent = rememberComposableLambda;
                    }
                    /**
                     * Remember our CurvedText for the subtitle
                     */
                    Function1 subtitleSemantics = null;
                    if(hasSubtitle2){
                        composer.startReplaceableGroup(511388516);
                        // This is the same keyed remember as for the time, keyed here on the
                        // subtitle string and the style.
                        boolean invalid2 = composer.changed(str2) | composer.changed(TimeTextStyle);
                        Object it$iv2 = composer.rememberedValue();
                        if(invalid2 || it$iv2 == Composer.Companion.getEmpty()){
                            it$iv2 = new SubtitleCurvedText(str2, TimeTextStyle);
                            composer.updateRememberedValue(it$iv2);
                        }
                        composer.endReplaceableGroup();
                        subtitleSemantics = (Function1) it$iv2;
                    }
                    /**
                     * Linear Text for the subtitle
                     */
                    Function2 subtitleContent = null;
                    if(hasSubtitle2){
                        ComposableLambda rememberComposableLambda2 = ComposableLambdaKt.composableLambda(composer, -465695118, true,
                                new SubtitleLinearText(str2, TimeTextStyle));
                        subtitleContent = rememberComposableLambda2;
                    }
                    // $dirty >> 3 & 14 moves modifier's change bits (4-6) into bits 1-3,
                    // TimeText's first slot. Mask 782 sets bits 1-3, 8 and 9, so those nulls take
                    // defaults, while the four slot arguments in positions 4-7 are taken as
                    // passed, nulls included.
                    TimeTextKt.TimeText(modifier2, null, null, null, timeContent, timeSemantics, subtitleContent, subtitleSemantics, null, null, composer, $dirty >> 3 & 14, 782);
                    if(ComposerKt.isTraceInProgress()){
                        ComposerKt.traceEventEnd();
                    }
                }
            }
            // fadeIn and fadeOut with mask 3 take both their parameters as defaults. The bits
            // changed2 & 14 forward visible's change information to AnimatedVisibility.
            AnimatedVisibilityKt.AnimatedVisibility(visible, null, EnterExitTransitionKt.fadeIn(null, 0.0f, 3, null), EnterExitTransitionKt.fadeOut(null, 0.0f, 3, null), null,
                    (Function3) ComposableLambdaKt.composableLambda($composer, -1482128559, true, new TimeTextContent()), $composer, changed2 & 14 | 200064, 18);
            if(ComposerKt.isTraceInProgress()){
                ComposerKt.traceEventEnd();
            }
        }else{
            $composer.skipToGroupEnd();
        }

        // A null result leaves no scope to restart, and no restart lambda is registered.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if(endRestartGroup != null){
            final String str5 = timeText2;
            final Modifier modifier3 = local;
            // The original changed is kept, not changed2. The restart ORs in bit 0, so 146 becomes
            // 147, the skip test fails and the body runs again.
            final int $dirty2 = changed;
            /**
             * Restarts CustomTimeText with the same arguments
             */
            final class RecomposeCustomTimeText extends Lambda implements Function2 {
                RecomposeCustomTimeText(){
                    super(2);
                }

                @Override
                public Object invoke(Object object, Object object1){
                    invoke((Composer) object, ((Number) object1).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer composer, int changed){
                    // Passing the same defaults mask means omitted arguments are substituted again
                    // on each restart.
                    CustomTimeTextKt.CustomTimeText(visible, modifier3, str5, composer, $dirty2 | 1, modifierChanged$defaultsGroup);
                }
            }
            endRestartGroup.updateScope(new RecomposeCustomTimeText());
        }
    }

    /**
     * Curved form of the time: it writes the captured text into the CurvedScope with a
     * CurvedTextStyle built from the captured style.
     */
    static final class TimeCurvedText extends Lambda implements Function1 {
        final String text;
        final TextStyle style;

        TimeCurvedText(String text, TextStyle style) {
            super(1);
            this.text = text;
            this.style = style;
        }

        @Override
        public Object invoke(Object object) {
            invoke((CurvedScope) object);
            return Unit.INSTANCE;
        }

        public final void invoke(CurvedScope $this$curvedText) {
            Intrinsics.checkNotNullParameter($this$curvedText, "$this$null");
            String str = text;
            // This holds because instances are created only when the time string is non-null; a
            // null here would throw.
            Intrinsics.checkNotNull(str);
            // Mask 222 sets bits 1-4, 6 and 7, leaving the text (position 0) and the style
            // (position 5) as the only given value arguments.
            CurvedTextKt.curvedText($this$curvedText, str, null, 0, 0, 0, new CurvedTextStyle(style), null, 0, 222, null);
        }
    }

    /**
     * Draws the captured time string as ordinary Text with the captured style.
     */
    static final class TimeLinearText extends Lambda implements Function2 {
        final String text;
        final TextStyle style;

        TimeLinearText(String text, TextStyle style) {
            super(2);
            this.text = text;
            this.style = style;
        }

        @Override
        public Object invoke(Object object, Object object1){
            invoke((Composer) object, ((Number) object1).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed){
            // Skipped when changed & 11 equals 2 and the composer can skip. For example, changed =
            // 2 skips and changed = 3 (force bit) draws.
            if((changed & 11) != 2 || !composer.getSkipping()){
                if(ComposerKt.isTraceInProgress()){
                    ComposerKt.traceEventStart(-1840824393, changed, -1, "com.lornevex.android.apps.liferingwatch.CustomTimeText.<anonymous>.<anonymous> (CustomTimeText.kt:72)");
                }
                String str = text;
                Intrinsics.checkNotNull(str);
                // Mask 32766 sets bits 1-14, so only the text and the style (position 15) are
                // taken as given.
                TextKt.Text(str, null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, null, style, composer, 0, 0, 32766);
                if(ComposerKt.isTraceInProgress()){
                    ComposerKt.traceEventEnd();
                }
                return;
            }
            composer.skipToGroupEnd();
        }
    }

    /**
     * Curved subtitle, built like TimeCurvedText but with Color.Companion.e() as an extra colour
     * argument.
     */
    static final class SubtitleCurvedText extends Lambda implements Function1 {
        final String text;
        final TextStyle style;

        SubtitleCurvedText(String text, TextStyle style) {
            super(1);
            this.text = text;
            this.style = style;
        }

        @Override
        public Object invoke(Object object) {
            invoke((CurvedScope) object);
            return Unit.INSTANCE;
        }

        public final void invoke(CurvedScope $this$curvedText) {
            Intrinsics.checkNotNullParameter($this$curvedText, "$this$null");
            String str = text;
            Intrinsics.checkNotNull(str);
            CurvedTextStyle curvedTextStyle = new CurvedTextStyle(style);
            // 214 differs from 222 by clearing bit 3, so the colour in value position 3 is used
            // rather than defaulted.
            CurvedTextKt.curvedText($this$curvedText, str, null, 0, Color.Companion.e(), 0, curvedTextStyle, null, 0, 214, null);
        }
    }

    /**
     * Linear subtitle text, drawn with the same colour value as the curved form.
     */
    static final class SubtitleLinearText extends Lambda implements Function2 {
        final String text;
        final TextStyle style;

        SubtitleLinearText(String text, TextStyle style) {
            super(2);
            this.text = text;
            this.style = style;
        }

        @Override
        public Object invoke(Object object, Object object1){
            invoke((Composer) object, ((Number) object1).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int changed){
            if((changed & 11) != 2 || !composer.getSkipping()){
                if(ComposerKt.isTraceInProgress()){
                    ComposerKt.traceEventStart(-465695118, changed, -1, "com.lornevex.android.apps.liferingwatch.CustomTimeText.<anonymous>.<anonymous> (CustomTimeText.kt:" +
                            "90)");
                }
                String str = text;
                Intrinsics.checkNotNull(str);
                // Mask 32762 sets bits 1 and 3-14, so the colour (position 2) and the style are
                // given; 384 marks the colour as static.
                TextKt.Text(str, null, Color.Companion.e(), 0, null, null, null, 0, null, null, 0, 0, false, 0, null, style, composer, 384, 0, 32762);
                if(ComposerKt.isTraceInProgress()){
                    ComposerKt.traceEventEnd();
                }
                return;
            }
            composer.skipToGroupEnd();
        }
    }
}
