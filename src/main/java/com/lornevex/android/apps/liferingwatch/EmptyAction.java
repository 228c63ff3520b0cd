/*
 * Provides a shared do-nothing Function0: invoke() runs the empty noOp() and returns Unit, and
 * ChatRow uses INSTANCE as its card callback.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.internal.Lambda;

final class EmptyAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    public final void noOp() {
    }

    @Override
    public Object invoke() {
        noOp();
        return kotlin.Unit.INSTANCE;
    }
}
