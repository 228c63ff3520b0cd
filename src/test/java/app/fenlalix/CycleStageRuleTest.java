package app.fenlalix;

import static com.samsung.android.service.health.tracking.data.HealthTrackerType.*;
import static org.junit.Assert.assertEquals;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cycle advances only while the colour index still holds the stage being finished; one test a class: the app keeps its state in statics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class CycleStageRuleTest {

    @Test
    public void cycleStopsWhenItsStageWasChangedElsewhere() {
        WatchApp.service.setAvailableTrackers(SKIN_TEMPERATURE, PPG_RED);
        LifeRingApplication app = WatchApp.start();
        WatchApp.firstPeriodicCheck(true);
        app.setColorIndex(3);
        WatchApp.push(SKIN_TEMPERATURE, 1, 36.5f, 25f, 0);
        assertEquals("", WatchApp.listening());
    }
}
