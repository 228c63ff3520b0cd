package com.lornevex.android.apps.liferingwatch

import androidx.wear.compose.material.Colors

/** The theme WearAppTheme uses when no colors are given: the Wear Material default colors. */
object ThemeDefaults {
    @JvmStatic
    fun getDefaultThemeValues(): ThemeValues = ThemeValues("Default", Colors())
}
