package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

public final class HealthDataFlowFactory implements w8.b_2<f3.f_2<i3.d_2>> {
  public static f3.f_2<i3.d_2> provideHealthDataFlow(HealthServicesModule instance,
      Context context) {
    // Passes the module result through the check in w8.d_2.d.
    return w8.d_2.d(instance.provideHealthDataFlow(context));
  }
}
