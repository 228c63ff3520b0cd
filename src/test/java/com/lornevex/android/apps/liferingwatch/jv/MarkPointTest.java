package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import agisserver.AgisServer;
import agisserver.SecondUnit;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import app.comm.LocalRecordStore;
import app.message.MessageConstants;
import app.model.DbRecord;
import app.model.TrackManager;
import com.google.android.gms.maps.model.LatLng;
import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Voice "mark a point" (a fixed point projected from the own position, sent to the others) and "add <symbol>". */
@RunWith(RobolectricTestRunner.class)
public class MarkPointTest {
  private static DbRecord mark(LifeRingApplication app, String... words) {
    java.util.List<DbRecord> before = LocalRecordStore.getAllRecords();
    app.handleCommand(words);
    for (DbRecord r : LocalRecordStore.getAllRecords()) if (!before.contains(r)) return r;
    return null;
  }

  @Test
  public void droneHostileRangeKmBearing() {
    LifeRingApplication app = Device.withOwnTrack();
    TrackManager.getSelfTrack().setLatitude(0.0);
    TrackManager.getSelfTrack().setLongitude(10.0);
    DbRecord rec = mark(app, "drone", "hostile", "range", "3", "km", "bearing", "90");
    assertEquals(AppConstants.RoutingType.FIXEDPT, rec.getFriendEnum());
    assertEquals(0.0, rec.getLatitude(), 1e-4);
    assertEquals(10.0 + 3000 / 111319.5, rec.getLongitude(), 1e-3); // 3 km east
    assertEquals(AppConstants.IdentityType.ID_HOSTILE, rec.getFriendStatus());
    assertEquals("RPV", rec.getParentId());
  }

  @Test
  public void unitsIdentitiesAndMalformed() {
    LifeRingApplication app = Device.withOwnTrack();
    TrackManager.getSelfTrack().setLatitude(0.0);
    TrackManager.getSelfTrack().setLongitude(10.0);
    DbRecord clicks = mark(app, "sea", "friendly", "range", "2", "clicks", "bearing", "0");
    assertEquals(2000 / 111319.5, clicks.getLatitude(), 1e-3);
    assertEquals(AppConstants.IdentityType.ID_FRIEND, clicks.getFriendStatus());
    assertEquals(AppConstants.TrackType.TT_SEA, clicks.getTrackType());
    assertEquals("", clicks.getParentId());
    DbRecord metres = mark(app, "track", "unknown", "range", "500", "meters", "bearing", "0");
    assertEquals(500 / 111319.5, metres.getLatitude(), 1e-4);
    assertEquals(null, mark(app, "drone", "neutral", "range", "3", "km", "bearing", "90"));
    assertEquals(null, mark(app, "drone", "hostile", "range", "3", "km", "bearing"));
    assertEquals(null, mark(app, "drone", "hostile", "range", "x", "km", "bearing", "90"));
  }

  /** DB_CONTENT frames (the marks) among what the other unit got in the next 1.5 s. */
  private static int marksSent(Socket other) throws Exception {
    String got = new String(SecondUnit.readFor(other.getInputStream(), 1500));
    return got.split("\ntype:" + MessageConstants.MessageType.toCode(MessageConstants.MessageType.MSG_DB_CONTENT) + "\n", -1).length - 1;
  }

  @Test
  public void marksAMinuteApartBothReachTheOtherUnit() throws Exception {
    LifeRingApplication app = Device.withOwnTrack();
    ServerSocket srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null);
    try {
      Socket other = SecondUnit.join(app, srv.getLocalPort(), false);
      Robolectric.buildService(LongRunningService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
      for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the 2 s tick starts the record store
      app.handleCommand(new String[] {"drone", "hostile", "range", "3", "km", "bearing", "90"});
      assertEquals(1, marksSent(other));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the one-minute DB refresh pauses sending
      SecondUnit.readFor(other.getInputStream(), 300);
      app.handleCommand(new String[] {"sea", "friendly", "range", "2", "km", "bearing", "0"});
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      assertEquals(1, marksSent(other));
      other.close();
    } finally {
      srv.close();
    }
  }

  @Test
  public void addMakesAFixedPointWithItsSymbolAndIcon() {
    LifeRingApplication app = Device.withOwnTrack();
    app.setLastLatLng(new LatLng(51.5, -0.12)); // the long-press on the map
    for (String[] words : new String[][] {{"add", "hostile", "infantry"}, {"add", "friendly", "tank"}}) {
      DbRecord rec = mark(app, words);
      assertNotNull(String.join(" ", words), rec);
      assertEquals(AppConstants.RoutingType.FIXEDPT, rec.getFriendEnum());
      assertEquals(51.5, rec.getLatitude(), 1e-9);
      assertEquals(AppConstants.TrackType.TT_GRND, rec.getTrackType());
      int icon = words[1].equals("hostile") ? R.drawable.grdhstl : R.drawable.grdgood;
      assertEquals((words[1] + words[2]).toUpperCase(), rec.getName());
      assertEquals(words[1].equals("hostile") ? AppConstants.IdentityType.ID_HOSTILE : AppConstants.IdentityType.ID_FRIEND,
          rec.getFriendStatus());
      assertTrue("the symbol's icon", ((BitmapDrawable) app.getResources().getDrawable(icon)).getBitmap()
          .sameAs(((BitmapDrawable) app.getTrackIcon(rec)).getBitmap()));
    }
    assertNull("no symbol of that name", mark(app, "add", "hostile", "spaceship"));
  }
}
