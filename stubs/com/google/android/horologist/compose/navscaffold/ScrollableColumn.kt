// Stand-in for Horologist compose-layout's navscaffold Modifier.scrollableColumn (0.1.x; not in the served 0.6.12).
package com.google.android.horologist.compose.navscaffold

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.rotary.onRotaryScrollEvent
import kotlinx.coroutines.launch

/** Scrolls the given state by the rotary input (crown/bezel) once the column has the focus. */
fun Modifier.scrollableColumn(focusRequester: FocusRequester, scrollableState: ScrollableState): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()
    onRotaryScrollEvent {
        coroutineScope.launch { scrollableState.scrollBy(it.verticalScrollPixels) }
        true
    }.focusRequester(focusRequester).focusable()
}
