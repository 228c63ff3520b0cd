/*
 * Fills the scaling list with exactly two items: first the text item from CancelTextItemLambda,
 * then a button item whose lambda depends on isCancel. Each item is added through e1_2.b, with its
 * content wrapped by u0.c_2.c under a fixed key.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.e1_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CommandItemsLambda extends Lambda implements kotlin.jvm.functions.Function1 {
    final boolean isCancel;
    final String refNum;
    final y0.f_2 listModifier;
    final int changed;
    final y0.f_2 alignedModifier;
    final CommandActivity commandActivity;

    CommandItemsLambda(boolean isCancel, String refNum, y0.f_2 listModifier, int changed, y0.f_2 alignedModifier, CommandActivity commandActivity) {
        super(1);
        this.isCancel = isCancel;
        this.refNum = refNum;
        this.listModifier = listModifier;
        this.changed = changed;
        this.alignedModifier = alignedModifier;
        this.commandActivity = commandActivity;
    }

    @Override
    public Object J(Object object) {
        Content((e1_2) object);
        return kotlin.Unit.INSTANCE;
    }

    public final void Content(e1_2 scope) {
        Intrinsics.checkNotNullParameter(scope, "$this$ScalingLazyColumn");
        // The text item is added first, so it sits above the buttons in the list.
        e1_2.b(scope, null, u0.c_2.c(-1400795337, true, new CancelTextItemLambda(this.refNum, this.isCancel, this.listModifier, this.changed)), 1, null);
        // A cancel command gets its own set of buttons.
        int key;
        Lambda buttons;
        // Each key given to u0.c_2.c matches the key the chosen lambda passes to its own Z call,
        // so a key and its lambda must change together.
        if (!this.isCancel) {
            key = -653439876;
            buttons = new ActionItemLambda(this.listModifier, this.alignedModifier, this.commandActivity);
        } else {
            key = -1246365677;
            buttons = new AlternateActionItemLambda(this.listModifier, this.alignedModifier, this.commandActivity);
        }
        e1_2.b(scope, null, u0.c_2.c(key, true, buttons), 1, null);
    }
}
