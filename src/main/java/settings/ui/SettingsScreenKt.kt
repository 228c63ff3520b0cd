/*
 * Composable Wear OS screens that show and edit the watch's group name, server address, base port
 * and handset name. Each edit button first stores a numeric edit mode on the LifeRingApplication
 * singleton and then launches a RemoteInput text-entry intent. When text comes back, the launcher
 * callback reads that mode back and runs the matching branch, which updates application objects
 * and default SharedPreferences. setEditMode must therefore run before launch, or the reply is
 * applied to the wrong field. A small MutableState holder per screen keeps the last entered text,
 * through the private getters and setters at the end.
 */
@file:JvmName("SettingsScreenKt")

package settings.ui

import android.app.RemoteInput
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.wear.compose.material.AutoCenteringParams
import androidx.wear.compose.material.Button
import androidx.wear.compose.material.ButtonDefaults
import androidx.wear.compose.material.CompactButton
import androidx.wear.compose.material.MaterialTheme
import androidx.wear.compose.material.ScalingLazyColumn
import androidx.wear.compose.material.ScalingLazyListState
import androidx.wear.compose.material.Text
import androidx.wear.input.RemoteInputIntentHelper
import androidx.wear.input.wearableExtender

import com.lornevex.android.apps.liferingwatch.StartupActivity
import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants

import app.comm.DelimitedMessage

import java.time.LocalDateTime
import java.util.Locale

import app.model.ConnectionInfo
import app.model.GroupInfo
import app.model.TrackManager

import com.google.android.horologist.compose.navscaffold.scrollableColumn

/**
 * Shows the name of group 0 in a one-line text next to an Edit button. The button only asks the
 * host activity to show its screen 1 and edits nothing here, so no launcher below is started by
 * this screen's UI.
 */
@Composable
fun GroupScreen(
    scalingLazyListState: ScalingLazyListState,
    focusRequester: FocusRequester,
    selectedIndex: Int,
    dateTime: LocalDateTime,
    onClickStepper: () -> Unit,
    onClickSlider: () -> Unit,
    onClickDemoDatePicker: () -> Unit,
    onClickDemo12hTimePicker: () -> Unit,
    onClickDemo24hTimePicker: () -> Unit,
    isCompass: Boolean,
    onIsCompass: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    activity: StartupActivity) {

    // inputText is written only by inputLauncher's callback, and labelText only by
    // speechLauncher's callback; both hold plain strings that survive recomposition through
    // remember.
    var inputText = remember { mutableStateOf("") }
    var labelText = remember { mutableStateOf("") }

    // A result without a data intent, such as a cancelled entry, is skipped by the safe call, so
    // the stored text stays as it was.
    val inputLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.let { data ->
            val results: Bundle = RemoteInput.getResultsFromIntent(data)
            // The key "input_text" must equal the key given to the RemoteInput that produced the
            // result, or the lookup finds nothing.
            val newInputText = results.getCharSequence("input_text")
            setInputText(inputText,newInputText as String)
        }
    }


    // Reads the recognizer's EXTRA_RESULTS list and keeps only its first entry; if the list is
    // missing, the label becomes the literal "None".
    val speechLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.let { data ->
            val results = data.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS)
            val newInputText = results?.get(0) ?: "None"
            setSpeechResult(labelText,newInputText)
        }
    }


    // scrollableColumn links the column to focusRequester and the list state so it can take rotary
    // scroll input, and AutoCenteringParams(itemIndex = 0) centres the first item when the list
    // opens.
    ScalingLazyColumn(
        modifier = modifier.scrollableColumn(focusRequester, scalingLazyListState),
        state = scalingLazyListState,
        autoCentering = AutoCenteringParams(itemIndex = 0)
    ) {


        item {
            // Group name with an edit button that opens screen 1 of the activity
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Both !! operators throw if the group book is absent or has no group at index 0,
                // so this row requires that group to exist before the screen is composed.
                val groupBook = LifeRingApplication.getInstance().getGroupBook()!!
                Text(
                    text = groupBook.getGroup(0)!!.getGroupName().getText(),
                    modifier = modifier,
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    softWrap = true,
                    maxLines = 1
                )
                Button(
                    onClick = {

                        activity.showScreen(1)
                    },
                    modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)
                ) {
                    Text(
                        text = stringResource(id = R.string.edit_label),
                        modifier = modifier,
                        color = MaterialTheme.colors.onPrimary,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }


    }

}


/**
 * Lists four editable settings, each in its own row with an Edit button. All the buttons share one
 * RemoteInput intent and one result callback. The field being edited is identified only by the
 * edit mode each button stores on the application before launching: 1 for group name, 2 for server
 * address, 3 for base port, 4 for handset name.
 */
@Composable
fun SettingsScreen(
    scalingLazyListState: ScalingLazyListState,
    focusRequester: FocusRequester,
    selectedIndex: Int,
    dateTime: LocalDateTime,
    onClickStepper: () -> Unit,
    onClickSlider: () -> Unit,
    onClickDemoDatePicker: () -> Unit,
    onClickDemo12hTimePicker: () -> Unit,
    onClickDemo24hTimePicker: () -> Unit,
    isCompass: Boolean,
    onIsCompass: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    activity: StartupActivity) {



    val defaultText = stringResource(R.string.edit_user_input)
    // Starts out as the localized placeholder text, then holds the last text entered. The callback
    // reads it back right after writing it.
    val inputText = remember { mutableStateOf(defaultText) }

    // The RemoteInput key "input_text" is the key the callback reads from the results bundle;
    // emoji are disabled and the keyboard action is GO.
    val remoteInput = RemoteInput.Builder("input_text")
        .setLabel(stringResource(R.string.edit_user_input))
        .wearableExtender {
            setEmojisAllowed(false)
            setInputActionType(EditorInfo.IME_ACTION_GO)
        }
        .build().let { listOf(it) }

    val inputLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.let { data ->
            val results: Bundle = RemoteInput.getResultsFromIntent(data)
            // A missing "input_text" entry becomes an empty string, which fails the length check
            // below, so nothing is applied.
            val newInputText =
                results.getCharSequence("input_text")?.toString() ?: ""
            setLabelText(inputText,newInputText)
            // Apply the entered text to the setting whose edit button was pressed
            val thisBatteryLevel = "" +  LifeRingApplication.getInstance().getEditMode();
            val theText = getInputText(inputText)
            // Empty input, or an empty mode string, skips every branch, so no setting or
            // preference changes.
            if (theText != null && theText!!.length > 0 && thisBatteryLevel.length > 0) {
                if (thisBatteryLevel.equals("1")) {
                    try {
                        // Mode 1, group name: the text is trimmed and upper-cased in the default
                        // locale, so " alpha " becomes "ALPHA". It is then stored on group 0,
                        // saved under the application's channelPref key, followed by a
                        // data-version increment and applyChannelName. Any exception silently
                        // stops the remaining steps.
                        val channelName: String = theText!!.trim().uppercase(Locale.getDefault())
                        val w: GroupInfo = LifeRingApplication.getInstance().getGroupBook()!!.getGroup(0)!!
                        w.setGroupNameText(channelName)
                        val settings = PreferenceManager.getDefaultSharedPreferences(
                            LifeRingApplication.getInstance()
                        )
                        // commit() writes the preference synchronously before the next steps run;
                        // its boolean result is not checked.
                        settings.edit().putString(
                            LifeRingApplication.getInstance().channelPref,
                            channelName
                        ).commit()
                        LifeRingApplication.getInstance().getDataVersion().increment()
                        LifeRingApplication.getInstance().applyChannelName()
                    } catch (ignore: java.lang.Exception) {
                    }
                } else if (thisBatteryLevel.equals("2")) {
                    // Mode 2, server address: builds a ConnectionInfo from the trimmed text as
                    // endpoint, the current port, and the protocol name as user. Registers it in
                    // the server name map and the short connection list, saves "server_address",
                    // then restarts the connection. An exception prints its stack trace and skips
                    // every later step, including the restart.
                    try {
                        val s: ConnectionInfo
                        val ip: Int = LifeRingApplication.getInstance().getUDM().getPort()
                        val gi =
                            DelimitedMessage(LifeRingApplication.getInstance().getUDM().getGroupData(), ":")
                        val type: Int =
                            LifeRingApplication.getInstance().getUDM().getCsProtocol()
                        val ss: String = theText!!.trim()
                        val temp = StringBuffer()
                        s = ConnectionInfo()
                        s.setPort(ip)
                        s.setEndpoint(ss)
                        s.setUser(
                            s.protocolName(
                                LifeRingApplication.getInstance().getUDM().getCsProtocol()
                            ).trim()
                        )
                        // The host id has the form User_<address>_<port>, plus "_U" when the
                        // protocol code is 2. For example, address "relay" with port 4000 gives
                        // "User_relay_4000", or "User_relay_4000_U" under protocol 2.
                        temp.append("User_").append(ss).append("_").append(ip)
                        if (LifeRingApplication.getInstance().getUDM().getCsProtocol() == 2) {
                            temp.append("_U")
                        }
                        val id: String = temp.toString().trim()
                        s.setHost(id)
                        // The new id is paired with the connection tag already held by getUDM(),
                        // so only the id changes.
                        LifeRingApplication.getInstance().getUDM().setConnectionId(
                            id,
                            LifeRingApplication.getInstance().getUDM().getConnectionTag()
                        )
                        LifeRingApplication.getInstance().getUDM().setServer(ss)
                        LifeRingApplication.getInstance().updateServerNameMap(
                            s, s.protocolName(
                                LifeRingApplication.getInstance().getUDM().getCsProtocol()
                            ).trim()
                        )
                        LifeRingApplication.getInstance().getShortConnectionList().add(s)
                        val settings =
                            PreferenceManager.getDefaultSharedPreferences(LifeRingApplication.getInstance())
                        settings.edit().putString("server_address", ss).commit()
                        // This inner try lets a failed save() still reach the state reset and
                        // restart below.
                        try {
                            LifeRingApplication.getInstance().getUDM().save()
                        } catch (ignored: java.lang.Exception) {
                        }
                        // The connection state is set to null before restartConnection, so the
                        // restart begins with no state left from before.
                        LifeRingApplication.getInstance().getUDM().setConnectionState(null)
                        LifeRingApplication.getInstance().restartConnection()
                    } catch (ignore: java.lang.Exception) {
                        ignore.printStackTrace()
                    }
                } else if (thisBatteryLevel.equals("3")) {
                    // Mode 3, base port: the server comes from getUDM() and the port is parsed
                    // from the trimmed text. registerServer runs before the ConnectionInfo is
                    // built, and the host id here uses the port text rather than the parsed
                    // number.
                    try {
                        val user: String = LifeRingApplication.getInstance().getUDM().getServer()
                        val gi =
                            DelimitedMessage(LifeRingApplication.getInstance().getUDM().getGroupData(), ":")
                        val type: Int =
                            LifeRingApplication.getInstance().getUDM().getCsProtocol()
                        val portText: String = theText.trim()
                        // toInt() throws NumberFormatException for text that is not a whole
                        // number, such as "80a" or "", and that is handled by the invalid_port
                        // toast below.
                        val port: Int =
                            portText.toInt()
                        LifeRingApplication.getInstance().registerServer(user,port,type)

                        val temp = StringBuffer()
                        val s: ConnectionInfo
                        s = ConnectionInfo()
                        s.setPort(port)
                        s.setEndpoint(user)
                        s.setUser(
                            s.protocolName(
                                LifeRingApplication.getInstance().getUDM().getCsProtocol()
                            ).trim()
                        )
                        temp.append("User_").append(user).append("_").append(portText)
                        if (LifeRingApplication.getInstance().getUDM().getCsProtocol() == 2) {
                            temp.append("_U")
                        }
                        val id: String = temp.toString().trim()
                        s.setHost(id)
                        LifeRingApplication.getInstance().getUDM().setConnectionId(
                            id,
                            LifeRingApplication.getInstance().getUDM().getConnectionTag()
                        )
                        LifeRingApplication.getInstance().getUDM().setPort(port)
                        LifeRingApplication.getInstance().updateServerNameMap(
                            s, s.protocolName(
                                LifeRingApplication.getInstance().getUDM().getCsProtocol()
                            ).trim()
                        )
                        LifeRingApplication.getInstance().getShortConnectionList().add(s)
                        val settings =
                            PreferenceManager.getDefaultSharedPreferences(LifeRingApplication.getInstance())
                        // The port is saved as the trimmed text under "listen_port", not as the
                        // parsed Int.
                        settings.edit().putString("listen_port", portText).commit()

                    } catch (nfe: java.lang.NumberFormatException) {
                        val toast: Toast = Toast.makeText(
                            LifeRingApplication.getInstance(),
                            R.string.invalid_port,
                            Toast.LENGTH_LONG
                        )
                        toast.show()
                        // return@let leaves the data?.let block of the callback, so save() and the
                        // connection restart below are skipped after a bad port or any other
                        // failure.
                        return@let
                    } catch (use: java.lang.Exception) {
                        return@let
                    }
                    // save() and the restart sit in separate try blocks after the parse succeeded,
                    // so a failure in one does not stop the other.
                    try {
                        LifeRingApplication.getInstance().getUDM().save()
                    } catch (ignored: java.lang.Exception) {
                    }
                    try {
                        LifeRingApplication.getInstance().getUDM().setConnectionState(null)
                        LifeRingApplication.getInstance().restartConnection()
                    } catch (nfe: java.lang.NumberFormatException) {
                        val toast: Toast = Toast.makeText(
                            LifeRingApplication.getInstance(),
                            R.string.invalid_port,
                            Toast.LENGTH_LONG
                        )
                        toast.show()
                    } catch (use: java.lang.Exception) {
                    }
                } else if (thisBatteryLevel.equals("4")) {
                    // Mode 4, handset name. The name is taken again from the state holder and
                    // trimmed, so whitespace-only input skips the inner block but still writes an
                    // empty "handset_name" preference.
                    val prefs: SharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(LifeRingApplication.getInstance())
                    val settingsEditor = prefs.edit()
                    var value: String = getInputText(inputText)
                    value = value.trim()
                    if (value != null && value.length > 0) {
                        // The pattern matches any string with at least one character that is not a
                        // letter, digit or space. For example, "Team-1" matches because of '-',
                        // while "Team 1" does not match and reaches the space check instead.
                        val m = Regex("^.*[^a-zA-Z0-9 ].*$")
                        // The non-alphanumeric warning is shown only when compression mode is not
                        // EXTENDED. The space warning is an else branch, so at most one toast
                        // appears per entry.
                        if (m.matches(value) && LifeRingApplication.getInstance().getCompressionMode() != AppConstants.CompressionMode.EXTENDED) {
                            Toast.makeText(
                                LifeRingApplication.getInstance(),
                                R.string.alphanumeric_only,
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (value.contains(" ")) {
                            Toast.makeText(
                                LifeRingApplication.getInstance(),
                                R.string.no_spaces_in_name,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        // The name goes to both the self track and getUDM(), and then to
                        // preferences. These calls come after the toast checks and do not depend
                        // on them.
                        TrackManager.getSelfTrack().setNameValue(value)
                        LifeRingApplication.getInstance().getUDM().setHandsetName(value)
                    }
                    settingsEditor.putString("handset_name", value)
                    settingsEditor.commit()
                }
            }
        }
    }


    // One launch intent carries the RemoteInput list and is reused by all four Edit buttons; only
    // the edit mode set before each launch tells the entries apart.
    val launchIntent: Intent = RemoteInputIntentHelper.createActionRemoteInputIntent()
    RemoteInputIntentHelper.putRemoteInputsExtra(launchIntent, remoteInput)



    ScalingLazyColumn(
        modifier = modifier.scrollableColumn(focusRequester, scalingLazyListState),
        state = scalingLazyListState,
        autoCentering = AutoCenteringParams(itemIndex = 0)
    ) {


        // Each row puts a label and its current value on two lines, allowing up to four lines so
        // long values can wrap beside the button.
        item {
            // Group name, edit mode 1
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                val groupName = stringResource(R.string.group_name)
                // The row throws if the group book or its group 0 is missing, the same requirement
                // as in the mode 1 branch.
                val groupBook = LifeRingApplication.getInstance().getGroupBook()!!
                Text(
                    text = groupName + '\n' + groupBook.getGroup(0)!!.getGroupName().getText(),
                    modifier = modifier,
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    softWrap = true,
                    maxLines = 4
                )
                // Setting the edit mode before launching is what routes the returned text to the
                // group-name branch.
                Button(
                    onClick = {
                        LifeRingApplication.getInstance().setEditMode(1)
                        inputLauncher.launch(launchIntent)},
                    modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)
                ) {
                    Text(
                        text = stringResource(id = R.string.edit_label),
                        modifier = modifier,
                        color = MaterialTheme.colors.onPrimary,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        item {
            // Server address, edit mode 2
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                val serverLabel = stringResource(R.string.server_ip)
                // getUDM() must return an object here; the !! throws during composition otherwise.
                val udm = LifeRingApplication.getInstance().getUDM()!!
                Text(
                    text = serverLabel + '\n' + udm.getServer(),
                    modifier = modifier,
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    softWrap = true,
                    maxLines = 4
                )
                // Edit mode 2 routes the reply to the server-address branch, which rebuilds the
                // connection.
                Button(
                    onClick = {
                        LifeRingApplication.getInstance().setEditMode(2)
                        inputLauncher.launch(launchIntent)},
                    modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)
                ) {
                    Text(
                        text = stringResource(id = R.string.edit_label),
                        modifier = modifier,
                        color = MaterialTheme.colors.onPrimary,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        item {
            // Base port, edit mode 3
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                val portLabel = stringResource(R.string.base_port)
                val udm = LifeRingApplication.getInstance().getUDM()!!
                Text(
                    text = portLabel + '\n' + udm.getPort(),
                    modifier = modifier,
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    softWrap = true,
                    maxLines = 4
                )
                // Edit mode 3 routes the reply to the port branch, where text that is not a number
                // produces a toast instead of a change.
                Button(
                    onClick = {
                        LifeRingApplication.getInstance().setEditMode(3)
                        inputLauncher.launch(launchIntent)},
                    modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)
                ) {
                    Text(
                        text = stringResource(id = R.string.edit_label),
                        modifier = modifier,
                        color = MaterialTheme.colors.onPrimary,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        item {
            // Handset name, edit mode 4
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Reads the name from the self track, which the mode 4 branch updates together
                // with getUDM().
                val ti = TrackManager.getSelfTrack()!!
                Text(
                    text = "Handset Name\n" + ti.getName(),
                    modifier = modifier,
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    softWrap = true,
                    maxLines = 4
                )
                // Edit mode 4 routes the reply to the handset-name branch.
                Button(
                    onClick = {
                        LifeRingApplication.getInstance().setEditMode(4)
                        inputLauncher.launch(launchIntent)},
                    modifier = Modifier.size(ButtonDefaults.DefaultButtonSize)
                ) {
                    Text(
                        text = stringResource(id = R.string.edit_label),
                        modifier = modifier,
                        color = MaterialTheme.colors.onPrimary,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }


    }
}


/**
 * A single centred row shows the last entered text beside a compact Edit button. Its callback
 * handles modes 1 to 3 more simply than SettingsScreen. Mode 1 matches SettingsScreen, mode 2 only
 * sets an upper-cased server on getUDM(), and mode 3 applies a port from parsePort. Its button
 * always sets mode 1 before launching.
 */
@Composable
fun UserInputScreen(
    scalingLazyListState: ScalingLazyListState,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier
){

    val defaultText = stringResource(R.string.edit_user_input)
    // Holds the text shown in the row; the callback writes each reply here, so the row shows the
    // latest entry after recomposition.
    val inputText = remember { mutableStateOf(defaultText) }

    val remoteInput = RemoteInput.Builder("input_text")
        .setLabel(stringResource(R.string.edit_user_input))
        .wearableExtender {
            setEmojisAllowed(false)
            setInputActionType(EditorInfo.IME_ACTION_GO)
        }
        .build().let { listOf(it) }


    val inputLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.let { data ->
            val results: Bundle = RemoteInput.getResultsFromIntent(data)
            val newInputText =
                results.getCharSequence("input_text")?.toString() ?: ""
            setLabelValue(inputText,newInputText)
            // The edit mode is read as a string the same way as in SettingsScreen, and empty input
            // again skips all branches.
            val thisBatteryLevel = "" +  LifeRingApplication.getInstance().getEditMode();
            val theText = getLabelText(inputText)
            if (theText != null && theText!!.length > 0 && thisBatteryLevel.length > 0) {
                if (thisBatteryLevel.equals("1")) {
                    try {
                        val channelName: String = theText!!.trim().uppercase(Locale.getDefault())
                        val w: GroupInfo = LifeRingApplication.getInstance().getGroupBook()!!.getGroup(0)!!
                        w.setGroupNameText(channelName)
                        val settings = PreferenceManager.getDefaultSharedPreferences(
                            LifeRingApplication.getInstance()
                        )
                        settings.edit().putString(
                            LifeRingApplication.getInstance().channelPref,
                            channelName
                        ).commit()
                        LifeRingApplication.getInstance().getDataVersion().increment()
                        LifeRingApplication.getInstance().applyChannelName()
                    } catch (ignore: java.lang.Exception) {
                    }
                } else if (thisBatteryLevel.equals("2")) {
                    try {
                        // Mode 2 here upper-cases the server text and stores it only on getUDM();
                        // it writes no preference and does not restart the connection.
                        val newValue = theText.trim().uppercase(Locale.getDefault())
                        if (newValue.length > 0) {
                            LifeRingApplication.getInstance().getUDM().setServer(newValue)
                        }
                    } catch (ignore: java.lang.Exception) {
                    }
                } else if (thisBatteryLevel.equals("3")) {
                    try {
                        if (theText != null) {
                            val value = theText.trim().uppercase(Locale.getDefault())
                            // Only a non-negative result from parsePort is applied as the new
                            // port; other results leave the port unchanged, and exceptions are
                            // swallowed.
                            val newPort = LifeRingApplication.getInstance().parsePort(value)
                            if (newPort >= 0) {
                                LifeRingApplication.getInstance().getUDM().setPort(newPort)
                            }
                        }
                    } catch (ignore: java.lang.Exception) {
                    }
                }
            }
        }
    }

    val launchIntent: Intent = RemoteInputIntentHelper.createActionRemoteInputIntent()
    RemoteInputIntentHelper.putRemoteInputsExtra(launchIntent, remoteInput)

    // The Box centres a row three quarters of the screen wide, so the text and button stay clear
    // of a round display's edges.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(0.75f)
        ) {

            // weight(1f) gives the text all width left over after the button, which keeps the
            // button at the row's end.
            Text(text = getLabelText(inputText), modifier = Modifier.weight(1f))

            CompactButton(
                onClick = {
                    launchIntent.putExtra("type",1)
                    LifeRingApplication.getInstance().setEditMode(1)
                    inputLauncher.launch(launchIntent)
                }
            ) {
                Text(text = stringResource(id = R.string.edit_label))
            }
        }
    }
}

/**
 * Returns the current value of the holder; it behaves exactly like getLabelText.
 */
private fun getInputText(inputText: MutableState<String>) = inputText.value

/**
 * Returns the current value of the holder; UserInputScreen uses it both to display the text and to
 * read it in the callback.
 */
private fun getLabelText(inputText: MutableState<String>) = inputText.value

/**
 * Writes the value into the holder, which triggers recomposition of any readers; GroupScreen uses
 * it for typed replies.
 */
private fun setInputText(inputText: MutableState<String>, value:String)  {
    inputText.value = value
}

/**
 * Writes the first speech result, or "None", into the holder passed in by GroupScreen.
 */
private fun setSpeechResult(inputText: MutableState<String>, value:String)  {
    inputText.value = value
}

/**
 * Writes the reply into UserInputScreen's holder, which updates the text shown in its row.
 */
private fun setLabelValue(inputText: MutableState<String>, value:String)  {
    inputText.value = value
}

/**
 * Writes the reply into SettingsScreen's holder just before the callback reads it back through
 * getInputText.
 */
private fun setLabelText(inputText: MutableState<String>, value:String)  {
    inputText.value = value
}
