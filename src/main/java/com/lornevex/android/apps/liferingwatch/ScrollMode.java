/*
 * Four scroll modes, NONE through TIME_TEXT_ONLY, with ordinals 0 to 3 in declaration order.
 */
package com.lornevex.android.apps.liferingwatch;

public enum ScrollMode {
    NONE,
    COLUMN_SCROLLING,
    SCALING_LAZY_COLUMN_SCROLLING,
    TIME_TEXT_ONLY
}
