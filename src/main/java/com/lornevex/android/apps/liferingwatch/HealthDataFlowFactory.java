/*
 * Supplies a DataStore of Preferences to the dependency graph. On each get() it takes a Context
 * from contextProvider and hands it to HealthServicesModule.provideHealthDataFlow, which returns
 * PassiveDataStoreKt.getDataStore(context). Nothing is cached in this class, so every get() asks
 * the provider and the module again.
 */
package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HealthDataFlowFactory implements Factory<DataStore<Preferences>> {
  private final HealthServicesModule module;
  private final Provider<Context> contextProvider;

  public HealthDataFlowFactory(HealthServicesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideHealthDataFlow(module, contextProvider.get());
  }

  /**
   * Static so that code which already holds a module and a context can skip the Provider. A null
   * from the module fails inside checkNotNullFromProvides instead of reaching the caller.
   */
  public static DataStore<Preferences> provideHealthDataFlow(HealthServicesModule instance,
      Context context) {
    // Passes the module result through the check in Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideHealthDataFlow(context));
  }
}
