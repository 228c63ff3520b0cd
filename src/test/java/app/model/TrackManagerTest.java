package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Vibrator;
import app.message.AirAmplifierMessage;
import app.message.ByteCodec;
import app.message.Message2;
import app.message.MessagePacket;
import app.message.OwnPositionMessage;
import app.message.SeaAmplifyMessage;
import app.transport.Transport;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {

  /** Frames a message as the link carries it (24-byte header + body), then queues it as received. */
  static void receive(Message2 message, String from) {
    LifeRingApplication app = LifeRingApplication.getInstance();
    message.setFields(app.getMessenger().createFields(false));
    message.getFields().setAddress(from);
    MessagePacket out = new MessagePacket(0, message);
    byte[] frame = ByteCodec.concat(out.toBytes(), out.getPayload());
    LongRunningService.queueReceiveItem(new MessagePacket(new Transport(), frame));
    app.getMessenger().processReceived();
  }

  static OwnPositionMessage position(double lat, double lon, AppConstants.TrackType type) {
    OwnPositionMessage m = new OwnPositionMessage();
    m.setLatitude(lat);
    m.setLongitude(lon);
    m.setShipNameText("Bravo");
    m.setIdentifier("BRAV");
    m.setSourceInfo("");
    m.setTargetTypeValue(type);
    m.setStatusCode('P');
    return m;
  }

  /** Own call sign (login) and own track (MainActivity's first map start). */
  static TrackManager start() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.setLocalUser(new CallSign("ALFA"));
    app.getTrackManager().initSelfTrack();
    return app.getTrackManager();
  }

  @Test
  public void positionFromAnotherUnitMakesThenMovesItsTrack() {
    TrackManager tracks = start();
    CallSign unit = new CallSign("BRAV");
    assertNull(tracks.findTrack(unit));

    receive(position(10.5, 20.25, AppConstants.TrackType.TT_GRND), "BRAV");
    SessionState track = tracks.findTrack(unit);
    assertNotNull(track);
    assertEquals(10.5, track.getLatitude(), 1e-3);
    assertEquals(20.25, track.getLongitude(), 1e-3);
    assertEquals("Bravo", LifeRingApplication.getInstance().getAddressBook().findEntryByNumber("BRAV").getName().getText());

    receive(position(10.75, 20.5, AppConstants.TrackType.TT_GRND), "BRAV");
    track = tracks.findTrack(unit);
    assertEquals(10.75, track.getLatitude(), 1e-3);
    assertEquals(20.5, track.getLongitude(), 1e-3);
  }

  @Test
  public void emergencyFromAnotherUnitVibratesTheWatch() {
    start();
    OwnPositionMessage m = position(10.5, 20.25, AppConstants.TrackType.TT_GRND);
    m.setNavStatus('E');
    m.setStatusCode('T');
    receive(m, "BRAV");
    Vibrator vibrator = (Vibrator) LifeRingApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    assertEquals(1000, shadowOf(vibrator).getMilliseconds());
  }

  @Test
  public void closingTheLinkPurgesOtherUnitsTracksKeepsOwn() {
    TrackManager tracks = start();
    receive(position(10.5, 20.25, AppConstants.TrackType.TT_GRND), "BRAV");
    assertNotNull(tracks.findTrack(new CallSign("BRAV")));

    assertTrue(tracks.purgeTracks(false, true));
    assertNull(tracks.findTrack(new CallSign("BRAV")));
    assertNotNull(tracks.findTrack(TrackManager.getSelfTrack().getTrack()));
  }

  @Test
  public void trackNumbersAreHandedOutAndFreedByValue() {
    TrackManager tracks = start();
    int owned = TrackManager.getOwnedTrackCount();
    SessionState[] own = new SessionState[3];
    for (int i = 0; i < 3; i++) {
      own[i] = new SessionState();
      own[i].setTrackValue(TrackManager.getSelfTrack().getTrack()); // this unit's local tracks: numbers from its pool
      own[i].setDeviceTypeValue(i + 1);
      own[i].setTrackNumber(-1);
      tracks.addTrack(own[i], false, true);
      assertEquals(i + 1, own[i].getTrackNumber());
    }
    // [0,1,2,3]: freeing 2 then 3 must remove those values, not the entries at those positions.
    assertTrue(tracks.hideTrack(own[1], true, false));
    assertTrue(tracks.hideTrack(own[2], true, false));
    assertEquals(owned + 1, TrackManager.getOwnedTrackCount());
  }

  @Test
  public void distanceFilterDropsFarUnits() {
    TrackManager tracks = start();
    LifeRingApplication.getInstance().getConfig().setDistanceFilterValue(100);
    assertTrue(tracks.isInRange(0.5, 0.5, false));
    assertFalse(tracks.isInRange(5.0, 5.0, true));
    receive(position(5.0, 5.0, AppConstants.TrackType.TT_GRND), "FARR");
    assertNull(tracks.findTrack(new CallSign("FARR")));
  }

  @Test
  public void amplifyMarksItsTrackAndHandlersIgnoreOtherTypes() {
    TrackManager tracks = start();
    receive(position(10.5, 20.25, AppConstants.TrackType.TT_GRND), "BRAV");
    SessionState track = tracks.findTrack(new CallSign("BRAV"));
    assertFalse(track.getEngine().getConfig().isAmplified());
    receive(new AirAmplifierMessage(), "BRAV");
    assertTrue(track.getEngine().getConfig().isAmplified());

    MessagePacket sea = new MessagePacket(0, new SeaAmplifyMessage());
    tracks.handleAirAmplify(sea, AppConstants.MessageOrigin.MSG_SRC_TCP);
    tracks.handleGroundAmplify(sea, AppConstants.MessageOrigin.MSG_SRC_TCP);
  }

  @Test
  public void speedFromTwoFixes() {
    TrackManager tracks = start();
    Location a = new Location("gps");
    a.setTime(1_000L);
    Location b = new Location("gps");
    b.setLatitude(0.001);
    b.setTime(11_000L);
    assertEquals(a.distanceTo(b) / 10.0, tracks.computeSpeed(b, a), 1e-6);
    assertEquals(0.0, tracks.computeSpeed(a, a), 0.0);
  }

  @Test
  public void lastFixesGrowOnlyWhenTheUnitMoves() {
    TrackManager tracks = start();
    receive(position(10.5, 20.25, AppConstants.TrackType.TT_GRND), "BRAV");
    receive(position(10.6, 20.25, AppConstants.TrackType.TT_GRND), "BRAV");
    SessionState track = tracks.findTrack(new CallSign("BRAV"));
    GpsFix last = track.getLatestHistory();
    assertEquals(10.6, last.getLatitude(), 1e-3);
    receive(position(10.6, 20.25, AppConstants.TrackType.TT_GRND), "BRAV");
    assertSame(last, track.getLatestHistory());
    receive(position(10.7, 20.25, AppConstants.TrackType.TT_GRND), "BRAV");
    assertEquals(10.7, track.getLatestHistory().getLatitude(), 1e-3);
  }
}
