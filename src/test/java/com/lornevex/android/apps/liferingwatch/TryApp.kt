package com.lornevex.android.apps.liferingwatch

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.preference.PreferenceManager
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * "Run the app" for a person: mvn -B test -Dtest=TryApp
 * Starts the stand-in AGIS server on 127.0.0.1, points the app at it through its settings, starts
 * the launcher (StartupActivity) on a round watch, prints what each screen shows and writes PNG
 * screenshots to target/screenshots: the launch screen, then ENTER → the map screen (MainActivity).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TryApp {

    @Test
    fun launcherThenEnterToTheMap() {
        val folder = Files.createTempDirectory("agis").toFile()
        val srv = agisserver.AgisServer.start(0, folder, null)
        val app = LifeRingApplication.getInstance()
        println("stand-in AGIS server on 127.0.0.1:" + srv.localPort)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("server_address", "127.0.0.1").putString("listen_port", srv.localPort.toString()).commit()
        app.getConfig().setServerAddress("127.0.0.1")
        app.getConfig().setGroup(srv.localPort)
        app.getConfig().setEncoding(false)

        val launcher = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        show(launcher, "launcher")

        println("click 'ENTER'")
        Screens.click(launcher, "ENTER")
        val next = shadowOf(launcher).nextStartedActivity
        println("ENTER starts: " + next?.component?.className)
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        show(main, "map")
        val own = app.getConfig().getCallSign().value
        assertTrue("own marker $own on the map", app.markers.keys.any { it.startsWith(own) })
        show(launcher, "launcher-after-enter")
        srv.close()
    }

    private fun show(activity: Activity, name: String) {
        val decor = activity.window.decorView
        println("== $name (${activity.javaClass.simpleName}) shows:")
        texts(decor).forEach { println("   $it") }
        if (activity is MainActivity) {
            LifeRingApplication.getInstance().markers.forEach { (k, m) -> println("   map marker $k '${m.title}' at ${m.position}") }
        }
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val out = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $out")
    }

    /** The texts on screen: the Compose semantics text of each compose root, the TextViews' text. */
    private fun texts(v: View): List<String> = when {
        v is RootForTest -> v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { "Text = '${it.text}'" }
        v is TextView -> listOf("TextView '${v.text}'")
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
