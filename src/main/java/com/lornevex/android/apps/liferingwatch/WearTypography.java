/*
 * Holds one e2_2 instance built once in the static initializer. Every getTypography call returns
 * that same object, which WearAppTheme passes on.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.e2_2;

public final class WearTypography {
    private static final e2_2 typography;

    public static final e2_2 getTypography() {
        return typography;
    }

    static {
        // Of the object arguments, only the eighth is set: a z1.d0_2 built from n2.q_2.c(16),
        // e2.x_2.b.d() and e2.l_2.b.a(). The other object arguments of both constructors are null.
        typography = new e2_2(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                new z1.d0_2(
                        0L,
                        n2.q_2.c(16),
                        e2.x_2.b.d(),
                        null,
                        null,
                        e2.l_2.b.a(),
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        262105,
                        null),
                null,
                null,
                null,
                null,
                null,
                8063,
                null);
    }
}
