package com.lornevex.android.apps.liferingwatch;

import k9.p_2;

/**
 * Shared composable lambdas that capture nothing, so one instance serves every call.
 */
public final class CommandSingletons {
    public static final CommandSingletons INSTANCE = new CommandSingletons();
    /**
     * Not restartable, since they have no captured state to track.
     */
    public static p_2<n0.i_2, Integer, y8.x_2> lambda1 = (p_2<n0.i_2, Integer, y8.x_2>) (p_2) u0.c_2.c(-146081037, false, Lambda1Content.INSTANCE);
    public static p_2<n0.i_2, Integer, y8.x_2> lambda2 = (p_2<n0.i_2, Integer, y8.x_2>) (p_2) u0.c_2.c(1590217398, false, Lambda2Content.INSTANCE);

    public final p_2<n0.i_2, Integer, y8.x_2> getLambda1() {
        return lambda1;
    }

    public final p_2<n0.i_2, Integer, y8.x_2> getLambda2() {
        return lambda2;
    }
}
