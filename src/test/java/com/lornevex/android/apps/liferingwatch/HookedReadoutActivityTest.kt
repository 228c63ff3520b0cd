package com.lornevex.android.apps.liferingwatch

import android.widget.TextView
import app.model.TrackManager
import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A tap on a track's marker on the map opens the readout of that track. */
@RunWith(RobolectricTestRunner::class)
class HookedReadoutActivityTest {
    @Test
    fun markerTapShowsThatTracksReadout() {
        val app = LifeRingApplication.getInstance()
        val map = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val own = TrackManager.getSelfTrack()
        val marker = app.markers["${own.track.value}${own.trackNumber}"]!!

        app.googleMap.dispatchMarkerClick(marker)

        val intent = shadowOf(map).nextStartedActivity
        assertEquals(HookedReadoutActivity::class.java.name, intent.component!!.className)
        val readout = Robolectric.buildActivity(HookedReadoutActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(readout.isFinishing)
        assertEquals(own.trackName.text, readout.findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals("" + own.latitude, readout.findViewById<TextView>(R.id.lat_text)!!.text.toString())
    }
}
