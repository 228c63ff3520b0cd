package com.lornevex.android.apps.liferingwatch;

import l9.o_2;

/**
 * Click handler that does nothing, used where a clickable card needs an action but a tap should
 * have no effect.
 */
final class EmptyAction extends o_2 implements k9.a_2 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    public final void noOp() {
    }

    @Override
    public Object invoke() {
        noOp();
        return y8.x_2.a;
    }
}
