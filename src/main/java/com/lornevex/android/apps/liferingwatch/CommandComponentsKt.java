/*
 * Builds the watch composables: rows of reply buttons that forward taps to CommandActivity, a
 * column of chat cards, a text composable, and the launch screen whose buttons forward to
 * StartupActivity. Each composable gets its composer from parentComposer.q(key). When A() returns
 * a non-null scope, each registers a lambda that calls the same method again with changed | 1.
 * Button, card and theme bodies are local Lambda classes passed through u0.c_2.b under the same
 * key their body reports to n0.k_2.Z. LaunchComposable hands its content to the separate
 * Launch*Lambda classes, which end in ComposableText and LaunchButtons. The only shared mutable
 * state is the static timeFormat used for chat headers.
 */
package com.lornevex.android.apps.liferingwatch;

import androidx.compose.ui.platform.r1_2;

import com.lornevex.android.apps.liferingwatch.jv.ChatItem;

import g4.g1_2;
import g4.h1_2;
import g4.i0_2;
import g4.v1_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import l9.g0_2;
import kotlin.jvm.internal.Intrinsics;

import n0.h2_2;
import n0.l1_2;
import n0.n1_2;

import n2.o_2;

import y.h0_2;

public final class CommandComponentsKt {

    /**
     * Shared by every ChatRow through getTimeFormat(). The pattern gives 24-hour hours, minutes
     * and seconds, e.g. 14:05:09. No zone is set on it, so it formats in the JVM default time
     * zone.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Lays out three buttons in one row; their taps call replyHaveCommand, replyCantComply and
     * replyWilco on activity, in that order. Bit 0 of defaults replaces modifier with y0.f_2.S and
     * bit 1 does the same for buttonsModifier; the restart lambda passes back these resolved
     * values. The labels receive modifier, while each button gets its own value from
     * b0.p0_2.p(y0.f_2.S, g4.d_2.a.e()).
     */
    public static final void CommandButtons(y0.f_2 modifier, y0.f_2 buttonsModifier, CommandActivity activity, n0.i_2 parentComposer, final int changed, final int defaults) {
        // Throws NullPointerException for a null activity before any composer call. Every button
        // callback dereferences activity when tapped, so a null would otherwise fail only later,
        // at tap time.
        Intrinsics.checkNotNullParameter(activity, "activity");
        n0.i_2 composer = parentComposer.q(1207625142);
        if ((defaults & 1) != 0) {
            modifier = y0.f_2.S;
        }
        if ((defaults & 2) != 0) {
            buttonsModifier = y0.f_2.S;
        }
        // Z here and the closing Y are each guarded by the same O() test, so they run as a pair or
        // not at all.
        if (n0.k_2.O()) {
            n0.k_2.Z(1207625142, changed, -1, "com.lornevex.android.apps.liferingwatch.CommandButtons (CommandComponents.kt:38)");
        }
        // This method and LaunchButtons use c() here; CommandButtonsCancel uses b().
        b0.c_2.e_2 arrangement = b0.c_2.a.c();
        // Keeps only bits 1-3 of changed and forces 0x30. With changed = 0, rowChanged is 48 and
        // shifted is 6, so b0.m0_2.a receives 6 & 0x70 | 6 & 0xe = 6.
        int rowChanged = changed & 0xe | 0x30;
        composer.e(693286680);
        y0.a_2.c_2 alignment = y0.a_2.a.i();
        int shifted = rowChanged >> 3;
        r1.c0_2 measurePolicy = b0.m0_2.a(arrangement, alignment, composer, shifted & 0x70 | shifted & 0xe);
        composer.e(-1323940314);
        n2.d_2 density = composer.v(androidx.compose.ui.platform.n0_2.d());
        o_2 layoutDirection = composer.v(androidx.compose.ui.platform.n0_2.g());
        r1_2 viewConfiguration = composer.v(androidx.compose.ui.platform.n0_2.i());
        t1.a_2.a_3 nodeCompanion = t1.a_2.D;
        kotlin.jvm.functions.Function0<t1.a_2> constructor = nodeCompanion.a();
        kotlin.jvm.functions.Function3<n1_2<t1.a_2>, n0.i_2, Integer, kotlin.Unit> skippableUpdate = r1.w_2.a(modifier);
        // Comes out as 6 for any changed. rowChanged << 3 & 0x70 keeps only the former 0xe bits,
        // the further << 9 moves them to 0xE000, and & 0x1c00 clears them before | 6. It follows
        // that contentChanged >> 3 & 0x70 below is 0.
        int contentChanged = (rowChanged << 3 & 0x70) << 9 & 0x1c00 | 6;
        // n0.h_2.c() is called whenever y() does not return an n0.e_2; the node steps that follow
        // assume it does.
        if (!(composer.y() instanceof n0.e_2)) {
            n0.h_2.c();
        }
        composer.t();
        // n() chooses between handing s() the node constructor from nodeCompanion.a() and calling
        // G(). In either case w() follows before any value is written.
        if (composer.n()) {
            composer.s(constructor);
        } else {
            composer.G();
        }
        composer.w();
        // Writes the measure policy and the three values read through v(...) into the node, each
        // under its own nodeCompanion accessor. h() ends this write step before skippableUpdate
        // applies the content built from modifier.
        n0.i_2 updater = h2_2.a(composer);
        h2_2.b(updater, measurePolicy, nodeCompanion.d());
        h2_2.b(updater, density, nodeCompanion.b());
        h2_2.b(updater, layoutDirection, nodeCompanion.c());
        h2_2.b(updater, viewConfiguration, nodeCompanion.f());
        composer.h();
        skippableUpdate.E(n1_2.a(n1_2.b(composer)), composer, contentChanged >> 3 & 0x70);
        composer.e(2058660585);
        composer.e(-678309503);
        // With contentChanged fixed at 6 the left side is 6 >> 9 & 0xe & 0xb = 0, which is not 2,
        // so this block is entered.
        if ((contentChanged >> 9 & 0xe & 0xb) != 2 || !composer.u()) {
            b0.o0_2 rowScope = b0.o0_2.a;
            // rowChanged is at most 0x3e, so rowChanged >> 6 is 0 and the test reduces to (6 &
            // 0x51) == 16, which is false; the buttons below are then emitted.
            if (((rowChanged >> 6 & 0x70 | 6) & 0x51) == 16 && composer.u()) {
                composer.C();
            } else {
                // Only the first button uses this local; the other two build an equal modifier
                // inline.
                y0.f_2 buttonModifier = b0.p0_2.p(y0.f_2.S, g4.d_2.a.e());
                // Click callback of the first button. It keeps no state of its own and reads
                // activity from the enclosing call, so every pass through this block creates a
                // fresh instance.
                final class CommandSendAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                    CommandSendAction() {
                        super(0);
                    }

                    public final void onButtonClick() {
                        activity.replyHaveCommand();
                    }

                    @Override
                    public Object invoke() {
                        onButtonClick();
                        return kotlin.Unit.INSTANCE;
                    }
                }
                CommandSendAction haveCoAction = new CommandSendAction();
                // Label body of the first button. It captures changed and modifier so the text
                // gets the caller's modifier and a flag value derived from changed.
                final class HaveCoButtonLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
                    final y0.f_2 val$modifier;
                    final int val$changed;
                    HaveCoButtonLambda(int changed, y0.f_2 modifier){
                        super(3);
                        this.val$changed = changed;
                        this.val$modifier = modifier;
                    }

                    @Override
                    public Object E(Object o1, Object o2, Object o3) {
                        content((b0.f_2) o1, (n0.i_2) o2, ((Number) o3).intValue());
                        return kotlin.Unit.INSTANCE;
                    }

                    /**
                     * When flags & 81 equals 16 and u() is true, C() is called and nothing is
                     * drawn; otherwise the command_haveco string is drawn. (val$changed << 3) &
                     * 112 moves the caller's bits 1-3 into bits 4-6, the slot of v1_2.c's second
                     * argument; e.g. changed = 6 gives 48.
                     */
                    public final void content(b0.f_2 Button, n0.i_2 innerComposer, int flags) {
                        Intrinsics.checkNotNullParameter(Button, "$this$Button");
                        if ((flags & 81) == 16 && innerComposer.u()) {
                            innerComposer.C();
                            return;
                        }
                        if (n0.k_2.O()) {
                            n0.k_2.Z(-1487065995, flags, -1, "com.lornevex.android.apps.liferingwatch.CommandButtons.<anonymous>.<anonymous> (CommandComponents.kt:54)");
                        }
                        v1_2.c(w1.d_2.b(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.command_haveco, innerComposer, 0),
                                this.val$modifier,
                                i0_2.a.a(innerComposer, 8).c(), 0L, null, null, null, 0L, null, k2.e_2.g(k2.e_2.b.c()), 0L, 0, false, 0, null, null, innerComposer, (this.val$changed << 3) & 112, 0, 65016);
                        if (n0.k_2.O()) {
                            n0.k_2.Y();
                        }
                    }
                }
                // The first argument is the callback; the label is wrapped by u0.c_2.b under
                // -1487065995, the key its own Z call reports. Changing one key without the other
                // breaks that match.
                g4.e_2.a(haveCoAction, buttonModifier, false, null, null, (kotlin.jvm.functions.Function3) u0.c_2.b(composer, -1487065995, true, new HaveCoButtonLambda(changed, modifier)), composer, 196608, 28);
                final class CommandSendAction1 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                    CommandSendAction1() {
                        super(0);
                    }

                    public final void onCantCoClick() {
                        activity.replyCantComply();
                    }

                    @Override
                    public Object invoke() {
                        onCantCoClick();
                        return kotlin.Unit.INSTANCE;
                    }
                }
                CommandSendAction1 cantCoAction = new CommandSendAction1();
                // Label body of the second button, built the same way as HaveCoButtonLambda.
                final class CantCoButtonLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
                    final y0.f_2 val$modifier;
                    final int val$changed;

                    CantCoButtonLambda(int changed, y0.f_2 modifier){
                        super(3);
                        this.val$changed = changed;
                        this.val$modifier = modifier;
                    }

                    @Override
                    public Object E(Object o1, Object o2, Object o3) {
                        content((b0.f_2) o1, (n0.i_2) o2, ((Number) o3).intValue());
                        return kotlin.Unit.INSTANCE;
                    }

                    public final void content(b0.f_2 button, n0.i_2 innerComposer, int flags) {
                        Intrinsics.checkNotNullParameter(button, "$this$Button");
                        if ((flags & 81) == 16 && innerComposer.u()) {
                            innerComposer.C();
                            return;
                        }
                        if (n0.k_2.O()) {
                            n0.k_2.Z(1711656044, flags, -1, "com.lornevex.android.apps.liferingwatch.CommandButtons.<anonymous>.<anonymous> (CommandComponents.kt:68)");
                        }
                        // Differs from the other labels in two ways: the third argument is the
                        // fixed d1.e0_2.c(4294901760L) instead of i0_2.a.a(innerComposer, 8).c(),
                        // and 384 is or-ed into the flags beside the modifier slot.
                        v1_2.c(w1.d_2.b(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.command_cantco, innerComposer, 0),
                                this.val$modifier,
                                d1.e0_2.c(4294901760L), 0L, null, null, null, 0L, null, k2.e_2.g(k2.e_2.b.c()), 0L, 0, false, 0, null, null, innerComposer, ((this.val$changed << 3) & 112) | 384, 0, 65016);
                        if (n0.k_2.O()) {
                            n0.k_2.Y();
                        }
                    }
                }
                // Same call shape as the first button, with its own key 1711656044 matching the Z
                // call in CantCoButtonLambda.
                g4.e_2.a(cantCoAction, b0.p0_2.p(y0.f_2.S, g4.d_2.a.e()), false, null, null, (kotlin.jvm.functions.Function3) u0.c_2.b(composer, 1711656044, true, new CantCoButtonLambda(changed, modifier)), composer, 196608, 28);
                final class CommandSendAction2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                    CommandSendAction2() {
                        super(0);
                    }

                    public final void onWilCoClick() {
                        activity.replyWilco();
                    }

                    @Override
                    public Object invoke() {
                        onWilCoClick();
                        return kotlin.Unit.INSTANCE;
                    }
                }
                CommandSendAction2 wilCoAction = new CommandSendAction2();
                // Label body of the third button; it is identical to HaveCoButtonLambda except for
                // the command_wilco string and the key -111531219.
                final class WilCoButtonLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
                    final y0.f_2 val$modifier;
                    final int val$changed;
                    WilCoButtonLambda(int changed, y0.f_2 modifier){
                        super(3);
                        this.val$changed = changed;
                        this.val$modifier = modifier;
                    }

                    @Override
                    public Object E(Object o1, Object o2, Object o3) {
                        content((b0.f_2) o1, (n0.i_2) o2, ((Number) o3).intValue());
                        return kotlin.Unit.INSTANCE;
                    }

                    public final void content(b0.f_2 button, n0.i_2 innerComposer, int flags) {
                        Intrinsics.checkNotNullParameter(button, "$this$Button");
                        if ((flags & 81) == 16 && innerComposer.u()) {
                            innerComposer.C();
                            return;
                        }
                        if (n0.k_2.O()) {
                            n0.k_2.Z(-111531219, flags, -1, "com.lornevex.android.apps.liferingwatch.CommandButtons.<anonymous>.<anonymous> (CommandComponents.kt:83)");
                        }
                        v1_2.c(w1.d_2.b(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.command_wilco, innerComposer, 0),
                                this.val$modifier,
                                i0_2.a.a(innerComposer, 8).c(), 0L, null, null, null, 0L, null, k2.e_2.g(k2.e_2.b.c()), 0L, 0, false, 0, null, null, innerComposer, (this.val$changed << 3) & 112, 0, 65016);
                        if (n0.k_2.O()) {
                            n0.k_2.Y();
                        }
                    }
                }
                g4.e_2.a(wilCoAction, b0.p0_2.p(y0.f_2.S, g4.d_2.a.e()), false, null, null, (kotlin.jvm.functions.Function3) u0.c_2.b(composer, -111531219, true, new WilCoButtonLambda(changed, modifier)), composer, 196608, 28);
            }
        }
        else {
            composer.C();
        }
        // The four M() calls and the one N() call line up, in reverse order, with the four e(...)
        // calls and the t() call made above. Adding or removing a group on one side needs the
        // matching change on the other.
        composer.M();
        composer.M();
        composer.N();
        composer.M();
        composer.M();
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
        // Only a non-null scope from A() gets the restart lambda. With a null scope nothing is
        // registered.
        l1_2 scopeUpdate = composer.A();
        if (scopeUpdate != null) {
            // Copied into finals because modifier and buttonsModifier may have been reassigned
            // above. A Java local class can capture only effectively final locals.
            final y0.f_2 restartModifier = modifier;
            final y0.f_2 restartButtonsModifier = buttonsModifier;
            // re-runs this composable with the same arguments on recomposition
            final class CommandButtonsLambda extends kotlin.jvm.internal.Lambda implements Function2 {
                CommandButtonsLambda() {
                    super(2);
                }

                public final void recompose(n0.i_2 innerComposer, int force) {
                    // Calls again with the resolved modifiers, the same activity, changed with bit
                    // 0 set, and the original defaults bits.
                    CommandComponentsKt.CommandButtons(restartModifier, restartButtonsModifier, activity, innerComposer, changed | 1, defaults);
                }

                @Override
                public Object m0(Object obj, Object obj2) {
                    recompose((n0.i_2) obj, ((Number) obj2).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scopeUpdate.a(new CommandButtonsLambda());
        }
    }

    /**
     * Uses the same row layout and flag arithmetic as CommandButtons, so contentChanged is again
     * 6. It holds a single button whose label is command_acknowledge and whose tap calls
     * activity.replyAck(). The row arrangement is b0.c_2.a.b() instead of c(), and the label uses
     * k2.e_2.b.a() instead of c().
     */
    public static final void CommandButtonsCancel(y0.f_2 modifier, y0.f_2 buttonsModifier, CommandActivity activity, n0.i_2 parentComposer, final int changed, final int defaults) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        n0.i_2 composer = parentComposer.q(701492060);
        if ((defaults & 1) != 0) {
            modifier = y0.f_2.S;
        }
        if ((defaults & 2) != 0) {
            buttonsModifier = y0.f_2.S;
        }
        if (n0.k_2.O()) {
            n0.k_2.Z(701492060, changed, -1, "com.lornevex.android.apps.liferingwatch.CommandButtonsCancel (CommandComponents.kt:96)");
        }
        b0.c_2.e_2 arrangement = b0.c_2.a.b();
        int rowChanged = changed & 0xe | 0x30;
        composer.e(693286680);
        y0.a_2.c_2 alignment = y0.a_2.a.i();
        int shifted = rowChanged >> 3;
        r1.c0_2 measurePolicy = b0.m0_2.a(arrangement, alignment, composer, shifted & 0x70 | shifted & 0xe);
        composer.e(-1323940314);
        n2.d_2 density = composer.v(androidx.compose.ui.platform.n0_2.d());
        o_2 layoutDirection = composer.v(androidx.compose.ui.platform.n0_2.g());
        r1_2 viewConfiguration = composer.v(androidx.compose.ui.platform.n0_2.i());
        t1.a_2.a_3 nodeCompanion = t1.a_2.D;
        kotlin.jvm.functions.Function0<t1.a_2> constructor = nodeCompanion.a();
        kotlin.jvm.functions.Function3<n1_2<t1.a_2>, n0.i_2, Integer, kotlin.Unit> skippableUpdate = r1.w_2.a(modifier);
        int contentChanged = (rowChanged << 3 & 0x70) << 9 & 0x1c00 | 6;
        if (!(composer.y() instanceof n0.e_2)) {
            n0.h_2.c();
        }
        composer.t();
        if (composer.n()) {
            composer.s(constructor);
        } else {
            composer.G();
        }
        composer.w();
        n0.i_2 updater = h2_2.a(composer);
        h2_2.b(updater, measurePolicy, nodeCompanion.d());
        h2_2.b(updater, density, nodeCompanion.b());
        h2_2.b(updater, layoutDirection, nodeCompanion.c());
        h2_2.b(updater, viewConfiguration, nodeCompanion.f());
        composer.h();
        skippableUpdate.E(n1_2.a(n1_2.b(composer)), composer, contentChanged >> 3 & 0x70);
        composer.e(2058660585);
        composer.e(-678309503);
        if ((contentChanged >> 9 & 0xe & 0xb) != 2 || !composer.u()) {
            b0.o0_2 rowScope = b0.o0_2.a;
            if (((rowChanged >> 6 & 0x70 | 6) & 0x51) == 16 && composer.u()) {
                composer.C();
            } else {
                y0.f_2 buttonModifier = b0.p0_2.p(y0.f_2.S, g4.d_2.a.e());
                // Final copy for the label lambda, since modifier may have been reassigned by the
                // defaults check.
                final y0.f_2 textModifier = modifier;
                final class CancelAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                    CancelAction() {
                        super(0);
                    }

                    public final void onCancelClick() {
                        activity.replyAck();
                    }

                    @Override
                    public Object invoke() {
                        onCancelClick();
                        return kotlin.Unit.INSTANCE;
                    }
                }
                CancelAction cancelAction = new CancelAction();
                final class AcknowledgeButtonLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
                    final y0.f_2 val$modifier;

                    AcknowledgeButtonLambda(y0.f_2 modifier) {
                        super(3);
                        this.val$modifier = modifier;
                    }

                    @Override
                    public Object E(Object o1, Object o2, Object o3) {
                        content((b0.f_2) o1, (n0.i_2) o2, ((Number) o3).intValue());
                        return kotlin.Unit.INSTANCE;
                    }

                    /**
                     * Reads the enclosing method's changed directly rather than a copied field.
                     * This is allowed because that parameter is final.
                     */
                    public final void content(b0.f_2 Button, n0.i_2 innerComposer, int flags) {
                        Intrinsics.checkNotNullParameter(Button, "$this$Button");
                        if ((flags & 81) == 16 && innerComposer.u()) {
                            innerComposer.C();
                            return;
                        }
                        if (n0.k_2.O()) {
                            n0.k_2.Z(1672210139, flags, -1, "com.lornevex.android.apps.liferingwatch.CommandButtonsCancel.<anonymous>.<anonymous> (CommandComponents.kt:109)");
                        }
                        v1_2.c(w1.d_2.b(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.command_acknowledge, innerComposer, 0), this.val$modifier,  i0_2.a.a(innerComposer, 8).c(), 0L, null, null,
                                null, 0L, null, k2.e_2.g(k2.e_2.b.a()), 0L, 0, false, 0, null, null, innerComposer, (changed << 3) & 112,  0, 65016);
                        if (n0.k_2.O()) {
                            n0.k_2.Y();
                        }
                    }
                }
                // The key 1672210139 matches the Z call inside AcknowledgeButtonLambda.
                g4.e_2.a(cancelAction, buttonModifier, false, null, null, (kotlin.jvm.functions.Function3) u0.c_2.b(composer, 1672210139, true, new AcknowledgeButtonLambda(textModifier)), composer, 196608, 28);
            }
        }
        else {
            composer.C();
        }
        composer.M();
        composer.M();
        composer.N();
        composer.M();
        composer.M();
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
        l1_2 scopeUpdate = composer.A();
        if (scopeUpdate != null) {
            final y0.f_2 restartModifier = modifier;
            final y0.f_2 restartButtonsModifier = buttonsModifier;
            final class CommandButtonsCancelLambda extends kotlin.jvm.internal.Lambda implements Function2 {
                CommandButtonsCancelLambda() {
                    super(2);
                }

                public final void recompose(n0.i_2 innerComposer, int force) {
                    CommandComponentsKt.CommandButtonsCancel(restartModifier, restartButtonsModifier, activity, innerComposer, changed | 1, defaults);
                }

                @Override
                public Object m0(Object obj, Object obj2) {
                    recompose((n0.i_2) obj, ((Number) obj2).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scopeUpdate.a(new CommandButtonsCancelLambda());
        }
    }

    /**
     * Stacks one ChatRow per item, in iterator order, inside a column. An empty list produces the
     * column with no children. The restart lambda captures the same list reference, so a rerun
     * draws whatever the list holds at that time.
     */
    public static final void ChatList(final List<? extends ChatItem> chatItems, n0.i_2 parentComposer, final int changed) {
        Intrinsics.checkNotNullParameter(chatItems, "chatItems");
        n0.i_2 composer = parentComposer.q(-508947190);
        if (n0.k_2.O()) {
            n0.k_2.Z(-508947190, changed, -1, "com.lornevex.android.apps.liferingwatch.ChatList (CommandComponents.kt:324)");
        }
        y0.f_2 scrollModifier = h0_2.d(y0.f_2.S, h0_2.a(0, composer, 0, 1), false, null, false, 14, null);
        composer.e(-483455358);
        r1.c0_2 measurePolicy = b0.k_2.a(b0.c_2.a.e(), y0.a_2.a.h(), composer, 0);
        composer.e(-1323940314);
        n2.d_2 density = composer.v(androidx.compose.ui.platform.n0_2.d());
        o_2 layoutDirection = composer.v(androidx.compose.ui.platform.n0_2.g());
        r1_2 viewConfiguration = composer.v(androidx.compose.ui.platform.n0_2.i());
        t1.a_2.a_3 nodeCompanion = t1.a_2.D;
        kotlin.jvm.functions.Function0<t1.a_2> constructor = nodeCompanion.a();
        kotlin.jvm.functions.Function3<n1_2<t1.a_2>, n0.i_2, Integer, kotlin.Unit> skippableUpdate = r1.w_2.a(scrollModifier);
        if (!(composer.y() instanceof n0.e_2)) {
            n0.h_2.c();
        }
        composer.t();
        if (composer.n()) {
            composer.s(constructor);
        } else {
            composer.G();
        }
        composer.w();
        n0.i_2 updater = h2_2.a(composer);
        h2_2.b(updater, measurePolicy, nodeCompanion.d());
        h2_2.b(updater, density, nodeCompanion.b());
        h2_2.b(updater, layoutDirection, nodeCompanion.c());
        h2_2.b(updater, viewConfiguration, nodeCompanion.f());
        composer.h();
        skippableUpdate.E(n1_2.a(n1_2.b(composer)), composer, 0);
        composer.e(2058660585);
        composer.e(-1163856341);
        b0.m_2 columnScope = b0.m_2.a;
        // Unlike the button rows, no u()/C() test guards these children, so the loop runs on every
        // call. Each row is passed flags 8.
        Iterator<? extends ChatItem> it = chatItems.iterator();
        while (it.hasNext()) {
            ChatRow(it.next(), composer, 8);
        }
        composer.M();
        composer.M();
        composer.N();
        composer.M();
        composer.M();
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
        l1_2 scopeUpdate = composer.A();
        if (scopeUpdate != null) {
            final class ChatListLambda extends kotlin.jvm.internal.Lambda implements Function2 {
                ChatListLambda() {
                    super(2);
                }

                public final void recompose(n0.i_2 innerComposer, int force) {
                    CommandComponentsKt.ChatList(chatItems, innerComposer, changed | 1);
                }

                @Override
                public Object m0(Object obj, Object obj2) {
                    recompose((n0.i_2) obj, ((Number) obj2).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scopeUpdate.a(new ChatListLambda());
        }
    }

    /**
     * Draws one card holding a header line and the message text. The header joins the sender, a
     * '-' and the timestamp formatted by timeFormat. The card's click callback is
     * EmptyAction.INSTANCE, so a tap runs noOp() and nothing else.
     */
    public static final void ChatRow(final ChatItem chat, n0.i_2 parentComposer, final int changed) {
        Intrinsics.checkNotNullParameter(chat, "chat");
        n0.i_2 composer = parentComposer.q(-756323584);
        if (n0.k_2.O()) {
            n0.k_2.Z(-756323584, changed, -1, "com.lornevex.android.apps.liferingwatch.ChatRow (CommandComponents.kt:334)");
        }
        EmptyAction emptyAction = EmptyAction.INSTANCE;
        y0.f_2.a_2 companion = y0.f_2.S;
        final class ChatCardContent extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
            ChatCardContent() {
                super(3);
            }

            @Override
            public Object E(Object o1, Object o2, Object o3) {
                content((b0.l_2) o1, (n0.i_2) o2, ((Number) o3).intValue());
                return kotlin.Unit.INSTANCE;
            }

            public final void content(b0.l_2 Card, n0.i_2 innerComposer, int flags) {
                // Read through getTimeFormat() on each pass, so any change made to the shared
                // formatter shows up in later rows.
                SimpleDateFormat timeFormat2;
                Intrinsics.checkNotNullParameter(Card, "$this$Card");
                if ((flags & 81) == 16 && innerComposer.u()) {
                    innerComposer.C();
                    return;
                }
                if (n0.k_2.O()) {
                    n0.k_2.Z(68253898, flags, -1, "com.lornevex.android.apps.liferingwatch.ChatRow.<anonymous> (CommandComponents.kt:339)");
                }
                // Modifier of the inner column. The outer card at the g4.g_2.a call uses the
                // values 1, 2, 1, 2 instead of 1, 25, 1, 50.
                y0.f_2 modifier = b0.f0_2.l(y0.f_2.S, n2.g_2.j(1), n2.g_2.j(25), n2.g_2.j(1), n2.g_2.j(50));
                innerComposer.e(-483455358);
                r1.c0_2 measurePolicy = b0.k_2.a(b0.c_2.a.e(), y0.a_2.a.h(), innerComposer, 0);
                innerComposer.e(-1323940314);
                n2.d_2 density = innerComposer.v(androidx.compose.ui.platform.n0_2.d());
                o_2 layoutDirection = innerComposer.v(androidx.compose.ui.platform.n0_2.g());
                r1_2 viewConfiguration = innerComposer.v(androidx.compose.ui.platform.n0_2.i());
                t1.a_2.a_3 nodeCompanion = t1.a_2.D;
                kotlin.jvm.functions.Function0<t1.a_2> constructor = nodeCompanion.a();
                kotlin.jvm.functions.Function3<n1_2<t1.a_2>, n0.i_2, Integer, kotlin.Unit> skippableUpdate = r1.w_2.a(modifier);
                if (!(innerComposer.y() instanceof n0.e_2)) {
                    n0.h_2.c();
                }
                innerComposer.t();
                if (innerComposer.n()) {
                    innerComposer.s(constructor);
                } else {
                    innerComposer.G();
                }
                innerComposer.w();
                n0.i_2 updater = h2_2.a(innerComposer);
                h2_2.b(updater, measurePolicy, nodeCompanion.d());
                h2_2.b(updater, density, nodeCompanion.b());
                h2_2.b(updater, layoutDirection, nodeCompanion.c());
                h2_2.b(updater, viewConfiguration, nodeCompanion.f());
                innerComposer.h();
                skippableUpdate.E(n1_2.a(n1_2.b(innerComposer)), innerComposer, 0);
                innerComposer.e(2058660585);
                innerComposer.e(-1163856341);
                b0.m_2 columnScope = b0.m_2.a;
                StringBuilder sb = new StringBuilder();
                sb.append(chat.getSender());
                sb.append('-');
                // getTimestamp() must hold epoch milliseconds as decimal digits. Long.parseLong
                // throws NumberFormatException for anything else, such as null or "12.5". For
                // example, sender "A" with timestamp "0" gives "A-00:00:00" when the default zone
                // is UTC.
                timeFormat2 = CommandComponentsKt.getTimeFormat();
                sb.append(timeFormat2.format(new Date(Long.parseLong(chat.getTimestamp()))));
                v1_2.c(sb.toString(), b0.f0_2.i(y0.f_2.S, n2.g_2.j(10)), d1.c0_2.b.d(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, innerComposer, 432, 0, 65528);
                // toString() is called on getMessage(), so a null message throws here. The
                // message's own toString() decides the displayed text.
                v1_2.c(chat.getMessage().toString(), b0.f0_2.i(y0.f_2.S, n2.g_2.j(4)), 0L, n2.q_2.c(20), null, e2.x_2.b.h(), null, 0L, null, null, 0L, 0, false, 0, null, null, innerComposer, 199728, 0, 65492);
                innerComposer.M();
                innerComposer.M();
                innerComposer.N();
                innerComposer.M();
                innerComposer.M();
                if (n0.k_2.O()) {
                    n0.k_2.Y();
                }
            }
        }
        // The card body is wrapped under 68253898, the key ChatCardContent reports to Z.
        g4.g_2.a(emptyAction, b0.p0_2.m(b0.f0_2.l(companion, n2.g_2.j(1), n2.g_2.j(2), n2.g_2.j(1), n2.g_2.j(2)), 0.0f, 1, null), null, 0L, false, null, null, null, null, (kotlin.jvm.functions.Function3) u0.c_2.b(composer, 68253898, true, new ChatCardContent()), composer, 805306374, 508);
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
        l1_2 scopeUpdate = composer.A();
        if (scopeUpdate != null) {
            final class ChatRowLambda extends kotlin.jvm.internal.Lambda implements Function2 {
                ChatRowLambda() {
                    super(2);
                }

                public final void recompose(n0.i_2 innerComposer, int force) {
                    // Recomposes with the same chat reference and changed with bit 0 set.
                    CommandComponentsKt.ChatRow(chat, innerComposer, changed | 1);
                }

                @Override
                public Object m0(Object obj, Object obj2) {
                    recompose((n0.i_2) obj, ((Number) obj2).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scopeUpdate.a(new ChatRowLambda());
        }
    }

    /**
     * Draws text with a modifier, and both parameters can be defaulted. Bit 0 of defaults selects
     * y0.f_2.S for the modifier; bit 1 takes the text from g0_2.a.toString(). dirty starts as
     * changed and gains per-slot bits from P(...) checks. When dirty & 91 equals 18 and u() is
     * true, nothing is drawn and the passed values are kept.
     */
    public static final void ComposableText(y0.f_2 modifier, String text, n0.i_2 parentComposer, final int changed, final int defaults) {
        int dirty = changed;
        final y0.f_2 resolvedModifier;
        final String resolvedText;
        n0.i_2 composer = parentComposer.q(-1666082362);
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            // A defaulted modifier fills the modifier slot with 6, so P(modifier) is not
            // consulted. A caller's modifier is checked only when changed has bits 1-3 clear: P
            // returning true adds 4, otherwise 2.
            dirty = changed | 6;
        }
        else if ((changed & 14) == 0) {
            dirty = (composer.P(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 112) == 0) {
            // Fills the text slot (bits 4-6) unless the caller already set any of 112. The slot
            // gets 32 when defaults bit 1 is clear and P(text) is true, and 16 otherwise.
            dirty |= ((defaults & 2) == 0 && composer.P(text)) ? 32 : 16;
        }
        // Worked case: with changed = 6 and defaults = 0, as LaunchTextItemLambda passes, dirty
        // becomes 38 when P(text) is true and 22 otherwise. 38 & 91 = 2 draws the text. 22 & 91 =
        // 18 skips drawing whenever u() is true.
        if ((dirty & 91) != 18 || !composer.u()) {
            composer.p();
            // defaults are only applied on the first composition or when no valid values were passed
            if ((changed & 1) != 0 && !composer.F()) {
                composer.C();
                if ((defaults & 2) != 0) {
                    // -113 is ~112, so this clears the text slot bits.
                    dirty &= -113;
                }
                resolvedModifier = modifier;
                resolvedText = text;
            }
            else {
                resolvedModifier = modifierDefault != 0 ? y0.f_2.S : modifier;
                if ((defaults & 2) != 0) {
                    // A defaulted text also clears the text slot, the same way as in the other
                    // branch.
                    resolvedText = g0_2.a.toString();
                    dirty &= -113;
                }
                else {
                    resolvedText = text;
                }
            }
            composer.O();
            if (n0.k_2.O()) {
                n0.k_2.Z(-1666082362, dirty, -1, "com.lornevex.android.apps.liferingwatch.ComposableText (CommandComponents.kt:121)");
            }
            // Swaps the two slots because v1_2.c takes text first and modifier second. (dirty <<
            // 3) & 112 moves the modifier bits up, and (dirty >> 3) & 14 moves the text bits down;
            // dirty = 38 gives 48 | 4 = 52.
            v1_2.c(resolvedText, resolvedModifier, i0_2.a.a(composer, 8).k(), 0L, null, null, null, 0L, null, k2.e_2.g(k2.e_2.b.a()), 0L, 0, true, 500, null, null, composer, ((dirty << 3) & 112) | ((dirty >> 3) & 14), 3456, 52728);
            if (n0.k_2.O()) {
                n0.k_2.Y();
            }
        }
        else {
            // On the skip path the passed values become the resolved ones unchanged, so the
            // restart lambda still has both locals assigned.
            composer.C();
            resolvedText = text;
            resolvedModifier = modifier;
        }
        l1_2 scopeUpdate = composer.A();
        if (scopeUpdate != null) {
            final class ComposableTextLambda extends kotlin.jvm.internal.Lambda implements Function2 {
                ComposableTextLambda() {
                    super(2);
                }

                public final void recompose(n0.i_2 innerComposer, int force) {
                    // Recomposes with the resolved modifier and text together with the original
                    // defaults bits. Because changed | 1 sets bit 0, the next call keeps those
                    // values whenever F() is false.
                    CommandComponentsKt.ComposableText(resolvedModifier, resolvedText, innerComposer, changed | 1, defaults);
                }

                @Override
                public Object m0(Object obj, Object obj2) {
                    recompose((n0.i_2) obj, ((Number) obj2).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scopeUpdate.a(new ComposableTextLambda());
        }
    }

    /**
     * Lays out a row of two buttons, labelled launch_enter and launch_exit. Their taps call
     * activity.onLaunchEnter() and activity.onLaunchExit(). Bit 0 of defaults is resolved once
     * into rowModifier, which serves as the row modifier, both label modifiers and the restart
     * argument. Layout arithmetic is the same as in CommandButtons; e.g. changed = 70 from
     * LaunchButtonsItemLambda gives rowChanged = (70 & 0xe) | 0x30 = 54.
     */
    public static final void LaunchButtons(y0.f_2 modifier, StartupActivity activity, n0.i_2 parentComposer, final int changed, final int defaults) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        n0.i_2 composer = parentComposer.q(208666989);
        final y0.f_2 rowModifier = (defaults & 1) != 0 ? y0.f_2.S : modifier;
        if (n0.k_2.O()) {
            n0.k_2.Z(208666989, changed, -1, "com.lornevex.android.apps.liferingwatch.LaunchButtons (CommandComponents.kt:155)");
        }
        b0.c_2.e_2 arrangement = b0.c_2.a.c();
        int rowChanged = changed & 0xe | 0x30;
        composer.e(693286680);
        y0.a_2.c_2 alignment = y0.a_2.a.i();
        int shifted = rowChanged >> 3;
        r1.c0_2 measurePolicy = b0.m0_2.a(arrangement, alignment, composer, shifted & 0x70 | shifted & 0xe);
        composer.e(-1323940314);
        n2.d_2 density = composer.v(androidx.compose.ui.platform.n0_2.d());
        o_2 layoutDirection = composer.v(androidx.compose.ui.platform.n0_2.g());
        r1_2 viewConfiguration = composer.v(androidx.compose.ui.platform.n0_2.i());
        t1.a_2.a_3 nodeCompanion = t1.a_2.D;
        kotlin.jvm.functions.Function0<t1.a_2> constructor = nodeCompanion.a();
        kotlin.jvm.functions.Function3<n1_2<t1.a_2>, n0.i_2, Integer, kotlin.Unit> skippableUpdate = r1.w_2.a(rowModifier);
        int contentChanged = (rowChanged << 3 & 0x70) << 9 & 0x1c00 | 6;
        if (!(composer.y() instanceof n0.e_2)) {
            n0.h_2.c();
        }
        composer.t();
        if (composer.n()) {
            composer.s(constructor);
        } else {
            composer.G();
        }
        composer.w();
        n0.i_2 updater = h2_2.a(composer);
        h2_2.b(updater, measurePolicy, nodeCompanion.d());
        h2_2.b(updater, density, nodeCompanion.b());
        h2_2.b(updater, layoutDirection, nodeCompanion.c());
        h2_2.b(updater, viewConfiguration, nodeCompanion.f());
        composer.h();
        skippableUpdate.E(n1_2.a(n1_2.b(composer)), composer, contentChanged >> 3 & 0x70);
        composer.e(2058660585);
        composer.e(-678309503);
        if ((contentChanged >> 9 & 0xe & 0xb) != 2 || !composer.u()) {
            b0.o0_2 rowScope = b0.o0_2.a;
            if (((rowChanged >> 6 & 0x70 | 6) & 0x51) == 16 && composer.u()) {
                composer.C();
            } else {
                y0.f_2 buttonModifier = b0.p0_2.p(y0.f_2.S, g4.d_2.a.e());
                final class LaunchEnterAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                    LaunchEnterAction() {
                        super(0);
                    }

                    public final void onEnterClick() {
                        activity.onLaunchEnter();
                    }

                    @Override
                    public Object invoke() {
                        onEnterClick();
                        return kotlin.Unit.INSTANCE;
                    }
                }
                // Held in a local, while the exit callback is created inline in its g4.e_2.a call.
                final LaunchEnterAction enterAction = new LaunchEnterAction();
                final class EnterButtonLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
                    final y0.f_2 val$modifier;
                    EnterButtonLambda(y0.f_2 modifier) {
                        super(3);
                        this.val$modifier = modifier;
                    }

                    @Override
                    public Object E(Object o1, Object o2, Object o3) {
                        content((b0.f_2) o1, (n0.i_2) o2, ((Number) o3).intValue());
                        return kotlin.Unit.INSTANCE;
                    }

                    public final void content(b0.f_2 Button, n0.i_2 innerComposer, int flags) {
                        Intrinsics.checkNotNullParameter(Button, "$this$Button");
                        if ((flags & 81) == 16 && innerComposer.u()) {
                            innerComposer.C();
                            return;
                        }
                        if (n0.k_2.O()) {
                            n0.k_2.Z(349756140, flags, -1, "com.lornevex.android.apps.liferingwatch.LaunchButtons.<anonymous>.<anonymous> (CommandComponents.kt:170)");
                        }
                        // Uses the enclosing method's changed directly, so the flag value is
                        // (changed << 3) & 112; with changed = 70 this gives 48.
                        v1_2.c(w1.d_2.b(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.launch_enter, innerComposer, 0), this.val$modifier,  i0_2.a.a(innerComposer, 8).c(), 0L, null, null, null, 0L, null, k2.e_2.g(k2.e_2.b.a()), 0L, 0, false, 0, null, null, innerComposer,  ((changed << 3) & 112), 0, 65016);
                        if (n0.k_2.O()) {
                            n0.k_2.Y();
                        }
                    }
                }
                g4.e_2.a(enterAction, buttonModifier, false, null, null, (kotlin.jvm.functions.Function3) u0.c_2.b(composer, 349756140, true, new EnterButtonLambda(rowModifier)), composer, 196608, 28);
                y0.f_2 exitButtonModifier = b0.p0_2.p(y0.f_2.S, g4.d_2.a.e());
                final class LaunchExitAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                    LaunchExitAction() {
                        super(0);
                    }

                    public final void onExitClick() {
                        activity.onLaunchExit();
                    }

                    @Override
                    public Object invoke() {
                        onExitClick();
                        return kotlin.Unit.INSTANCE;
                    }
                }
                final class ExitButtonLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
                    final y0.f_2 val$modifier;
                    ExitButtonLambda(y0.f_2 modifier) {
                        super(3);
                        this.val$modifier = modifier;
                    }

                    @Override
                    public Object E(Object o1, Object o2, Object o3) {
                        content((b0.f_2) o1, (n0.i_2) o2, ((Number) o3).intValue());
                        return kotlin.Unit.INSTANCE;
                    }

                    public final void content(b0.f_2 Button, n0.i_2 innerComposer, int flags) {
                        Intrinsics.checkNotNullParameter(Button, "$this$Button");
                        if ((flags & 81) == 16 && innerComposer.u()) {
                            innerComposer.C();
                            return;
                        }
                        if (n0.k_2.O()) {
                            n0.k_2.Z(900969379, flags, -1, "com.lornevex.android.apps.liferingwatch.LaunchButtons.<anonymous>.<anonymous> (CommandComponents.kt:184)");
                        }
                        // Like the cant-comply label, this passes the fixed d1.e0_2.c(4294901760L)
                        // and or-s 384 into the flags.
                        v1_2.c(w1.d_2.b(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.launch_exit, innerComposer, 0), this.val$modifier, d1.e0_2.c(4294901760L), 0L, null, null, null, 0L, null, k2.e_2.g(k2.e_2.b.a()), 0L, 0, false, 0, null, null, innerComposer, ((changed << 3) & 112) | 384, 0, 65016);
                        if (n0.k_2.O()) {
                            n0.k_2.Y();
                        }
                    }
                }
                g4.e_2.a(new LaunchExitAction(), exitButtonModifier, false, null, null, (kotlin.jvm.functions.Function3) u0.c_2.b(composer, 900969379, true, new ExitButtonLambda(rowModifier)), composer, 196608, 28);
            }
        }
        else {
            composer.C();
        }
        composer.M();
        composer.M();
        composer.N();
        composer.M();
        composer.M();
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
        l1_2 scopeUpdate = composer.A();
        if (scopeUpdate != null) {
            final class LaunchButtonsLambda extends kotlin.jvm.internal.Lambda implements Function2 {
                LaunchButtonsLambda() {
                    super(2);
                }

                public final void recompose(n0.i_2 innerComposer, int force) {
                    CommandComponentsKt.LaunchButtons(rowModifier, activity, innerComposer, changed | 1, defaults);
                }

                @Override
                public Object m0(Object obj, Object obj2) {
                    recompose((n0.i_2) obj, ((Number) obj2).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scopeUpdate.a(new LaunchButtonsLambda());
        }
    }

    /**
     * Places the launch screen inside WearAppThemeKt.WearAppTheme. LaunchThemeContent obtains one
     * g1_2 list state and passes that same object to both LaunchContentLambda and
     * LaunchScaffoldLambda. Alongside them it passes the vignette and time text held by
     * CommandComponentsSingletons. The restart lambda passes back the modifier after its default
     * has been applied.
     */
    public static final void LaunchComposable(y0.f_2 modifier, StartupActivity activity, n0.i_2 parentComposer, final int changed, final int defaults) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        n0.i_2 composer = parentComposer.q(1437057243);
        if ((defaults & 1) != 0) {
            modifier = y0.f_2.S;
        }
        if (n0.k_2.O()) {
            n0.k_2.Z(1437057243, changed, -1, "com.lornevex.android.apps.liferingwatch.LaunchComposable (CommandComponents.kt:197)");
        }
        final class LaunchThemeContent extends kotlin.jvm.internal.Lambda implements Function2 {
            LaunchThemeContent() {
                super(2);
            }

            public final void content(n0.i_2 innerComposer, int flags) {
                // Two-argument bodies use (flags & 11) == 2 as their skip test, where the
                // three-argument bodies use flags & 81 equal to 16.
                if ((flags & 11) == 2 && innerComposer.u()) {
                    innerComposer.C();
                    return;
                }
                if (n0.k_2.O()) {
                    n0.k_2.Z(-976007194, flags, -1, "com.lornevex.android.apps.liferingwatch.LaunchComposable.<anonymous> (CommandComponents.kt:199)");
                }
                // Obtained through innerComposer inside this body. Both lambdas below capture this
                // one reference rather than separate states.
                g1_2 listState = h1_2.f(0, 0, innerComposer, 0, 3);
                CommandComponentsSingletons singletons = CommandComponentsSingletons.singletons;
                g4.t0_2.a(null, singletons.getVignette(), (Function2) u0.c_2.b(innerComposer, -771860031, true, new LaunchContentLambda(listState)), null, singletons.getTimeText(), (Function2) u0.c_2.b(innerComposer, 574127134, true, new LaunchScaffoldLambda(listState, activity)), innerComposer, 221616, 9);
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
        // The theme body is wrapped under -976007194, the key LaunchThemeContent reports to Z.
        WearAppThemeKt.WearAppTheme(null, (Function2) u0.c_2.b(composer, -976007194, true, new LaunchThemeContent()), composer, 48, 1);
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
        l1_2 scopeUpdate = composer.A();
        if (scopeUpdate != null) {
            final y0.f_2 restartModifier = modifier;
            final class LaunchComposableLambda extends kotlin.jvm.internal.Lambda implements Function2 {
                LaunchComposableLambda() {
                    super(2);
                }

                public final void recompose(n0.i_2 innerComposer, int force) {
                    CommandComponentsKt.LaunchComposable(restartModifier, activity, innerComposer, changed | 1, defaults);
                }

                @Override
                public Object m0(Object obj, Object obj2) {
                    recompose((n0.i_2) obj, ((Number) obj2).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scopeUpdate.a(new LaunchComposableLambda());
        }
    }

    /**
     * Returns the shared instance itself, not a copy, so a caller that changes its pattern or zone
     * affects every later ChatRow.
     */
    public static final SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }
}
