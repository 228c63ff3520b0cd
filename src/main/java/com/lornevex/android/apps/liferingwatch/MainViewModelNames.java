/*
 * Holds the literal class-name string that MainViewModelClassProvider hands out.
 */
package com.lornevex.android.apps.liferingwatch;

public final class MainViewModelNames {
    public static String getClassName() {
        return "com.lornevex.android.apps.liferingwatch.MainViewModel";
    }


}
