package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;

import app.comm.LocalRecordStore;
import app.model.DbRecord;
import app.model.TrackManager;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice "mark a point": a fixed point projected from the own position and kept for sending. */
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
}
