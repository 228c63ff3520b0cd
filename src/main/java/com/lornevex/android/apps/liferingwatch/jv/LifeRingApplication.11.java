package com.lornevex.android.apps.liferingwatch.jv;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import ba.Call;
import ba.Callback;
import ba.MediaType;
import ba.MultipartBody;
import ba.OkHttpClient;
import ba.Request;
import ba.RequestBody;
import ba.Response;
import app.comm.MessageDispatcher;
import app.comm.MessageProcessor;
import c5.AlertManager;
import c5.ChannelSelector;
import c5.ServerConnection;
import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.NetworkManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.morlunk.jumble.util.JumbleObserver;
import app.fenlalix.FenlaLixManager;
import app.fenlalix.FileAttachment;
import app.fenlalix.FileLogger;
import app.message.VoiceClient;
import app.model.AlertBook;
import app.model.AlertEntry;
import app.model.ChannelRegistry;
import app.model.ChatList;
import app.model.DrawingSegmentLog;
import app.model.EntryRegistry;
import app.model.GeoEntry;
import app.model.LocInitConfig;
import app.model.MediaItem;
import app.model.NetworkDefBook;
import app.model.ServerEntry;
import app.model.SessionState;
import app.model.SyncManager;
import app.model.TrackManager;
import app.model.TransferQueue;
import app.model.UserSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class LifeRingApplication extends BaseApplication
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private int stateFlags;

    private int errorCount;

    private SyncManager syncManager;

    private UserSettings userSettings;

    private boolean initialized;

    private ChannelRegistry channelRegistry;

    private MessageProcessor messenger;

    private MessageDispatcher messageDispatcher;

    private TrackManager trackManager;

    private AlertBook alertBook;

    private GeoEntry locationEntry;

    private Locale appLocale;

    private boolean networkAvailable;

    private ChatList chatList;

    private AppConstants.PositionMethod mapType;

    private DrawingSegmentLog segmentLog;

    private TransferQueue transferQueue;

    public Activity activity;

    private String logTag;

    private NetworkManager networkManager;

    public Activity currentActivity;

    private HashMap<String, Marker> markerMap;

    private ConnectionMonitor connectionMonitor;

    private EntryRegistry entryRegistry;

    // When set, position updates of this device do not move the camera.
    private boolean userPanned;

    private boolean syncOnline;

    private NetworkDefBook networkDefBook;

    private LocInitConfig locInitConfig;

    private FenlaLixManager fenlaLixManager;

    // Users whose tracks are drawn on the map.
    private Set<SessionState> trackedUsers;

    private long lastReport;

    private VoiceClient voiceClient;

    public AppConstants.CompressionMode compressionMode;

    private boolean syncPending;

    private int mode;

    boolean pinging;

    private AppConstants.TrackStatus appConnectionState;

    private long lastLocationCheckTime;

    private long lastTimerRefresh;

    private String sessionId;

    public AlertManager alertManager;

    private long lastStatusCheckTime;

    boolean serviceBound;

    public ChannelSelector channelSelector;

    private int batteryLevel;

    private int interval;

    private Vibrator vibrator;

    private HashMap<String, Context> contextMap;

    private MediaPlayer mediaPlayer;

    public final String className = LifeRingApplication.class.getSimpleName();

    public String lastChannelName = null;

    public int connectRetries = 0;

    public boolean vibrateOnAlert = true;

    private String loggedInUserName = null;

    public int pendingCount = 0;

    private float zoomLevel = 7.0F;

    boolean busy = false;

    public int roleLevel = 0;

    public int lastError = 0;

    public Set<String> channelList = new HashSet<>();

    public final int bufferSize;

    public final int pollInterval;

    private AudioRecord recorder;

    public int recordingState;

    byte[] buffer;

    public final int dataVersion;

    public final Handler handler;

    public boolean brhProto;

    ServerConnection serverConnection;

    public ServiceConnection serviceConnection;

    private final JumbleObserver observer;

    public String currentHost;

    String callKey;

    public char tagT;

    private Hashtable<String, Polyline> polylines;

    int pendingState;

    int retryState;

    int timerState;


    /**
     * The ack state drives this method. State 0 requests the photo file from the peer. State 2
     * means the file is present locally. State -1 marks a photo that could not be processed and
     * stops any further request, because no case handles it.
     */
    public void handlePhoto(SessionState u) {

        try {

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            MediaItem photoBean = u.getEngine();

            if (photoBean == null) return;

            String photoName = photoBean.getPhotoPathHolder().getFileName();

            String photoPath = photoBean.getPhotoPathHolder().getDirectory();

            // An empty or missing directory falls back to the shared photo directory.
            if ((photoPath == null) || (photoPath.length() <= 0))
                photoPath = AppConstants.photoDir.getPath();

            if (photoBean.isPhotoEnabled() && (photoName != null) && (photoName.length() > 0)) {

                File photoFile = new File(photoPath + "/" + photoName);

                FileLogger.info(logTag, "Handle photo - " + photoFile.getPath() + " length - " + photoFile.length());

                // A non-empty local file moves the state to 2 unless it was already marked -1.
                if (photoFile.length() > 0 && u.getAckState() != -1) {
                    u.setAckState(2);
                }

                switch (u.getAckState()) {

                    case 0:

                        getMessenger().sendFileRequest(u, 'P');

                        break;

                    case 2:

                        try {

                            Handler refresh = new Handler(this.getApplicationContext().getMainLooper());
                            refresh.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        } catch (Throwable tr) {

                            postMessage("Image too large to process", 1, 'N', "LifeRingMain::handlePhotoButton", true);
                            u.setAckState(-1);
                        }

                        break;

                }

            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    void runStatusCheck() {
        if (isLogState() && getUserSettings().getDebugLevelIndex() >= AppConstants.LogLevel.VERBOSE.ordinal()) {
            getUserSettings().flushVerboseLog();
        }
        // A status of 2 is sent only when there are no connections.
        if (getConnectionCount() == 0) {
            getMessenger().sendStatus(2);
        }
    }


    /**
     * Only modes 0 and 2 are kept. Any other value stores -1.
     */
    public void setMode(int mode) {

        this.mode = -1;

        if (mode == 0 || mode == 2) {

            this.mode = mode;

        }
    }

    /**
     * The marker work is posted to the UI thread. The track redraw below runs at once on the
     * calling thread, so it does not wait for the new marker. The user object is returned
     * unchanged.
     */
    public SessionState updateMarker(final SessionState user, final boolean hide) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LatLng position = new LatLng(user.getLatitude(), user.getLongitude());
                    // Hiding removes the marker of another user and stops there. The own marker is
                    // never hidden; it is always redrawn. The key stays in markerMap, pointing at
                    // the removed marker.
                    if (hide && !user.isMe()) {
                        String key = getMarkerKey(user);
                        if (markerMap.containsKey(key)) {
                            Marker marker = markerMap.get(key);
                            if (marker != null) {
                                marker.remove();
                            }
                            return;
                        }
                    }
                    Bitmap bitmap = null;
                    Drawable drawable;
                    // Icon sizes in pixels are 80 for the own icon and 60 for others when the icon
                    // size mode is 0 or less, and 100 for all icons otherwise. The own emergency
                    // icon is always 100.
                    if (!user.isEmergency()) {
                        drawable = getIconDrawable(0, user);
                        if (getInstance().getIconSizeMode() <= 0) {
                            if (user.isMe()) {
                                if (drawable instanceof BitmapDrawable) {
                                    bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 80, 80,
                                            true);
                                }
                            } else if (drawable instanceof BitmapDrawable) {
                                bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 60, 60,
                                        true);
                            }
                        } else if (drawable instanceof BitmapDrawable) {
                            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 100, 100, true);
                        }
                    } else if (user.isMe()) {
                        drawable = getResources().getDrawable(R.drawable.me_emergency);
                        if (drawable instanceof BitmapDrawable) {
                            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 100, 100, true);
                        }
                    } else {
                        if (user.getEngine().getTargetInfo().getTargetType() == AppConstants.TargetType.TT_GRND) {
                            drawable = getResources().getDrawable(R.drawable.grnd_emergency);
                        } else if (user.getEngine().getTargetInfo().getTargetType() == AppConstants.TargetType.TT_AIR) {
                            drawable = getResources().getDrawable(R.drawable.air_emergency);
                        } else if (user.getEngine().getTargetInfo().getTargetType() == AppConstants.TargetType.TT_SEA) {
                            drawable = getResources().getDrawable(R.drawable.sea_emergency);
                        } else if (user.getEngine().getTargetInfo().getTargetType() != AppConstants.TargetType.TT_SPACE) {
                            drawable = null;
                        } else {
                            drawable = getResources().getDrawable(R.drawable.space_emergency);
                        }
                        if (getInstance().getIconSizeMode() <= 0) {
                            if (drawable instanceof BitmapDrawable) {
                                bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 60, 60,
                                        true);
                            }
                        } else if (drawable instanceof BitmapDrawable) {
                            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 100, 100, true);
                        }
                    }
                    // The old marker is removed and a new one added on every update, rather than
                    // moving the existing marker.
                    String key = getMarkerKey(user);
                    if (markerMap.containsKey(key)) {
                        Marker marker = markerMap.get(key);
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    user.getMarkerInfo().reset();
                    Float noRotation = 0.0F;
                    // Only own position, ADS-B/AIS sources and air/sea targets show their heading
                    Float rotation = user.isMe()
                            || user.getEngine().getTargetInfo().getSource() == AppConstants.SourceType.SRC_ADSB
                            || user.getEngine().getTargetInfo().getSource() == AppConstants.SourceType.SRC_AIS
                            || user.getEngine().getTargetInfo().getTargetType() == AppConstants.TargetType.TT_AIR
                            || user.getEngine().getTargetInfo().getTargetType() == AppConstants.TargetType.TT_SEA
                            ? Float.valueOf((float) user.getHeading()) : noRotation;
                    // A centred anchor lets the icon rotate around the position. The higher zIndex
                    // keeps the own marker drawn above the others.
                    try {
                        markerMap.put(key,
                                getMap()
                                .addMarker(new MarkerOptions().position(position).anchor(0.5F, 0.5F).rotation(rotation)
                                .zIndex(user.isMe() ? 1.1F : 0.2F)
                                .snippet(tagT + "_" + user.getTrack().getName() + "_" + user.getObjectId())
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The camera re-centres on the own position at the current zoom, but only
                    // while the user has not panned the map.
                    if (!userPanned) {
                        if (user != null && user.isMe()) {
                            LatLng self = new LatLng(TrackManager.getSelf().getLatitude(),
                                    TrackManager.getSelf().getLongitude());
                            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(self,
                                    getMap().getCameraPosition().zoom));
                            if (getUserSettings().isLogEnabled(AppConstants.LogLevel.DEBUG)) {
                                Toast.makeText(LifeRingApplication.this,
                                        "CENTER ON ME - GPS UPDATE " + self.latitude + "," + self.longitude,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });
            // An update of the own position clears every drawn polyline and redraws the tracks of
            // all tracked users. A hidden user only has its own track redrawn.
            if (user.isMe() && trackedUsers.size() > 0) {
                synchronized (polylines) {
                    for (Polyline polyline : polylines.values()) {
                        if (polyline != null) {
                            polyline.remove();
                        }
                    }
                }
                synchronized (trackedUsers) {
                    for (SessionState tracked : trackedUsers) {
                        drawTrack(tracked, false, false);
                    }
                }
            } else if (hide && !user.isMe() && trackedUsers.contains(user)) {
                synchronized (trackedUsers) {
                    drawTrack(user, true, false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return user;
    }

    public void addAlert(AlertEntry alert) {
        addAlert(alert, false);
    }

    public SyncManager getSyncManager() {
        return syncManager;
    }

    public Locale getAppLocale() {
        return appLocale;
    }


    public void refreshProfilePhoto(final SessionState u, String newPhotoName) {

        try {

            File file = new File(AppConstants.xferDir.getPath() + "/" + u.getTrack().getName() + "/profile/" + newPhotoName);
            // The photo is fetched again when the local copy is missing, has a different name, or
            // differs in size or modification time from what the session reports. Resetting the
            // state to 0 lets handlePhoto issue a new request, unless a non-empty file is already
            // there.
            if (!file.exists() || !file.getName().trim().equals(newPhotoName.trim())
                    || file.length() != u.getEngine().getPhotoSize() ||
                    u.getEngine().getPhotoModified() != file.lastModified()) {

                u.setAckState(0);
                handlePhoto(u);
            }

        } catch (Exception ex) {


            ex.printStackTrace();


        }
    }

    void runMapCheck() {
        checkLocation();
        checkAlerts();
        checkConnection();
        checkTransfers();
        sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_CHECK_MAPVIEW"));
        checkMessages();
        // The map is refreshed only when enabled in the settings, after the other checks and
        // broadcasts have run.
        if (getInstance().getUserSettings().isMapRefreshEnabled()) {
            refreshMap();
        }
    }

    /**
     * Entering SYNC starts a sync immediately when a sync manager exists. Other states are only
     * stored.
     */
    public void setTrackStatus(AppConstants.TrackStatus status) {
        appConnectionState = status;
        if (status == AppConstants.TrackStatus.SYNC) {
            SyncManager manager = syncManager;
            if (manager != null) {
                manager.sync();
            }
        }
    }

    /**
     * Returns true as soon as the request is queued, not when the upload succeeds. The outcome
     * arrives later in the callbacks on an OkHttp worker thread. Only an exception while building
     * the request gives false.
     */
    public boolean uploadFile(final FileAttachment attachment, String data, File file) {
        try {
            String url = "https://" + getInstance().getUserSettings().getFileServerHost() + "/fileXfer/";
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.j)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.b("application/octet-stream"), file))
                    .addFormDataPart("some-field", "some-value").build();
            Request request = new Request.Builder().url(url).k(body).f("Authorization", getInstance().getAuthToken())
                    .f("data", data).build();
            // A failed or rejected upload puts the attachment back into the queue it came from and
            // restarts that queue, so retries continue with no upper limit. Queue type 'M' goes to
            // the message transfer queue; any other type goes to the general transfer queue.
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Put the attachment back into its queue for a later retry
                    if (attachment.getQueueType() == 'M') {
                        synchronized (getMessageTransferQueue()) {
                            getMessageTransferQueue().addTransfer(attachment);
                            getMessageTransferQueue().startFileTransfers();
                        }
                    } else {
                        synchronized (getTransferQueue()) {
                            getTransferQueue().addTransfer(attachment);
                            getTransferQueue().startFileTransfers();
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // On success the transfer is reported twice, first with 'I' and then with 'C',
                    // 500 ms apart. The pause blocks the callback thread.
                    if (response != null && response.isSuccessful()) {
                        onFileUploaded(attachment);
                        attachment.setState('P');
                        getTransferQueue().reportTransferRequest(attachment, 'I', 'C', 'R');
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getTransferQueue().reportTransferRequest(attachment, 'C', 'C', 'R');
                    } else if (response != null && !response.isSuccessful()) {
                        Log.d("File upload", "Upload !response.isSuccessful()");
                        if (attachment.getQueueType() == 'M') {
                            synchronized (getMessageTransferQueue()) {
                                getMessageTransferQueue().addTransfer(attachment);
                                getMessageTransferQueue().startFileTransfers();
                            }
                        } else {
                            synchronized (getTransferQueue()) {
                                getTransferQueue().addTransfer(attachment);
                                getTransferQueue().startFileTransfers();
                            }
                        }
                    } else {
                        Log.d("File upload", "Upload error");
                    }
                }
            });
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Duplicates are dropped. An alert counts as already listed when its trimmed text, trimmed
     * source and kind all match an existing entry, even if its priority differs. The force flag is
     * not consulted here.
     */
    public void addAlert(AlertEntry alert, boolean force) {
        ArrayList<AlertEntry> list = getAlerts();
        synchronized (list) {
            Iterator<AlertEntry> iterator = list.iterator();
            synchronized (iterator) {
                // Skip alerts that are already listed
                while (iterator.hasNext()) {
                    AlertEntry existing = iterator.next();
                    if (existing.text.trim().equals(alert.text.trim()) && existing.source.trim().equals(alert.source.trim())
                            && existing.kind == alert.kind) {
                        return;
                    }
                }
            }
            if (list.size() == 0) {
                list.add(alert);
                return;
            }
            // Keep the list ordered by priority
            for (int i = 0; i < list.size(); i++) {
                AlertEntry existing = list.get(i);
                if (existing != null && existing.priority > alert.priority) {
                    list.add(i, alert);
                    return;
                }
            }
            list.add(list.size(), alert);
        }
    }

    public VoiceClient getVoiceClient() {
        return voiceClient;
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    public void showTrack(SessionState user) {
        drawTrack(user, false, true);
    }

    /**
     * Failures in sync, the navbar broadcast or the network check are swallowed, so the GPS, file
     * and report checks after them still run. The track manager updates only when sync returns
     * false.
     */
    void runPeriodicCheck() {
        try {
            if (!getSyncManager().sync()) {
                getTrackManager().update();
            }
            // The navbar broadcast is sent only while activity state is 4 and the app is in the
            // foreground.
            if (getActivityState() == 4 && isInForeground()) {
                sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_NAVBAR"));
            }
            checkNetwork();
        } catch (Exception ex) {}
        checkGps();
        checkPendingFiles();
        if (getUserSettings().isPositionReportEnabled()) {
            sendPositionReport();
        }
        try {
            getNetworkManager().refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FenlaLixManager manager = this.fenlaLixManager;
        if (manager != null) {
            manager.poll();
        }
    }

    public void setSyncPending(boolean syncPending) {
        this.syncPending = syncPending;
    }

    /**
     * Speeds above 1000 show as "---". Unit 0 shows the value as given. Units 1 and 2 scale it by
     * their factor. Any other unit shows "---". The result is truncated, not rounded: 10 with unit
     * 2 gives 11.
     */
    public String formatSpeed(double speed) {
        if (speed > 1000.0) {
            return "---";
        }
        int unit = getUserSettings().getSpeedUnit();
        if (unit != 0) {
            double factor;
            if (unit != 1) {
                if (unit != 2) {
                    return "---";
                }
                factor = 1.150779451;
            } else {
                factor = 1.858;
            }
            speed *= factor;
        }
        return String.valueOf((int) speed);
    }

    public void insertRecord(ServerEntry record) {
        insertRecord(record, false);
    }

    public AppConstants.PositionMethod getMapType() {
        return mapType;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void showTrack(SessionState user, boolean hide) {
        drawTrack(user, hide, true);
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    /**
     * Vibration is skipped silently when no vibrator was obtained.
     */
    public void vibrate(int milliseconds) {
        if (vibrator != null) {
            VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(effect);
        }
    }

    /**
     * By default the record is inserted at the front, so the newest entry comes first. With atEnd
     * it is appended instead. Nothing happens while there is no active list.
     */
    public void insertRecord(ServerEntry record, boolean atEnd) {

        ArrayList<ServerEntry> destination = this.getActiveAlerts();

        if (destination != null) {
            destination.add(!atEnd ? 0 : destination.size(), record);
        }

    }

    public ChatList getChatList() {
        return chatList;
    }

    /**
     * Falls back to -80 until user settings are loaded.
     */
    public double getSignalThreshold() {
        UserSettings settings = userSettings;
        if (settings != null) {
            return settings.getSignalThreshold();
        }
        return -80.0;
    }
}
