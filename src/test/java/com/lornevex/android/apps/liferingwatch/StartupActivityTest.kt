package com.lornevex.android.apps.liferingwatch

import android.content.Intent
import org.robolectric.shadows.ShadowLog
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The launcher as the manifest starts it: the launch screen, ENTER → the map, EXIT → closed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi")
class StartupActivityTest {

    @Test
    fun enterOpensTheMapAndLeavesTheLandingScreenBehind() {
        val app = LifeRingApplication.getInstance()
        val launcher = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(Screens.texts(launcher).containsAll(listOf("Press ENTER to start", "ENTER", "EXIT")))

        Screens.click(launcher, "ENTER")

        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val map = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertNotNull(app.googleMap)
        assertTrue(Screens.texts(launcher).contains("Emergency"))
    }

    @Test
    fun exitClosesTheApp() {
        val launcher = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        Screens.click(launcher, "EXIT")
        assertTrue(launcher.isFinishing)
        assertEquals(null, shadowOf(launcher).nextStartedActivity)
    }

    @Test
    fun bootReachesTheStartupReceiverWithItsInjectedData() {
        LifeRingApplication.getInstance().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowLog.getLogsForTag("StartupReceiver").any { it.msg.startsWith("started after boot") })
    }
}
