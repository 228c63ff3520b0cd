package com.lornevex.android.apps.liferingwatch;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import agisserver.AgisServer;
import agisserver.SecondUnit;
import android.content.Intent;
import app.message.DbContentMessage;
import app.model.DbRecord;
import com.google.android.gms.maps.GoogleMap;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A fixed point another unit sends over the stand-in server is drawn on the open map (own class: the link lives in LongRunningService's statics). */
@RunWith(RobolectricTestRunner.class)
public class FixedPointLinkTest {
  @Test
  public void fixedPointFromAnotherUnitIsDrawnOnTheOpenMap() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    ServerSocket srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null);
    try {
      Socket ops2 = SecondUnit.join(app, srv.getLocalPort(), true); // records travel in binary frames
      GoogleMap map = MapTrackMarkerTest.startMap();
      Intent asked = shadowOf(app).getNextStartedService(); // the comm service the app's start asked for
      while (!asked.getComponent().getClassName().equals(LongRunningService.class.getName())) asked = shadowOf(app).getNextStartedService();
      Robolectric.buildService(LongRunningService.class, asked).create().startCommand(0, 1);
      for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);
      // the app's own ticks send its first frames, which put it on the server's relay list
      for (int i = 0; i < 20 && SecondUnit.readFor(ops2.getInputStream(), 200).length == 0; i++) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
      }

      // a hostile drone the other unit marked
      DbRecord point = new DbRecord(AppConstants.RoutingType.FIXEDPT);
      point.setLatitude(51.25);
      point.setLongitude(-0.5);
      point.setStartTime(System.currentTimeMillis() / 1000 + 3600);
      point.setEndTime(System.currentTimeMillis() / 1000);
      point.setText(";" + AppConstants.IdentityType.ID_HOSTILE.ordinal() + ";" + AppConstants.TrackType.TT_AIR.ordinal() + ";RPV");
      ops2.getOutputStream().write(SecondUnit.frame(new DbContentMessage(point), "OPS2", true));
      String snippet = app.codeA + "_" + point.getRecordKey() + "_UNUSED";
      for (int i = 0; i < 50 && MapTrackMarkerTest.markerAt(map, snippet, 51.25) == null; i++) {
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
      }
      assertNotNull("the point is on the open map", MapTrackMarkerTest.markerAt(map, snippet, 51.25));
    } finally {
      srv.close();
    }
  }
}
