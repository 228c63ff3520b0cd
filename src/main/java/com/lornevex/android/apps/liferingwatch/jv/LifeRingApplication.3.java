package com.lornevex.android.apps.liferingwatch.jv;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.widget.ImageView;
import android.widget.Toast;
import com.lornevex.android.apps.liferingwatch.jv.mumble.AgisMumbleService;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import com.lornevex.android.apps.liferingwatch.jv.utils.MediaType;
import com.lornevex.android.apps.liferingwatch.jv.utils.RoutingType;
import com.lornevex.android.apps.liferingwatch.jv.utils.types.SyncIndicator;
import com.lornevex.android.apps.liferingwatch.jv.utils.TrackStatus;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.morlunk.jumble.JumbleService;
import com.morlunk.jumble.model.Server;

import app.comm.DelimitedMessage;
import app.comm.LocalRecordStore;
import app.comm.MessageProcessor;
import app.fenlalix.FileAttachment;
import app.fenlalix.FileLogger;
import app.fenlalix.FileTransferService;
import app.fenlalix.GeoMath;
import app.fenlalix.LicenseReader;
import app.fenlalix.ReportDatabase;
import app.fenlalix.TypeCode;
import app.message.FileTransferMessage;
import app.message.ItemRecord;
import app.message.MessageConstants;
import app.message.MessagePacket;
import message.TokenUpdateMessage;
import app.model.AddressBook;
import app.model.AlertBook;
import app.model.CallSign;
import app.model.ChatList;
import model.ContactList;
import app.model.DbRecord;
import app.model.EmptyHolder;
import app.model.EntryRegistry;
import app.model.GroupInfo;
import app.model.LocInitConfig;
import app.comm.MapRequestHandler;
import app.model.NetworkDefBook;
import model.PositionReport;
import model.RecipientPath;
import app.model.StatusLineBuilder;
import model.TrackFile;
import app.model.TrackManager;
import model.TransferEntry;
import model.UserAddress;
import model.UserDirectory;
import push.PushRegistry;
import voice.AlertManager;
import voice.CertificateLoader;
import voice.DefaultAlertManager;
import voice.MumbleConnector;
import voice.MumbleLink;
import voice.MumbleSettings;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.velrolor.osm.util.GeoPoint;

public class LifeRingApplication extends BaseApplication
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static LifeRingApplication instance;
    private boolean active;
    private boolean serviceBound;
    private int retryCount;
    public SpeechRecognizer speechRecognizer;
    private ArrayList<TransferEntry> pendingTransfers;
    private LocInitConfig locInitConfig;
    private boolean hasPendingExports;
    private UserDirectory userDirectory;
    ArrayList<String> messageLines;
    Intent serviceIntent;
    private MessageProcessor messenger;
    public NetworkInterface networkInterface;
    PendingIntent pendingIntent;
    public ArrayList<byte[]> audioBuffers;
    boolean autoLogin;
    private ChatList chatList;
    private AlertBook alertBook;
    private AddressBook addressBook;
    private NetworkDefBook networkDefBook;
    private EntryRegistry entryRegistry;
    private boolean connected;
    private StatusLineBuilder statusLineBuilder;
    private SyncIndicator syncIndicator;
    private MapRequestHandler mapRequestHandler;
    private ImageView imageView;
    public Activity currentActivity;
    private String logTag;
    private AppSession appSession;
    private boolean sendingEnabled;
    private boolean autoConnect;
    private boolean syncEnabled;
    private CallSign localUser;
    private ReportDatabase reportDatabase;
    private ContactList contactList;
    private LicenseReader licenseReader;
    private Random random;
    private Set<TrackFile> trackedUsers;
    private long lastUpdateTime;
    boolean listening;
    private TrackStatus trackStatus;
    private ArrayList<PositionReport> positionReports;
    public AgisMumbleService mumbleService;
    private String lastMessage;
    public AlertManager alertManager;
    public MumbleSettings mumbleSettings;
    private int pendingCount;
    private int messageCount;
    private Vibrator vibrator;
    private Set<TransferEntry> completedTransfers;
    private HashMap<String, Context> contexts;
    private MediaPlayer mediaPlayer;
    public final String className = LifeRingApplication.class.getSimpleName();
    private boolean verbose = false;
    public String mumbleUsername = null;
    public String mumbleHost = null;
    public String mumblePort = null;
    public String mumblePassword = null;
    public int channelId = 0;
    private boolean shuttingDown = false;
    boolean paused = false;
    public int sentCount = 0;
    public int receivedCount = 0;
    public int droppedCount = 0;
    public Set<String> activeMessages = new HashSet<>();
    public final int sampleRate;
    public final int channelConfig;
    public int frameCount;
    public int frameSize;
    public int bytesPerSample;
    private int packetCount;
    byte[] fileBuffer;
    private Thread sendThread;
    private Thread monitorThread;
    public Thread receiveThread;
    byte[] encodedBuffer;
    public final int audioEncoding;
    public final int minBufferSize;
    public final int frameLength;
    MumbleConnector mumbleConnector;
    MumbleLink mumbleLink;
    public boolean hasRecording;
    boolean forceTcp;
    int errorFrames;
    public boolean talking;
    public char statusChar;
    public char modeChar;
    private SensorEventListener sensorListener;
    private int signalLevel;
    int imageCount;
    private BroadcastReceiver receiver;
    private LatLng lastLatLng;
    int timeoutSetting;
    private boolean useRestTransfer;
    private int adapterId;
    private boolean gpsEnabled;
    private String lastDestination;
    private boolean receivePush;

    public void sendQueuedMessage(FileAttachment attachment) {
        if (attachment != null) {
            ArrayList<TransferEntry> list = getPendingTransfers();
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        // Any exception for one entry, including a null name or call sign, is
                        // swallowed and the scan moves on to the next entry.
                        try {
                            TransferEntry entry = list.get(i);
                            if (entry != null) {
                                FileTransferMessage message = entry.getMessage();
                                // An entry matches an attachment only when both the file name and
                                // the sender call sign agree, compared case-insensitively and with
                                // surrounding whitespace trimmed.
                                if (message != null
                                        && entry.getName().toLowerCase().trim()
                                                .equals(attachment.getName().toLowerCase().trim())
                                        && message.getCallSign().getValue().toLowerCase().trim()
                                                .equals(attachment.getSender().getText().toLowerCase().trim())) {
                                    if (message.getMediaType() == MediaType.PHOTO) {
                                        if (attachment.getTypeCode() == TypeCode.GET && message.getTransferType() == 'P') {
                                            // A file index of -1 marks a plain media message; only
                                            // then is a GET turned into a photo message for the
                                            // messenger.
                                            if (message.getFileIndex() == -1) {
                                                getMessenger().processFileTransfer(new MessagePacket(0, message),
                                                        MessageConstants.MessageType.MSG_PHOTO_MESSAGE);
                                            }
                                        } else if (attachment.getTypeCode() == TypeCode.PUT
                                                && message.getTransferType() == 'P'
                                                && attachment.getRecipient().getText().contains("SRVRXFR")
                                                && entry.isEnabled()) {
                                            if (message.getFileIndex() == -1) {
                                                TrackManager.getSelfTrack();
                                            } else {
                                                getTrackManager().sendFile(message.getCallSign(), message.getFileIndex());
                                            }
                                            getCompletedTransfers().add(entry);
                                        }
                                    } else if (message.getMediaType() == MediaType.VIDEO) {
                                        if (attachment.getTypeCode() == TypeCode.GET && message.getTransferType() == 'P'
                                                && message.getFileIndex() == -1) {
                                            getMessenger().processFileTransfer(new MessagePacket(0, message),
                                                    MessageConstants.MessageType.MSG_VIDEO_MESSAGE);
                                        }
                                    } else if (message.getMediaType() == MediaType.AUDIO) {
                                        if (attachment.getTypeCode() == TypeCode.GET && message.getTransferType() == 'P'
                                                && message.getFileIndex() == -1) {
                                            getMessenger().processFileTransfer(new MessagePacket(0, message),
                                                    MessageConstants.MessageType.MSG_AUDIO_MESSAGE);
                                        }
                                    } else if (message.getMediaType() == MediaType.GENERAL
                                            && attachment.getTypeCode() == TypeCode.GET
                                            && message.getTransferType() == 'P' && message.getFileIndex() == -1) {
                                        getMessenger().processFileTransfer(new MessagePacket(0, message),
                                                MessageConstants.MessageType.MSG_GENERAL_MESSAGE);
                                    }
                                    // remove transfer from incomplete list
                                    list.remove(i);
                                    // Only the first matching entry is handled and removed;
                                    // returning right after list.remove(i) also keeps the loop
                                    // from skipping the element that shifts into slot i.
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    public synchronized void setLocInitConfig(LocInitConfig config) {
        // The config is set only once: the first call stores the argument, or a new default
        // LocInitConfig if that is null, and every later call returns without changing it.
        if (config == null && locInitConfig == null) {
            config = new LocInitConfig();
        } else if (locInitConfig != null) {
            return;
        }
        locInitConfig = config;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public MessageProcessor getMessenger() {
        return messenger;
    }

    public void refreshPushToken() {
        try {
            if (PushRegistry.init(this) == null) {
                return;
            }
            // The token is fetched on a new thread so the calling thread does not wait on the
            // Firebase lookup.
            if (FirebaseInstanceId.b().c() != null) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String token = FirebaseInstanceId.b().d();
                            String storedToken = LifeRingApplication.this.getStoredToken();
                            // Storing and sending happen only when the token is new or changed, so
                            // repeated calls with the same token send nothing.
                            if (token != null && (storedToken == null || !storedToken.equals(token))) {
                                LifeRingApplication.this.setStoredToken(token);
                                // The update is sent only while connected and only for a token of
                                // 1 to 512 characters; otherwise it is stored but not sent.
                                if (LifeRingApplication.this.getMessenger().isConnected() && token.length() > 0
                                        && token.length() <= 512) {
                                    LifeRingApplication.this.getMessenger().send(new TokenUpdateMessage());
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }.start();
            }
        } catch (Exception ignored) {
        }
    }

    public void handleCommand(String[] command) {
        try {
            // Array elements are read before command.length > 6 is tested, so a short command
            // throws, which is caught below and treated as a failure rather than as unknown.
            if (command != null && isKnownUnit(command[0]) && isKnownTarget(command[1]) && command.length > 6
                    && command[2].toLowerCase().equals("range") && command[5].toLowerCase().equals("bearing")) {
                TrackFile localTrack = TrackManager.getSelfTrack();
                int number = Integer.parseInt(command[3]);
                // A kilometre unit scales the number to metres: "range 3 km" gives 3000; any other
                // unit leaves it as given.
                int distance = isKilometerUnit(command[4]) ? number * 1000 : number;
                int bearing = Integer.parseInt(command[6]);
                // The point is projected from the device's own track, distance and bearing
                // applied, and pos holds latitude then longitude.
                double[] pos = GeoMath.destinationPoint(TrackManager.getSelfTrack().getLatitude(),
                        TrackManager.getSelfTrack().getLongitude(), distance, bearing);
                if (localTrack != null) {
                    // Only a "drone" unit gets the "RPV" parent id; every other unit gets an empty
                    // one.
                    String parentId = command[0].equalsIgnoreCase("drone") ? "RPV" : "";
                    DbRecord rec = new DbRecord(RoutingType.FIXEDPT);
                    rec.setSubType(0);
                    rec.setLatitude(pos[0]);
                    rec.setLongitude(pos[1]);
                    rec.setTrackType(parseTrackType(command[0]));
                    rec.setIdentity(parseAffiliation(command[1]));
                    rec.setParentId(parentId);
                    // The start time is the current time plus the configured timeout offset, and
                    // the end time is the current time, both in seconds.
                    long offset = computeTimeout(timeoutSetting);
                    rec.setStartTime(DelimitedMessage.toSeconds(getInstance().nowMillis() + offset));
                    rec.setEndTime(DelimitedMessage.toSeconds(getInstance().nowMillis()));
                    // The description is built as ";status;flag;note", with an empty note when
                    // none is set, e.g. ";0;0;".
                    rec.setDescription(new StringBuffer()
                            .append(";" + rec.getStatusType().ordinal())
                            .append(";" + rec.getFlagType().ordinal())
                            .append(new StringBuilder().append(";")
                                    .append(rec.getNote() != null && rec.getNote().length() > 0 ? rec.getNote() : "")
                                    .toString())
                            .toString().trim());
                    // The first group's type, member and name are appended, so a non-empty group
                    // list is required.
                    GroupInfo group = getGroupList().get(0);
                    if (group != null) {
                        rec.setDescription(rec.getDescription() + ";" + group.getType() + ";"
                                + group.getMemberName() + ";" + group.getGroupName().getText());
                    }
                    rec.setText(rec.getDescription());
                    rec.setName(TrackManager.getSelfTrack().getDisplayName().getText());
                    LocalRecordStore.putRecord(rec, true, true);
                    placeRecord(rec);
                }
            } else {
                TrackFile localTrack;
                // A one-word or two-word emergency phrase puts the own track into mode 'E' and
                // sends the position at once.
                if (command != null && (command.length == 1 && isEmergencyWord(command[0])
                        || command.length > 1 && isEmergencyWord(command[0] + " " + command[1]))) {
                    TrackManager.getSelfTrack().setOperatingMode('E');
                    getInstance().getMessenger().sendOwnPosition('F', null);
                    localTrack = TrackManager.getSelfTrack();
                } else {
                    // A two-word or three-word cancel phrase clears the mode to ' '; anything else
                    // is either an edit action or reported as an unknown command.
                    if (command == null
                            || (command.length != 2 || !isCancelEmergency(command[0] + " " + command[1]))
                            && (command.length != 3
                                    || !isCancelEmergency(command[0] + " " + command[1] + " " + command[2]))) {
                        if (command != null && command.length > 0 && isEditAction(command[0])) {
                            handleVoiceAddCommand(command);
                            return;
                        }
                        if (getActivity() != null) {
                            // Toasts must be shown on the UI thread, so the message is posted to
                            // the current activity.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LifeRingApplication.this, "Unknown Command", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                        }
                        return;
                    }
                    TrackManager.getSelfTrack().setOperatingMode(' ');
                    getInstance().getMessenger().sendOwnPosition('F', null);
                    localTrack = TrackManager.getSelfTrack();
                }
                refreshUser(localTrack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSendingEnabled(boolean sendingEnabled) {
        this.sendingEnabled = sendingEnabled;
    }

    public void startFileTransferService() {
        getNetworkMode();
        String tag;
        StringBuilder builder;
        String statusLabel;
        // The service starts only when a server address exists, the connection state is 0 and the
        // auth status is 2; the outer and inner checks test the same conditions.
        if (hasServerAddress() && getConnectionState() == 0 && getAuthStatus() == 2) {
            if (hasServerAddress() && getConnectionState() == 0 && getAuthStatus() == 2) {
                String errorTag;
                String errmsg;
                if (getLocInitConfig() != null) {
                    if (getLocInitConfig().getServerAddressValue() != null
                            && getLocInitConfig().getTransferPort() > 0) {
                        startForegroundService(new Intent(this, FileTransferService.class));
                        return;
                    }
                    errorTag = logTag;
                    errmsg = String.format(
                            "%s - initFileTransferService failed - missing or invalid xfer server:port - [%s:%d]",
                            className, getLocInitConfig().getServerAddressValue(),
                            Integer.valueOf(getLocInitConfig().getTransferPort()));
                } else {
                    errorTag = logTag;
                    errmsg = String.format(
                            "%s - initFileTransferService failed - missing or invalid app or locinit instance",
                            className);
                }
                FileLogger.debug(errorTag, errmsg);
                return;
            }
            tag = logTag;
            builder = new StringBuilder();
            builder.append("Can't start FileTransferService... GotServer = ");
            builder.append(hasServerAddress());
            builder.append("LinkOperational = ");
            builder.append(getConnectionState());
            statusLabel = "Authentication status = ";
        } else {
            tag = logTag;
            builder = new StringBuilder();
            builder.append("Can't start FileTransferService... GotServer = ");
            builder.append(hasServerAddress());
            builder.append(" LinkOperational = ");
            builder.append(getConnectionState());
            statusLabel = " Authentication status = ";
        }
        FileLogger.debug(tag, builder.append(statusLabel).append(getAuthStatus()).toString());
    }

    public void refreshDisplay() {
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public int getImageCount() {
        return imageCount;
    }

    public AgisMumbleService getMumbleService() {
        return mumbleService;
    }

    // Maps an interval index to its length in seconds
    public long indexToSeconds(int index) {
        switch (index) {
            case 0:
                return 0L;
            case 1:
                return 1L;
            case 2:
                return 30L;
            case 4:
                return 300L;
            case 5:
                return 600L;
            case 6:
                return 1800L;
            case 7:
                return 28800L;
            case 8:
                return 86400L;
            default:
                return 60L;
        }
    }

    public void setLastLatLng(LatLng lastLatLng) {
        this.lastLatLng = lastLatLng;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public EntryRegistry getEntryRegistry() {
        return entryRegistry;
    }

    // Maps an interval length in seconds back to its index
    public long secondsToIndex(int seconds) {
        if (seconds != 0) {
            if (seconds != 1) {
                if (seconds != 30) {
                    if (seconds != 300) {
                        if (seconds != 600) {
                            if (seconds != 1800) {
                                if (seconds != 28800) {
                                    if (seconds != 86400) {
                                        return 3L;
                                    }
                                    return 8L;
                                }
                                return 7L;
                            }
                            return 6L;
                        }
                        return 5L;
                    }
                    return 4L;
                }
                return 2L;
            }
            return 1L;
        }
        return 0L;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void flush() {
    }

    public ArrayList<PositionReport> getPositionReports() {
        return positionReports;
    }

    public EmptyHolder getPlaceholder() {
        return null;
    }

    public void connectMumble() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        if (alertManager == null) {
            alertManager = new DefaultAlertManager(this);
        }
        alertManager.initialize();
        if (mumbleSettings == null) {
            mumbleSettings = MumbleSettings.getInstance(this);
        }
        mumbleSettings.setInputMethod("ptt");
        JumbleService service;
        try {
            final List certificates = CertificateLoader.getCertificates(getApplicationContext());
            if (certificates == null || certificates.size() == 0) {
                handleMissingCertificates();
                // When no certificates are found the toast is posted without checking for a
                // current activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LifeRingApplication.this, "No mumble certs", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // The first certificate file found is used as the client certificate.
            mumbleSettings.setCertificatePath(((File) certificates.get(0)).getAbsolutePath());
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LifeRingApplication.this,
                                "cert path:" + ((File) certificates.get(0)).getAbsolutePath(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
            JumbleService currentService = this.mumbleService;
            // A new connection is made only when there is no service, or when it is not connected,
            // reconnecting or connecting and host, port and password are all set.
            if (currentService == null || currentService != null
                    && currentService.getConnectionState() != JumbleService.ConnectionState.CONNECTED
                    && !this.mumbleService.isReconnecting()
                    && this.mumbleService.getConnectionState() != JumbleService.ConnectionState.CONNECTING
                    && mumbleHost != null && mumblePort != null && mumblePassword != null) {
                if (mumbleConnector != null) {
                    mumbleConnector = null;
                }
                mumbleConnector = new MumbleConnector(this, alertManager);
                Server server = findOrCreateServer();
                if (server != null) {
                    mumbleConnector.connect(server);
                }
                return;
            }
            service = this.mumbleService;
            if (service == null) {
                return;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LifeRingApplication.this, "Exception e:" + e.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
            return;
        }
        try {
            // reconnect when the configured server differs from the current target
            Server targetServer = service.getTargetServer();
            if (mumbleHost != null && mumblePort != null && mumblePassword != null
                    && (!targetServer.getHost().equals(mumbleHost)
                            || !targetServer.getPassword().equals(mumblePassword)
                            || targetServer.getPort() != Integer.parseInt(mumblePort))) {
                this.mumbleService.disconnect();
                if (mumbleConnector != null) {
                    mumbleConnector = null;
                }
                mumbleConnector = new MumbleConnector(this, alertManager);
                Server server = findOrCreateServer();
                if (server != null) {
                    mumbleConnector.connect(server);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void resetState() {
        // The reset is skipped while a sync task is running.
        if (getSyncTask().isRunning()) {
            return;
        }
        resolveDistress();
        LocalRecordStore.sendAll();
        sendBroadcast(new Intent("com.lornevex.android.private.ACTION_DB_RESET_QUERY_TIME"));
        if (hasServerAddress()) {
            LongRunningService.setServerAddress(getLocInitConfig().getServerAddressValue());
            LongRunningService.setGroup(getLocInitConfig().getGroup());
            if (LongRunningService.isRunning()) {
                // Tracks are purged before the long-running service stops, but only when audio is
                // disabled.
                if (!isAudioEnabled()) {
                    getTrackManager().purgeTracks(false, true);
                }
                LongRunningService.stop();
            }
        }
        hasPendingExports = false;
        setTrackingEnabled(false);
        getMessenger().setBusy(false);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void expireOldTransfers() {
        try {
            Iterator<DbRecord> iter = LocalRecordStore.getAllRecords().iterator();
            while (iter != null && iter.hasNext()) {
                DbRecord record = iter.next();
                if (record == null) {
                    continue;
                }
                ItemRecord ir = record.getItem();
                boolean itemPending = false;
                // check time for separate item record
                if (ir != null && ir.getStartValue() > 10L) {
                    if (nowMillis() - DelimitedMessage.toMillis(ir.getStartValue()) > 0L) {
                        placeRecordMarker(record, true);
                        LocalRecordStore.removeRecord(record.getRecordKey(), record.getRecordType());
                        continue;
                    }
                    itemPending = true;
                }
                // remove from store if expired
                if (itemPending || record.getTimestamp() <= 10L
                        || nowMillis() - DelimitedMessage.toMillis(record.getTimestamp()) <= 0L) {
                    continue;
                }
                placeRecordMarker(record, true);
                LocalRecordStore.removeRecord(record.getRecordKey(), record.getRecordType());
            }
        } catch (Exception ignored) {
        }
    }

    public GeoPoint getLastPosition(DbRecord record) {
        return getLastPosition(record, false);
    }

    public int parseNumber(String text) {
        // Returns -1 when the text is not a valid integer, including null.
        int value = -1;
        try {
            value = Integer.parseInt(text);
        } catch (Exception ignored) {
        }
        return value;
    }

    public void resetMumbleStatus() {
        setMode2(1);
    }

    public void onPeerUpdated(TrackFile track) {
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void toggleTracking() {
        if (getNetworkMode() != 4 && hasServerAddress() && getConnectionState() == 0 && getAuthStatus() == 2
                && mapRequestHandler.getPendingCount() > 0) {
            boolean restTransfer = this.useRestTransfer;
            MapRequestHandler handler = mapRequestHandler;
            if (restTransfer) {
                handler.startRestFileTransfers();
            } else {
                handler.startFileTransfers();
            }
        }
    }

    // Returns the newest known position reported for the record's key and type
    public GeoPoint getLastPosition(DbRecord record, boolean flag) {
        ArrayList<PositionReport> list = getPositionReports();
        // The list is locked while scanning so concurrent updates cannot change it mid-iteration.
        synchronized (list) {
            int size = list.size();
            GeoPoint point = null;
            if (size > 0) {
                Iterator<PositionReport> iterator = list.iterator();
                synchronized (iterator) {
                    long latest = 0L;
                    while (iterator.hasNext()) {
                        PositionReport report = iterator.next();
                        // Reports match on a key containing the record key and a category equal to
                        // the track type ordinal; the latest time wins, and null is returned when
                        // nothing matches.
                        if (report != null && report.key.trim().contains(record.getRecordKey())
                                && report.category == record.getTrackType().ordinal()) {
                            long time = report.time;
                            if (time > latest) {
                                point = report.point;
                                latest = time;
                            }
                        }
                    }
                }
            }
            return point;
        }
    }

    public ArrayList<byte[]> getPendingPhotos() {
        return audioBuffers;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public void restartLinks() {
        if (hasRecording) {
            getPlaceholder();
            TrackManager trackManager = getTrackManager();
            if (trackManager != null) {
                trackManager.onResume();
            }
        }
        try {
            getLocInitConfig().saveUserItems();
        } catch (Exception ignored) {
        }
    }

    public void setLocalUser(CallSign callSign) {
        // The local call sign is kept upper-cased in a new object so later lookups compare
        // consistently.
        localUser = new CallSign(callSign.getValue().toUpperCase(), callSign.getMode());
    }

    public void startPendingUploads() {
        // Uploads start only on network mode other than 4, with a server, link state 0, auth
        // status 2, pending work and no active upload.
        if (getNetworkMode() != 4 && hasServerAddress() && getConnectionState() == 0 && getAuthStatus() == 2
                && getUploadManager().getPendingCount() > 0 && !getUploadManager().isActive()) {
            getUploadManager().start();
        }
    }

    public String getActiveCallSigns() {
        StringBuilder builder = new StringBuilder();
        for (TrackFile track : getTrackManager().getTracks()) {
            if (track != null) {
                CallSign callSign = track.getCallSign();
                // Only fresh person tracks ('P') with a positive status are listed, followed by
                // the own aliases, separated by spaces.
                if (callSign != null && !track.isStale() && track.getKind() == 'P' && callSign.getStatus() > 0) {
                    builder.append(callSign.getValue() + " ");
                }
            }
        }
        Iterator iterator = TrackManager.getSelfTrack().getContactInfo().getAliases().iterator();
        while (iterator.hasNext()) {
            builder.append((String) iterator.next() + " ");
        }
        return builder.toString().trim();
    }

    public boolean isActive() {
        return active;
    }

    public Boolean queueFileTransfer(String path, String name, String comment, char category, int index,
            String destination) {
        File file = new File(path);
        // A directory cannot be queued and yields FALSE.
        if (file.isDirectory()) {
            return Boolean.FALSE;
        }
        FileTransferMessage message = new FileTransferMessage();
        message.setFileName(name);
        message.setFileSize(file.length());
        message.setLastModified(file.lastModified());
        message.setTransferType('P');
        message.setFileIndex(index);
        message.setSequenceNumber(getMessenger().nextSequenceNumber(false));
        message.setCategory(category);
        FileAttachment attachment = new FileAttachment();
        attachment.setTypeCode(TypeCode.PUT);
        attachment.setSender(new UserAddress(TrackManager.getSelfTrack().getCallSign().getValue()));
        // An indexed 'P' file goes to the user's "\\profile" path; every other file goes to the
        // user's own path.
        attachment.setRecipient(category == 'P' && index >= 0
                ? new RecipientPath(TrackManager.getSelfTrack().getCallSign().getValue() + "\\\\profile")
                : new RecipientPath(TrackManager.getSelfTrack().getCallSign().getValue()));
        attachment.setName(name);
        attachment.setDestination(new UserAddress(destination));
        attachment.setCategory(category);
        attachment.setFileIndex(index);
        attachment.setTransferType('P');
        attachment.setSize(file.length());
        attachment.setModified(new Date(file.lastModified()));
        attachment.setComment(comment);
        // TRUE is returned only when the tracker accepts the attachment; the TransferEntry built
        // here is not stored by this method.
        if (getLocationTracker().enqueue(attachment)) {
            Boolean result;
            new TransferEntry(message.getFileRef().getText(), message, result = Boolean.TRUE);
            return result;
        }
        return Boolean.FALSE;
    }
}
