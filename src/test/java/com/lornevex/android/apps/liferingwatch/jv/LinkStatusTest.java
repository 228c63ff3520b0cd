package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import agisserver.AgisServer;
import agisserver.SecondUnit;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.comm.DelimitedMessage;
import app.fenlalix.FileTransferService;
import app.message.NetUsersMessage;
import app.message.OwnPositionMessage;
import app.model.CallSign;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Start, connect to the stand-in server, join (log in) on the app's own timers and show the link status. */
@RunWith(RobolectricTestRunner.class)
public class LinkStatusTest {

  @Test
  public void firstConnectJoinsAndOnlyTheAnswerLogsIn() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getTrackManager().initSelfTrack(); // as the map screen's first start makes it
    // onCreate's checkConnection asked for the comm service
    Intent asked = shadowOf(app).getNextStartedService();
    assertEquals(LongRunningService.class.getName(), asked.getComponent().getClassName());
    android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    app.toolbar = new Toolbar(screen);
    app.titleText = new TextView(screen);
    screen.setContentView(app.toolbar);

    // another unit's own join, relayed to this one, names no users: not logged in
    NetUsersMessage othersJoin = new NetUsersMessage();
    othersJoin.setRequestType('J');
    LongRunningService.queueReceivedBytes(SecondUnit.frame(othersJoin));
    Thread.sleep(300); // the messenger's dispatcher hands it on
    assertEquals(0, app.getPttMode());

    ServerSocket srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null);
    try {
      Socket other = SecondUnit.join(app, srv.getLocalPort(), false);
      app.getConfig().setFileTransferPort(srv.getLocalPort());
      Robolectric.buildService(LongRunningService.class, asked).create().startCommand(0, 1);
      for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);
      assertTrue(LongRunningService.isConnected());
      assertEquals(1, app.getConnectionState()); // the link is made, the join is due
      app.updateStatusBar(' ');
      assertEquals(Color.RED, ((ColorDrawable) app.toolbar.getBackground()).getColor());

      runTimersUntilLoggedIn(app);
      String seen = new String(SecondUnit.readFor(other.getInputStream(), 1000), StandardCharsets.ISO_8859_1);
      assertTrue(seen, seen.contains("agis:net:") && seen.contains(":" + app.getConfig().getCallSign().getValue() + ":") && seen.contains(":J:"));
      // the push token follows the login, whole
      String token = app.getStoredToken();
      assertNotNull(token);
      assertTrue(seen, seen.contains(":TOKEN:" + DelimitedMessage.encodeEscapes(token, false) + ":"));
      // the transfer service starts once logged in (the 10 s tick's check)
      ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
      assertTrue(startedSince(app, FileTransferService.class));

      // the other unit's position reaches the app, which now gets the server's relays
      OwnPositionMessage position = new OwnPositionMessage();
      position.setLatitude(10.5);
      position.setLongitude(20.25);
      position.setShipNameText("Ops two");
      position.setIdentifier("OPS2");
      position.setSourceInfo("");
      position.setCallCode("");
      position.setTargetTypeValue(AppConstants.TrackType.TT_GRND);
      position.setStatusCode('P');
      other.getOutputStream().write(SecondUnit.frame(position));
      for (int i = 0; i < 50 && app.getTrackManager().findTrack(new CallSign("OPS2")) == null; i++) Thread.sleep(100);
      assertEquals(10.5, app.getTrackManager().findTrack(new CallSign("OPS2")).getLatitude(), 1e-3);

      app.refreshStatus(); // connected: the red bar goes
      assertEquals(android.view.View.GONE, app.toolbar.getVisibility());

      // the link goes (as a failed read or write closes it) and comes back: the app joins again
      LongRunningService.requestClose();
      assertEquals(1, app.getConnectionState());
      Intent again = null;
      for (int i = 0; i < 10 && again == null; i++) {
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(200);
        again = shadowOf(app).getNextStartedService();
        while (again != null && !again.getComponent().getClassName().equals(LongRunningService.class.getName())) {
          again = shadowOf(app).getNextStartedService();
        }
      }
      assertNotNull(again);
      Robolectric.buildService(LongRunningService.class, again).create().startCommand(0, 1);
      for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);
      runTimersUntilLoggedIn(app);
      seen = new String(SecondUnit.readFor(other.getInputStream(), 1000), StandardCharsets.ISO_8859_1);
      assertTrue(seen, seen.contains("agis:net:") && seen.contains(":J:"));
      other.close();
    } finally {
      srv.close();
    }
  }

  /** The app's own 2 s and 10 s ticks check the link and send the join; the server's answer logs in. */
  private static void runTimersUntilLoggedIn(LifeRingApplication app) throws Exception {
    for (int i = 0; i < 20 && (app.getConnectionState() != 0 || app.getPttMode() != 2); i++) {
      ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
      Thread.sleep(200);
    }
    assertEquals(0, app.getConnectionState());
    assertEquals(2, app.getPttMode());
  }

  private static boolean startedSince(LifeRingApplication app, Class<?> service) {
    for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
      if (i.getComponent().getClassName().equals(service.getName())) return true;
    }
    return false;
  }
}
