package com.lornevex.android.apps.liferingwatch

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.wear.compose.foundation.CurvedTextStyle
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.TimeText
import androidx.wear.compose.material.TimeTextDefaults
import androidx.wear.compose.material.curvedText

// Kotlin form of CustomTimeTextKt.java (curvedText and the colour arguments are reached only through
// names Java can't write).
@Composable
fun CustomTimeText(visible: Boolean, modifier: Modifier = Modifier, timeText: String? = null) {
    val textStyle = TimeTextDefaults.timeTextStyle()
    val subtitleText = remember {
        if (!Build.PRODUCT.startsWith("sdk_gwear")) "" else null
    }
    val hasSubtitle = subtitleText != null
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        TimeText(
            modifier = modifier,
            startCurvedContent = timeText?.let { { curvedText(text = it, style = CurvedTextStyle(textStyle)) } },
            startLinearContent = timeText?.let { { Text(text = it, style = textStyle) } },
            endCurvedContent = if (hasSubtitle) {
                { curvedText(text = subtitleText!!, style = CurvedTextStyle(textStyle), color = Color.Red) }
            } else null,
            endLinearContent = if (hasSubtitle) {
                { Text(text = subtitleText!!, color = Color.Red, style = textStyle) }
            } else null
        )
    }
}
