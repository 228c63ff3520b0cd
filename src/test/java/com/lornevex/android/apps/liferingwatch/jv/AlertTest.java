package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.shadows.ShadowMediaPlayer;
import app.model.SessionState;
import app.model.TrackManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vibration and the track readout text. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {
  @Test
  public void vibrateRunsTheVibrator() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.vibrate(400);
    Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    assertTrue(shadowOf(vibrator).isVibrating());
    assertEquals(400, shadowOf(vibrator).getMilliseconds());
  }

  @Test
  public void alertSoundStartsAPlayer() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    List<MediaPlayer> made = new CopyOnWriteArrayList<>();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
    app.playAlertSound(AppConstants.NotificationType.GPS_LOST, false);
    for (int i = 0; i < 50 && (made.isEmpty() || !made.get(0).isPlaying()); i++) Thread.sleep(100);
    assertTrue(made.get(0).isPlaying());
  }

  @Test
  public void readoutOfTheOwnTrack() {
    LifeRingApplication app = Device.withOwnTrack();
    SessionState self = TrackManager.getSelfTrack();
    assertNull(app.buildDetailText(self)); // nothing to tell: no readout
    self.setEngineMode('S');
    self.getEngine().getConfig().setCallsign("VIPER");
    String text = app.buildDetailText(self);
    assertTrue(text, text.contains("Emergency Sniper\n"));
    assertTrue(text, text.contains(app.getString(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.csign_specific) + "VIPER\n"));
    self.setEngineMode('E'); // plain emergency: no kind line
    assertFalse(app.buildDetailText(self).contains("Emergency"));
  }
}
