/*
 * Shows a detail readout for one item picked from a map snippet: a live track (a SessionState,
 * here called TrackFile) or a stored database record, chosen in onCreate by the first character of
 * the "snippet" extra. The header views are filled by showTrackDetails or showRecord. showRecord,
 * and showTrackDetails unless it is called for vitals only, then rebuild the list on a worker
 * thread through populateList, collectItems and buildItem. A non-exported broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, redraws the readout, refreshes vitals or
 * runs a spoken delete command. A long press that stays within the touch slop starts speech
 * recognition. One MediaPlayer is shared by every audio tap and released in onDestroy.
 */
package com.lornevex.android.apps.liferingwatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants
import com.lornevex.android.apps.liferingwatch.util.AdjustableScrollingLinearLayoutManager

import app.comm.DelimitedMessage
import app.comm.LocalRecordStore
import app.message.AdminMessage
import app.message.MessageConstants
import app.model.DbRecord
import app.model.SessionState as TrackFile
import app.feed.ReadoutAdapter
import app.feed.ReadoutItem

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlin.math.abs

class HookedReadoutActivity : ComponentActivity() {

    /**
     * Set only when the snippet names a fixed point or report record. The receiver uses it to
     * redraw the header and to build the delete message.
     */
    private var currentRecord: DbRecord? = null
    /**
     * Holds whichever of trackFile or currentRecord was loaded. The receiver checks its runtime
     * type to choose the track path or the record path. It stays null when the snippet matches
     * none of the three tags.
     */
    private var currentObject: Any? = null
    /**
     * The entries from the last collectItems call, in the order the adapter shows them.
     */
    private var allAmpsList: List<Any> = emptyList()
    /**
     * Created in onCreate and fed every event from dispatchTouchEvent, so it must exist before the
     * first touch arrives.
     */
    private lateinit var gestureDetector: GestureDetector
    /**
     * Raw screen position of the last ACTION_DOWN. Later moves are measured from this point to
     * decide whether the finger has left the slop.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Becomes true once the pointer moves past the slop and is cleared on the next down, up or
     * cancel. While it is true, a long press does not start speech input.
     */
    private var touchMoved = false
    /**
     * Lazy because ViewConfiguration needs a context, and the activity has none while its
     * properties are first set up. The value is read on the first move event.
     */
    private val touchSlop: Int by lazy {
        ViewConfiguration.get(this).scaledTouchSlop
    }
    /**
     * Passed to startActivityForResult and matched in onActivityResult. It stays 0 here, so it
     * never equals the 999 code checked first.
     */
    private var speechRequestCode = 0
    /**
     * Remembered from startSpeechRecognition. onActivityResult acts only when it is 7, the value a
     * long press passes.
     */
    private var speechMode = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ReadoutAdapter
    private var trackFile: TrackFile? = null
    /**
     * One player is reused for every audio file. It must be reset after a stop or a completion
     * before setDataSource can be called again in playFile.
     */
    private val mediaPlayer = MediaPlayer()

    companion object {
        // These three actions are the only ones the receiver's filter accepts. The receiver is
        // registered as not exported, so they come from inside the app. The readout action may
        // carry "uid" and "isPhoto" extras, and the voice action carries "cmd".
        const val ACTION_UPDATE_READOUT = "WATCH_UPDATE_HOOKED_READOUT"
        const val ACTION_UPDATE_BIO = "WATCH_UPDATE_BIO_READOUT"
        const val ACTION_VOICE_COMMAND = "WATCH_UPDATE_HOOKED_VOICE_COMMAND"
    }

    /**
     * Runs handlePhoto and then the list rebuild off the UI thread. populateList posts its view
     * changes back with runOnUiThread.
     */
    class SaveAndRefreshThread(
        private val trackFile: TrackFile,
        private val activity: HookedReadoutActivity
    ) : Thread() {
        override fun run() {
            LifeRingApplication.getInstance().handlePhoto(trackFile)
            activity.populateList(trackFile)
        }
    }

    /**
     * Handles the three registered actions, and each branch returns once it is done. Any exception
     * thrown inside is caught and dropped, so a bad broadcast leaves the screen unchanged.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == ACTION_UPDATE_READOUT) {
                    // With a uid, the header is left alone. Only a photo update for the track
                    // being shown is processed: the uid "ab12" matches a track value of "AB12",
                    // since the match ignores case.
                    val uid = intent.getStringExtra("uid")
                    if (uid != null) {
                        val isPhoto = intent.getBooleanExtra("isPhoto", false)
                        if (isPhoto) {
                            val obj = currentObject
                            if (obj is TrackFile && obj.track.value.equals(uid, ignoreCase = true)) {
                                LifeRingApplication.getInstance().handlePhoto(obj)
                            }
                        }
                    } else if (currentObject != null) {
                        // Without a uid, the header is redrawn for whichever kind is loaded.
                        // showTrackFile also starts the save-and-refresh thread.
                        if (trackFile != null && currentObject is TrackFile) {
                            showTrackFile(trackFile!!)
                        } else if (currentRecord != null && currentObject is DbRecord) {
                            showRecord(currentRecord!!)
                        }
                    }
                    // The list is rebuilt for both uid and no-uid broadcasts whenever something is
                    // loaded.
                    if (currentObject != null) {
                        populateList(currentObject!!)
                    }
                    return
                }

                // Vitals are redrawn only while the track is connected. isBio is true here, so no
                // save-and-refresh thread is started and the list is left as it is.
                if (intent.action == ACTION_UPDATE_BIO) {
                    try {
                        if (trackFile != null && trackFile!!.isConnected) {
                            showTrackDetails(trackFile!!, true)
                        }
                    } catch (ignored: Exception) {
                    }
                    return
                }

                // Spoken commands are refused for tracks with a toast. For records, only "delete"
                // is acted on, after trimming and ignoring case, so " Delete " counts. Any other
                // text is ignored.
                if (intent.action == ACTION_VOICE_COMMAND && currentObject != null) {
                    if (trackFile != null && currentObject is TrackFile) {
                        Toast.makeText(
                            LifeRingApplication.getInstance(),
                            getString(R.string.tracks_not_supported),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    if (currentRecord != null && currentObject is DbRecord) {
                        val command = intent.getStringExtra("cmd")
                        if (command != null && command.trim().equals("delete", ignoreCase = true)) {
                            // The admin message carries the record key as its token and the type
                            // as its body. It is sent, the marker is placed with true, and the
                            // record is removed from the local store. Then the activity closes.
                            // currentRecord is read before the removal and is not cleared.
                            val adminMsg = AdminMessage()
                            adminMsg.flags = 0
                            adminMsg.sequenceNumber = 0
                            adminMsg.token = currentRecord!!.recordKey
                            adminMsg.body = currentRecord!!.type.toString()
                            LifeRingApplication.getInstance().messenger.send(adminMsg)
                            LifeRingApplication.getInstance().placeRecordMarker(currentRecord, true)
                            LocalRecordStore.removeRecord(currentRecord!!.recordKey, currentRecord!!.type.toString())
                            finish()
                            return
                        }
                    }
                    return
                }
            } catch (ex: Exception) {
                ex.message
            }
        }
    }

    /**
     * Gathers the entries for the list. A track yields itself or nothing. A record yields its
     * child records, and a missing child file triggers a download request. Any other type yields
     * an empty list.
     */
    private fun collectItems(item: Any): List<Any> {
        val items = mutableListOf<Any>()

        when (item) {
            is TrackFile -> {
                // A track is listed only when photos are enabled or it is valid. When its ackState
                // is 2, the messenger's awaitingAck flag is cleared as a side effect of the
                // rebuild.
                if (item.engine.isPhotoEnabled || item.isValid) {
                    items.add(item)
                    if (item.ackState == 2) {
                        LifeRingApplication.getInstance().messenger.awaitingAck = false
                    }
                }
            }

            is DbRecord -> {
                val relevantRecords = item.findRelevantRecords()
                // With no related records, the list is empty and no file requests are sent.
                if (relevantRecords.isNullOrEmpty()) {
                    return items
                }

                val fileList = ArrayList<String>()
                val recList = ArrayList<String>()

                // Only children whose parentRecordNumber equals this record's key, ignoring case,
                // are considered.
                for (index in relevantRecords.indices) {
                    if (!item.recordKey.equals(
                            relevantRecords[index].parentRecordNumber,
                            ignoreCase = true
                        )
                    ) {
                        continue
                    }

                    // Subtypes 12, 15, 16 and 18 carry a file. Their text is "name;x;y...", and
                    // the file is expected at dbXferDir/<parent>/<name>. For example, text
                    // "clip.mp4;a;b" under parent "R1" checks dbXferDir/R1/clip.mp4.
                    if (relevantRecords[index].subType == 12 ||
                        relevantRecords[index].subType == 16 ||
                        relevantRecords[index].subType == 18 ||
                        relevantRecords[index].subType == 15
                    ) {

                        try {
                            // The child is listed before its text is parsed. Text with fewer than
                            // three parts is still shown, but the out-of-range error is caught and
                            // no request is queued.
                            items.add(relevantRecords[index])
                            val fileInfo = relevantRecords[index].text
                            val fileParts = fileInfo.split(";")
                            val localFile = File(
                                AppConstants.dbXferDir
                                    .path + "/" + relevantRecords[index].parentRecordNumber
                                        + "/" + fileParts[0]
                            )
                            if (!localFile.exists()) {
                                // When a file is missing, its first three parts are queued.
                                // Subtype 12 goes to the pending list, and the other file subtypes
                                // go to the fixed list.
                                if (relevantRecords[index].subType == 12) {
                                    fileList.add(
                                        "" + fileParts[0] + ";" + fileParts[1] + ";" + fileParts[2]
                                    )
                                } else {
                                    recList.add(
                                        "" + fileParts[0] + ";" + fileParts[1] + ";" + fileParts[2]
                                    )
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else if (relevantRecords[index].subType == 10) {
                        items.add(relevantRecords[index])
                    }
                }

                // Each list is sent once, as one batch, after the loop, and only when it is not
                // empty.
                if (fileList.isNotEmpty()) {
                    item.sendPendingRecords(fileList)
                }
                if (recList.isNotEmpty()) {
                    item.sendFixedRecords(recList)
                }
            }
        }

        return items
    }

    /**
     * Can be called on a worker thread (from SaveAndRefreshThread or showRecord) or on the main
     * thread (from the receiver). Each call builds a fresh layout manager and adapter, and hands
     * them to the RecyclerView through runOnUiThread. If an exception is thrown, it is printed and
     * the previous list stays in place.
     */
    private fun populateList(item: Any) {
        try {
            val items = collectItems(item)
            allAmpsList = items
            recyclerView = findViewById(R.id.textRecyclerView)
            // reverseLayout draws position 0 at the bottom of the view.
            val layoutManager = AdjustableScrollingLinearLayoutManager(true, this)
            layoutManager.stackFromEnd = true
            layoutManager.reverseLayout = true

            runOnUiThread {
                recyclerView.layoutManager = layoutManager
            }

            val readoutItems = ArrayList<ReadoutItem>(allAmpsList.size)
            for (index in allAmpsList.indices) {
                readoutItems.add(buildItem(allAmpsList[index]))
            }

            adapter = ReadoutAdapter(readoutItems) { item ->
                handleItemClick(item)
            }

            runOnUiThread {
                recyclerView.adapter = adapter
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Tracks map to items with the ready flag false, and records go to buildRecordItem with it
     * true. For a track, the notes go in the second column and photoPath in the image column when
     * photos are enabled, and the track name is always last. isIdle does not change the result.
     */
    private fun buildItem(item: Any): ReadoutItem {
        when (item) {
            is DbRecord -> return buildRecordItem(item)

            is TrackFile -> {
                val amplifiedText = item.engine.notes
                if (amplifiedText != null && amplifiedText.isNotEmpty()) {
                    if (item.engine.isPhotoEnabled) {
                        if (item.isIdle) {
                            return ReadoutItem(
                                "",
                                item.engine.notes,
                                "",
                                "",
                                item.engine.photoPath,
                                false,
                                item.trackName.text
                            )
                        } else {
                            return ReadoutItem(
                                "",
                                item.engine.notes,
                                "",
                                "",
                                item.engine.photoPath,
                                false,
                                item.trackName.text
                            )
                        }
                    } else {
                        return ReadoutItem(
                            "",
                            item.engine.notes,
                            "",
                            "",
                            "",
                            false,
                            item.trackName.text
                        )
                    }
                } else {
                    if (item.engine.isPhotoEnabled) {
                        return if (item.isIdle) {
                            ReadoutItem(
                                "",
                                "",
                                "",
                                "",
                                item.engine.photoPath,
                                false,
                                item.trackName.text
                            )
                        } else {
                            ReadoutItem(
                                "",
                                "",
                                "",
                                "",
                                item.engine.photoPath,
                                false,
                                item.trackName.text
                            )
                        }
                    } else {
                        return ReadoutItem("", "", "", "", "", false, item.trackName.text)
                    }
                }
            }

            else -> return ReadoutItem("", "", "", "", "", false, trackFile!!.trackName.text)
        }
    }

    /**
     * Details are comma-separated. Field 4 is a timestamp and field 7 is the file part for file
     * subtypes. Fewer than 7 fields yields a name-only item.
     */
    private fun buildRecordItem(item: DbRecord): ReadoutItem {
        val detailParts = item.details.split(",")
        if (detailParts.size < 7) {
            return ReadoutItem("", "", "", "", "", true, item.name)
        }

        // If field 4 does not parse as a Long, the current time from the application is kept, so
        // the date still shows.
        var timestamp = LifeRingApplication.getInstance().nowMillis()
        try {
            timestamp = DelimitedMessage.toMillis(detailParts[4].toLong())
        } catch (ignored: Exception) {
        }

        val date = Date(timestamp)
        // Formatted in the device's default locale and time zone.
        val formattedDate = SimpleDateFormat("MM/dd/yy HH:mm:ss").format(date)

        when (item.subType) {
            10 -> {
                val text = item.text
                // A subtype 10 note shows the date and its text. With empty text, only the name is
                // shown.
                if (text != null && text.isNotEmpty()) {
                    return ReadoutItem(
                        formattedDate,
                        text,
                        "",
                        "",
                        "",
                        true,
                        item.name
                    )
                } else {
                    return ReadoutItem("", "", "", "", "", true, item.name)
                }
            }
            12 -> {
                if (item.details != null) {
                    val videoDetails = item.details!!.split(",")
                    // File subtypes need more than 7 fields so that index 7 exists. A record with
                    // exactly 7 fields passes the first check but falls back to a name-only item
                    // here.
                    if (videoDetails.size > 7) {
                        // The column argument picks where the path lands: 3 (media) for type 12, 4
                        // (image) for types 15 and 16, 2 for type 18. Handleitem click reads the path back
                        // from those columns.
                        return detailItem(videoDetails[7].split(";"), formattedDate, item, 3)
                    }
                    return ReadoutItem("", "", "", "", "", true, item.name)
                } else {
                    return ReadoutItem("", "", "", "", "", true, item.name)
                }
            }
            15, 16 -> {
                if (item.details != null) {
                    val photoDetails = item.details!!.split(",")
                    if (photoDetails.size > 7) {
                        return detailItem(photoDetails[7].split(";"), formattedDate, item, 4)
                    }
                    return ReadoutItem("", "", "", "", "", true, item.name)
                } else {
                    return ReadoutItem("", "", "", "", "", true, item.name)
                }
            }
            18 -> {
                if (item.details != null) {
                    val mediaDetails = item.details!!.split(",")
                    if (mediaDetails.size > 7) {
                        return detailItem(mediaDetails[7].split(";"), formattedDate, item, 2)
                    }
                    return ReadoutItem("", "", "", "", "", true, item.name)
                } else {
                    return ReadoutItem("", "", "", "", "", true, item.name)
                }
            }
            else -> return ReadoutItem("", "", "", "", "", true, item.name)
        }
    }

    /**
     * fileParts is field 7 split on ";", and the first part is the file name. With exactly three
     * parts, or an empty fourth part, the caption is "name\n<date>". A non-empty fourth part is
     * put first: "clip.mp4;a;b;Dock" gives "Dock\nclip.mp4\n<date>". Fewer than three parts gives
     * a name-only item.
     */
    private fun detailItem(
        fileParts: List<String>,
        timestamp: String,
        item: DbRecord,
        column: Int
    ): ReadoutItem {
        val filePath = AppConstants.dbXferDir.path + "/" + item.parentRecordNumber + "/" + fileParts[0]
        return if (fileParts.size == 3 || (fileParts.size > 3 && fileParts[3].isEmpty())) {
            pathItem("" + fileParts[0] + "\n" + timestamp, filePath, column, item.name)
        } else if (fileParts.size > 3) {
            pathItem("${fileParts[3]}\n${fileParts[0]}\n$timestamp", filePath, column, item.name)
        } else {
            ReadoutItem("", "", "", "", "", true, item.name)
        }
    }

    // The caption always goes in the first column, the file path in the given one.
    private fun pathItem(
        text: String,
        filePath: String,
        column: Int,
        name: String
    ): ReadoutItem {
        // Five empty columns. column must be 1 to 4: 0 would replace the caption, and 5 or more is
        // out of range.
        val columns = Array(5) { "" }
        columns[0] = text
        columns[column] = filePath
        return ReadoutItem(
            columns[0],
            columns[1],
            columns[2],
            columns[3],
            columns[4],
            true,
            name
        )
    }

    /**
     * The media path is checked first, so an item with both paths is treated as media. Nothing
     * happens when the file does not exist.
     */
    private fun handleItemClick(item: ReadoutItem) {
        if (item.mediaUrl != null && item.mediaUrl.isNotEmpty()) {
            val file = File(item.mediaUrl)
            if (file.exists()) {
                // The extension is the text after the last "." in the path. If there is no dot,
                // the whole path is used, the lookup finds no MIME type, and the file is treated
                // as audio.
                if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        item.mediaUrl.substring(item.mediaUrl.lastIndexOf(".") + 1)
                    )?.contains("video") == true
                ) {
                    // Any audio that is playing is stopped before the video screen opens. The path
                    // is passed as the "url" extra.
                    if (mediaPlayer.isPlaying) {
                        mediaPlayer.stop()
                        mediaPlayer.reset()
                    }
                    val intent = Intent(this, VideoActivity::class.java)
                    intent.putExtra("url", item.mediaUrl)
                    startActivity(intent)
                } else {
                    // A non-video file toggles: a tap while audio plays stops and resets the
                    // player, and a tap while it is idle plays this file.
                    if (mediaPlayer.isPlaying) {
                        mediaPlayer.stop()
                        mediaPlayer.reset()
                    } else {
                        playFile(file.path)
                    }
                }
            }
        } else if (item.imageUrl != null && item.imageUrl.isNotEmpty()) {
            try {
                val file = File(item.imageUrl)
                if (file.exists()) {
                    // Another app reads the photo through the app's file provider, with a read grant.
                    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
                    val photoIntent = Intent("android.intent.action.VIEW")
                    photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The MIME type can be null for an unknown extension. The viewer intent is
                    // still sent with that type.
                    val extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        file.name.substring(file.name.lastIndexOf(".") + 1)
                    )
                    photoIntent.setDataAndType(uri, extension)
                    startActivity(photoIntent)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(this, ex.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Uses the platform speech recognizer's action and extras by their string names, with the
     * free-form model. The chosen mode is stored before launch, so onActivityResult can read it
     * when the result returns.
     */
    fun startSpeechRecognition(mode: Int) {
        val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
        intent.putExtra("android.speech.extra.PROMPT", "Watch Command")
        speechMode = mode
        startActivityForResult(intent, speechRequestCode)
    }

    /**
     * prepare runs synchronously on the calling thread. The completion listener returns the player
     * to idle, ready for the next file.
     */
    fun playFile(filePath: String) {
        try {
            val file = File(filePath)
            val uri = Uri.fromFile(file)
            mediaPlayer.setDataSource(applicationContext, uri)
            mediaPlayer.prepare()
            mediaPlayer.start()
            mediaPlayer.setOnCompletionListener { player ->
                resetPlayer(player)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Resets the shared player, returning it to idle so setDataSource can be called again.
     */
    private fun resetPlayer(player: MediaPlayer) {
        mediaPlayer.reset()
    }

    /**
     * Fills the header for a stored record, then rebuilds the list on a new thread. record.name
     * must not be null.
     */
    private fun showRecord(record: DbRecord) {
        val symbol = findViewById<ImageView>(R.id.symbol)
        symbol.setImageDrawable(LifeRingApplication.getInstance().getTrackIcon(record))

        val locationLabel = findViewById<TextView>(R.id.name)
        locationLabel.text = "" + record.name!!

        // For a fixed point, the identity code and track code are looked up by enum ordinal. The
        // parent id is appended, or, when a route exists, the route's source, kind and name are
        // used instead. Reports show their type. Other routing types leave the field as it was.
        if (record.friendEnum == AppConstants.RoutingType.FIXEDPT) {
            if (record.route == null) {
                findViewById<TextView>(R.id.id_type_cat).text = "${AppConstants.identityCodes[record.friendStatus.ordinal]} " +
                        "${AppConstants.trackCodes[record.trackType.ordinal]} " + record.parentId
            } else {
                findViewById<TextView>(R.id.id_type_cat).text = "${AppConstants.identityCodes[record.route!!.source.ordinal]} " +
                        "${AppConstants.trackCodes[record.route!!.kind.ordinal]} " + record.route!!.name
            }
        } else if (record.friendEnum == AppConstants.RoutingType.REPORTS) {
            findViewById<TextView>(R.id.id_type_cat).text = record.type
        }

        val latitude = findViewById<TextView>(R.id.lat_text)
        latitude.text = "" + record.latitude

        val longitude = findViewById<TextView>(R.id.lon_text)
        longitude.text = "" + record.longitude

        // Records carry no vitals, so every vitals view and label is hidden.
        val bpm = findViewById<TextView>(R.id.bpm)
        bpm.visibility = View.GONE

        val heart = findViewById<ImageView>(R.id.heart)
        heart.visibility = View.GONE

        val temp = findViewById<TextView>(R.id.temp_text)
        temp.visibility = View.GONE

        val tempLabel = findViewById<TextView>(R.id.temp_label)
        tempLabel.visibility = View.GONE

        val spo2 = findViewById<TextView>(R.id.spo2_text)
        spo2.visibility = View.GONE

        val spo2Label = findViewById<TextView>(R.id.spo2_label)
        spo2Label.visibility = View.GONE

        val ppgg = findViewById<TextView>(R.id.ppgg_text)
        ppgg.visibility = View.GONE

        val ppggLabel = findViewById<TextView>(R.id.ppgg_label)
        ppggLabel.visibility = View.GONE

        val ppgr = findViewById<TextView>(R.id.ppgr_text)
        ppgr.visibility = View.GONE

        val ppgrLabel = findViewById<TextView>(R.id.ppgr_label)
        ppgrLabel.visibility = View.GONE

        Thread {
            populateList(record)
        }.start()
    }

    private fun showTrackFile(value: TrackFile) {
        showTrackDetails(value, false)
    }

    /**
     * Fills the header from a track. isBio is true for vitals-only refreshes from the receiver,
     * and these skip the save-and-refresh thread at the end. Header errors outside the vitals
     * block propagate to the caller: onCreate shows a toast and finishes, and the receiver drops
     * them.
     */
    private fun showTrackDetails(value: TrackFile, isBio: Boolean) {
        val appInstance = LifeRingApplication.getInstance()
        val symbol = findViewById<ImageView>(R.id.symbol)
        symbol.setImageDrawable(appInstance.getIconDrawable(0, value))

        val locationText = findViewById<TextView>(R.id.name)
        // The config detail is preferred as the title, and the track name is used when the detail
        // is null or empty.
        val description = value.engine.config?.detail
        if (description != null && description.isNotEmpty()) {
            locationText.text = "" + value.engine.config.detail
        } else {
            locationText.text = "" + value.trackName.text
        }

        val typeCategory = findViewById<TextView>(R.id.id_type_cat)
        typeCategory.text = "${AppConstants.identityCodes[value.engine.config.identityType.ordinal]} " +
                "${AppConstants.trackCodes[value.engine.config.targetType.ordinal]} " +
                value.engine.config.payload.text
        typeCategory.setPadding(10, 0, 0, 0)

        val latitude = findViewById<TextView>(R.id.lat_text)
        latitude.text = "" + value.latitude

        val longitude = findViewById<TextView>(R.id.lon_text)
        longitude.text = "" + value.longitude

        val gps = findViewById<TextView>(R.id.gps_text)
        gps.text = "" + value.powerMode

        val accuracy = findViewById<TextView>(R.id.acc_text)
        // The channel value is scaled by 0.001 before formatting, so 2500 becomes 2.5.
        val accuracyDistance = value.channel * 0.001
        accuracy.text = "" + appInstance.formatDistance(accuracyDistance)

        val battery = findViewById<TextView>(R.id.bat_text)
        battery.text = "" + value.sampleCount

        val cell = findViewById<TextView>(R.id.cell_text)
        cell.text = "" + value.index

        val heading = findViewById<TextView>(R.id.heading_text)
        heading.text = "" + value.heading

        val speed = findViewById<TextView>(R.id.speed_text)
        val speedValue = value.speed
        speed.text = "" + appInstance.formatSpeed(speedValue)

        try {
            val vitals = value.engine.source?.header?.counters
            // Vitals are shown only when the counters exist and their total is above zero.
            // Otherwise all ten views are hidden. total fills both the bpm and ppgg fields.
            if (vitals != null && vitals.total > 0) {
                findViewById<TextView>(R.id.bpm).text = "" + vitals.total
                findViewById<TextView>(R.id.bpm).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.heart).visibility = View.VISIBLE

                findViewById<TextView>(R.id.temp_text).text = "" + vitals.ratio
                findViewById<TextView>(R.id.temp_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.temp_label).visibility = View.VISIBLE

                findViewById<TextView>(R.id.spo2_text).text = "" + vitals.sent
                findViewById<TextView>(R.id.spo2_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.spo2_label).visibility = View.VISIBLE

                findViewById<TextView>(R.id.ppgg_text).text = "" + vitals.total
                findViewById<TextView>(R.id.ppgg_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ppgg_label).visibility = View.VISIBLE

                findViewById<TextView>(R.id.ppgr_text).text = "" + vitals.received
                findViewById<TextView>(R.id.ppgr_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ppgr_label).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.bpm).visibility = View.GONE
                findViewById<ImageView>(R.id.heart).visibility = View.GONE
                findViewById<TextView>(R.id.temp_text).visibility = View.GONE
                findViewById<TextView>(R.id.temp_label).visibility = View.GONE
                findViewById<TextView>(R.id.spo2_text).visibility = View.GONE
                findViewById<TextView>(R.id.spo2_label).visibility = View.GONE
                findViewById<TextView>(R.id.ppgg_text).visibility = View.GONE
                findViewById<TextView>(R.id.ppgg_label).visibility = View.GONE
                findViewById<TextView>(R.id.ppgr_text).visibility = View.GONE
                findViewById<TextView>(R.id.ppgr_label).visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (!isBio) {
            SaveAndRefreshThread(value, this).start()
        }
    }

    /**
     * The speech result takes the first, best match. If the results are missing, the exception is
     * caught and an error toast appears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 999 && resultCode == RESULT_OK) {
            val selectedImageUri: Uri? = data?.data
        } else if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            try {
                val matches = data!!.getStringArrayListExtra("android.speech.extra.RESULTS")
                val spokenText = matches!![0]
                if (speechMode == 7) {
                    try {
                        // The command is trimmed and split on single spaces, so "delete record"
                        // becomes ["delete", "record"]. It is echoed as a toast only in verbose
                        // mode.
                        val commandText = spokenText.trim()
                        val commandWords = commandText.split(" ")
                        LifeRingApplication.getInstance().handleVoiceCommand(commandWords.toTypedArray())
                        if (MessageConstants.verbose) {
                            Toast.makeText(this, commandText, Toast.LENGTH_SHORT).show()
                        }
                    } catch (ignored: Exception) {
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(this, getString(R.string.error_capturing_speech), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun scaledTouchSlop(): Int {
        return touchSlop
    }

    /**
     * Runs before any child view sees the event, so drift is tracked across the whole screen. Raw
     * coordinates keep scrolling views from shifting the measure. Every event still reaches the
     * gesture detector and normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                touchMoved = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!touchMoved) {
                    // With a slop of 24 px, a 30 px move on either axis marks the touch as moved.
                    // A long press fired after that is then ignored.
                    val deltaX = abs(ev.rawX - downX)
                    val deltaY = abs(ev.rawY - downY)
                    if (deltaX > scaledTouchSlop() || deltaY > scaledTouchSlop()) {
                        touchMoved = true
                    }
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                touchMoved = false
            }
        }

        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hooked_readout)

        // The snippet reads "<tag...>_<name>_<key>". For example, "X_boat_12" gives the tag 'X',
        // the name "boat" and the key "12". A name containing "_" shifts the parts. These steps
        // sit outside the try, so a missing extra or fewer than three parts throws before the
        // toast fallback.
        val currentSnippet = intent.getStringExtra("snippet")
        val snippetParts = currentSnippet!!.split("_")
        val symbol = snippetParts[0][0]
        val name = snippetParts[1]
        val key = snippetParts[2]

        try {
            // A track is looked up by name with the key parsed as an Int. Records are looked up by
            // name in the fixed point or reports store and placed on the map before their header
            // is shown.
            if (symbol == LifeRingApplication.getInstance().tagT) {
                trackFile = LifeRingApplication.getInstance().findUserByName(name, key.toInt())
                currentObject = trackFile
                showTrackFile(trackFile!!)
            } else if (symbol == LifeRingApplication.getInstance().codeA) {
                currentRecord = LocalRecordStore.getRecord(AppConstants.RoutingType.FIXEDPT, name)
                currentObject = currentRecord
                LifeRingApplication.getInstance().placeRecord(currentRecord!!)
                showRecord(currentRecord!!)
            } else if (symbol == LifeRingApplication.getInstance().codeB) {
                currentRecord = LocalRecordStore.getRecord(AppConstants.RoutingType.REPORTS, name)
                currentObject = currentRecord
                LifeRingApplication.getInstance().placeRecord(currentRecord!!)
                showRecord(currentRecord!!)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(this, getString(R.string.no_current_data), Toast.LENGTH_SHORT).show()
            finish()
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_UPDATE_READOUT)
        intentFilter.addAction(ACTION_UPDATE_BIO)
        intentFilter.addAction(ACTION_VOICE_COMMAND)

        val contentView = findViewById<View>(R.id.root)
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown keeps the detector following the gesture, which it must
            // do to report a long press.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // A steady long press gives haptic feedback and starts speech input in mode 7.
            override fun onLongPress(e: MotionEvent) {
                if (!touchMoved) {
                    window.decorView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    startSpeechRecognition(7)
                }
            }
        })

        // Registered last, after the shared state is set, so a broadcast cannot arrive before
        // there is anything to refresh. Not exported, so only senders inside the app or the system
        // reach it.
        ContextCompat.registerReceiver(
            this,
            receiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Unregisters the receiver and tells the application the map is ready again before the player
     * is freed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        LifeRingApplication.getInstance().setMapReady(true)
        // The player is stopped while it is playing, and released in any case.
        if (mediaPlayer != null && mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
