package app.ui.progressindicator

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.CircularProgressIndicator
import androidx.wear.compose.material.CompactChip
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.ScalingLazyListAnchorType
import androidx.wear.compose.material.ScalingLazyListState
import androidx.wear.compose.material.Text
import com.google.android.horologist.compose.navscaffold.scrollableColumn
import com.lornevex.android.apps.liferingwatch.MenuItem2

// Kotlin form of ProgressIndicatorsKt.java, ChipContent.java and ScalingListItemContent.java
// (Box, padding and the progress indicator take Dp/inline-class arguments Java can't write).

/** A full-screen determinate indicator that runs from 0 to 1 over and over (5 s, after 1 s delay). */
@Composable
fun fullScreenProgressIndicator(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition()
    val currentProgress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 5000, delayMillis = 1000, easing = LinearEasing))
    )
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            progress = currentProgress,
            modifier = Modifier.fillMaxSize().padding(all = 1.dp),
            startAngle = 315f,
            endAngle = 225f
        )
    }
}

/** An indeterminate indicator in the centre of the screen. */
@Composable
fun indeterminateProgressIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** A list with one compact chip per menu item. */
@Composable
fun progressIndicatorsScreen(
    scalingLazyListState: ScalingLazyListState,
    focusRequester: FocusRequester,
    menuItems: List<MenuItem2>,
    modifier: Modifier = Modifier
) {
    ScalingLazyColumn(
        modifier = modifier.scrollableColumn(focusRequester, scalingLazyListState).fillMaxWidth(),
        state = scalingLazyListState,
        anchorType = ScalingLazyListAnchorType.ItemStart
    ) {
        for (menuItem in menuItems) {
            item {
                CompactChip(
                    onClick = menuItem.clickHandler,
                    modifier = Modifier.wrapContentWidth(),
                    label = {
                        Text(menuItem.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                )
            }
        }
    }
}
