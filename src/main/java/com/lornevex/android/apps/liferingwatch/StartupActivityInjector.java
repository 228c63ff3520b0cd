/*
 * Single-method interface that receives a StartupActivity instance for injection.
 */
package com.lornevex.android.apps.liferingwatch;

public interface StartupActivityInjector {
    void injectStartupActivity(com.lornevex.android.apps.liferingwatch.StartupActivity activity);
}
