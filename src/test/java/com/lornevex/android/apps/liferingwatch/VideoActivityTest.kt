package com.lornevex.android.apps.liferingwatch

import android.content.Intent
import android.widget.VideoView
import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/** A video attachment opened from the readout plays the file named in the extra "url". */
@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    @Test
    fun playsTheAttachment() {
        val url = "/data/agis/files/clip1.mp4"
        val intent = Intent(LifeRingApplication.getInstance(), VideoActivity::class.java).putExtra("url", url)
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val video = shadowOf(activity.findViewById<VideoView>(R.id.simpleVideoView))
        assertEquals(url, video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }
}
