/*
 * Supplies a HealthServicesClient to the dependency graph. On each get() it takes a Context from
 * contextProvider and passes it to HealthServicesModule.provideHealthServicesClient. Nothing is
 * cached here, so every get() builds through the module again.
 */
package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

import androidx.health.services.client.HealthServicesClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HealthServicesClientFactory implements Factory<HealthServicesClient> {
  private final HealthServicesModule module;
  private final Provider<Context> contextProvider;

  public HealthServicesClientFactory(HealthServicesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HealthServicesClient get() {
    return provideHealthServicesClient(module, contextProvider.get());
  }

  /**
   * The module's result passes through checkNotNullFromProvides, so a null client throws here
   * instead of being returned.
   */
  public static HealthServicesClient provideHealthServicesClient(HealthServicesModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideHealthServicesClient(context));
  }
}
