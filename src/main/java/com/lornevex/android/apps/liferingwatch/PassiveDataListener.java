/*
 * Single-method callback that hands an implementer a PassiveDataReceiver instance.
 */
package com.lornevex.android.apps.liferingwatch;

public interface PassiveDataListener {
    void onPassiveDataReceiverReady(PassiveDataReceiver passiveDataReceiver);
}
