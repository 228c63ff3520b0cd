package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.message.NetUsersMessage;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Distress stop after 3 s (leave request, timers stopped) and the resolve guard. */
@RunWith(RobolectricTestRunner.class)
public class DistressTest {
  private static int stops(LifeRingApplication app) {
    int n = 0;
    for (Intent i : shadowOf(app).getBroadcastIntents()) if ("DISTRESS_STOP_TIMERS".equals(i.getAction())) n++;
    return n;
  }

  @Test
  public void stopAfterThreeSecondsOnlyWhileActive() throws Exception {
    LifeRingApplication app = Device.withOwnTrack();
    while (app.getMessenger().nextPendingPacket() != null) {}
    Method stop = LifeRingApplication.class.getDeclaredMethod("scheduleDistressStop");
    stop.setAccessible(true);
    app.setDistressTime(1000L);
    stop.invoke(app);
    shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(2900));
    assertEquals(0, stops(app));
    shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(1, stops(app));
    assertFalse(app.isDistressActive());
    assertEquals('X', ((NetUsersMessage) app.getMessenger().nextPendingPacket().getMessage()).getRequestType());

    stop.invoke(app); // no distress active: nothing happens
    shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertEquals(1, stops(app));
    assertNull(app.getMessenger().nextPendingPacket());
  }

  @Test
  public void resolveNeedsVoiceModeTwo() {
    LifeRingApplication app = Device.withOwnTrack();
    while (app.getMessenger().nextPendingPacket() != null) {}
    app.resolveDistress(); // PTT mode is 0 after start: no resolve request
    assertNull(app.getMessenger().nextPendingPacket());
  }
}
