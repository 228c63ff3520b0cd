/*
 * Single-method interface that receives a StartupReceiver instance for injection.
 */
package com.lornevex.android.apps.liferingwatch;

public interface StartupReceiverInjector {
    void injectStartupReceiver(StartupReceiver receiver);
}
