package com.lornevex.android.apps.liferingwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import app.model.CallSign;
import app.model.SessionState;
import app.model.TrackManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** What the user does on the map of a running MainActivity, and the proximity lines drawn on it. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
  private MainActivity activity;

  private GoogleMap start() {
    LifeRingApplication.getInstance().getConfig().setCallSignText("ALFA");
    LifeRingApplication.getInstance().setLocalUser(new CallSign("ALFA"));
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    return LifeRingApplication.getInstance().getGoogleMap();
  }

  private static SessionState contact(String unit, double dLat, AppConstants.IdentityType identity) {
    SessionState self = TrackManager.getSelfTrack();
    SessionState s = new SessionState();
    s.setTrackValue(new CallSign(unit));
    s.setTrackNumber(1);
    s.setOwnTrack(false);
    s.setEnabled(true);
    s.getEngine().getSettings().setLatitude(self.getLatitude() + dLat);
    s.getEngine().getSettings().setLongitude(self.getLongitude());
    s.getEngine().getConfig().setIdentityType(identity);
    return s;
  }

  private static Polyline lineTo(GoogleMap map, SessionState s) {
    for (Polyline p : map.getPolylines()) {
      if (Math.abs(p.getPoints().get(1).latitude - s.getLatitude()) < 1e-9) return p;
    }
    return null;
  }

  @Test
  public void contactInRangeGetsItsLineAndOneAlert() throws Exception {
    List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    GoogleMap map = start();
    LifeRingApplication app = LifeRingApplication.getInstance();
    Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    SessionState self = TrackManager.getSelfTrack();

    SessionState hostile = contact("ECHO", 0.2, AppConstants.IdentityType.ID_HOSTILE); // about 22 km
    app.updateProximityPolyline(hostile, false, false);
    ShadowLooper.idleMainLooper();
    Polyline line = lineTo(map, hostile);
    assertNotNull("a contact within 50 km gets a line", line);
    assertEquals(Color.RED, line.getColor());
    assertEquals(self.getLatitude(), line.getPoints().get(0).latitude, 1e-9);
    assertEquals(1500, shadowOf(vibrator).getMilliseconds());
    for (int i = 0; i < 100 && players.stream().noneMatch(p -> p.getSourceResId() == R.raw.drone_3sec
        && p.getState() == ShadowMediaPlayer.State.STARTED); i++) {
      Thread.sleep(20);
    }
    assertTrue("the drone sound plays", players.stream().anyMatch(p -> p.getSourceResId() == R.raw.drone_3sec
        && p.getState() == ShadowMediaPlayer.State.STARTED));

    // the same contact again: its line is redrawn, but no second alert
    vibrator.cancel();
    app.updateProximityPolyline(hostile, false, false);
    ShadowLooper.idleMainLooper();
    assertEquals(1, map.getPolylines().size());
    assertFalse(shadowOf(vibrator).isVibrating());

    // a friend-or-unknown contact's line is yellow
    SessionState other = contact("FOXT", -0.1, AppConstants.IdentityType.ID_UNKNOWN);
    app.updateProximityPolyline(other, false, false);
    ShadowLooper.idleMainLooper();
    assertEquals(Color.YELLOW, lineTo(map, other).getColor());

    // beyond 50 km the line goes, and a return alerts again
    hostile.getEngine().getSettings().setLatitude(self.getLatitude() + 0.6);
    app.updateProximityPolyline(hostile, false, false);
    ShadowLooper.idleMainLooper();
    assertEquals(1, map.getPolylines().size());
    vibrator.cancel();
    hostile.getEngine().getSettings().setLatitude(self.getLatitude() + 0.4);
    app.updateProximityPolyline(hostile, false, false);
    ShadowLooper.idleMainLooper();
    assertNotNull(lineTo(map, hostile));
    assertTrue("back within range alerts again", shadowOf(vibrator).isVibrating());
  }

  @Test
  public void markerTapOpensTheReadout() {
    GoogleMap map = start();
    SessionState self = TrackManager.getSelfTrack();
    Marker own = LifeRingApplication.getInstance().getMarkers().get(self.getTrack().getValue() + self.getTrackNumber());
    assertTrue(map.dispatchMarkerClick(own));
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(HookedReadoutActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(own.getSnippet(), next.getStringExtra("snippet"));
  }

  @Test
  public void longPressStartsAVoiceCommandThere() {
    GoogleMap map = start();
    map.dispatchMapLongClick(new LatLng(10.5, 20.25));
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
  }

  @Test
  public void myLocationButtonRecentresOnTheOwnTrack() {
    GoogleMap map = start();
    SessionState self = TrackManager.getSelfTrack();
    map.dispatchCameraGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(self.getLatitude() + 3, 5), 12f));
    ShadowLooper.idleMainLooper();
    assertTrue(map.dispatchMyLocationButtonClick());
    assertEquals(self.getLatitude(), map.getCameraPosition().target.latitude, 1e-6);
    assertEquals(self.getLongitude(), map.getCameraPosition().target.longitude, 1e-6);
    assertEquals("zoom kept", 12f, map.getCameraPosition().zoom, 0.01f);
    NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    assertNotNull(shadowOf(nm).getNotification(8888));
  }

  @Test
  public void compassTurnsTheNeedleWithTheDevice() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    shadowOf(sm).addSensor(accel);
    shadowOf(sm).addSensor(magnet);
    app.setCompassEnabled(true); // the landing screen's compass switch
    start();
    // lying flat, with magnetic north along the device's x axis: the top points west (270 degrees)
    for (int i = 0; i < 300; i++) {
      shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {0f, 0f, 9.81f}).build());
      shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, new float[] {30f, 0f, -40f}).build());
    }
    ShadowLooper.idleMainLooper();
    assertEquals(270f, app.getIconView().getRotation(), 1f);
  }
}
