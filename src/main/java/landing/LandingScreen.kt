/*
 * Draws the Wear OS landing screen: a rotary-scrollable list of menu chips, then emergency, PTT
 * and compass toggles, with a label naming the watch shape fixed at the bottom. The PTT and
 * compass chips show the caller's flags and pass changes back through their callbacks. The
 * emergency chip keeps its own remembered state, so it can show as on while a full-screen
 * confirmation overlay is open. Only the overlay's confirm button reports true through
 * onIsEmergency, while turning the chip off reports false at once. Whenever isEmergency changes,
 * an effect re-syncs the chip and, if a self track exists, sets its engine mode, sends a report
 * and shows the track.
 */
package landing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.foundation.AnchorType
import androidx.wear.compose.foundation.CurvedDirection
import androidx.wear.compose.foundation.CurvedLayout
import androidx.wear.compose.foundation.CurvedModifier
import androidx.wear.compose.foundation.CurvedTextStyle
import androidx.wear.compose.foundation.curvedRow
import androidx.wear.compose.foundation.radialGradientBackground
import androidx.wear.compose.material.AutoCenteringParams
import androidx.wear.compose.material.Button
import androidx.wear.compose.material.ButtonDefaults
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.Icon
import androidx.wear.compose.material.MaterialTheme
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.ScalingLazyListState
import androidx.wear.compose.material.Text
import androidx.wear.compose.material.ToggleChip
import androidx.wear.compose.material.ToggleChipDefaults
import androidx.wear.compose.material.curvedText
import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import com.lornevex.android.apps.liferingwatch.MenuItem2
import com.google.android.horologist.compose.navscaffold.scrollableColumn as focusedScrollable
import app.model.SessionState as TrackFile
import app.model.TrackManager
import kotlin.Unit

/**
 * Stateless for PTT and compass: those chips only change when the caller feeds the new isPTT or
 * isCompass back after onIsPTT or onIsCompass fires. The modifier is applied to the root Box.
 */
@Composable
fun LandingScreen(
    scalingLazyListState: ScalingLazyListState,
    focusRequester: FocusRequester,
    onClickWatchList: () -> Unit,
    menuItems: List<MenuItem2>,
    isEmergency: Boolean,
    onIsEmergency: (Boolean) -> Unit,
    isPTT: Boolean,
    onIsPTT: (Boolean) -> Unit,
    isCompass: Boolean,
    onIsCompass: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {

    // remember runs its block once, so only the first isEmergency seeds this state. Later changes
    // to the parameter reach it only through the LaunchedEffect below.
    var emergencyState = remember { mutableStateOf(isEmergency) }
    // pttState true means the emergency confirmation overlay is showing. Only the emergency toggle
    // sets it, and either overlay button clears it.
    var pttState = remember { mutableStateOf(false) }

    // Keep the toggle state and the current track's emergency flag in sync with isEmergency
    LaunchedEffect(isEmergency) {
        // Runs on first composition and again whenever isEmergency changes. It overwrites any
        // local toggle left pending by a cancelled overlay.
        setEmergencyChecked(emergencyState, isEmergency)
        // With no self track, only the chip state is updated, and no mode change, report or
        // display happens.
        if (TrackManager.getSelfTrack() != null) {
            if (isEmergency)
                // 'E' is set when isEmergency is true and ' ' when it is false, so the track mode
                // follows the parameter in both directions.
                TrackManager.getSelfTrack().setEngineMode('E')
            else
                TrackManager.getSelfTrack().setEngineMode(' ')

            // Sent on both the on and off paths, after the engine mode has been set.
            LifeRingApplication.getInstance().getMessenger().sendReport('F', null)
            LifeRingApplication.getInstance().showTrack(TrackManager.getSelfTrack())
        }
    }

    // Box stacks its children in order: the list, then the overlay when shown, then the shape
    // label, which is drawn above both.
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // The horologist modifier ties rotary scrolling to this list through focusRequester, so
        // the caller must give that requester focus. autoCentering with itemIndex 0 lets the first
        // chip sit at the screen centre.
        ScalingLazyColumn(
            modifier = Modifier.focusedScrollable(focusRequester, scalingLazyListState),
            state = scalingLazyListState,
            autoCentering = AutoCenteringParams(itemIndex = 0)
        ) {
            // One chip per menu item, in list order. Each tap goes straight to that item's
            // clickHandler. An empty menuItems leaves only the toggles.
            menuItems.forEach { item ->
                item {
                    Chip(
                        onClick = item.clickHandler,
                        modifier = Modifier.fillMaxWidth(),
                        label = {
                            Text(
                                text = item.name,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    )
                }
            }

            item {
                // Checked state, label colour and icon all read emergencyState rather than
                // isEmergency. This is what lets the chip show as on before the caller is told.
                ToggleChip(
                    checked = isEmergencyChecked(emergencyState),
                    label = {
                        Text(
                            text = stringResource(id = R.string.proceeding_text_toggle_chip_label),
                            color = if (isEmergencyChecked(emergencyState)) Color.Red else Color.Gray,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    toggleControl = {
                        Icon(
                            imageVector = ToggleChipDefaults.switchIcon(checked = isEmergencyChecked(emergencyState)),
                            contentDescription = if (isEmergencyChecked(emergencyState)) "On" else "Off"
                        )
                    },
                    onCheckedChange = { checked ->
                        if (checked && !isEmergency) {
                            // Turning on while isEmergency is false does not report upward. It
                            // marks the chip on and opens the overlay, and the caller hears of it
                            // only from the confirm button. Turning on while isEmergency is
                            // already true does nothing.
                            setEmergencyChecked(emergencyState, true)
                            setPttChecked(pttState, true)
                        }
                        else if (!checked) {
                            // Turning off needs no confirmation. It unchecks the chip and reports
                            // false at once, and the effect above then runs if the parent passes
                            // false back in.
                            setEmergencyChecked(emergencyState, false)
                            onIsEmergency(false)
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }

            item {
                // The label goes red and the icon switches on only while the caller's isPTT is
                // true.
                ToggleChip(
                    checked = isPTT,
                    label = {
                        Text(
                            text = stringResource(id = R.string.ptt_toogle),
                            color = if (isPTT) Color.Red else Color.Gray,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    toggleControl = {
                        Icon(
                            imageVector = ToggleChipDefaults.switchIcon(checked = isPTT),
                            contentDescription = if (isPTT) "On" else "Off"
                        )
                        if (LifeRingApplication.getInstance() != null && LifeRingApplication.getInstance().mumbleService != null) {
                            if (isPTT)
                                // Called from inside toggleControl, so it runs each time that
                                // control is composed, not only on a tap. It is skipped when the
                                // application instance or its mumbleService is null.
                                LifeRingApplication.getInstance().mumbleService.startPushToTalk()
                            else
                                LifeRingApplication.getInstance().mumbleService.stopPushToTalk()
                        }

                    },
                    onCheckedChange = onIsPTT,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            item {
                // Mirrors the PTT chip: the checked state comes from isCompass, and changes go to
                // onIsCompass.
                ToggleChip(
                    checked = isCompass,
                    label = {
                        Text(
                            text = stringResource(id = R.string.compass),
                            color = if (isCompass) Color.Red else Color.Gray,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    toggleControl = {
                        Icon(
                            imageVector = ToggleChipDefaults.switchIcon(checked = isCompass),
                            contentDescription = if (isCompass) "On" else "Off"
                        )
                        LifeRingApplication.getInstance().setCompassEnabled(isCompass)
                    },
                    onCheckedChange = onIsCompass,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            item {
            }

            item {
            }
        }
        // Full-screen confirmation overlay; the empty click handler keeps taps from reaching the list below
        if (isPttChecked(pttState)) {
            // The overlay fills the whole screen over the list at 0.9 alpha black, so the menu
            // stays faintly visible behind it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.9f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    ),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "DECLARE EMERGENCY?", color = Color.Red, fontSize = 20.sp, textAlign = TextAlign.Center)
                    Spacer(modifier = Modifier.height(12.dp))
                    // Confirm: the overlay closes first, then true is reported to the caller. The
                    // chip stays checked because the toggle already set emergencyState.
                    Button(
                    onClick = {
                        setPttChecked(pttState, false)
                        onIsEmergency(true)
                        val trackFile: TrackFile? = TrackManager.getSelfTrack()
                        if (trackFile != null) {
                            // Same steps as the effect's on path: engine mode 'E', report 'F',
                            // show the track. They run only when a self track exists.
                            trackFile.setEngineMode('E')
                            LifeRingApplication.getInstance().getMessenger().sendReport('F', null)
                            LifeRingApplication.getInstance().showTrack(trackFile)
                        }
                    }, colors = ButtonDefaults.buttonColors(backgroundColor = Color.Red)) {
                        Text(text = "", color = Color.Transparent)
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Cancel: closes the overlay and unchecks the chip. onIsEmergency is never
                    // called, so the caller's flag is unchanged.
                    Button(onClick = {
                        setPttChecked(pttState, false)
                        setEmergencyChecked(emergencyState, false)
                    }) {
                        Text(text = "", color = Color.Transparent)
                    }
                }
            }
        }
        // Round screens get text bent along the bezel, and all other shapes get a straight bottom
        // row with the same string.
        if (LocalConfiguration.current.isScreenRound) {
            val watchShape = stringResource(id = R.string.watch_shape)
            val textColor = MaterialTheme.colors.onSurface
            // In CurvedLayout, 90 degrees points straight down, and AnchorType.Center centres the
            // text there, so it sits at the bottom of the dial.
            CurvedLayout(
                modifier = Modifier.fillMaxSize(),
                anchor = 90f,
                anchorType = AnchorType.Center
            ) {
                curvedRow {
                    // Reversed angular direction makes text at the bottom of the circle read left
                    // to right instead of upside down. The gradient stops go transparent at 0 and
                    // 1, with a 0.2 alpha white band between 0.2 and 0.6.
                    curvedText(
                        text = watchShape,
                        modifier = CurvedModifier.radialGradientBackground(
                            0f to Color.Transparent,
                            0.2f to Color.White.copy(alpha = 0.2f),
                            0.6f to Color.White.copy(alpha = 0.2f),
                            0.7f to Color.White.copy(alpha = 0.05f),
                            1f to Color.Transparent
                        ),
                        style = CurvedTextStyle(color = textColor, fontSize = 18.sp),
                        angularDirection = CurvedDirection.Angular.Reversed
                    )
                }
            }
        } else {
            // Bottom-aligned and horizontally centred, with 2dp below the text. The vertical
            // gradient fades to transparent at its top and bottom edges.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = stringResource(id = R.string.watch_shape),
                    modifier = Modifier
                        .padding(bottom = 2.dp)
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                0.3f to Color.White.copy(alpha = 0.05f),
                                0.4f to Color.White.copy(alpha = 0.2f),
                                0.8f to Color.White.copy(alpha = 0.2f),
                                1f to Color.Transparent
                            )
                        ),
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}


/**
 * Reads the emergency chip state. Reading it during composition subscribes the caller to later
 * writes.
 */
private fun isEmergencyChecked(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writing a new value here triggers recomposition of every reader of emergencyState, including the
 * chip's label and icon.
 */
private fun setEmergencyChecked(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * True while the confirmation overlay should be shown.
 */
private fun isPttChecked(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Setting true shows the overlay on the next recomposition, and setting false removes it.
 */
private fun setPttChecked(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
