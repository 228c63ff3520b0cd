package com.lornevex.android.apps.liferingwatch

import android.content.Intent
import android.media.MediaPlayer
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.TrackManager
import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/** A tap on a track's marker on the map opens the readout of that track. */
@RunWith(RobolectricTestRunner::class)
class HookedReadoutActivityTest {
    /** Then a tap on the track's photo lets the viewer app read it, and closing the readout releases its player. */
    @Test
    fun markerTapShowsThatTracksReadout() {
        val app = LifeRingApplication.getInstance()
        val map = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val own = TrackManager.getSelfTrack()
        val photo = File(AppConstants.xferDir, "${own.track.value}/profile/me.png")
        photo.parentFile!!.mkdirs()
        photo.writeBytes(byteArrayOf(1, 2, 3))
        app.applyMdmProfile("{\"profile_photo\":\"me.png\"}") // the provisioning profile's photo
        val marker = app.markers["${own.track.value}${own.trackNumber}"]!!

        app.googleMap.dispatchMarkerClick(marker)

        val intent = shadowOf(map).nextStartedActivity
        assertEquals(HookedReadoutActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(HookedReadoutActivity::class.java, intent).setup()
        val readout = controller.get()
        ShadowLooper.idleMainLooper()
        assertFalse(readout.isFinishing)
        assertEquals(own.trackName.text, readout.findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals("" + own.latitude, readout.findViewById<TextView>(R.id.lat_text)!!.text.toString())

        val list = readout.findViewById<RecyclerView>(R.id.textRecyclerView)!!
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper()
            if ((list.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(100) // the list is built on a worker thread
        }
        list.measure(0, 0)
        list.layout(0, 0, 400, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.imageView)!!.performClick()
        val view = shadowOf(readout).nextStartedActivity
        assertEquals("content", view.data!!.scheme)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val player = HookedReadoutActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(readout)
        controller.destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player as MediaPlayer).state)
    }
}
