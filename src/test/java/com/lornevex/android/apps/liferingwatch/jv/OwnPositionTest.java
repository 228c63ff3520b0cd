package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import agisserver.AgisServer;
import agisserver.SecondUnit;
import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import app.message.MessagePacket;
import app.message.OwnPositionMessage;
import app.model.TrackManager;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A fix from Android's location service reaches the config, the own track, the link and WATCH_OWN_POS. */
@RunWith(RobolectricTestRunner.class)
public class OwnPositionTest {
  @Test
  public void fixGoesToConfigTrackLinkAndBroadcast() throws Exception {
    LifeRingApplication app = Device.withOwnTrack();
    ServerSocket srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null);
    try {
      Socket other = SecondUnit.join(app, srv.getLocalPort(), false);
      Robolectric.buildService(LongRunningService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
      for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);

      shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
      Location fix = new Location(LocationManager.GPS_PROVIDER);
      fix.setLatitude(51.5);
      fix.setLongitude(-0.12);
      fix.setTime(System.currentTimeMillis());
      shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
      app.checkLocation(); // the 60 s tick asks the location service for its last fix
      ShadowLooper.idleMainLooper();
      assertEquals(51.5, app.getConfig().getStartingLat(), 1e-6);
      assertEquals(-0.12, TrackManager.getSelfTrack().getLongitude(), 1e-6);

      app.sendPositionReport();
      byte[] got = SecondUnit.readFor(other.getInputStream(), 1500);
      while (LongRunningService.pollReceiveItem() != null) {}
      LongRunningService.queueReceivedBytes(got);
      MessagePacket p = LongRunningService.pollReceiveItem();
      while (p != null && !(p.getMessage() instanceof OwnPositionMessage)) p = LongRunningService.pollReceiveItem();
      assertEquals(51.5, ((OwnPositionMessage) p.getMessage()).getLatitude(), 1e-4);

      List<Intent> sent = shadowOf(app).getBroadcastIntents();
      Intent own = null;
      for (Intent i : sent) if ("WATCH_OWN_POS".equals(i.getAction())) own = i;
      assertEquals(51.5, own.getDoubleExtra("lat", 0), 1e-6);
      other.close();
    } finally {
      srv.close();
    }
  }
}
