package com.lornevex.android.apps.liferingwatch.jv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import com.lornevex.android.apps.liferingwatch.jv.mumble.AgisMumbleService;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;
import com.lornevex.android.apps.liferingwatch.jv.utils.VecUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.morlunk.jumble.model.IUser;
import com.morlunk.jumble.model.Server;
import com.morlunk.jumble.model.User;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import app.comm.LocalRecordStore;
import app.comm.MapRequestHandler;
import app.comm.MessageProcessor;
import app.model.AddressBook;
import app.model.AgisVersion;
import app.model.BuildInfoConfig;
import app.model.CallSign;
import app.model.EntryRegistry;
import app.model.LocInitConfig;
import app.model.LogManager;
import app.model.ServerEntry;
import app.model.SessionState;
import app.model.TrackManager;
import support.ConnectionMonitor;
import app.fenlalix.FileLogger;
import support.MediaStore;
import voice.AlertManager;
import voice.ChannelConnection;
import voice.ChannelSelector;
import voice.ConnectionTask;

@SuppressWarnings({"ConstantConditions", "SameParameterValue"})
public class LifeRingApplication extends BaseApplication implements SharedPreferences.OnSharedPreferenceChangeListener {

    private int mode;
    public StringBuilder logBuffer;
    private int pttMode;
    private boolean initialized;
    private boolean bound;
    private int retryCount;
    public SpeechRecognizer speechRecognizer;
    private boolean audioEnabled;
    private BuildInfoConfig notifier;
    private LocInitConfig settings;
    private boolean audioReady;
    private MessageProcessor contactStore;
    public NetworkInterface networkInterface;
    private MapRequestHandler connectionManager;
    private TrackManager ownPosition;
    public ArrayList<byte[]> audioBuffers;
    private AddressBook addressBook;
    private TextView statusText;
    private EntryRegistry commandRouter;
    private SymbolLibrary.Symbol distressLayout;
    Toolbar toolbar;
    TextView titleText;
    private GoogleMap googleMap;
    private LogManager locationManager;
    public Activity currentActivity;
    private String logTag;
    private VecUtil vecUtil;
    private AgisVersion dataCache;
    private boolean paused;
    private boolean hasPendingRefresh;
    private MediaStore mediaStore;
    boolean compassInitialized;
    private long lastSyncTime;
    private ArrayList<ServerEntry> activeAlerts;
    private int statusCode;
    private long lastFix;
    public AgisMumbleService mumbleService;
    private String data;
    public AlertManager alertManager;
    private long lastTimerTick;
    public ChannelSelector channelSelector;
    private int appState;
    private AudioManager audioManager;
    private int networkType;
    private Vibrator vibrator;
    public BluetoothHelper bluetoothHelper;
    public BluetoothSocket bluetoothSocket;
    public final String className = LifeRingApplication.class.getSimpleName();
    public String lastChannelName = null;
    private String callsign = null;
    public String activeUser = null;
    public String activeSession = null;
    public boolean autoConnect = false;
    public int connectRetries = 0;
    boolean busy = false;
    public int retryDelay2 = 0;
    public int lastError = 0;
    public Hashtable<String, Drawable> drawableCache = new Hashtable<>();
    public Set<String> ignoredNames = new HashSet<>();
    public Set<String> blockedNames = new HashSet<>();
    public final int bufferSize;
    public final int maxBitrate;
    public int frameCount;
    public int frameSize;
    public int bytesPerSample;
    private int badgeCount;
    public final int dataVersion;
    public boolean active;
    ConnectionTask connectionTask;
    ChannelConnection connection2;
    String currentChannel;
    private Intent lastIntent2;
    boolean loginPending;
    public boolean serviceActive;
    private Hashtable<Integer, String> notificationIds;
    int refreshCount;
    private BroadcastReceiver receiver;
    private LatLng lastLocation;
    int scrollOffset;
    int listPosition;
    int colorIndex;
    private String deviceName;

    // Called periodically. It refreshes the UI and the connection monitor, flushes or replays
    // queued outgoing traffic, and keeps distress mode alive. The navbar timer broadcast can be
    // sent twice in one tick.
    void onTimerTick() {
        if (getCount() != 4 && isForeground()) {
            sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_NAVBAR"));
        }
        // The connection monitor is restarted whenever it is missing or has stopped, so every tick
        // also acts as its watchdog.
        if (ConnectionMonitor.getInstance() == null || !ConnectionMonitor.getInstance().isRunning()) {
            startConnectionMonitor();
        }
        refreshStatus();
        sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_NAVBAR"));
        getTimerHandler().tick();
        // Nothing is sent while a sync is already in progress or while tracking is off, so a tick
        // never overlaps with a running sync.
        if (!getSyncTask().isSyncing() && TrackManager.getInstance().isTrackingEnabled()) {
            // Queued traffic is only pushed when the connection state is 0 and PTT mode is 2.
            // Otherwise the code tries to start the long-running service or, for the distress lite
            // flavor, distress mode.
            if (getConnectionState() == 0 && getPttMode() == 2) {
                try {
                    int count = getCount();
                    // Counts 2 and 3 and a sync mode of "NONE" suppress all sending here. Mode
                    // strings are compared ignoring case, so "periodic" selects the same branch as
                    // "PERIODIC". Any mode string not listed falls through to the plain flush in
                    // the final else.
                    if (count != 2 && count != 3 && !getConfig2().getSyncMode().equalsIgnoreCase("NONE")) {
                        if (getConfig2().getSyncMode().equalsIgnoreCase("IMMEDIATE")
                                || getConfig2().getSyncMode().equalsIgnoreCase("ITERATIVE")) {
                            getMessenger().sendCommand('F', null);
                            getMessenger().sendPending();
                        } else if (getConfig2().getSyncMode().equalsIgnoreCase("PERIODIC")) {
                            // These lists are captured on the timer thread, but the worker thread
                            // below empties them. Each item is removed only after its send call
                            // returns, so anything still queued when an exception stops the worker
                            // stays in the list for a later tick.
                            final ArrayList pendingMessages = ownPosition.getPendingMessages();
                            final ArrayList pendingIds = ownPosition.getPendingIds();
                            final ArrayList pendingAcks = ownPosition.getPendingAcks();
                            final ArrayList pendingRequests = ownPosition.getPendingRequests();
                            // Sends the queued items one by one, pausing between each
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        LifeRingApplication.this.getMessenger().sendCommand('F', null);
                                        LifeRingApplication.this.getMessenger().sendPending();
                                        try {
                                            Thread.sleep(200L);
                                        } catch (Exception e) {
                                        }
                                        // A "*" call sign asks for updates from every track at
                                        // once, before the individual queued requests are
                                        // replayed.
                                        LifeRingApplication.this.getTrackManager().requestUpdate(new CallSign("*"));
                                        try {
                                            Thread.sleep(200L);
                                        } catch (Exception e) {
                                        }
                                        if (pendingMessages != null && !pendingMessages.isEmpty()) {
                                            Iterator iterator = pendingMessages.iterator();
                                            while (iterator != null && iterator.hasNext()) {
                                                TrackManager.PendingMessage message = (TrackManager.PendingMessage) iterator.next();
                                                if (message != null) {
                                                    LifeRingApplication.this.getMessenger().sendMessage(message.getTarget(), null, message.getText(), false);
                                                    iterator.remove();
                                                    try {
                                                        Thread.sleep(200L);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }
                                        if (pendingIds != null && !pendingIds.isEmpty()) {
                                            Iterator iterator = pendingIds.iterator();
                                            while (iterator != null && iterator.hasNext()) {
                                                String id = (String) iterator.next();
                                                if (id != null) {
                                                    LifeRingApplication.this.getMessenger().resend(id);
                                                    iterator.remove();
                                                    try {
                                                        Thread.sleep(200L);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }
                                        if (pendingAcks != null && !pendingAcks.isEmpty()) {
                                            Iterator iterator = pendingAcks.iterator();
                                            while (iterator != null && iterator.hasNext()) {
                                                TrackManager.PendingAck ack = (TrackManager.PendingAck) iterator.next();
                                                if (ack != null) {
                                                    LifeRingApplication.this.getMessenger()
                                                            .sendAck(ack.getSender(), ack.getId(), ack.getChannelId(), ack.getType(), ack.getPayload());
                                                    iterator.remove();
                                                    try {
                                                        Thread.sleep(200L);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }
                                        if (pendingRequests != null && !pendingRequests.isEmpty()) {
                                            Iterator iterator = pendingRequests.iterator();
                                            while (iterator != null && iterator.hasNext()) {
                                                TrackManager.PendingRequest request = (TrackManager.PendingRequest) iterator.next();
                                                if (request != null) {
                                                    LifeRingApplication.this.ownPosition.sendRequest(request.getCallSign(), null, true, true);
                                                    // The attempt count is raised on the request object
                                                    // even though it is then removed from this list. The
                                                    // increase only lasts if something else still holds
                                                    // the same object.
                                                    request.setAttempts(request.getAttempts() + 1);
                                                    iterator.remove();
                                                    try {
                                                        Thread.sleep(200L);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }.start();
                        } else {
                            getMessenger().sendCommand('F', null);
                            getMessenger().sendPending();
                        }
                    }
                } catch (Exception e) {
                    FileLogger.error(this.logTag, "exception " + e);
                    e.printStackTrace();
                }
            } else if (shouldStartService()) {
                try {
                    // Recording the update time right after starting the service lets later ticks
                    // measure elapsed time from this start. A failed start is ignored, and the
                    // next tick tries again.
                    startForegroundService(new Intent(this, LongRunningService.class));
                    TrackManager.getInstance().getSyncState().setLastUpdate(getCurrentTime());
                } catch (Exception e) {
                }
            } else if (getConfig2().getSystemType() == AppConstants.AppFlavor.DISTRESS
                    && getConfig2().getRole() == AppConstants.UserRole.LITE) {
                startDistressMode();
            }
        }
        if (!compassInitialized) {
            sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_INIT_COMPASS"));
        }
        // The record store is marked started once the service reports it is running. This flag is
        // never cleared here.
        if (LongRunningService.isRunning() && !LocalRecordStore.isStarted()) {
            LocalRecordStore.setStarted(true);
        }
        // The distress state keeps being checked on every tick until the self track's distress
        // info has been acknowledged.
        if (getConfig2().getSystemType() == AppConstants.AppFlavor.DISTRESS
                && getConfig2().getRole() == AppConstants.UserRole.LITE
                && !TrackManager.getInstance().getSelfTrack().getDistressInfo().isAcknowledged()) {
            checkDistressState();
        }
    }

    public void setGoogleMap(GoogleMap googleMap2) {
        googleMap = googleMap2;
    }

    // Recomputes PTT pairing after a voice user changes. For the distress lite flavor it only sets
    // the distress PTT flag and always notifies the UI. For other flavors it marks which tracks
    // share a channel with the user.
    public void updatePttForUser(IUser user) {
        try {
            if (getConfig2().getSystemType() == AppConstants.AppFlavor.DISTRESS
                    && getConfig2().getRole() == AppConstants.UserRole.LITE) {
                Iterator<User> iterator = getMumbleService().getModelUsers().values().iterator();
                while (iterator != null && iterator.hasNext()) {
                    User lastIndex = iterator.next();
                    if (lastIndex != null
                            && lastIndex.getName().equals(TrackManager.getInstance().getSelfCallSign().getValue())) {
                        // Distress PTT is on only when our own voice user sits in a channel with
                        // at least one other user and that channel is not the current channel. If
                        // several model users carry our call sign, the last one iterated decides.
                        if (lastIndex.getChannel().getUsers().size() > 1 && !lastIndex.getChannel().getName().equals(currentChannel)) {
                            TrackManager.getInstance().setDistressPtt(true);
                        } else TrackManager.getInstance().setDistressPtt(false);
                    }
                }
                // With no voice users at all, the loop above never runs, so the flag has to be
                // cleared explicitly.
                if (getMumbleService().getModelUsers().size() == 0) {
                    TrackManager.getInstance().setDistressPtt(false);
                }
                sendBroadcast(new Intent("DISTRESS_PTT_UI_UPDATE"));
                return;
            }
            // Users with no matching track are ignored. Pairing is then derived from the channel
            // of the changed user.
            SessionState lastContact = getTrackManager().findTrackByName(new CallSign(user.getName()));
            if (lastContact != null) {
                Iterator<SessionState> trackStates = getTrackManager().getTracks().iterator();
                if (lastContact.isConnected()) {
                    if (user.getChannel() != null) {
                        // When the changed user is back in the current channel, pairing is dropped
                        // only for tracks that are paired but not connected.
                        if (user.getChannel().getName().equals(currentChannel)) {
                            while (trackStates != null && trackStates.hasNext()) {
                                SessionState state = trackStates.next();
                                if (state != null && state.isPaired() && !state.isConnected()) {
                                    state.setPaired(false);
                                }
                            }
                        } else {
                            Iterator<User> usersInChannel = user.getChannel().getUsers().iterator();
                            Set<String> namesInChannel = new HashSet<>();
                            while (usersInChannel != null && usersInChannel.hasNext()) {
                                IUser userInChannel = usersInChannel.next();
                                if (userInChannel != null) {
                                    namesInChannel.add(userInChannel.getName());
                                }
                            }
                            while (trackStates != null && trackStates.hasNext()) {
                                SessionState state = trackStates.next();
                                if (state != null) {
                                    // Track call signs are trimmed before matching, but channel
                                    // user names are stored untrimmed. A user name with
                                    // surrounding spaces will therefore not match.
                                    if (namesInChannel.contains(state.getTrack().getValue().trim())) {
                                        if (!state.isPaired()) {
                                            state.setPaired(true);
                                        }
                                    } else if (state.isPaired()) {
                                        state.setPaired(false);
                                    }
                                }
                            }
                        }
                    } else {
                        while (trackStates != null && trackStates.hasNext()) {
                            SessionState state = trackStates.next();
                            if (state != null && state.isPaired()) {
                                state.setPaired(false);
                            }
                        }
                    }
                } else {
                    // For a user that is not connected, that user's track is paired only if our
                    // own call sign shows up in the same non-current channel. Names are trimmed on
                    // both sides for this check.
                    if (user.getChannel() != null && !user.getChannel().getName().equals(currentChannel)) {
                        Iterator<User> usersInChannel = user.getChannel().getUsers().iterator();
                        boolean found = false;
                        while (usersInChannel != null && usersInChannel.hasNext() && !found) {
                            IUser userInChannel = usersInChannel.next();
                            if (userInChannel != null && userInChannel.getName().trim()
                                    .equals(TrackManager.getInstance().getSelfCallSign().getValue().trim())) {
                                found = true;
                            }
                        }
                        if (found) {
                            if (!lastContact.isPaired()) {
                                lastContact.setPaired(true);
                            }
                        } else if (lastContact.isPaired()) {
                            lastContact.setPaired(false);
                        }
                    } else if (lastContact.isPaired()) {
                        lastContact.setPaired(false);
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the distress flavor falls back to PTT off and refreshes the UI, so
            // the indicator is never left stuck on.
            if (getConfig2().getSystemType() == AppConstants.AppFlavor.DISTRESS
                    && getConfig2().getRole() == AppConstants.UserRole.LITE) {
                TrackManager.getInstance().setDistressPtt(false);
                sendBroadcast(new Intent("DISTRESS_PTT_UI_UPDATE"));
            }
        }
    }

    public Hashtable<Integer, String> getNotificationIds() {
        return notificationIds;
    }

    // Returns the configured value while settings exist, and 27.0 before they have been loaded.
    public double getSignalThreshold() {
        if (settings != null) {
            return settings.getStartingLat();
        } else {
            return 27.0;
        }
    }

    public TextView getStatusTextView() {
        return this.statusText;
    }

    void refreshAll() {
        restartLinks();
        getSocketHandler().resendStale();
        if (getConfig2().isDbPeriodicRefresh()) {
            LocalRecordStore.setSendingPaused(true);
        }
        if (getConfig2().getPttProtocol() == AppConstants.VoiceEngine.MUMBLE) {
            onStartHook();
        }
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void updateStatusBar(char status) {
        TextView view;
        int textId;
        // The login bar takes priority over connection status whenever it is enabled and the user
        // is not logged in.
        if (getConfig2().isLoginBarEnabled() && !isLoggedIn()) {
            if (!toolbar.isShown()) {
                toolbar.setVisibility(View.VISIBLE);
            }
            // Because && binds tighter than ||, a pending login alone is enough for the yellow
            // "click to login" bar. Without it, a local IPv4 address, a running service and link
            // state 'A' are all required.
            if (getLocalIpAddress2() != null && LongRunningService.isRunning() && getLinkStatus().getState() == 'A' || loginPending) {
                toolbar.setBackgroundColor(Color.YELLOW);
                view = titleText;
                textId = com.lornevex.android.apps.liferingwatch.groupdistress.R.string.click_to_login;
            } else {
                toolbar.setBackgroundColor(Color.GRAY);
                view = titleText;
                textId = com.lornevex.android.apps.liferingwatch.groupdistress.R.string.login_unavailable;
            }
        } else {
            // The bar is hidden when the connection state is 0 or when the status is anything
            // other than ' ', 'A' or 'J'. Only those three statuses on a non-zero connection state
            // show the red "not connected" bar.
            if (getConnectionState() == 0 || status != ' ' && status != 'A' && status != 'J') {
                if (toolbar.isShown() && (status == 'S' || status == 'C') || toolbar.isShown()) {
                    toolbar.setVisibility(View.GONE);
                }
                return;
            }
            if (!toolbar.isShown()) {
                toolbar.setVisibility(View.VISIBLE);
            }
            toolbar.setBackgroundColor(Color.RED);
            view = titleText;
            textId = com.lornevex.android.apps.liferingwatch.groupdistress.R.string.not_connected_to_server;
        }
        view.setText(textId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialization and the logger come before preference registration and the version
        // lookup, because the fallback path below can depend on them.
        initialize();
        new FileLogger();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        try {
            // If the package info cannot be read, a fixed debug version string is stored so the
            // version is never left unset.
            dataCache.setVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            dataCache.setVersion("5.00001 Dbg");
        }

        notifier = new BuildInfoConfig();
        contactStore = new MessageProcessor();
        connectionManager = new MapRequestHandler();
        ownPosition = new TrackManager();
        // The application starts in state 1 and uninitialized. Later setup is expected to flip the
        // initialized flag.
        appState = 1;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        initialized = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Each teardown step has its own try block, so an unregistered receiver or a failing
        // recognizer still lets the service disconnect.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (speechRecognizer != null) speechRecognizer.stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
        disconnectService();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public int getPttMode() {
        return pttMode;
    }

    public EntryRegistry getUserState() {
        return commandRouter;
    }

    // True only for a non-null, non-empty server address together with a group number above zero.
    public boolean hasServerAddress() {
        return (getConfig2().getServerAddressValue() != null) && (getConfig2().getServerAddressValue().length() > 0) &&
                (getConfig2().getGroup() > 0);
    }

    void refreshCheckState() {
        toggleMapRefresh();
        refreshIfNeeded();
        sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_CHECK_REFRESH"));
    }

    public void setLastTimerTick(long lastTimerTick) {
        this.lastTimerTick = lastTimerTick;
    }

    // Despite its name, this looks tracks up by call sign and channel number. A matching track is
    // refreshed without a full marker update, and null is returned when there is no match or on
    // error.
    public SessionState findUserByName(String sender, int channelId) {
        try {
            SessionState lastContact = getTrackManager().findTrackByNumber(new CallSign(sender), channelId);
            if (lastContact != null) {
                return refreshUser(lastContact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getConnectionState() {
        return mode;
    }

    public void uploadLogFile(File file) {
        if (file != null) {
            channelSelector.setPath(file.getAbsolutePath());
            Server server = findOrCreateServer();
            if (server != null) {
                // A fresh connection task is made for each upload, using the path set just above
                // on the channel selector. Nothing happens if no server can be found or created.
                new ConnectionTask(LifeRingApplication.getInstance(), alertManager).connect(server);
            }
        }
    }

    void showSyncDebug() {
        if (getConfig2().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
            Toast.makeText(this, "Sync()", Toast.LENGTH_SHORT).show();
        }
    }

    public void setLastSyncTime(long lSyncTime) {
        this.lastSyncTime = lSyncTime;
    }

    public SessionState refreshUser(SessionState user) {
        return updateMarker(user, false);
    }

    public MediaStore getMediaStore() {
        return mediaStore;
    }

    // Returns the first non-loopback IPv4 address found on an interface that is up, has addresses
    // and is not on the ignore list. IPv6 addresses are skipped. The result is null when none is
    // found or on any error.
    @SuppressLint("NewApi")
    public String getLocalIpAddress2() {
        try {
            // A count of 7 short-circuits to the loopback address without touching the network
            // interfaces.
            if (getCount() == 7) {
                return "127.0.0.1";
            }

            LocInitConfig config = getConfig2();
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                try {
                    new String(intf.getHardwareAddress());
                } catch (Exception e) {
                }
                try {
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    if (!intf.isUp() || !enumIpAddr.hasMoreElements()) {
                        continue;
                    }
                    // Skip adapters listed as ignored in the configuration
                    if (!config.getIgnoredAdapters().isEmpty()) {
                        Iterator<String> names = config.getIgnoredAdapters().iterator();
                        boolean found = false;
                        while (names.hasNext() && !found) {
                            if (names.next().equals(intf.getDisplayName())) {
                                found = true;
                            }
                        }
                        if (found) {
                            continue;
                        }
                    }
                } catch (Throwable e) {
                    // If the interface checks throw, the interface is still used below rather than
                    // skipped.
                    getLocationManager().addLog('N', logTag, "Current Network Interface cannot be detected: " + e.getMessage());
                }
                // This field holds the last interface examined, even when it yields no IPv4
                // address and the search goes on to the next one.
                networkInterface = intf;
                Enumeration<InetAddress> enumIpAddrs = intf.getInetAddresses();
                while (enumIpAddrs.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddrs.nextElement();
                    getMacAddress(inetAddress);
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipvAddress = inetAddress.getHostAddress();
                        if (ipvAddress.contains(":")) {
                            if (getConfig2().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
                                FileLogger.info(logTag, String.format(
                                        "getLocalIpAddress ignore ipv6 addr %s", ipvAddress));
                            }
                            continue;
                        }
                        if (getConfig2().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
                            FileLogger.info(logTag, String.format(
                                    "getLocalIpAddress found ipv4 addr %s, name=%s", ipvAddress,
                                    intf.getDisplayName()));
                        }
                        return ipvAddress;
                    }
                }
            }
            return null;
        } catch (SocketException ex) {
            if (getConfig2().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
                FileLogger.error(logTag, ex.toString());
            }
            // The socket error is always written to the acknowledge log, while the file log entry
            // only appears at debug level.
            getLocationManager().addLogToType('N', logTag, "LongRunningService::getLocalIpAddress() -- SocketException = " + ex, LogManager.TYPE_ACKNOWLEDGE);
            return null;
        } catch (Throwable ex) {
            return null;
        }
    }
}
