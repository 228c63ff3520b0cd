package com.lornevex.android.apps.liferingwatch

import app.model.TrackManager
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The landing screen's emergency toggle: declared only after the red confirm, cancel rolls it back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi")
class LandingScreenTest {
    private lateinit var landing: StartupActivity

    @Before
    fun enterThenBackOnTheLandingScreen() {
        landing = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        Screens.click(landing, "ENTER")
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(landing).nextStartedActivity).setup()
        Screens.settle()
    }

    private fun emergencyFlag() = TrackManager.getSelfTrack().engine.config.category

    /** The overlay's two buttons, red confirm first, then cancel. */
    private fun overlayButtons() = Screens.clickables(landing).filter { Screens.textOf(it) == listOf("") }

    @Test
    fun confirmDeclaresTheEmergencyOnTheOwnTrack() {
        val queued = LifeRingApplication.getInstance().messenger.count
        Screens.click(landing, "Emergency")
        assertTrue(Screens.texts(landing).contains("DECLARE EMERGENCY?"))
        assertTrue(emergencyFlag() != 'E')

        Screens.tap(overlayButtons()[0])

        assertFalse(Screens.texts(landing).contains("DECLARE EMERGENCY?"))
        assertEquals('E', emergencyFlag())
        assertTrue(LifeRingApplication.getInstance().messenger.count > queued)
    }

    @Test
    fun cancelLeavesNoEmergency() {
        Screens.click(landing, "Emergency")
        Screens.tap(overlayButtons()[1])
        assertFalse(Screens.texts(landing).contains("DECLARE EMERGENCY?"))
        assertTrue(emergencyFlag() != 'E')
    }

    @Test
    fun turningOffNeedsNoConfirm() {
        Screens.click(landing, "Emergency")
        Screens.tap(overlayButtons()[0])
        assertEquals('E', emergencyFlag())

        Screens.click(landing, "Emergency")

        assertFalse(Screens.texts(landing).contains("DECLARE EMERGENCY?"))
        assertEquals(' ', emergencyFlag())
    }
}
