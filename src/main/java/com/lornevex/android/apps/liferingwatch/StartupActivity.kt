package com.lornevex.android.apps.liferingwatch

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/**
 * The launcher: the launch screen (LaunchComposable) first; ENTER opens the map (MainActivity)
 * and leaves the app's own screens (the WearApp navigation, landing screen first) behind it,
 * EXIT closes the app. showScreen(n) opens screen n of the WearApp navigation.
 */
class StartupActivity : HiltBaseActivity() {

    private var screen by mutableIntStateOf(SCREEN_LAUNCH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            if (screen == SCREEN_LAUNCH) {
                LaunchComposable(activity = this)
            } else {
                WearApp(this, screen)
            }
        }
    }

    fun onLaunchEnter() {
        showScreen(SCREEN_LANDING)
        startActivity(Intent(this, MainActivity::class.java))
    }

    fun onLaunchExit() {
        finish()
    }

    fun showScreen(screen: Int) {
        this.screen = screen
    }

    companion object {
        const val SCREEN_LAUNCH = 0
        const val SCREEN_USER_INPUT = 1
        const val SCREEN_LANDING = 2
        const val SCREEN_SETTINGS = 3
        const val SCREEN_GROUP = 4
    }
}
