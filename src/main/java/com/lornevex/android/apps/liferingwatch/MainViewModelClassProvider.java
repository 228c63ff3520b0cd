/*
 * Exposes the fixed string from MainViewModelNames.getClassName as a Dagger Factory. get() and the
 * static method return the same value.
 */
package com.lornevex.android.apps.liferingwatch;

public final class MainViewModelClassProvider implements dagger.internal.Factory<String> {
  @Override
  public String get() {
    return provideMainViewModelClassName();
  }

  public static String provideMainViewModelClassName() {
    // checkNotNullFromProvides throws if the name comes back null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(MainViewModelNames.getClassName());
  }
}
