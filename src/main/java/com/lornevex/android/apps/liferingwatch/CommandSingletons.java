/*
 * Holds the two content lambdas that CommandScreen passes to the scaffold. Each is created once at
 * class load and wrapped by u0.c_2.c with the same key its content passes to Z, so every screen
 * run gets the same instances.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.functions.Function2;

public final class CommandSingletons {
    public static final CommandSingletons INSTANCE = new CommandSingletons();
    public static Function2<n0.i_2, Integer, kotlin.Unit> lambda1 = (Function2<n0.i_2, Integer, kotlin.Unit>) (Function2) u0.c_2.c(-146081037, false, Lambda1Content.INSTANCE);
    public static Function2<n0.i_2, Integer, kotlin.Unit> lambda2 = (Function2<n0.i_2, Integer, kotlin.Unit>) (Function2) u0.c_2.c(1590217398, false, Lambda2Content.INSTANCE);

    public final Function2<n0.i_2, Integer, kotlin.Unit> getLambda1() {
        return lambda1;
    }

    public final Function2<n0.i_2, Integer, kotlin.Unit> getLambda2() {
        return lambda2;
    }
}
