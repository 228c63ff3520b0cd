package app.fenlalix;

import static com.samsung.android.service.health.tracking.data.HealthTrackerType.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SpO2 stage waits for status 2, and after four retries takes the next batch (truncated mean); one test a class: the app keeps its state in statics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class Spo2RuleTest {

    @Test
    public void spo2WaitsForStatus2ThenTakesTheNextBatchAfterFourRetries() {
        WatchApp.service.setAvailableTrackers(SPO2, ECG);
        WatchApp.start();
        WatchApp.firstPeriodicCheck(true);
        WatchApp.push(SPO2, 5, 0, 90, 72, 0);
        assertEquals(0, WatchApp.vitals().getSent());
        assertEquals("SPO2", WatchApp.listening());
        WatchApp.service.pushReadings(SPO2, Arrays.asList(new float[]{0, 97, 72, 0}, new float[]{0, 98, 72, 0}));
        assertEquals(97, WatchApp.vitals().getSent()); // (97 + 98) / 2, truncated
        assertEquals("ECG", WatchApp.listening());
    }
}
