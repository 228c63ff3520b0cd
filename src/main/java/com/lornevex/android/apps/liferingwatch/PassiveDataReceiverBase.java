/*
 * Broadcast receiver base that hands itself to the generated component, through
 * PassiveDataListener.onPassiveDataReceiverReady, the first time onReceive runs. Later broadcasts
 * skip that step.
 */
package com.lornevex.android.apps.liferingwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class PassiveDataReceiverBase extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object lock = new Object();
    private final boolean enabled;
    
    public PassiveDataReceiverBase() {
        this.enabled = false;
    }
    
    protected void inject(Context context) {
        // Double-checked so injection runs only once
        if (!injected) {
            synchronized (lock) {
                if (!injected) {
                    ((PassiveDataListener) BroadcastReceiverComponentManager.generatedComponent(context)).onPassiveDataReceiverReady((PassiveDataReceiver) UnsafeCasts.unsafeCast(this));
                    // The flag is set only after the call returns, so a throwing injection leaves
                    // it false and the next broadcast tries again.
                    injected = true;
                }
            }
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        this.inject(context);
    }
}
