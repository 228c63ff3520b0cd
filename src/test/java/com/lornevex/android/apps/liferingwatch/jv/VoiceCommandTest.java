package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.message.MessagePacket;
import app.message.OwnPositionMessage;
import app.model.TrackManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice commands: emergency and its cancel forms (the link is down, so sends wait in the messenger). */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {
  private static char mode() {
    return TrackManager.getSelfTrack().getEngine().getConfig().getCategory();
  }

  private static void assertSent(LifeRingApplication app, char navStatus) {
    MessagePacket p = app.getMessenger().nextPendingPacket();
    assertEquals(navStatus, ((OwnPositionMessage) p.getMessage()).getNavStatus());
    assertNull(app.getMessenger().nextPendingPacket());
  }

  @Test
  public void emergencyAndCancel() {
    LifeRingApplication app = Device.withOwnTrack();
    while (app.getMessenger().nextPendingPacket() != null) {}
    app.handleCommand(new String[] {"emergency"});
    assertEquals('E', mode());
    assertSent(app, 'E');
    app.handleCommand(new String[] {"cancel", "emergency"});
    assertEquals(' ', mode());
    assertSent(app, ' ');
  }

  @Test
  public void emergencyAndCancelForms() {
    LifeRingApplication app = Device.withOwnTrack();
    String[][] on = {{"help"}, {"MAYDAY"}, {"may", "day"}};
    String[][] off = {{"cancel", "help"}, {"cancel", "mayday"}, {"cancel", "may", "day"}};
    for (int i = 0; i < on.length; i++) {
      app.handleCommand(on[i]);
      assertEquals(String.join(" ", on[i]), 'E', mode());
      app.handleCommand(off[i]);
      assertEquals(String.join(" ", off[i]), ' ', mode());
    }
    app.handleCommand(new String[] {"emergency"});
    app.handleCommand(new String[] {"cancel"}); // not a cancel form: unknown, the mode stays
    app.handleCommand(new String[] {"cancel", "everything"});
    assertEquals('E', mode());
  }
}
