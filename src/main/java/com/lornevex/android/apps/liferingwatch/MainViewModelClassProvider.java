package com.lornevex.android.apps.liferingwatch;

public final class MainViewModelClassProvider implements w8.b_2<String> {
  /**
   * Provides the same fixed class name string on every call.
   */
  public static String provideMainViewModelClassName() {
    return w8.d_2.d(MainViewModelNames.getClassName());
  }
}
