package settings.ui

import android.app.Activity
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import com.lornevex.android.apps.liferingwatch.MainActivity
import com.lornevex.android.apps.liferingwatch.Screens
import com.lornevex.android.apps.liferingwatch.StartupActivity
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** A setting edited on the settings screen (the group name) is saved and shown again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi")
class SettingsScreenTest {
    private val app get() = LifeRingApplication.getInstance()
    private lateinit var launcher: StartupActivity

    @Before
    fun onTheSettingsScreen() {
        launcher = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        Screens.click(launcher, "ENTER")
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
        Screens.settle()
        Screens.click(launcher, "Settings")
    }

    /** Taps the n-th Edit button and answers the text input with [text]. */
    private fun edit(n: Int, text: String) {
        Screens.tap(Screens.clickables(launcher).filter { Screens.textOf(it) == listOf("Edit") }[n])
        val input = shadowOf(launcher).nextStartedActivityForResult
        val reply = Intent()
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("input_text").build()), reply,
            Bundle().apply { putCharSequence("input_text", text) })
        shadowOf(launcher).receiveResult(input.intent, Activity.RESULT_OK, reply)
        Screens.settle()
    }

    @Test
    fun groupNameEditedIsSavedAndReadBack() {
        edit(0, "alpha ")

        assertEquals("ALPHA", PreferenceManager.getDefaultSharedPreferences(app).getString(app.channelPref, null))
        assertEquals("ALPHA", app.groupBook!!.getGroup(0)!!.groupName.text)
        // back to the landing screen and into the settings again: the screen reads the saved name
        launcher.onBackPressedDispatcher.onBackPressed()
        Screens.settle()
        Screens.click(launcher, "Settings")
        assertTrue(Screens.texts(launcher).toString(), Screens.texts(launcher).contains("Group\nALPHA"))
    }

    @Test
    fun aPortThatIsNoNumberIsRefused() {
        edit(2, "40a0")
        assertEquals("Invalid port", ShadowToast.getTextOfLatestToast())
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("listen_port", null))
    }
}
