package com.lornevex.android.apps.liferingwatch

import android.content.Intent
import app.model.AlertContact
import app.message.ByteCodec
import app.transport.Transport
import app.message.CommandMessage
import app.message.MessagePacket
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** An alert arriving on the link opens the command screen on the map; a reply goes out as TALERT. */
@RunWith(RobolectricTestRunner::class)
class CommandActivityTest {
    private val app get() = LifeRingApplication.getInstance()
    private lateinit var map: MainActivity
    private lateinit var alert: AlertContact

    @Before
    fun mapRunning() {
        map = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        shadowOf(app).clearNextStartedActivities()
    }

    /** A TALERT command from HQ1 as the server frames it, taken in by the messenger. */
    private fun arrives(text: String, number: Int, subCommand: String) {
        val command = CommandMessage()
        command.code = "TALERT"
        command.name = subCommand
        command.extraCount = number
        command.setPayloadText(text)
        command.fields = app.messenger.createFields(false)
        command.fields.setAddress("HQ1")
        val out = MessagePacket(0, command)
        val before = app.alertBook.alertCount
        LongRunningService.queueReceiveItem(MessagePacket(Transport(), ByteCodec.concat(out.toBytes(), out.payload)))
        // the messenger's own thread may take it first
        for (i in 0 until 100) {
            app.messenger.processReceived()
            if (app.alertBook.alertCount > before) break
            Thread.sleep(20)
        }
        alert = app.alertBook.getAlert(before)!!
        ShadowLooper.idleMainLooper()
    }

    private fun alertArrives(text: String, number: Int, subCommand: String): CommandActivity {
        arrives(text, number, subCommand)
        return opened()
    }

    private fun opened(): CommandActivity {
        val intent: Intent = shadowOf(app).nextStartedActivity ?: error("no command screen opened")
        assertEquals(CommandActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CommandActivity::class.java, intent).setup().get()
            .also { Screens.settle() }
    }

    @Test
    fun wilcoAnswersTheAlertOnTheLink() {
        val screen = alertArrives("MOVE TO RALLY POINT", 7, "ATTACK")
        assertTrue(Screens.texts(screen).containsAll(listOf("MOVE TO RALLY POINT", "HAVECO", "CANTCO", "WILCO")))

        val queued = app.messenger.count
        Screens.click(screen, "WILCO")

        assertTrue(screen.isFinishing)
        val answered = app.alertBook.findAlert(7, alert.callSign)!!
        assertTrue(answered.isActive)
        // the alert's record went to the link (queued while the link is down) as TALERT, the reply in its label
        assertEquals("TALERT", answered.record.code)
        assertEquals("WILCO", answered.record.label)
        assertEquals(queued + 1, app.messenger.count)
    }

    @Test
    fun haveCoAndCantCoAreTheRepliesSent() {
        Screens.click(alertArrives("HOLD", 8, "ATTACK"), "HAVECO")
        assertEquals("HAVECO", alert.record.label)
        Screens.click(alertArrives("ADVANCE", 9, "ATTACK"), "CANTCO")
        assertEquals("CANTCO", alert.record.label)
    }

    @Test
    fun aCancelIsOnlyAcknowledged() {
        val screen = alertArrives("MOVE TO RALLY POINT", 10, "CANCEL")
        val texts = Screens.texts(screen)
        assertTrue(texts.contains("ACK"))
        assertFalse(texts.contains("WILCO"))
        Screens.click(screen, "ACK")
        assertEquals("ACK", alert.record.label)
    }

    @Test
    fun aSecondAlertWaitsUntilTheFirstIsAnswered() {
        val first = alertArrives("HOLD AT BRIDGE", 11, "HOLD")
        arrives("WITHDRAW NOW", 12, "WITHDRAW")
        assertNull(shadowOf(app).nextStartedActivity)

        Screens.click(first, "WILCO")

        assertTrue(Screens.texts(opened()).contains("WITHDRAW NOW"))
    }
}
