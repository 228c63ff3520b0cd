package com.lornevex.android.apps.liferingwatch

import agisserver.AgisServer
import agisserver.SecondUnit
import android.Manifest
import android.location.Location
import android.location.LocationManager
import app.message.CommandMessage
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService
import java.net.Socket
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Alerts from two other units on the stand-in server while the watch has a GPS fix (own class: the link
 * lives in LongRunningService's statics): each opens the command screen, RCVD and the tapped reply go back.
 */
@RunWith(RobolectricTestRunner::class)
class AlertLinkTest {
    private val app get() = LifeRingApplication.getInstance()

    private fun alert(unit: Socket, callSign: String, number: Int, text: String): CommandActivity {
        val command = CommandMessage()
        command.code = "TALERT"
        command.name = "ATTACK"
        command.extraCount = number
        command.setPayloadText(text)
        unit.getOutputStream().write(SecondUnit.frame(command, callSign, false))
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (shadowOf(app).peekNextStartedActivity() != null) break
            Thread.sleep(50)
        }
        val intent = shadowOf(app).nextStartedActivity ?: error("no command screen opened for $callSign")
        return Robolectric.buildActivity(CommandActivity::class.java, intent).setup().get().also { Screens.settle() }
    }

    @Test
    fun withAFixTwoUnitsAlertsOfOneNumberAreAnswered() {
        val srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null)
        try {
            val hq7 = SecondUnit.join(app, srv.localPort, false)
            val ops2 = SecondUnit.join(app, srv.localPort, false)
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // the comm service the app's start asked for
            val asked = generateSequence { shadowOf(app).nextStartedService }
                .first { it.component?.className == LongRunningService::class.java.name }
            Robolectric.buildService(LongRunningService::class.java, asked).create().startCommand(0, 1)
            for (i in 0 until 100) if (!LongRunningService.isConnected()) Thread.sleep(100)
            // the app's own ticks send the join; the server's answer logs it in
            for (i in 0 until 20) if (app.pttMode != 2) { ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); Thread.sleep(200) }
            assertEquals(2, app.pttMode)

            // a GPS fix, taken in by the app's 10 s location check
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val fix = Location(LocationManager.GPS_PROVIDER)
            fix.latitude = 51.5
            fix.longitude = -0.12
            fix.time = System.currentTimeMillis()
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
            assertEquals(AppConstants.TrackStatus.SYNC, app.navigationMode)
            shadowOf(app).clearNextStartedActivities()

            val screen = alert(hq7, "HQ7", 41, "MOVE TO RALLY POINT")
            assertTrue(String(SecondUnit.readFor(hq7.getInputStream(), 1000)).contains(":41:ATTACK:RCVD"))
            Screens.click(screen, "WILCO")
            assertTrue(String(SecondUnit.readFor(hq7.getInputStream(), 1000)).contains(":41:ATTACK:WILCO"))

            // the same number from another unit is another alert
            assertTrue(Screens.texts(alert(ops2, "OPS2", 41, "HOLD AT BRIDGE")).contains("HOLD AT BRIDGE"))
        } finally {
            srv.close()
        }
    }
}
