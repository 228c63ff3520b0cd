package com.lornevex.android.apps.liferingwatch

import androidx.compose.runtime.Composable
import androidx.wear.compose.material.Colors
import androidx.wear.compose.material.MaterialTheme

// Kotlin form of WearAppThemeKt.java, so that Kotlin composables can call it as a composable.
@Composable
fun WearAppTheme(
    colors: Colors = ThemeDefaults.getDefaultThemeValues().colors,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = colors,
        typography = typography,
        content = content
    )
}
