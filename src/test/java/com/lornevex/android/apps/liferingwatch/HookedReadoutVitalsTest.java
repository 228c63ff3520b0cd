package com.lornevex.android.apps.liferingwatch;

import static com.samsung.android.service.health.tracking.data.HealthTrackerType.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.fenlalix.WatchApp;
import app.model.SessionState;
import app.model.TrackManager;
import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The readout of a track (opened from its map marker's snippet) shows its vitals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class HookedReadoutVitalsTest {

    static HookedReadoutActivity open(LifeRingApplication app, SessionState track) {
        Intent intent = new Intent(app, HookedReadoutActivity.class)
                .putExtra("snippet", app.tagT + "_" + track.getTrack().getValue() + "_" + track.getTrackNumber());
        return Robolectric.buildActivity(HookedReadoutActivity.class, intent).setup().get();
    }

    static String text(HookedReadoutActivity a, int id) {
        TextView v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "hidden";
    }

    @Test
    public void readoutShowsTheTracksVitals() {
        WatchApp.service.setAvailableTrackers(PPG_IR, SPO2);
        LifeRingApplication app = WatchApp.start();
        WatchApp.firstPeriodicCheck(true);
        WatchApp.push(PPG_IR, 6, 72, 0);
        WatchApp.push(SPO2, 1, 2, 97, 72, 1);
        HookedReadoutActivity readout = open(app, TrackManager.getSelfTrack());
        assertEquals("72", text(readout, R.id.bpm));
        assertEquals("97", text(readout, R.id.spo2_text));
        assertEquals("0.0", text(readout, R.id.temp_text));
    }

    @Test
    public void vitalsStayHiddenWithoutAHeartRate() {
        LifeRingApplication app = WatchApp.start();
        WatchApp.vitals().setSent(97);
        HookedReadoutActivity readout = open(app, TrackManager.getSelfTrack());
        assertEquals("hidden", text(readout, R.id.bpm));
        assertEquals("hidden", text(readout, R.id.spo2_text));
    }
}
