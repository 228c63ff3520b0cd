package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import agisserver.AgisServer;
import agisserver.SecondUnit;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.message.MessagePacket;
import app.message.NetUsersMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start, connect to the stand-in server, join (log in) and show the link status. */
@RunWith(RobolectricTestRunner.class)
public class LinkStatusTest {

  @Test
  public void startConnectLoginAndStatus() throws Exception {
    LifeRingApplication app = Device.withOwnTrack();
    // onCreate's checkConnection asked for the comm service
    Intent asked = shadowOf(app).getNextStartedService();
    assertEquals(LongRunningService.class.getName(), asked.getComponent().getClassName());
    android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    app.toolbar = new Toolbar(screen);
    app.titleText = new TextView(screen);
    screen.setContentView(app.toolbar);

    ServerSocket srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null);
    try {
      Socket other = SecondUnit.join(app, srv.getLocalPort(), false);

      app.resetMumbleStatus(); // link state 1: the link is (re)made and the join is due
      app.updateStatusBar(' ');
      assertEquals(Color.RED, ((ColorDrawable) app.toolbar.getBackground()).getColor());

      Robolectric.buildService(LongRunningService.class, asked).create().startCommand(0, 1);
      for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);
      assertTrue(LongRunningService.isConnected());

      // the watchdog's check sends the join ('J') on the connected link
      Method check = LifeRingApplication.class.getDeclaredMethod("checkConnection");
      check.setAccessible(true);
      check.invoke(app);
      for (int i = 0; i < 100 && app.getPttMode() != 2; i++) {
        app.getMessenger().processReceived();
        Thread.sleep(20);
      }
      assertEquals(2, app.getPttMode()); // the server's user list answered the join: logged in
      app.getMessenger().stop();
      byte[] got = SecondUnit.readFor(other.getInputStream(), 1500);
      while (LongRunningService.pollReceiveItem() != null) {}
      LongRunningService.queueReceivedBytes(got);
      MessagePacket p = LongRunningService.pollReceiveItem();
      while (p != null && !(p.getMessage() instanceof NetUsersMessage)) p = LongRunningService.pollReceiveItem();
      assertEquals('J', ((NetUsersMessage) p.getMessage()).getRequestType());

      app.refreshStatus(); // connected: the red bar goes
      assertEquals(android.view.View.GONE, app.toolbar.getVisibility());
      other.close();
    } finally {
      srv.close();
    }
  }
}
