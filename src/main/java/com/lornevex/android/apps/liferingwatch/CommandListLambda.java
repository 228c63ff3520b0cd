/*
 * Lays out the command list. It builds the modifiers and padding for the list and its items, then
 * calls g4.w0_2.a with the shared scroll state and a CommandItemsLambda that adds the items. The
 * item modifiers are rebuilt on each run of the body and handed down to the item lambdas.
 */
package com.lornevex.android.apps.liferingwatch;

import b0.h0_2;

import g4.g1_2;
import g4.w0_2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class CommandListLambda extends Lambda implements Function2 {
    final g1_2 scrollState;
    final boolean isCancel;
    final String refNum;
    final int changed;
    final CommandActivity commandActivity;

    CommandListLambda(g1_2 scrollState, boolean isCancel, String refNum, int changed, CommandActivity commandActivity) {
        super(2);
        this.scrollState = scrollState;
        this.isCancel = isCancel;
        this.refNum = refNum;
        this.changed = changed;
        this.commandActivity = commandActivity;
    }

    public final void Content(n0.i_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.u()) {
            composer.C();
        } else {
            if (n0.k_2.O()) {
                n0.k_2.Z(-2125983753, changed, -1, "com.lornevex.android.apps.liferingwatch.CommandComposable.<anonymous>.<anonymous> (CommandActivity.kt:159)");
            }
            y0.f_2.a_2 modifierCompanion = y0.f_2.S;
            y0.f_2 fullWidth = b0.p0_2.m(modifierCompanion, 0.0F, 1, null);
            float verticalPadding = 4;
            // The item modifier is full width, with verticalPadding (4) passed as the second and
            // fourth padding values and 0 as the first and third.
            y0.f_2 listModifier = b0.f0_2.m(fullWidth, 0.0F, n2.g_2.j(verticalPadding), 0.0F, n2.g_2.j(verticalPadding), 5, null);
            // The aligned modifier is sized with 16 through b0.p0_2.p, then given the alignment
            // from y0.a_2.a.d(); the button lambdas pass it on to their button calls.
            y0.f_2 alignedModifier = b0.p0_2.v(b0.p0_2.p(modifierCompanion, n2.g_2.j(16)), y0.a_2.a.d(), false, 2, null);
            y0.f_2 fillModifier = b0.p0_2.k(modifierCompanion, 0.0F, 1, null);
            float outerPadding = 32;
            float topPadding = n2.g_2.j(outerPadding);
            float sidePadding = 8;
            // The list padding uses 8 for the first and third values and 32 for the second and
            // fourth; topPadding and the last argument are both the converted 32.
            h0_2 contentPadding = b0.f0_2.d(n2.g_2.j(sidePadding), topPadding, n2.g_2.j(sidePadding), n2.g_2.j(outerPadding));
            b0.c_2.e_2 verticalArrangement = b0.c_2.a.b();
            g4.a_2 autoCentering = new g4.a_2(0, 0, 2, null);
            // fillModifier sizes the list itself, while listModifier and alignedModifier reach
            // only the items, through CommandItemsLambda.
            w0_2.a(fillModifier,
                    this.scrollState,
                    contentPadding,
                    false,
                    verticalArrangement,
                    null,
                    null,
                    false,
                    null,
                    0,
                    autoCentering,
                    new CommandItemsLambda(this.isCancel, this.refNum, listModifier, this.changed, alignedModifier, this.commandActivity),
                    composer,
                    24582,
                    0,
                    1000);
            if (n0.k_2.O()) {
                n0.k_2.Y();
            }
        }
    }

    @Override
    public Object m0(Object object, Object p2) {
        Content((n0.i_2) object, ((Number) p2).intValue());
        return kotlin.Unit.INSTANCE;
    }
}
