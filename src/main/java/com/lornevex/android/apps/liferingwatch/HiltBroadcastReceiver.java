package com.lornevex.android.apps.liferingwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class HiltBroadcastReceiver extends BroadcastReceiver {
  // Flag volátil para controlar el estado
  private volatile boolean injected = false;

  // Bloqueo para el patrón de doble chequeo
  private final Object lock = new Object();

  // Bandera fija; siempre vale false
  private final boolean defaultFlag = false;

  // Constructor por defecto
  public HiltBroadcastReceiver() {
  }



  protected void inject(Context context) {
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          ((StartupReceiverInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context)).injectStartupReceiver((StartupReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
          // The flag is set only after injection succeeds. If injection throws, it stays false and
          // the next onReceive tries again.
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Subclasses must call this before using injected fields. Later broadcasts skip injection
    // because of the flag.
    inject(context);
  }

}
