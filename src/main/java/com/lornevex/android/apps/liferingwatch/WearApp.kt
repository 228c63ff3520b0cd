package com.lornevex.android.apps.liferingwatch

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.wear.compose.material.PositionIndicator
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.Vignette
import androidx.wear.compose.material.VignettePosition
import androidx.wear.compose.material.rememberScalingLazyListState
import androidx.wear.compose.navigation.SwipeDismissableNavHost
import androidx.wear.compose.navigation.composable
import androidx.wear.compose.navigation.rememberSwipeDismissableNavController
import app.ui.progressindicator.progressIndicatorsScreen
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import landing.LandingScreen
import settings.ui.GroupScreen
import settings.ui.SettingsScreen
import java.time.LocalDateTime

/** The destinations of the WearApp navigation; StartupActivity.showScreen(n) opens screen n. */
object Screen {
    const val LANDING = "landing"
    const val USER_INPUT = "user_input"
    const val SETTINGS = "settings"
    const val GROUP = "group"
    const val PROGRESS_INDICATORS = "progress_indicators"
    const val PROGRESS_INDETERMINATE = "progress_indeterminate"
    const val PROGRESS_FULL_SCREEN = "progress_full_screen"

    /** Screen numbers as StartupActivity.showScreen takes them (1 = the user input screen). */
    fun route(screen: Int): String = when (screen) {
        1 -> USER_INPUT
        3 -> SETTINGS
        4 -> GROUP
        else -> LANDING
    }
}

/**
 * The app's Wear navigation: the landing screen with its menu, the settings, group and user-input
 * screens and the progress indicators, under one scaffold with the time text.
 */
@Composable
fun WearApp(activity: StartupActivity, screen: Int) {
    val navController = rememberSwipeDismissableNavController()
    var isEmergency by rememberSaveable { mutableStateOf(false) }
    var isPTT by rememberSaveable { mutableStateOf(false) }
    var isCompass by rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(screen) {
        val route = Screen.route(screen)
        if (route != Screen.LANDING && navController.currentDestination?.route != route) {
            navController.navigate(route)
            // Back on the navigation's own screens, so that the next showScreen(n) is a change again.
            activity.showScreen(StartupActivity.SCREEN_LANDING)
        }
    }

    WearAppTheme {
        val listState = rememberScalingLazyListState()
        Scaffold(
            timeText = { CustomTimeText(visible = true) },
            vignette = { Vignette(vignettePosition = VignettePosition.TopAndBottom) },
            positionIndicator = { PositionIndicator(scalingLazyListState = listState) }
        ) {
            SwipeDismissableNavHost(navController = navController, startDestination = Screen.LANDING) {
                composable(Screen.LANDING) {
                    val focusRequester = remember { FocusRequester() }
                    val menuItems = listOf(
                        MenuItem2("Settings") { navController.navigate(Screen.SETTINGS) },
                        MenuItem2("Group") { navController.navigate(Screen.GROUP) },
                        MenuItem2("Progress Indicators") { navController.navigate(Screen.PROGRESS_INDICATORS) }
                    )
                    LandingScreen(
                        scalingLazyListState = listState,
                        focusRequester = focusRequester,
                        onClickWatchList = { activity.startActivity(Intent(activity, MainActivity::class.java)) },
                        menuItems = menuItems,
                        isEmergency = isEmergency,
                        onIsEmergency = { isEmergency = it },
                        isPTT = isPTT,
                        onIsPTT = { isPTT = it },
                        isCompass = isCompass,
                        onIsCompass = { isCompass = it }
                    )
                }
                composable(Screen.SETTINGS) {
                    val focusRequester = remember { FocusRequester() }
                    SettingsScreen(
                        scalingLazyListState = rememberSettingsUiState(it),
                        focusRequester = focusRequester,
                        selectedIndex = 0,
                        dateTime = LocalDateTime.now(),
                        onClickStepper = {},
                        onClickSlider = {},
                        onClickDemoDatePicker = {},
                        onClickDemo12hTimePicker = {},
                        onClickDemo24hTimePicker = {},
                        isCompass = isCompass,
                        onIsCompass = { isCompass = it },
                        activity = activity
                    )
                }
                composable(Screen.GROUP) {
                    val focusRequester = remember { FocusRequester() }
                    GroupScreen(
                        scalingLazyListState = rememberSettingsUiState(it),
                        focusRequester = focusRequester,
                        selectedIndex = 0,
                        dateTime = LocalDateTime.now(),
                        onClickStepper = {},
                        onClickSlider = {},
                        onClickDemoDatePicker = {},
                        onClickDemo12hTimePicker = {},
                        onClickDemo24hTimePicker = {},
                        isCompass = isCompass,
                        onIsCompass = { isCompass = it },
                        activity = activity
                    )
                }
                composable(Screen.USER_INPUT) {
                    WearAppSingletons.scaffoldLambda.invoke(it, currentComposer, 0)
                }
                composable(Screen.PROGRESS_INDICATORS) {
                    val focusRequester = remember { FocusRequester() }
                    progressIndicatorsScreen(
                        scalingLazyListState = rememberSettingsUiState(it),
                        focusRequester = focusRequester,
                        menuItems = listOf(
                            MenuItem2("Indeterminate") { navController.navigate(Screen.PROGRESS_INDETERMINATE) },
                            MenuItem2("Full screen") { navController.navigate(Screen.PROGRESS_FULL_SCREEN) }
                        )
                    )
                }
                composable(Screen.PROGRESS_INDETERMINATE) {
                    WearAppSingletons.secondLambda.invoke(it, currentComposer, 0)
                }
                composable(Screen.PROGRESS_FULL_SCREEN) {
                    WearAppSingletons.thirdLambda.invoke(it, currentComposer, 0)
                }
            }
        }
    }
}
