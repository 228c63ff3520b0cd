package com.lornevex.android.apps.liferingwatch;

import android.provider.Settings;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

/** The app on a watch that has a device id (ANDROID_ID, which Robolectric leaves unset). */
public class TestWatch extends LifeRingApplication {
    public static final String DEVICE_ID = "WATCH1";

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        super.onCreate();
    }
}
