package com.lornevex.android.apps.liferingwatch.jv

import agisserver.AgisServer
import agisserver.SecondUnit
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.message.MessageConstants
import app.message.MessagePacket
import app.message.OutboundMessage
import app.message.TextMessage
import com.lornevex.android.apps.liferingwatch.MainActivity
import com.lornevex.android.apps.liferingwatch.Screens
import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService
import java.io.OutputStream
import java.nio.file.Files
import java.util.concurrent.TimeUnit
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

/**
 * The chat screen: a text from another unit while the map screen is paused is notified and the tap
 * opens the chat listing it; one arriving while it is open or paused is listed; one typed and sent goes out once
 * as the app's chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi")
class ChatActivityTest {
    private fun send(other: OutputStream, app: LifeRingApplication, words: String) {
        val text = TextMessage()
        text.setText(words)
        text.fields = app.messenger.createFields(false)
        text.fields.setAddress("ANN")
        other.write(OutboundMessage(MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal, "", false, "", 1,
            MessagePacket(0, text)).payloadBytes)
    }

    @Test
    fun notifiedWhilePausedListedAndSent() {
        val app = LifeRingApplication.getInstance()
        val srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null)
        try {
            val other = SecondUnit.join(app, srv.localPort, false)
            Robolectric.buildService(LongRunningService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            for (i in 0 until 20) { // the app's ticks join, the server's answer logs in
                if (app.pttMode == 2) break
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
                Thread.sleep(200)
            }
            Robolectric.buildActivity(MainActivity::class.java).setup().pause()

            send(other.getOutputStream(), app, "Rally at the ridge")
            val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            for (i in 0 until 100) if (nm.getNotification(-1) == null) Thread.sleep(50)
            val notice = nm.getNotification(-1)
            assertNotNull("the text is notified", notice)
            val screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(notice.contentIntent).savedIntent).setup()
            val chat = screen.get()
            ShadowLooper.idleMainLooper()
            assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).any { it.contains("Rally at the ridge") })

            send(other.getOutputStream(), app, "Bring water")
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (Screens.texts(chat).any { it.contains("Bring water") }) break
                Thread.sleep(50)
            }
            assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).any { it.contains("Bring water") })

            // a text while the chat screen is paused is listed when it comes back
            val listed = app.chatList.getMessageCount()
            screen.pause()
            send(other.getOutputStream(), app, "Hold the gate")
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (app.chatList.getMessageCount() > listed) break
                Thread.sleep(50)
            }
            screen.resume()
            val list = chat.findViewById<RecyclerView>(R.id.chat_list)!!
            list.scrollToPosition(list.adapter!!.itemCount - 1) // the user scrolls down to the newest
            ShadowLooper.idleMainLooper()
            assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).any { it.contains("Hold the gate") })

            val before = shadowOf(app).broadcastIntents.size
            chat.findViewById<EditText>(R.id.message)!!.setText("On my way")
            chat.sendBroadcast(Intent("okay").setPackage(chat.packageName))
            ShadowLooper.idleMainLooper()

            assertTrue(Screens.texts(chat).any { it.contains("On my way") })
            val out = shadowOf(app).broadcastIntents.drop(before).filter { it.action == "com.lornevex.android.gotenna.GT_CHAT" }
            assertEquals("sent once after a pause and resume", 1, out.size)
            assertEquals("*WATCH1* On my way", out[0].getStringExtra("chat"))

            // blank input is not sent
            val sent = shadowOf(app).broadcastIntents.size
            chat.findViewById<EditText>(R.id.message)!!.setText("   ")
            chat.sendBroadcast(Intent("okay").setPackage(chat.packageName))
            ShadowLooper.idleMainLooper()
            assertEquals(0, shadowOf(app).broadcastIntents.drop(sent).count { it.action == "com.lornevex.android.gotenna.GT_CHAT" })
            other.close()
        } finally {
            srv.close()
        }
    }
}
