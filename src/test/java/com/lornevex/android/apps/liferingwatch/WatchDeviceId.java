package com.lornevex.android.apps.liferingwatch;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/** The watch's device id (ANDROID_ID), which Robolectric's device lacks; named in robolectric.properties. */
@Implements(Settings.Secure.class)
public class WatchDeviceId extends ShadowSettings.ShadowSecure {
    public static final String DEVICE_ID = "WATCH1";

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? DEVICE_ID : value;
    }
}
