package app.fenlalix;

import static com.samsung.android.service.health.tracking.data.HealthTrackerType.*;
import static org.junit.Assert.assertEquals;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sensor cycle starts at the first stage whose tracker the watch has; one test a class: the app keeps its state in statics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class CycleStartRuleTest {

    @Test
    public void cycleStartsAtTheFirstTrackerTheWatchHas() {
        WatchApp.service.setAvailableTrackers(PPG_IR, SPO2, ECG);
        LifeRingApplication app = WatchApp.start();
        WatchApp.firstPeriodicCheck(true);
        assertEquals("PPG_IR", WatchApp.listening());
        assertEquals(2, app.getColorIndex());
    }
}
