package com.lornevex.android.apps.liferingwatch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.AutoCenteringParams
import androidx.wear.compose.material.PositionIndicator
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.TimeText
import androidx.wear.compose.material.Vignette
import androidx.wear.compose.material.VignettePosition
import androidx.wear.compose.material.rememberScalingLazyListState
import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication

// Kotlin form of CommandComposableKt.java and its lambdas (CommandSingletons, Lambda1Content,
// Lambda2Content, ScrollbarLambda, CommandListLambda, CommandItemsLambda, CancelTextItemLambda,
// ActionItemLambda, AlternateActionItemLambda): padding/size/PaddingValues take Dp, which Java can't write.

/**
 * The command screen: the reference text (or the cancel text with the reference) and the reply
 * buttons, or the single acknowledge button for a cancelled command.
 */
@Composable
fun CommandScreen(refNum: String?, isCancel: Boolean, commandActivity: CommandActivity) {
    WearAppTheme {
        val scrollState = rememberScalingLazyListState()
        Scaffold(
            vignette = { Vignette(vignettePosition = VignettePosition.TopAndBottom) },
            positionIndicator = { PositionIndicator(scalingLazyListState = scrollState) },
            timeText = { TimeText(modifier = Modifier) }
        ) {
            val verticalPadding = 4.dp
            val listModifier = Modifier.fillMaxWidth().padding(top = verticalPadding, bottom = verticalPadding)
            val alignedModifier = Modifier.size(16.dp).wrapContentSize(Alignment.Center)
            ScalingLazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = scrollState,
                contentPadding = PaddingValues(8.dp, 32.dp, 8.dp, 32.dp),
                verticalArrangement = Arrangement.Center,
                autoCentering = AutoCenteringParams(itemIndex = 0)
            ) {
                item {
                    if (refNum != null) {
                        val commandText = LifeRingApplication.getInstance().getString(R.string.cancel_command_text)
                        if (isCancel) {
                            ComposableText(listModifier, commandText + refNum)
                        } else {
                            ComposableText(listModifier, refNum)
                        }
                    }
                }
                if (!isCancel) {
                    item { CommandButtons(listModifier, alignedModifier, commandActivity) }
                } else {
                    item { CommandButtonsCancel(listModifier, alignedModifier, commandActivity) }
                }
            }
        }
    }
}
