package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;

import app.model.TrackManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device provisioning from a JSON profile. */
@RunWith(RobolectricTestRunner.class)
public class MdmProfileTest {
  @Test
  public void profileSetsIdentityNameAndKey() throws Exception {
    LifeRingApplication app = Device.withOwnTrack();
    String key = "0123456789abcdef0123456789abcdef";
    app.applyMdmProfile("{\"id\":\"ALPHA7\",\"liferingname\":\"Bravo\",\"apiKey\":\"" + key + "\"}");
    assertEquals("ALPHA7", TrackManager.getSelfTrack().getTrack().getValue());
    assertEquals("ALPHA7", app.getConfig().getCallSign().getValue());
    assertEquals("ALPHA7", app.getLocalDeviceId());
    assertEquals("Bravo", TrackManager.getSelfTrack().getTrackName().getText());
    assertEquals(key, app.getAuthToken()); // the uploads' Authorization
  }

  @Test
  public void emptyOrBrokenProfileKeepsIdentity() throws Exception {
    LifeRingApplication app = Device.withOwnTrack();
    app.applyMdmProfile("{\"id\":\"\"}");
    app.applyMdmProfile("not json");
    assertEquals("UNIT1", app.getLocalDeviceId());
  }
}
