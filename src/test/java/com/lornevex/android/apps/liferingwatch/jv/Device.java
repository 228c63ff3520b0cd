package com.lornevex.android.apps.liferingwatch.jv;

import app.model.CallSign;

/** The own track, as the map screen makes it, under the call sign a provisioning profile gives the unit. */
final class Device {
  static LifeRingApplication withOwnTrack() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.setLocalUser(new CallSign("UNIT1"));
    app.getConfig().loadStartupLocInit();
    app.getTrackManager().initSelfTrack();
    return app;
  }
}
