package app.fenlalix;

import static com.samsung.android.service.health.tracking.data.HealthTrackerType.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PPG red stage keeps the leading two or three digits, and only 60..180; one test a class: the app keeps its state in statics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class PpgRedRuleTest {

    @Test
    public void ppgRedKeepsTheLeadingDigitsAndOnly60To180() {
        WatchApp.service.setAvailableTrackers(PPG_RED, PPG_IR);
        WatchApp.start();
        WatchApp.firstPeriodicCheck(true);
        WatchApp.push(PPG_RED, 1, 1234567, 0, 0);
        assertEquals(123, WatchApp.vitals().getReceived());
        WatchApp.push(PPG_RED, 1, 8543210, 0, 0);
        assertEquals(85, WatchApp.vitals().getReceived());
        WatchApp.push(PPG_RED, 1, 200, 0, 0);
        WatchApp.push(PPG_RED, 1, 59, 0, 0);
        assertEquals(85, WatchApp.vitals().getReceived());
        assertEquals("PPG_RED", WatchApp.listening());
    }
}
