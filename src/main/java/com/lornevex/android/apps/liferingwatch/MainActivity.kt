/*
 * Runs the watch's main map screen. Once the map is ready, it draws a marker for the self track,
 * redraws the other tracks, replays stored records and broadcasts a database query. It reacts to
 * two kinds of broadcasts. Alert and order-completed broadcasts are handled from onCreate to
 * onDestroy, and own-position and database-record broadcasts from onStart to onStop. Stem buttons
 * and a long press on the map start speech recognition, and the recognised words go to the
 * application's command handlers. Most shared state lives on the LifeRingApplication singleton,
 * including the map, markers, alert book and launch intent. Methods that touch the map therefore
 * rely on onMapReady having stored it there first.
 */
package com.lornevex.android.apps.liferingwatch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import androidx.wear.ambient.AmbientModeSupport
import androidx.wear.widget.SwipeDismissFrameLayout

import app.comm.LocalRecordStore as DBLocal
import app.message.MessageConstants

import com.lornevex.android.apps.liferingwatch.groupdistress.R
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication
import com.lornevex.android.apps.liferingwatch.jv.UserSession
import app.model.AlertContact
import app.model.DbRecord
import app.model.SessionState
import app.model.TrackManager
import app.model.UserId
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener
import com.google.android.gms.maps.GoogleMap.OnInfoWindowCloseListener
import com.google.android.gms.maps.GoogleMap.OnInfoWindowLongClickListener
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class MainActivity : HiltMainActivityBase(), OnMapReadyCallback, OnInfoWindowClickListener, OnMarkerDragListener,
        OnInfoWindowLongClickListener, OnInfoWindowCloseListener, OnMyLocationButtonClickListener,
        OnCameraMoveStartedListener, OnCameraIdleListener, AmbientModeSupport.AmbientCallbackProvider, OnMapLongClickListener,
        OnMarkerClickListener {

    /**
     * Assigned in onCreate; the ambient callbacks forward to it, so they depend on onCreate having
     * run.
     */
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Set by onMapReady and updateHere; as a lateinit, reading it before either has run throws.
     */
    private lateinit var here: LatLng
    private lateinit var markerMap: HashMap<Marker, SessionState>
    /**
     * Created again on every onStart and unregistered in onStop, so each stop releases the pair
     * registered by the matching start.
     */
    private lateinit var myLocationReceiver: BroadcastReceiver
    private lateinit var myDbRecReceiver: BroadcastReceiver
    private lateinit var ambientController: AmbientModeSupport.AmbientController

    /**
     * Request code for the speech activity; onActivityResult matches on it to recognise the speech
     * result.
     */
    private var speechRequestCode = 0
    /**
     * Mode saved before speech starts; onActivityResult sends mode 7 to handleVoiceCommand and
     * mode 6 to handleCommand, and ignores any other mode.
     */
    private var speechMode = 0

    private val className = LifeRingApplication.getInstance().className
    private val viewModel: MainViewModel by viewModels()
    private val defaultLatLng = LatLng(-33.85704, 151.21522)

    /**
     * Registered as not exported in onCreate and unregistered in onDestroy; on ALERT_RECEIVED it
     * tries to open the next pending order.
     */
    private val alertReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.lornevex.android.private.ALERT_RECEIVED") {
                launchPendingOrder()
            }
        }
    }

    /**
     * Looks up the completed alert by number and phone and handles it only when a phone extra is
     * present; any exception is caught so that a malformed intent ends quietly inside the
     * receiver.
     */
    private val orderReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if ("com.lornevex.android.private.ACTION_ORDER_COMPLETED" == intent.action) {
                    // -1 stands for a missing alertNumber extra.
                    val intExtra = intent.getIntExtra("alertNumber", -1)
                    val stringExtra = intent.getStringExtra("phone")
                    val alertItem = LifeRingApplication.getInstance().alertBook.findAlert(intExtra, stringExtra)
                    if (stringExtra != null) {
                        handleOrderCompleted(intExtra, stringExtra, alertItem, intent)
                    }
                }
            } catch (ignored: Exception) { }
        }
    }

    /**
     * Moves the camera to the self track's current position and keeps the current zoom; it needs
     * the application's googleMap, which onMapReady sets.
     */
    private fun updateHere() {
        this.here = LatLng(TrackManager.getSelfTrack().latitude, TrackManager.getSelfTrack().longitude)
        val map = LifeRingApplication.getInstance().googleMap
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.here, LifeRingApplication.getInstance().googleMap.cameraPosition.zoom))
    }

    /**
     * Builds a new AlertContact from the intent extras when the book has no matching alert, or
     * refreshes an existing one. It may send it as TALERT. It then clears the last intent and
     * opens the next pending order.
     */
    private fun handleOrderCompleted(alertNumber: Int, phone: String?, alertItem: AlertContact?, intent: Intent) {
        var alert = alertItem
        var shouldFinish = true
        if (alert == null) {
            alert = AlertContact()
            alert.setNumber(alertNumber)
            alert.setNote(phone)
            val subCommand = intent.getStringExtra("subCommand")
            alert.setLabel(subCommand)
            alert.setComment(intent.getStringExtra("respCommand"))
            alert.setStatus(intent.getIntExtra("refNum", -1))
            alert.setSymbol(intent.getStringExtra("alertText"))
            // 'F' is used when the voiceAlert extra is absent.
            alert.setType(intent.getCharExtra("voiceAlert", 'F'))
            alert.setActive(true)
            // Only a named, non-cancel subCommand adds the alert to the book; null or "CANCEL"
            // leaves the book unchanged and skips the pending-order step below.
            if (subCommand != null && subCommand != "CANCEL") {
                LifeRingApplication.getInstance().alertBook.addAlert(alert)
            } else {
                shouldFinish = false
            }
        } else {
            alert.setComment(intent.getStringExtra("respCommand"))
            alert.setActive(true)
        }
        // TALERT goes out only while the sync manager is not running and the alert has a non-empty
        // comment, note and call sign and a non-negative identifier.
        if (!LifeRingApplication.getInstance().syncManager.isRunning && !alert.getComment().isNullOrEmpty() && !alert.getNote()
                .isNullOrEmpty() && alert.getIdentifier() >= 0 && !alert.getCallSign().isNullOrEmpty()
        ) {
            LifeRingApplication.getInstance().messenger.send("TALERT", alert)
        }
        // launchPendingOrder proceeds only while the application's launchIntent is null, so the
        // last intent is reset before it is called.
        if (shouldFinish) {
            LifeRingApplication.getInstance().setLastIntent(null)
            launchPendingOrder()
        }
    }

    /**
     * The intent must carry a DbRecord under "rec"; the unchecked cast throws if it is missing or
     * of another type.
     */
    private fun handleDbRecord(intent: Intent) {
        val dbRecord = intent.getSerializableExtra("rec") as DbRecord
        LifeRingApplication.getInstance().onEventReceived(dbRecord)
    }

    /**
     * The !! throws on a null record; refreshProximity wraps its whole replay loop in one try, so
     * one failure ends the replay of the records after it.
     */
    private fun forwardRecord(dbRecord: DbRecord?) {
        LifeRingApplication.getInstance().onEventReceived(dbRecord!!)
    }

    /**
     * Full refresh: existing polylines are removed before the tracks are redrawn.
     */
    private fun refreshAll() {
        refreshProximity(true)
    }

    /**
     * Redraws the proximity display for qualifying tracks, then replays every locally stored
     * record. Two separate try blocks mean a failure in the track pass does not stop the record
     * replay.
     */
    private fun refreshProximity(clearMapPolylines: Boolean) {
        // Clear existing polylines
        try {
            if (clearMapPolylines) {
                try {
                    // Holds the lock on the polylines collection while removing each one; this
                    // excludes only other code that synchronizes on the same object.
                    synchronized(LifeRingApplication.getInstance().polylines) {
                        for (polyline in LifeRingApplication.getInstance().polylines.values) {
                            polyline.remove()
                        }
                    }
                } catch (ignored: Exception) { }
            }

            // Update the proximity display of RPV and RRPV tracks
            val sessions: List<SessionState> = LifeRingApplication.getInstance().trackManager.tracks
            for (sessionState in sessions) {
                LifeRingApplication.getInstance().refreshUser(sessionState)
                // Only disconnected tracks with a payload that are not ID_FRIEND are considered
                // here.
                if (!sessionState.isConnected() && sessionState.engine.config.payload != null && sessionState.engine.config.identityType != AppConstants.IdentityType.ID_FRIEND) {
                    val type = sessionState.engine.config.payload.text
                    // Payload text such as "RRPV-2" or "RPV" qualifies. With clearMapPolylines
                    // true the proximity polyline is redrawn; otherwise the track is shown
                    // instead.
                    if (type.contains("RPV") || sessionState.engine.config.payload.text.contains("RRPV")) {
                        synchronized(LifeRingApplication.getInstance().contacts) {
                            if (clearMapPolylines) {
                                LifeRingApplication.getInstance().updateProximityPolyline(sessionState, false, false)
                            } else {
                                LifeRingApplication.getInstance().showTrack(sessionState)
                            }
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // Re-process the locally stored records
        try {
            // Each stored record goes back through onEventReceived, the same path that live
            // WATCH_DB_REC broadcasts take.
            val records = DBLocal.getAllRecords()
            for (rec in records) {
                forwardRecord(rec)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun handleWatchPosition(intent: Intent) {
        // A missing uid extra becomes the text "null" through the string template, and a missing
        // trkNum becomes 0.
        val uid = "${intent.getStringExtra("uid")}"
        val trkNum = intent.getIntExtra("trkNum", 0)
        LifeRingApplication.getInstance().findUserByName(uid, trkNum)
    }

    /**
     * Runs only when no launch intent is pending. It scans the alert book in index order, skipping
     * null entries, and opens CommandActivity for the first inactive alert only. An empty book or
     * one with all alerts active does nothing.
     */
    fun launchPendingOrder() {
        val intentLaunch = LifeRingApplication.getInstance().launchIntent
        if (intentLaunch == null) {
            val count = LifeRingApplication.getInstance().alertBook.alertCount
            for (i in 0 until count) {
                val alert = LifeRingApplication.getInstance().alertBook.getAlert(i) ?: continue
                if (!alert.isActive()) {
                    sendBroadcast(Intent("com.lornevex.android.private.ACTION_ORDER_RECEIVED"))
                    startActivity(buildCommandIntent(alert))
                    break
                }
            }
        }
    }

    /**
     * Requests free-form recognition with a "Watch Command" prompt and stores the mode before
     * starting, so the result can be dispatched on return.
     */
    fun startSpeechRecognition(mode: Int) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
        intent.putExtra("android.speech.extra.PROMPT", "Watch Command")
        speechMode = mode
        startActivityForResult(intent, speechRequestCode)
    }

    /**
     * Registers the lambda as not exported, so broadcasts from other apps are not delivered to it.
     * The caller keeps the returned receiver and must unregister it, as onStop does.
     */
    fun registerIntentListener(context: Context, intentFilter: IntentFilter, onReceive: (Intent?) -> Unit): BroadcastReceiver {
        val receiver = ListenerReceiver(onReceive)
        ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        return receiver
    }

    /**
     * Reuses the pending launch intent or creates one for CommandActivity and stores it, then
     * copies the alert's fields into extras. A null alert returns the intent without new extras,
     * and a getter that throws leaves the extras filled only up to that point.
     */
    fun buildCommandIntent(alert: AlertContact?): Intent {
        var intent = LifeRingApplication.getInstance().launchIntent
        if (intent == null) {
            intent = Intent(this, CommandActivity::class.java)
            LifeRingApplication.getInstance().setLastIntent(intent)
        }
        if (alert != null) {
            try {
                intent.putExtra("alertNumber", alert.getIdentifier())
                intent.putExtra("from", alert.getName())
                intent.putExtra("phone", alert.getCallSign())
                intent.putExtra("time", alert.getTimestamp())
                intent.putExtra("subCommand", alert.getComment())
                intent.putExtra("respCommand", alert.getNote())
                // alertText and command both carry the alert's symbol.
                intent.putExtra("alertText", alert.getSymbol())
                intent.putExtra("command", alert.getSymbol())
                intent.putExtra("refNum", alert.getStatus())
                intent.putExtra("voiceAlert", alert.getType())
            } catch (ignored: Exception) { }
        }
        return intent
    }

    /**
     * Forwards ambient enter and exit to the map fragment so the map changes its rendering with
     * the watch's ambient state.
     */
    override fun getAmbientCallback(): AmbientModeSupport.AmbientCallback {
        return object : AmbientModeSupport.AmbientCallback() {
            override fun onEnterAmbient(ambientDetails: Bundle) {
                super.onEnterAmbient(ambientDetails)
                mapFragment.onEnterAmbient(ambientDetails)
            }

            override fun onExitAmbient() {
                super.onExitAmbient()
                mapFragment.onExitAmbient()
            }
        }
    }

    /**
     * The content view must be set before the view lookups below. The map arrives later through
     * onMapReady, while the alert and order receivers registered here stay active until onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ambientController = AmbientModeSupport.attach(this)
        AmbientModeSupport.attach(this)

        val layout = requireViewById<SwipeDismissFrameLayout>(R.id.map_container)
        // Swiping the map container away acts like the back button.
        layout.addCallback(object : SwipeDismissFrameLayout.Callback() {
                override fun onDismissed(layout: SwipeDismissFrameLayout) {
                    onBackPressed()
                }
            })

        markerMap = HashMap<Marker, SessionState>()

        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        LifeRingApplication.getInstance().setBadgeView(findViewById<View>(R.id.main_image_dial) as ImageView)

        LifeRingApplication.getInstance().iconView = findViewById<View>(R.id.main_image_hands) as ImageView

        // Collects altitude only while the activity is started; collection suspends when it stops
        // and resumes on the next start.
        lifecycleScope.launchWhenStarted {
            viewModel.altitude.collect(AltitudeCollector)
        }

        LifeRingApplication.getInstance().activity = this

        // With the clock enabled, the dial and hands views are shown (0 is View.VISIBLE);
        // otherwise they are hidden but keep their layout space (4 is View.INVISIBLE).
        if (LifeRingApplication.getInstance().isClockEnabled) {
            LifeRingApplication.getInstance().clockUpdater.start()
            if (LifeRingApplication.getInstance().badgeView != null) {
                LifeRingApplication.getInstance().badgeView!!.visibility = 0
            }
            if (LifeRingApplication.getInstance().iconView != null) {
                LifeRingApplication.getInstance().iconView!!.visibility = 0
            }
        }
        else {
            if (LifeRingApplication.getInstance().badgeView != null) {
                LifeRingApplication.getInstance().badgeView!!.visibility = 4
            }
            if (LifeRingApplication.getInstance().iconView != null) {
                LifeRingApplication.getInstance().iconView!!.visibility = 4
            }
        }

        // Register global receivers
        ContextCompat.registerReceiver(this, alertReceiver, IntentFilter("com.lornevex.android.private.ALERT_RECEIVED"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, orderReceiver, IntentFilter("com.lornevex.android.private.ACTION_ORDER_COMPLETED"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Resumes application updates; isMapReady ends up false whether or not it was set.
     */
    override fun onResume() {
        super.onResume()
        LifeRingApplication.getInstance().isUpdatesPaused = false
        if (LifeRingApplication.getInstance().isMapReady) {
            LifeRingApplication.getInstance().isMapReady = false
        }
    }

    /**
     * Pauses application updates while the activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        LifeRingApplication.getInstance().isUpdatesPaused = true
    }

    /**
     * Registers the own-position and database-record listeners each time the activity starts;
     * onStop removes them.
     */
    override fun onStart() {
        super.onStart()
        myLocationReceiver = registerIntentListener(this, IntentFilter("WATCH_OWN_POS")) {
            when (it?.action) { "WATCH_OWN_POS" -> handleWatchPosition(it!!) }
        }
        myDbRecReceiver = registerIntentListener(this, IntentFilter("WATCH_DB_REC")) {
            when (it?.action) { "WATCH_DB_REC" -> handleDbRecord(it!!) }
        }
    }

    /**
     * Unregisters the receivers created by the matching onStart, so those broadcasts are handled
     * only while the activity is started.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiver(myLocationReceiver)
        unregisterReceiver(myDbRecReceiver)
    }

    /**
     * Stops the clock updater if the clock is enabled, and removes the receivers registered in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (LifeRingApplication.getInstance().isClockEnabled) {
            LifeRingApplication.getInstance().clockUpdater.stop()
        }
        unregisterReceiver(alertReceiver)
        unregisterReceiver(orderReceiver)
    }

    /**
     * Stores the map on the application and wires every map listener to this activity. It makes
     * sure a self track exists, draws its marker and centres on it, then refreshes all tracks and
     * asks for a database query.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        LifeRingApplication.getInstance().googleMap = googleMap
        val map = LifeRingApplication.getInstance().googleMap

        map.setOnMarkerClickListener(this)
        map.setOnInfoWindowClickListener(this)
        map.setOnMarkerDragListener(this)
        map.setOnInfoWindowCloseListener(this)
        map.setOnInfoWindowLongClickListener(this)
        map.setOnCameraMoveStartedListener(this)
        map.setOnCameraIdleListener(this)
        map.setOnMyLocationButtonClickListener(this)
        map.setOnMapLongClickListener(this)
        map.setMyLocationEnabled(true)
        map.getUiSettings().setMyLocationButtonEnabled(true)
        map.getUiSettings().setTiltGesturesEnabled(false)
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        LifeRingApplication.getInstance().googleMap.uiSettings.isRotateGesturesEnabled = false

        // Creates the self track when none exists yet; the current user is set only if that
        // creation produced a track.
        if (TrackManager.getSelfTrack() == null) {
            LifeRingApplication.getInstance().trackManager.initSelfTrack()
            val account = TrackManager.getSelfTrack()
            if (account != null) {
                val currentUser = UserId(account.track.value)
                UserSession.setCurrentUser(currentUser)
            }
        }

        here = LatLng(TrackManager.getSelfTrack().latitude, TrackManager.getSelfTrack().longitude)
        val drawable = LifeRingApplication.getInstance().getIconDrawable(0, TrackManager.getSelfTrack())
        // Example: when connected, the icon is drawn at 100 by 100 pixels, otherwise at 80 by 80.
        val size = if (LifeRingApplication.getInstance().isConnected()) 100 else 80 // x and y size for the bitmap
        val bitmap = Bitmap.createBitmap(drawable!!.toBitmap(size, size))

        val note = TrackManager.getSelfTrack().trackName.text
        // The snippet has the form tagT_trackValue_trackNumber, e.g. "T_abc_2", and onMarkerClick
        // passes it on. The marker is then stored under the track value and number with no
        // separator, e.g. "abc2".
        val marker = googleMap.addMarker(
                MarkerOptions().position(here)
                        .title(note)
                        .snippet("${LifeRingApplication.getInstance().tagT}_${TrackManager.getSelfTrack().track.value}_${TrackManager.getSelfTrack().trackNumber}")
                        .anchor(0.5f, 0.5f)
                        .zIndex(1.1f)
                        .rotation(TrackManager.getSelfTrack().heading.toFloat())
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        )
        // Save user-marker relationship for future reference
        LifeRingApplication.getInstance().markers.put("${TrackManager.getSelfTrack().track.value}${TrackManager.getSelfTrack().trackNumber}", marker!!)

        // Uses the saved zoom level, which onCameraIdle keeps current.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, LifeRingApplication.getInstance().zoomLevel))

        refreshAll()

        // Asks for fixed points and reports, with a refresh, through an application-wide
        // broadcast.
        LifeRingApplication.getInstance().sendBroadcast(
                Intent("com.lornevex.android.private.ACTION_DB_QUERY").putExtra("fixed_points", true)
                        .putExtra("reports", true)
                        .putExtra("refresh", true)
        )
    }

    /**
     * Handles only a successful result for the speech request code. The first recognised phrase is
     * trimmed, split on single spaces and sent to a handler by speechMode. Missing results throw
     * and raise the error toast, while exceptions from the handlers are ignored without a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == speechRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!![0]

                when (speechMode) {
                    6, 7 -> {
                        if (result != null) {
                            try {
                                val textT = result.trim()
                                // Splitting on one space keeps empty tokens, e.g. "go  home"
                                // becomes ["go", "", "home"].
                                val args = textT.split(" ".toRegex()).toTypedArray()
                                if (speechMode == 7) {
                                    LifeRingApplication.getInstance().handleVoiceCommand(args)
                                } else {
                                    LifeRingApplication.getInstance().handleCommand(args)
                                }
                                if (MessageConstants.verbose) {
                                    try {
                                        Toast.makeText(this, textT, Toast.LENGTH_SHORT).show()
                                    } catch (ignored: Exception) { }
                                }
                            } catch (ignored: Exception) { }
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(this, getString(R.string.error_capturing_speech), Toast.LENGTH_SHORT).show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onInfoWindowClick(marker: Marker) {
    }

    override fun onMarkerDragEnd(arg0: Marker) {

    }

    override fun onMarkerDragStart(arg0: Marker) {

    }

    /**
     * Shows a short toast whenever a marker's info window closes.
     */
    override fun onInfoWindowClose(marker: Marker) {
        Toast.makeText(this, "Close Info Window", Toast.LENGTH_SHORT).show()
    }

    override fun onInfoWindowLongClick(marker: Marker) {
    }

    override fun onMarkerDrag(arg0: Marker) {
    }

    /**
     * Only the first press of stem button 1, 2 or 3 (repeat count 0) starts speech in mode 6 and
     * consumes the key; repeats from a held key and all other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val rep = event.repeatCount
        if (rep == 0) {
            when (keyCode) {
                KeyEvent.KEYCODE_STEM_1, KeyEvent.KEYCODE_STEM_2, KeyEvent.KEYCODE_STEM_3 -> {
                    startSpeechRecognition(6)
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When location is not yet ready and the user drags the map, turns sending on and enables the
     * my-location layer and button.
     */
    @SuppressLint("MissingPermission")
    override fun onCameraMoveStarted(reason: Int) {
        if (!LifeRingApplication.getInstance().isLocationReady()
                && reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        ) {
            LifeRingApplication.getInstance().setSendingEnabled(true)
            LifeRingApplication.getInstance().googleMap.isMyLocationEnabled = true
            LifeRingApplication.getInstance().googleMap.uiSettings.isMyLocationButtonEnabled = true
        }
    }

    /**
     * Saves the zoom after each camera move so that onMapReady can reuse it; any exception here is
     * ignored.
     */
    override fun onCameraIdle() {
        try {
            LifeRingApplication.getInstance().setZoomLevel(LifeRingApplication.getInstance().googleMap.cameraPosition.zoom)
        } catch (ex: Exception) {}
    }

    /**
     * Saves the pressed position before starting speech in mode 6, so it is already stored when
     * the command is handled.
     */
    override fun onMapLongClick(latLng: LatLng) {
        LifeRingApplication.getInstance().setLastLatLng(latLng)
        startSpeechRecognition(6)
    }

    /**
     * Built once when the activity is constructed, using the application context, the "NOTIFY"
     * channel and priority 1, which is PRIORITY_HIGH.
     */
    private val notification = NotificationCompat.Builder(LifeRingApplication.getInstance(), "NOTIFY")
            .setPriority(1)
            .setSmallIcon(R.drawable.icon)
            .setContentTitle("Server not connected Title")
            .setContentText("Server not connected Text")
            .build()

    /**
     * Recentres on the self track, turns sending off and posts the notification. Reusing id 8888
     * replaces any earlier copy, and returning true stops the map's default my-location behaviour.
     */
    override fun onMyLocationButtonClick(): Boolean {
        updateHere()
        // Set flag to disable reporting
        LifeRingApplication.getInstance().setSendingEnabled(false)
        val mgr = NotificationManagerCompat.from(this)
        mgr.notify(8888, notification)
        return true
    }

    /**
     * Opens the readout screen with the marker's snippet; returning true stops the map from
     * showing the info window or moving the camera.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        try {
            val myIntent = Intent(this, HookedReadoutActivity::class.java)
            myIntent.putExtra("snippet", marker.snippet)
            startActivity(myIntent)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        return true
    }
}
