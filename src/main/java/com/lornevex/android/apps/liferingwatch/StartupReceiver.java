package com.lornevex.android.apps.liferingwatch;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives BOOT_COMPLETED: the broadcast starts the app's process, and with it the application
 * (LifeRingApplication) and its services, after the watch restarts.
 */
public class StartupReceiver extends HiltBroadcastReceiver {
    ReceiverData receiverData;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        Log.i("StartupReceiver", "started after boot: " + receiverData.getContext().getPackageName());
    }
}
