package com.lornevex.android.apps.liferingwatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.health.services.client.HealthServices;

import app.fenlalix.WatchApp;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Passive data from Health Services reaches the own track: broadcast → PassiveDataReceiver →
 * DataStore → MainViewModel.altitude → AltitudeCollector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class PassiveAltitudeTest {

    @Test
    public void passiveAltitudeReachesTheOwnTrack() throws Exception {
        LifeRingApplication app = WatchApp.start();
        // the view model the app's Hilt component gives MainActivity, collected as MainActivity does
        MainViewModel model = (MainViewModel) ((LifeRingComponent) app.generatedComponent())
                .getHiltViewModelMap().get(MainViewModel.class).get();
        Job collecting = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, c) -> model.getAltitude().collect(AltitudeCollector.INSTANCE, c));
        try {
            HealthServices.getClient(app).pushPassiveData(1234.9);
            for (int i = 0; i < 100 && WatchApp.vitals().getTotal() != 1234; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(1234, WatchApp.vitals().getTotal());
        } finally {
            collecting.cancel(null);
        }
    }
}
