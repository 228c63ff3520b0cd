package app.fenlalix;

import static com.samsung.android.service.health.tracking.data.HealthTrackerType.*;
import static org.junit.Assert.assertEquals;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sensor cycle, started by the app's periodic check, moves skin temperature → PPG red → PPG IR → SpO2 → ECG. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class VitalsCycleTest {

    @Test
    public void sensorCycleMovesThroughItsStages() {
        LifeRingApplication app = WatchApp.start();
        assertEquals("", WatchApp.listening());
        WatchApp.firstPeriodicCheck(true);
        assertEquals("SKIN_TEMPERATURE", WatchApp.listening());
        assertEquals(0, app.getColorIndex());

        WatchApp.push(SKIN_TEMPERATURE, 1, 36.5f, 25f, 0);
        assertEquals("PPG_RED", WatchApp.listening());
        WatchApp.push(PPG_RED, 5, 95, 0, 0);
        assertEquals("PPG_RED", WatchApp.listening());
        WatchApp.push(PPG_RED, 1, 95, 0, 0);
        assertEquals("PPG_IR", WatchApp.listening());
        assertEquals(2, app.getColorIndex());
        WatchApp.push(PPG_IR, 6, 72, 0);
        assertEquals("SPO2", WatchApp.listening());
        WatchApp.push(SPO2, 1, 2, 97, 72, 1);
        assertEquals("ECG", WatchApp.listening());
        assertEquals(4, app.getColorIndex());
        WatchApp.push(ECG, 1, 100, 0, 0, 1, 0, 0);
        assertEquals("", WatchApp.listening());
        assertEquals(-1, app.getColorIndex());
    }
}
