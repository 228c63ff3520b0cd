package com.lornevex.android.apps.liferingwatch;

import g4.e1_2;

import l9.n_2;
import l9.o_2;

/**
 * Builds the list content: always the text item first, then exactly one button item.
 */
final class CommandItemsLambda extends o_2 implements k9.l_2 {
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
        return y8.x_2.a;
    }

    public final void Content(e1_2 scope) {
        n_2.g(scope, "$this$ScalingLazyColumn");
        // Added even when refNum is null; the item itself then draws nothing.
        e1_2.b(scope, null, u0.c_2.c(-1400795337, true, new CancelTextItemLambda(this.refNum, this.isCancel, this.listModifier, this.changed)), 1, null);
        // A cancel command gets its own set of buttons.
        int key;
        o_2 buttons;
        if (!this.isCancel) {
            // Each branch keeps the key its lambda uses for tracing, so the two button sets never
            // share a group.
            key = -653439876;
            buttons = new ActionItemLambda(this.listModifier, this.alignedModifier, this.commandActivity);
        } else {
            key = -1246365677;
            buttons = new AlternateActionItemLambda(this.listModifier, this.alignedModifier, this.commandActivity);
        }
        e1_2.b(scope, null, u0.c_2.c(key, true, buttons), 1, null);
    }
}
