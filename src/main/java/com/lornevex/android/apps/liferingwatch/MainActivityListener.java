/*
 * Single-method callback that hands an implementer a MainActivity instance.
 */
package com.lornevex.android.apps.liferingwatch;

public interface MainActivityListener {
    void onMainActivityReady(MainActivity mainActivity);
}
