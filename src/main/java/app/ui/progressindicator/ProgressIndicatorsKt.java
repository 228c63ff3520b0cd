/*
 * Builds the progress-indicator screen from three composable functions.
 * fullScreenProgressIndicator and indeterminateProgressIndicator each open the same groups on the
 * composer, attach a box layout node and draw one q0_2 indicator in it; the first feeds it a float
 * animated by an infinite transition, the second only literals. progressIndicatorsScreen lays out
 * a scaling list with one ScalingListItemContent per menu item. Each function ends by giving the
 * restart scope, if there is one, a lambda that calls the same function again with the resolved
 * modifier, changed | 1 and the same flags.
 */
package app.ui.progressindicator;

import androidx.compose.ui.platform.n0_2;
import androidx.compose.ui.platform.r1_2;

import b0.e_2;
import b0.f0_2;
import b0.g_2;
import b0.p0_2;

import b1.t_2;

import com.lornevex.android.apps.liferingwatch.MenuItem2;

import wear.timetext.e1_2;
import wear.timetext.g1_2;
import wear.timetext.q0_2;
import wear.timetext.w0_2;
import wear.timetext.z0_2;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n0.Composer;
import n0.ComposerKt;
import n0.ScopeUpdateScope;
import n0.State;
import n0.h2_2;
import n0.h_2;
import n0.n1_2;

import n2.Dp;
import n2.d_2;
import n2.o_2;

import r1.c0_2;
import r1.w_2;

import u0.c_2;

import x.a0_2;
import x.h0_2;
import x.i0_2;
import x.j0_2;

import y0.Modifier;

import kotlin.Unit;

public final class ProgressIndicatorsKt {
    /**
     * flags & 1 means the caller left modifier at its default, and Modifier.Companion is
     * substituted only once the method decides to draw. The caller's bits for modifier sit in
     * changed & 14; dirty adds what this call learns.
     */
    public static final void fullScreenProgressIndicator(Modifier modifier, Composer composer, int changed, int flags) {
        int dirty = changed;
        Composer composer1 = composer.q(-1011721086);
        int defaultModifier = flags & 1;
        Modifier modifier1;
        if (defaultModifier != 0) {
            dirty = changed | 6;
            modifier1 = modifier;
        } else if ((changed & 14) == 0) {
            modifier1 = modifier;
            dirty = (composer1.P(modifier) ? 4 : 2) | changed;
        } else {
            modifier1 = modifier;
        }
        // Mask 11 covers bits 0, 1 and 3, so only values such as 2, or 6 for a defaulted modifier,
        // can skip, and then only if u() is true; 4, or 3 with bit 0 set, draws.
        if ((dirty & 11) == 2 && composer1.u()) {
            composer1.C();
        } else {
            if (defaultModifier != 0) {
                modifier1 = Modifier.Companion;
            }
            if (ComposerKt.O()) {
                ComposerKt.Z(-1011721086, changed, -1, "com.example.android.apps.watchapp.progressindicator.FullScreenProgressIndicator (ProgressIndicators.kt:72)");
            }
            // j0_2.a animates between 0.0f and 1.0f with the spec built by x.i_2.h and x.i_2.d;
            // its State is read through currentProgress when the indicator is drawn below.
            i0_2 infiniteTransition = j0_2.c(composer1, 0);
            h0_2 animationSpec = x.i_2.d(x.i_2.h(5000, 1000, a0_2.b()), null, 0L, 6, null);
            int changedBits = i0_2.e | 432;
            State<Float> currentProgress = j0_2.a(infiniteTransition, 0.0f, 1.0f, animationSpec, composer1, h0_2.d << 9 | changedBits);
            // Only the outer box gets the caller's modifier, extended by p0_2.k; the indicator
            // inside starts again from Modifier.Companion.
            Modifier modifier2 = p0_2.k(modifier1, 0.0f, 1, null);
            y0.a_2 alignment = y0.a_2.a.d();
            // The four e(...) keys opened here and below are matched by the four M() calls after
            // the indicator, with N() among them; indeterminateProgressIndicator repeats this
            // exact order, so edits must keep opens and closes matched.
            composer1.e(733328855);
            c0_2 maybeCachedBoxMeasurePolicy = e_2.h(alignment, false, composer1, 6);
            composer1.e(-1323940314);
            d_2 density = composer1.v(n0_2.d());
            o_2 layoutDirection = composer1.v(n0_2.g());
            r1_2 viewConfiguration = composer1.v(n0_2.i());
            t1.a_2.a_3 companion = t1.a_2.D;
            Function0<t1.a_2> constructor = companion.a();
            Function3<n1_2<t1.a_2>, Composer, Integer, Unit> materializerOf = w_2.a(modifier2);
            if (!(composer1.y() instanceof n0.e_2)) {
                h_2.c();
            }
            composer1.t();
            // When n() is true the node is created through the factory from companion.a();
            // otherwise G() is called in its place.
            if (composer1.n()) {
                composer1.s(constructor);
            } else {
                composer1.G();
            }
            composer1.w();
            Composer constructor2 = h2_2.a(composer1);
            // Each value is set with its own companion accessor: measure policy with d(), density
            // with b(), layout direction with c(), view configuration with f().
            h2_2.b(constructor2, maybeCachedBoxMeasurePolicy, companion.d());
            h2_2.b(constructor2, density, companion.b());
            h2_2.b(constructor2, layoutDirection, companion.c());
            h2_2.b(constructor2, viewConfiguration, companion.f());
            composer1.h();
            materializerOf.invoke(n1_2.a(n1_2.b(composer1)), composer1, 0);
            composer1.e(2058660585);
            composer1.e(-2137368960);
            g_2 boxScope = g_2.a;
            // The State's current value is read here, on each run of this branch, and passed as
            // the indicator's first argument.
            q0_2.b(currentProgress(currentProgress), f0_2.i(p0_2.k(Modifier.Companion, 0.0f, 1, null), Dp.j(1)), 315.0f, 225.0f, 0L, 0L, 0.0f, composer1, 3504, 112);
            composer1.M();
            composer1.M();
            composer1.N();
            composer1.M();
            composer1.M();
            if (ComposerKt.O()) {
                ComposerKt.Y();
            }
        }
        // Lets the runtime recompose this indicator with the same arguments
        ScopeUpdateScope scope = composer1.A();
        if (scope != null) {
            // modifierCopy holds the modifier after defaulting, so when flags & 1 was set the
            // re-run receives Modifier.Companion; flags keeps that bit, so the default is applied
            // again anyway.
            Modifier modifierCopy = modifier1;
            final class FullScreenProgressContent extends Lambda implements Function2 {
                FullScreenProgressContent() {
                    super(2);
                }

                public final void render(Composer composer4, int recomposeFlags) {
                    // changed | 1 sets bit 0, so in the re-run dirty & 11 is never 2 and the body
                    // always draws: changed 1 with an unchanged modifier gives dirty 3, and with
                    // flags & 1 set dirty 7, both 3 after masking.
                    ProgressIndicatorsKt.fullScreenProgressIndicator(modifierCopy, composer4, changed | 1, flags);
                }

                @Override
                public Object invoke(Object p1, Object p2) {
                    render((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.a(new FullScreenProgressContent());
        }
    }

    private static final float currentProgress(State<Float> currentProgress) {
        return ((Number) currentProgress.getValue()).floatValue();
    }

    /**
     * Follows fullScreenProgressIndicator step for step, with the same modifier bits, skip rule,
     * groups and re-run, but with no animation: the indicator inside the box receives only
     * literals. Here the modifier parameter itself is overwritten with Modifier.Companion when
     * flags & 1 is set.
     */
    public static final void indeterminateProgressIndicator(Modifier modifier, Composer composer, int changed, int flags) {
        Composer composer1 = composer.q(1374725702);
        int defaultModifier = flags & 1;
        int dirty;
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (composer1.P(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((dirty & 11) == 2 && composer1.u()) {
            composer1.C();
        } else {
            if (defaultModifier != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.O()) {
                ComposerKt.Z(1374725702, changed, -1, "com.example.android.apps.watchapp.progressindicator.IndeterminateProgressIndicator (ProgressIndicators.kt:63)");
            }
            Modifier modifier3 = p0_2.k(modifier, 0.0f, 1, null);
            y0.a_2 alignment = y0.a_2.a.d();
            composer1.e(733328855);
            c0_2 maybeCachedBoxMeasurePolicy = e_2.h(alignment, false, composer1, 6);
            composer1.e(-1323940314);
            d_2 density = composer1.v(n0_2.d());
            o_2 layoutDirection = composer1.v(n0_2.g());
            r1_2 viewConfiguration = composer1.v(n0_2.i());
            t1.a_2.a_3 companion = t1.a_2.D;
            Function0<t1.a_2> constructor = companion.a();
            Function3<n1_2<t1.a_2>, Composer, Integer, Unit> materializerOf = w_2.a(modifier3);
            if (!(composer1.y() instanceof n0.e_2)) {
                h_2.c();
            }
            composer1.t();
            if (composer1.n()) {
                composer1.s(constructor);
            } else {
                composer1.G();
            }
            composer1.w();
            Composer constructor2 = h2_2.a(composer1);
            h2_2.b(constructor2, maybeCachedBoxMeasurePolicy, companion.d());
            h2_2.b(constructor2, density, companion.b());
            h2_2.b(constructor2, layoutDirection, companion.c());
            h2_2.b(constructor2, viewConfiguration, companion.f());
            composer1.h();
            materializerOf.invoke(n1_2.a(n1_2.b(composer1)), composer1, 0);
            composer1.e(2058660585);
            composer1.e(-2137368960);
            g_2 boxScope = g_2.a;
            q0_2.a(null, 0.0f, 0L, 0L, 0.0f, composer1, 0, 31);
            composer1.M();
            composer1.M();
            composer1.N();
            composer1.M();
            composer1.M();
            if (ComposerKt.O()) {
                ComposerKt.Y();
            }
        }
        ScopeUpdateScope scope2 = composer1.A();
        if (scope2 != null) {
            Modifier modifierCopy = modifier;
            final class IndeterminateProgressContent extends Lambda implements Function2 {
                IndeterminateProgressContent() {
                    super(2);
                }

                public final void render(Composer composer4, int recomposeFlags) {
                    ProgressIndicatorsKt.indeterminateProgressIndicator(modifierCopy, composer4, changed | 1, flags);
                }

                @Override
                public Object invoke(Object p1, Object p2) {
                    render((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope2.a(new IndeterminateProgressContent());
        }
    }

    /**
     * scalingLazyListState, focusRequester and menuItems must be non-null, and flags & 8 defaults
     * modifier. Unlike the two indicators, this method never consults changed to skip, so w0_2.a
     * is called on every run.
     */
    public static final void progressIndicatorsScreen(final g1_2 scalingLazyListState, t_2 focusRequester, final List<MenuItem2> menuItems, Modifier modifier, Composer composer, int changed, int flags) {
        Intrinsics.checkNotNullParameter(scalingLazyListState, "scalingLazyListState");
        Intrinsics.checkNotNullParameter(focusRequester, "focusRequester");
        Intrinsics.checkNotNullParameter(menuItems, "menuItems");
        Composer composer2 = composer.q(-1580376848);
        Modifier modifier1;
        if ((flags & 8) != 0) {
            modifier1 = Modifier.Companion;
        } else {
            modifier1 = modifier;
        }
        if (ComposerKt.O()) {
            ComposerKt.Z(-1580376848, changed, -1,
                    "com.example.android.apps.watchapp.progressindicator.ProgressIndicatorsScreen (ProgressIndicators.kt:31)");
        }
        // z6.a_2.a combines the caller's modifier with focusRequester and scalingLazyListState
        // before p0_2.m extends it; the same state object also goes straight to w0_2.a.
        Modifier modifier3 = p0_2.m(z6.a_2.a(modifier1, focusRequester, scalingLazyListState), 0.0f, 1, null);
        int anchorType = z0_2.b.b();
        // Adds one entry per menu item in list order, each via e1_2.b with a
        // ScalingListItemContent wrapped by c_2.c under key 737100114, the key that class passes
        // to ComposerKt.Z; an empty list adds no entries.
        final class ScalingListContent extends Lambda implements Function1 {
            ScalingListContent() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                addItems((e1_2) p1);
                return Unit.INSTANCE;
            }

            public final void addItems(e1_2 scalingLazyColumn) {
                Intrinsics.checkNotNullParameter(scalingLazyColumn, "$this$ScalingLazyColumn");
                // menuItems is iterated when the list invokes this lambda, not when the lambda is
                // created, so it sees the list's contents at that moment.
                for (MenuItem2 menuItem : menuItems) {
                    e1_2.b(scalingLazyColumn, null, c_2.c(737100114, true, new ScalingListItemContent(menuItem)), 1, null);
                }
            }
        }
        ScalingListContent content = new ScalingListContent();
        Modifier modifierCopy = modifier1;
        // changed << 3 & 112 moves the caller's bits 1 to 3, the slot of scalingLazyListState, up
        // to bits 4 to 6: changed 4 becomes 32.
        w0_2.a(modifier3, scalingLazyListState, null, false, null, null, null, false, null, anchorType, null, content, composer2, changed << 3 & 112, 0, 1532);
        if (ComposerKt.O()) {
            ComposerKt.Y();
        }
        final ScopeUpdateScope recomposeScope = composer2.A();
        if (recomposeScope != null) {
            final class ProgressIndicatorsScreenContent extends Lambda implements Function2 {
                ProgressIndicatorsScreenContent() {
                    super(2);
                }

                public final void render(Composer composer3, int recomposeFlags) {
                    // Repeats the call with the same list, state and focus requester, the resolved
                    // modifier and changed | 1.
                    ProgressIndicatorsKt.progressIndicatorsScreen(scalingLazyListState, focusRequester, menuItems, modifierCopy, composer3, changed | 1, flags);
                }

                @Override
                public Object invoke(Object p1, Object p2) {
                    render((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }
            }
            recomposeScope.a(new ProgressIndicatorsScreenContent());
        }
    }
}
