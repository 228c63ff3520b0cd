package com.lornevex.android.apps.liferingwatch.jv

import android.content.Intent
import android.widget.EditText
import com.lornevex.android.apps.liferingwatch.Screens
import com.lornevex.android.apps.liferingwatch.groupdistress.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The chat screen: a message arriving is listed; one typed and sent goes out as the app's chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi")
class ChatActivityTest {
    @Test
    fun listsAnArrivingMessageAndSendsOne() {
        val app = LifeRingApplication.getInstance()
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        // as the link's text message handler hands it on
        app.chatList.addMessage("ANN", "ANN", "Rally at the ridge", false, app.nowMillis())
        ShadowLooper.idleMainLooper()
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).any { it.contains("Rally at the ridge") })

        chat.findViewById<EditText>(R.id.message)!!.setText("On my way")
        chat.sendBroadcast(Intent("okay").setPackage(chat.packageName))
        ShadowLooper.idleMainLooper()

        assertTrue(Screens.texts(chat).any { it.contains("On my way") })
        val out = shadowOf(app).broadcastIntents.last { it.action == "com.lornevex.android.gotenna.GT_CHAT" }
        assertEquals("*WATCH1* On my way", out.getStringExtra("chat"))

        // blank input is not sent
        val sent = shadowOf(app).broadcastIntents.size
        chat.findViewById<EditText>(R.id.message)!!.setText("   ")
        chat.sendBroadcast(Intent("okay").setPackage(chat.packageName))
        ShadowLooper.idleMainLooper()
        assertEquals(0, shadowOf(app).broadcastIntents.drop(sent).count { it.action == "com.lornevex.android.gotenna.GT_CHAT" })
    }
}
