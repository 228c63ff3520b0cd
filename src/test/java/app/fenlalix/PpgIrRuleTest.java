package app.fenlalix;

import static com.samsung.android.service.health.tracking.data.HealthTrackerType.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PPG IR stage moves on after six batches, empty ones too, and keeps only 40..120; one test a class: the app keeps its state in statics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class PpgIrRuleTest {

    @Test
    public void ppgIrMovesOnAfterSixBatchesEvenEmptyOnes() {
        WatchApp.service.setAvailableTrackers(PPG_IR, SPO2);
        WatchApp.start();
        WatchApp.firstPeriodicCheck(true);
        for (int i = 0; i < 5; i++) WatchApp.service.pushReadings(PPG_IR, Arrays.asList());
        assertEquals("PPG_IR", WatchApp.listening());
        WatchApp.push(PPG_IR, 1, 130, 0);  // above 120: not kept
        assertEquals(0, WatchApp.vitals().getTotal());
        assertEquals("SPO2", WatchApp.listening());
    }
}
