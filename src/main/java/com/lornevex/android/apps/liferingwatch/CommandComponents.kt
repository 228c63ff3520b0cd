package com.lornevex.android.apps.liferingwatch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.AutoCenteringParams
import androidx.wear.compose.material.Button
import androidx.wear.compose.material.ButtonDefaults
import androidx.wear.compose.material.Card
import androidx.wear.compose.material.MaterialTheme
import androidx.wear.compose.material.PositionIndicator
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.TimeText
import androidx.wear.compose.material.Vignette
import androidx.wear.compose.material.VignettePosition
import androidx.wear.compose.material.rememberScalingLazyListState
import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.ChatItem
import java.text.SimpleDateFormat
import java.util.Date

// Kotlin form of CommandComponentsKt.java and its lambdas (CommandComponentsSingletons, IconLambda,
// IndicatorLambda, ClickMeButtonLambda, EmptyAction, Launch*Lambda): Row/Column/padding/size are
// reached only through names Java can't write.

/**
 * Shared by every caller; SimpleDateFormat keeps mutable state, so formatting from more than
 * one thread at once needs outside coordination. Uses the device default time zone.
 */
val timeFormat = SimpleDateFormat("HH:mm:ss")

/**
 * Row of three reply buttons (have command, can't comply, will comply), each forwarding its
 * click to the given activity.
 */
@Composable
fun CommandButtons(modifier: Modifier = Modifier, buttonsModifier: Modifier = Modifier, activity: CommandActivity) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.SpaceEvenly) {
        Button(onClick = { activity.replyHaveCommand() }, modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)) {
            Text(
                text = stringResource(R.string.command_haveco),
                modifier = modifier,
                color = MaterialTheme.colors.onPrimary,
                textAlign = TextAlign.Center
            )
        }
        Button(onClick = { activity.replyCantComply() }, modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)) {
            Text(
                text = stringResource(R.string.command_cantco),
                modifier = modifier,
                color = Color(0xFFFF0000),
                textAlign = TextAlign.Center
            )
        }
        Button(onClick = { activity.replyWilco() }, modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)) {
            Text(
                text = stringResource(R.string.command_wilco),
                modifier = modifier,
                color = MaterialTheme.colors.onPrimary,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Same layout as CommandButtons but with a single acknowledge button, whose click calls
 * replyAck on the activity.
 */
@Composable
fun CommandButtonsCancel(modifier: Modifier = Modifier, buttonsModifier: Modifier = Modifier, activity: CommandActivity) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Center) {
        Button(onClick = { activity.replyAck() }, modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)) {
            Text(
                text = stringResource(R.string.command_acknowledge),
                modifier = modifier,
                color = MaterialTheme.colors.onPrimary,
                textAlign = TextAlign.Left
            )
        }
    }
}

/**
 * Vertically scrollable column with one ChatRow per item, in list order; an empty list draws
 * an empty column.
 */
@Composable
fun ChatList(chatItems: List<ChatItem>) {
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        for (chat in chatItems) {
            ChatRow(chat)
        }
    }
}

/**
 * Card showing a header of sender and time and, below it, the message text in a larger font.
 */
@Composable
fun ChatRow(chat: ChatItem) {
    Card(
        onClick = {},
        modifier = Modifier.padding(1.dp, 2.dp, 1.dp, 2.dp).fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(1.dp, 25.dp, 1.dp, 50.dp)) {
            Text(
                text = chat.getSender() + '-' + timeFormat.format(Date(chat.getTimestamp().toLong())),
                modifier = Modifier.padding(10.dp),
                color = Color.LightGray
            )
            Text(
                text = chat.getMessage().toString(),
                modifier = Modifier.padding(4.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.W800
            )
        }
    }
}

/**
 * Text in the theme colour, with softWrap on and at most 500 lines.
 */
@Composable
fun ComposableText(modifier: Modifier = Modifier, text: String = String.toString()) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Left,
        softWrap = true,
        maxLines = 500
    )
}

/**
 * Row of enter and exit buttons for the startup screen, forwarding clicks to the activity's
 * launch handlers.
 */
@Composable
fun LaunchButtons(modifier: Modifier = Modifier, activity: StartupActivity) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.SpaceEvenly) {
        Button(onClick = { activity.onLaunchEnter() }, modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)) {
            Text(
                text = stringResource(R.string.launch_enter),
                modifier = modifier,
                color = MaterialTheme.colors.onPrimary,
                textAlign = TextAlign.Left
            )
        }
        Button(onClick = { activity.onLaunchExit() }, modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)) {
            Text(
                text = stringResource(R.string.launch_exit),
                modifier = modifier,
                color = Color(0xFFFF0000),
                textAlign = TextAlign.Left
            )
        }
    }
}

/**
 * Startup screen: a themed scaffold with a vignette, the time text, a position indicator and a
 * scrollable list with the prompt text and the launch buttons.
 */
@Composable
fun LaunchComposable(modifier: Modifier = Modifier, activity: StartupActivity) {
    WearAppTheme {
        val listState = rememberScalingLazyListState()
        Scaffold(
            vignette = { Vignette(vignettePosition = VignettePosition.TopAndBottom) },
            positionIndicator = { PositionIndicator(scalingLazyListState = listState) },
            timeText = { TimeText(modifier = Modifier) }
        ) {
            val padding = 4.dp
            val itemModifier = Modifier.fillMaxWidth().padding(vertical = padding)
            Modifier.size(16.dp).wrapContentSize(Alignment.Center)
            ScalingLazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(8.dp, 32.dp, 8.dp, 32.dp),
                verticalArrangement = Arrangement.Center,
                autoCentering = AutoCenteringParams(itemIndex = 0)
            ) {
                item { ComposableText(itemModifier, stringResource(R.string.launch_text_to_enter)) }
                item { LaunchButtons(itemModifier, activity) }
            }
        }
    }
}
