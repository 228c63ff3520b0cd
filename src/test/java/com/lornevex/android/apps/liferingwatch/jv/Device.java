package com.lornevex.android.apps.liferingwatch.jv;

import android.provider.Settings;
import app.model.CallSign;

/** The device identity Robolectric leaves unset (ANDROID_ID) and the own track made from it. */
final class Device {
  static LifeRingApplication withOwnTrack() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "UNIT1");
    app.setLocalUser(new CallSign("UNIT1"));
    app.getConfig().loadStartupLocInit();
    app.getTrackManager().initSelfTrack();
    return app;
  }
}
