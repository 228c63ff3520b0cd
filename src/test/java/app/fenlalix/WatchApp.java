package app.fenlalix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.model.Envelope;
import app.model.TrackManager;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.samsung.android.service.health.TrackingPlatformService;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;

import java.time.Duration;

/**
 * The app on a watch that has Samsung's health tracking service: the stand-in service is installed
 * and bindable before the app's own onCreate runs (which creates and connects FenlaLixManager).
 */
public class WatchApp extends LifeRingApplication {
    public static TrackingPlatformService service;

    @Override
    public void onCreate() {
        com.samsung.android.service.health.tracking.TrackerServiceConnector.instance = null; // a fresh watch per test
        shadowOf(getPackageManager()).installPackage(TrackingPlatformService.packageInfo());
        service = new TrackingPlatformService();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(TrackingPlatformService.bindIntent(),
                new ComponentName(TrackingPlatformService.PACKAGE_NAME, TrackingPlatformService.class.getName()),
                service.onBind(null));
        super.onCreate();
    }

    /** Lets the tracking service connect and loads the own track (as MainActivity's map start does). */
    public static LifeRingApplication start() {
        LifeRingApplication app = LifeRingApplication.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        app.getTrackManager().initSelfTrack();
        return app;
    }

    /** Runs the app's timers past its first 30-second check (which starts the sensor cycle). */
    public static void firstPeriodicCheck(boolean offline) {
        LifeRingApplication app = LifeRingApplication.getInstance();
        if (offline) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    /** The same reading, in that many batches, from the watch. */
    public static void push(HealthTrackerType type, int batches, float... values) {
        for (int i = 0; i < batches; i++) {
            assertTrue(type + " not listened to", service.pushReading(type, values));
        }
    }

    public static Envelope.Counters vitals() {
        return TrackManager.getSelfTrack().getEngine().getSource().getHeader().getCounters();
    }

    /** Which of the cycle's trackers the app listens to now. */
    public static String listening() {
        StringBuilder sb = new StringBuilder();
        for (HealthTrackerType t : new HealthTrackerType[]{HealthTrackerType.SKIN_TEMPERATURE, HealthTrackerType.PPG_RED,
                HealthTrackerType.PPG_IR, HealthTrackerType.SPO2, HealthTrackerType.ECG}) {
            if (service.isListening(t)) sb.append(sb.length() > 0 ? " " : "").append(t);
        }
        return sb.toString();
    }
}
