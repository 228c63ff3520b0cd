package app.fenlalix;

import static com.samsung.android.service.health.tracking.data.HealthTrackerType.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of the sensor cycle (FenlaLixManager): no cycle while the watch is on the network; one test a class: the app keeps its state in statics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class VitalsRulesTest {

    @Test
    public void noSensorCycleWhileOnTheNetwork() {
        WatchApp.start();
        WatchApp.firstPeriodicCheck(false);
        assertEquals("", WatchApp.listening());
    }
}
