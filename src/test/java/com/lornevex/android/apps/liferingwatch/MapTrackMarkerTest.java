package com.lornevex.android.apps.liferingwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import app.message.MessagePacket;
import app.message.OwnPositionMessage;
import app.message.ProtocolRecordMessage;
import app.model.CallSign;
import app.model.SessionState;
import app.model.TrackManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A unit's position arriving on the link puts its marker on the running map, moves it, and a drop takes it off. */
@RunWith(RobolectricTestRunner.class)
public class MapTrackMarkerTest {
  static GoogleMap startMap() {
    // the unit's own call sign, as its profile sets it
    LifeRingApplication.getInstance().getConfig().setCallSignText("ALFA");
    LifeRingApplication.getInstance().setLocalUser(new CallSign("ALFA"));
    Robolectric.buildActivity(MainActivity.class).setup();
    ShadowLooper.idleMainLooper();
    GoogleMap map = LifeRingApplication.getInstance().getGoogleMap();
    assertNotNull("onMapReady handed the map to the application", map);
    return map;
  }

  /** A position report of unit callSign as the messenger receives it from the link. */
  static void receivePosition(String callSign, double lat, double lon, char navStatus) {
    receivePosition(callSign, lat, lon, navStatus, 'G');
  }

  static void receivePosition(String callSign, double lat, double lon, char navStatus, char targetType) {
    OwnPositionMessage message = new OwnPositionMessage();
    ProtocolRecordMessage fields = new ProtocolRecordMessage();
    fields.setAddress(new CallSign(callSign));
    message.setFields(fields);
    message.setShipNameText(callSign);
    message.setLatitude(lat);
    message.setLongitude(lon);
    message.setTargetTypeChar(targetType);
    message.setNavStatus(navStatus);
    message.setStatusCode('T');
    LongRunningService.queueReceiveItem(new MessagePacket(0, message));
    LifeRingApplication.getInstance().getMessenger().processReceived();
  }

  static <T> T await(Supplier<T> probe) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      ShadowLooper.idleMainLooper();
      T value = probe.get();
      if (value != null) return value;
      Thread.sleep(20);
    }
    return null;
  }

  static Marker markerAt(GoogleMap map, String snippet, double lat) {
    for (Marker m : map.getMarkers()) {
      if (snippet.equals(m.getSnippet()) && Math.abs(m.getPosition().latitude - lat) < 1e-6) return m;
    }
    return null;
  }

  static int count(GoogleMap map, String snippet) {
    int n = 0;
    for (Marker m : map.getMarkers()) if (snippet.equals(m.getSnippet())) n++;
    return n;
  }

  @Test
  public void positionOnTheLinkPutsMovesAndDropsTheMarker() throws Exception {
    GoogleMap map = startMap();
    SessionState self = TrackManager.getSelfTrack();
    double lat = self.getLatitude() + 0.01, lon = self.getLongitude() + 0.01;
    String snippet = "t_BRAVO_0";

    receivePosition("BRAVO", lat, lon, ' ');
    Marker first = await(() -> markerAt(map, snippet, lat));
    assertNotNull("the unit's marker is on the map", first);
    assertEquals(lon, first.getPosition().longitude, 1e-6);

    receivePosition("BRAVO", lat + 0.005, lon, ' ');
    assertNotNull("the marker moved", await(() -> markerAt(map, snippet, lat + 0.005)));
    assertEquals("the old marker is gone", 1, count(map, snippet));

    SessionState track = LifeRingApplication.getInstance().getTrackManager().findTrack(new CallSign("BRAVO"));
    LifeRingApplication.getInstance().getTrackManager().removeUnit(track.getTrack());
    assertTrue("a dropped unit's marker leaves the map",
        await(() -> count(map, snippet) == 0 ? Boolean.TRUE : null) != null);
    assertNull(LifeRingApplication.getInstance().getTrackManager().findTrack(new CallSign("BRAVO")));

    // a unit beyond the distance filter (in nautical miles) is not taken in
    LifeRingApplication.getInstance().getConfig().setDistanceFilterValue(30);
    receivePosition("GOLF", self.getLatitude() + 1.0, self.getLongitude(), ' '); // 60 nm
    assertNull(LifeRingApplication.getInstance().getTrackManager().findTrack(new CallSign("GOLF")));
    receivePosition("GOLF", self.getLatitude() + 0.25, self.getLongitude(), ' '); // 15 nm
    assertNotNull(await(() -> markerAt(map, "t_GOLF_0", self.getLatitude() + 0.25)));
    LifeRingApplication.getInstance().getConfig().setDistanceFilterValue(0);

    // a unit in emergency shows the emergency icon of its domain
    receivePosition("ECHO", lat, lon, 'E');
    Marker sos = await(() -> markerAt(map, "t_ECHO_0", lat));
    assertNotNull(sos);
    Bitmap icon = sos.getIcon().getBitmap();
    Bitmap expected = Bitmap.createScaledBitmap(((BitmapDrawable) LifeRingApplication.getInstance().getResources()
        .getDrawable(R.drawable.grnd_emergency)).getBitmap(), icon.getWidth(), icon.getHeight(), true);
    assertTrue("the ground emergency icon", expected.sameAs(icon));

    // a site that stops reporting is purged and its marker taken off
    receivePosition("DELT", lat - 0.01, lon, ' ', 'F');
    assertNotNull(await(() -> markerAt(map, "t_DELT_0", lat - 0.01)));
    // (a site counts as stale only while its device type is 0, idle; nothing in the app sets that yet)
    LifeRingApplication.getInstance().getTrackManager().findTrack(new CallSign("DELT")).setDeviceTypeValue(0);
    LifeRingApplication.getInstance().getTrackManager().expireStaleTracks(1000);
    LifeRingApplication.getInstance().getTrackManager().purgeStaleTracks();
    assertTrue("the stale site's marker leaves the map",
        await(() -> count(map, "t_DELT_0") == 0 ? Boolean.TRUE : null) != null);
  }

  @Test
  public void oneOwnMarkerThatFollowsTheFix() throws Exception {
    GoogleMap map = startMap();
    SessionState self = TrackManager.getSelfTrack();
    String own = "t_" + self.getTrack().getValue() + "_" + self.getTrackNumber();
    assertEquals(1, count(map, own));

    LifeRingApplication app = LifeRingApplication.getInstance();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(4.5);
    fix.setLongitude(6.25);
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS); // the ticks fetch the fix and report it
    Marker moved = await(() -> markerAt(map, own, 4.5));
    assertNotNull("the own marker is at the fix", moved);
    assertEquals(6.25, moved.getPosition().longitude, 1e-6);
    assertEquals("one own marker", 1, count(map, own));
  }
}
