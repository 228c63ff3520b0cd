/*
 * Builds the whole command screen. CommandScreen wraps a scaffold in WearAppTheme, and the
 * scaffold lambda creates one scroll state. It then passes the two shared singleton lambdas, a
 * ScrollbarLambda and a CommandListLambda to g4.t0_2.a, and both lambdas receive the same state
 * object. After the body, if restarted.A() returns a scope, a lambda is registered on it that
 * calls CommandScreen again with the same arguments.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.g1_2;
import g4.h1_2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n0.l1_2;

public final class CommandComposableKt {

    public static final void CommandScreen(String refNum, boolean isCancel, CommandActivity commandActivity, n0.i_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(commandActivity, "commandActivity");
        // All composition below uses the composer returned by q, not the one passed in.
        n0.i_2 restarted = composer.q(1732720986);
        if (n0.k_2.O()) {
            n0.k_2.Z(1732720986, changed, -1, "com.lornevex.android.apps.liferingwatch.CommandComposable (CommandActivity.kt:137)");
        }
        // Scaffold with time text, vignette, scroll indicator and the command list.
        final class ScaffoldLambda extends Lambda implements Function2 {
            ScaffoldLambda() {
                super(2);
            }

            public final void Content(n0.i_2 innerComposer, int innerChanged) {
                // This uses mask 11 rather than the 81 of the list item lambdas. innerChanged = 2
                // gives 2 and can skip, while innerChanged = 3 gives 3 and always renders.
                if ((innerChanged & 11) == 2 && innerComposer.u()) {
                    innerComposer.C();
                } else {
                    if (n0.k_2.O()) {
                        n0.k_2.Z(1908562223, innerChanged, -1, "com.lornevex.android.apps.liferingwatch.CommandComposable.<anonymous> (CommandActivity.kt:138)");
                    }
                    // The state is created inside the scaffold content, so the scrollbar and the
                    // list built below share this one object.
                    g1_2 scrollState = h1_2.f(0, 0, innerComposer, 0, 3);
                    CommandSingletons singletons = CommandSingletons.INSTANCE;
                    g4.t0_2.a(null, singletons.getLambda1(), (Function2) u0.c_2.b(innerComposer, 432685108, true, new ScrollbarLambda(scrollState)), null, singletons.getLambda2(),
                            (Function2) u0.c_2.b(innerComposer, -2125983753, true, new CommandListLambda(scrollState, isCancel, refNum, changed, commandActivity)), innerComposer, 221616, 9);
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
        WearAppThemeKt.WearAppTheme(null, (Function2) u0.c_2.b(restarted, 1908562223, true, new ScaffoldLambda()), restarted, 48, 1);
        if (n0.k_2.O()) {
            n0.k_2.Y();
        }
        l1_2 scopeUpdate = restarted.A();
        if (scopeUpdate != null) {
            // Recomposes this screen with the same arguments.
            final class RestartLambda extends Lambda implements Function2 {
                RestartLambda() {
                    super(2);
                }

                public final void Content(n0.i_2 innerComposer, int innerChanged) {
                    // Passes changed | 1, so bit 0 is always set on the re-run; for changed = 6,
                    // the call gets 7.
                    CommandComposableKt.CommandScreen(refNum, isCancel, commandActivity, innerComposer, changed | 1);
                }

                @Override
                public Object m0(Object object, Object p2) {
                    Content((n0.i_2) object, ((Number) p2).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scopeUpdate.a(new RestartLambda());
        }
    }
}
