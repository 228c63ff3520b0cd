@file:JvmName("WearTypography")

package com.lornevex.android.apps.liferingwatch

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Typography

// Kotlin form of WearTypography.java (the TextStyle/Typography constructors take TextUnit, which Java can't write).
val typography = Typography(
    body1 = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )
)
