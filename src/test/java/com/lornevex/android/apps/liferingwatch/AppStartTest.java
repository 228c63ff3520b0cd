package com.lornevex.android.apps.liferingwatch;

import static org.junit.Assert.assertNotNull;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Test
  public void appAndLauncherStart() {
    assertNotNull(LifeRingApplication.getInstance());
    StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    assertNotNull(activity);
  }
}
