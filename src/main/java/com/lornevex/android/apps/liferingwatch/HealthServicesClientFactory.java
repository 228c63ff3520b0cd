package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

import androidx.health.services.client.HealthServicesClient;

public final class HealthServicesClientFactory implements w8.b_2<HealthServicesClient> {
  public static HealthServicesClient provideHealthServicesClient(HealthServicesModule instance,
      Context context) {
    // The client from the module goes through the same check before it is handed out.
    return w8.d_2.d(instance.provideHealthServicesClient(context));
  }
}
