package com.lornevex.android.apps.liferingwatch.jv;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import com.lornevex.android.apps.liferingwatch.jv.mumble.AgisMumbleService;
import com.lornevex.android.apps.liferingwatch.jv.utils.MapHelper;
import com.lornevex.android.apps.liferingwatch.jv.utils.NetworkManager;
import com.lornevex.android.apps.liferingwatch.jv.utils.StatusDisplay;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;
import com.lornevex.android.apps.liferingwatch.jv.utils.prefs.AlertPrefs;
import com.lornevex.android.apps.liferingwatch.jv.utils.prefs.AudioPrefs;
import com.lornevex.android.apps.liferingwatch.jv.utils.prefs.DisplayPrefs;
import com.lornevex.android.apps.liferingwatch.jv.utils.LogLevel;
import com.lornevex.android.apps.liferingwatch.jv.utils.VoiceEngine;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.morlunk.jumble.JumbleService;
import com.morlunk.jumble.model.Channel;
import com.morlunk.jumble.model.IChannel;
import com.morlunk.jumble.model.IUser;
import com.morlunk.jumble.model.Server;
import com.morlunk.jumble.model.TalkState;
import com.morlunk.jumble.util.JumbleException;
import com.morlunk.jumble.util.JumbleObserver;

import app.fenlalix.FenlaLixManager;
import fenlalix.FenlaLixReader;
import buffer.BufferStore;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import app.model.AcknowledgePool;
import app.model.AddressBook;
import app.model.AlertBook;
import app.model.CallSign;
import app.model.ChatList;
import app.model.ChatMessage;
import app.model.DbRecord;
import app.model.DrawingQueue;
import app.model.DrawingSegmentLog;
import app.model.DxLog;
import app.model.EntryRegistry;
import app.model.GeoEntry;
import app.model.LocInitConfig;
import app.model.LogManager;
import app.comm.MessageProcessor;
import app.model.NetworkDefBook;
import app.message.OutboundMessage;
import app.model.ServerEntry;
import app.model.ServerProfile;
import app.model.StatusLineBuilder;
import model.TrackFile;
import app.model.TrackManager;
import app.model.TransferQueue;
import app.fenlalix.FileLogger;
import app.fenlalix.LicenseReader;
import app.fenlalix.ReportDatabase;
import app.fenlalix.TypeCode;
import voice.AlertManager;
import voice.CertificateStore;
import voice.ChannelSelector;
import voice.ConnectionTask;
import voice.ServerConnection;

public class LifeRingApplication extends BaseApplication implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static LifeRingApplication instance;
    private int retryCount;
    public StringBuilder messageBuilder;
    private int refreshCount;
    private boolean hasPendingRefresh;
    private boolean connectionLock;
    private boolean centerOnMe;
    private boolean dirty;
    private int retryDelay;
    public SpeechRecognizer speechRecognizer;
    private boolean broadcastEnabled;
    private ArrayList<GeoEntry> geoEntries;
    private AddressBook addressBook;
    private LocInitConfig settings;
    private boolean mapInitialized;
    private NetworkDefBook networkDefs;
    ArrayList<String> pendingMessages;
    Intent lastIntent;
    private FenlaLixManager fenlaLixManager;
    public NetworkInterface networkInterface;
    PendingIntent alarmIntent;
    private FenlaLixReader fenlaLixReader;
    public boolean dataReady;
    private TrackManager trackManager;
    public ArrayList<byte[]> audioBuffers;
    boolean fileReady;
    private boolean busy;
    private Queue<Intent> intentQueue;
    private boolean updatePending;
    private ChatList chatList;
    private TextView statusText;
    private AlertBook alertBook;
    private SymbolLibrary.Symbol distressSymbol;
    private boolean locked;
    private AcknowledgePool acknowledgePool;
    public Hashtable<Integer, Drawable> iconCache;
    private DrawingQueue drawingQueue;
    private boolean pollingActive;
    Toolbar toolbar;
    private DxLog dxLog;
    private double lastLatitude;
    private Locale locale;
    TextView titleText;
    private long lastFix;
    private CallSign callSign;
    private GoogleMap googleMap;
    private LogManager logManager;
    private boolean mapReady;
    private TransferQueue transferQueue;
    private DisplayPrefs displayPrefs;
    private MessageProcessor messageProcessor;
    private ImageView compassImage;
    private DrawingSegmentLog primarySegmentLog;
    private ImageView altCompassImage;
    private DrawingSegmentLog secondarySegmentLog;
    private ArrayList pendingNotifications;
    private ServerProfile serverProfile;
    public Activity activity;
    private String logTag;
    private NetworkManager networkManager;
    public Activity secondaryActivity;
    private MapHelper mapHelper;
    private HashMap<String, Marker> markers;
    private StartupHelper startupHelper;
    private EntryRegistry entryRegistry;
    private boolean connectionActive;
    private boolean gpsLocked;
    private boolean active;
    private StatusLineBuilder statusLineBuilder;
    private ReportDatabase reportDatabase;
    private OutboundMessage outboundMessage;
    private LicenseReader licenseReader;
    private boolean networkAvailable;
    private TypeCode typeCode;
    private Random random;
    private Set<TrackFile> contacts;
    private long lastUpdateTime;
    private BufferStore bufferStore;
    public AudioPrefs audioPrefs;
    private boolean alarmSet;
    private int listPosition;
    boolean dataRecordingActive;
    private AlertPrefs alertPrefs;
    private long lastSendTime;
    private ArrayList<ServerEntry> serverEntries;
    private ArrayList<ChatMessage> chatMessages;
    private int scrollOffset;
    private long lastPingTime;
    public AgisMumbleService mumbleService;
    private String displayName;
    public AlertManager alertManager;
    private long lastTick;
    boolean sending;
    public ChannelSelector channelSelector;
    private int density;
    private int zoomLevel;
    private AudioManager audioManager;
    private Hashtable<String, DbRecord> sessionsById;
    private int colorIndex;
    private Vibrator vibrator;
    private Hashtable<String, DbRecord> peersById;
    private boolean muted;
    public DeviceController deviceController;
    public BluetoothSocket bluetoothSocket;
    private Set<GeoEntry> geoEntrySet;
    private HashMap<String, Context> contexts;
    public int statusIndex;
    private MediaPlayer mediaPlayer;
    public final String className = LifeRingApplication.class.getSimpleName();
    private boolean paused = false;
    public String lastServerAddress = null;
    public String lastServerName = null;
    public String lastUserId = null;
    public String lastCallSign = null;
    public String lastGroup = null;
    public String lastChannel = null;
    private String lastStatus = null;
    public String lastMessage = null;
    public String lastSender = null;
    public boolean audioEnabled = false;
    public int pendingRetries = 0;
    public boolean gpsEnabled = true;
    private String currentHost = null;
    private boolean audioBusy = false;
    public int receivedFrames = 0;
    public int sentFrames = 0;
    private int connectRetries = 0;
    private float mapZoom = 7.0F;
    boolean loginPending = false;
    public int alertCount = 0;
    public int warningCount = 0;
    public int messageCount = 0;
    public int contactCount = 0;
    public Hashtable<String, Drawable> drawableCache = new Hashtable<>();
    public Set<String> alertedKeys = new HashSet<>();
    public Set<String> seenKeys = new HashSet<>();
    public final int sampleRate;
    public final int recordChannelConfig;
    public final int playChannelConfig;
    public final int audioEncoding;
    private AudioRecord audioRecord;
    public int recordBufferSize;
    public int playBufferSize;
    public int frameSize;
    public int bytesPerSample;
    private int pendingCount;
    byte[] frameBuffer;
    private Thread sendThread;
    private Thread monitorThread;
    public Thread receiverThread;
    private Thread ioThread;
    private final StringBuffer logBuffer;
    byte[] encodedBuffer;
    String encodedText;
    byte[] fileBuffer;
    private Thread pingThread;
    byte[] packetBuffer;
    private Thread playbackThread;
    private ArrayList<ByteBuffer> bufferPool;
    public int bufferIndex;
    public final int msgQuarterSecond;
    public final int msgOneSecond;
    public final int msgTwoSeconds;
    public final int msgTenSeconds;
    public final int msgTwentySeconds;
    public final int msgThirtySeconds;
    public final int msgOneMinute;
    public final int msgTwoMinutes;
    public final int msgRangeFinderCheck;
    public final int msgRangeFinderRestart;
    public final int msgRangeFinderConnect;
    public final Handler handler;
    public boolean timersStarted;
    public boolean voiceReady;
    public boolean mapLoaded;
    SimpleDateFormat timeFormat;
    public int activeView;
    public boolean chatEnabled;
    ConnectionTask connectionTask;
    ServerConnection serverConnection;
    public ServiceConnection serviceConnection;
    private final JumbleObserver jumbleObserver;
    public String channelPref;
    String currentChannel;
    public boolean hasRecording;
    private String connectionState;
    private final Set<String> blockedNames;
    Hashtable<String, String> aliases;
    boolean fileSaved;
    int keepAliveCount;
    private boolean pingThreshold;
    int pendingState;
    private boolean pausedPeers;
    private Intent lastServiceIntent;
    private long lastConnectTime;
    private long lastDisconnectTime;
    boolean updateRequested;
    public boolean muteAllowed;
    public boolean vibrateEnabled;
    public boolean showLabels;
    public boolean overlayActive;
    public char tagT;
    public char codeA;
    public char codeB;
    private SensorEventListener sensorListener;
    private int counter;
    private Hashtable<Integer, String> errorMessages;
    Set<String> notifiedKeys;
    private Hashtable<String, Polyline> polylines;
    int selectedIndex;
    private BroadcastReceiver buttonReceiver;
    private LatLng lastLocation;
    int stateNone;
    int stateStarting;
    int stateConnecting;
    int stateConnected;
    int stateSending;
    int stateReceiving;
    int stateError;
    int stateStopped;
    private boolean firstRun;
    private int alertId;
    private boolean speaking;
    private String deviceName;
    private boolean initialized;

    public LifeRingApplication() {
        sampleRate = 16000;
        recordChannelConfig = 12;
        playChannelConfig = 12;
        audioEncoding = 2;
        audioRecord = null;
        recordBufferSize = AudioRecord.getMinBufferSize(16000, 12, 2);
        playBufferSize = AudioRecord.getMinBufferSize(16000, 12, 2);
        frameSize = 1280;
        bytesPerSample = 2;
        pendingCount = 50000;
        frameBuffer = new byte[1280 * 2];
        sendThread = null;
        monitorThread = null;
        receiverThread = null;
        ioThread = null;
        logBuffer = new StringBuffer();
        encodedBuffer = new byte[frameSize * bytesPerSample];
        encodedText = null;
        fileBuffer = new byte[16384];
        pingThread = null;
        packetBuffer = new byte[136];
        playbackThread = null;
        bufferPool = new ArrayList<>();
        bufferIndex = 0;
        msgQuarterSecond = 250;
        msgOneSecond = 1000;
        msgTwoSeconds = 2000;
        msgTenSeconds = 10000;
        msgTwentySeconds = 20000;
        msgThirtySeconds = 30000;
        msgOneMinute = 60000;
        msgTwoMinutes = 120000;
        msgRangeFinderCheck = 2500;
        msgRangeFinderRestart = 1;
        msgRangeFinderConnect = 0;
        // Periodic timers re-post themselves with their own code as the delay;
        // codes 0, 1 and 2500 drive the range finder connection.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                int what = message.what;
                boolean reschedule = false;
                boolean handled = what == 250 || what == 1000 || what == 2000 || what == 10000 || what == 30000
                        || what == 60000 || what == 120000;
                long delay;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 250) {
                            if (what != 1000) {
                                if (what != 2000) {
                                    if (what == 2500) {
                                        LifeRingApplication.this.onRangeFinderCheck();
                                        delay = 0L;
                                    } else if (what != 10000) {
                                        if (what != 20000) {
                                            if (what != 30000) {
                                                if (what != 60000) {
                                                    if (what != 120000) {
                                                        delay = 0L;
                                                    } else {
                                                        delay = 120000L;
                                                        LifeRingApplication.this.onTwoMinuteTick();
                                                        reschedule = true;
                                                    }
                                                } else {
                                                    delay = 60000L;
                                                    LifeRingApplication.this.onOneMinuteTick();
                                                    reschedule = true;
                                                }
                                            } else {
                                                delay = 30000L;
                                                LifeRingApplication.this.onThirtySecondTick();
                                                reschedule = true;
                                            }
                                        } else {
                                            delay = 20000L;
                                            LifeRingApplication.this.onTwentySecondTick();
                                            reschedule = true;
                                        }
                                    } else {
                                        delay = 10000L;
                                        LifeRingApplication.this.onTenSecondTick();
                                        LifeRingApplication.this.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_REFRESH"));
                                        reschedule = true;
                                    }
                                } else {
                                    delay = 2000L;
                                    if (LifeRingApplication.this.getConfig2().getDebugLevel()
                                            >= LogLevel.VERBOSE.ordinal()) {
                                        FileLogger.log(LifeRingApplication.this.logTag,
                                                " 2 sec periodic [" + System.currentTimeMillis() + "]");
                                    }
                                    LifeRingApplication.this.onTwoSecondTick();
                                    reschedule = true;
                                }
                            } else {
                                LifeRingApplication.this.onOneSecondTick();
                                reschedule = true;
                                delay = 1000L;
                            }
                        } else {
                            LifeRingApplication.this.onQuarterSecondTick();
                            reschedule = true;
                            delay = 250L;
                        }
                    } else {
                        LifeRingApplication.this.setRangeFinderSearching(true);
                        LifeRingApplication.this.setRangeFinderConnected(false);
                        delay = 0L;
                    }
                } else {
                    BluetoothSocket socket = LifeRingApplication.this.bluetoothSocket;
                    if (socket != null && socket.isConnected()) {
                        LifeRingApplication.this.getLogManager()
                                .addLog('N', LifeRingApplication.this.logTag, "Range Finder already connected");
                        LifeRingApplication.this.setRangeFinderConnected(true);
                        LifeRingApplication.this.handler.sendEmptyMessageDelayed(2500, 1000L);
                        delay = 0L;
                    } else if (!LifeRingApplication.this.shouldStopRangeFinder()) {
                        if (LifeRingApplication.this.getConfig2().isLogLevelAtLeast(LogLevel.DEBUG)) {
                            LifeRingApplication.this.getLogManager()
                                    .addLog('N', LifeRingApplication.this.logTag, "Range Finder retrying connection");
                        }
                        LifeRingApplication.this.handler.sendEmptyMessageDelayed(0, 11500L);
                        delay = 0L;
                    } else {
                        LifeRingApplication.this.getLogManager().addLog('N', LifeRingApplication.this.logTag, "RangeFinder exiting");
                        LifeRingApplication.this.setRangeFinderSearching(false);
                        LifeRingApplication.this.setRangeFinderConnected(false);
                        delay = 0L;
                    }
                }
                if (reschedule && delay >= 250L) {
                    LifeRingApplication.this.handler.sendEmptyMessageDelayed(what, delay);
                }
                return handled;
            }
        });
        timersStarted = false;
        voiceReady = false;
        mapLoaded = false;
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        activeView = 0;
        chatEnabled = false;
        connectionTask = null;
        serverConnection = null;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                LifeRingApplication.this.mumbleService = (AgisMumbleService) ((JumbleService.JumbleBinder) binder).getService();
                try {
                    LifeRingApplication application = LifeRingApplication.this;
                    application.mumbleService.registerObserver(application.jumbleObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LifeRingApplication.this.mumbleService = null;
            }
        };
        jumbleObserver = new JumbleObserver() {
            @Override
            public void onConnected() {
                LifeRingApplication.this.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_SUPPORT_INV"));
                LifeRingApplication.this.joinSavedChannel();
                if (LifeRingApplication.this.getConfig2().getPttProtocol() == VoiceEngine.MUMBLE) {
                    TrackManager.getSession().setMumbleConnected(true);
                }
            }

            @Override
            public void onConnecting() {}

            @Override
            public void onDisconnected(JumbleException e) {
                LifeRingApplication.this.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_SUPPORT_INV"));
                if (LifeRingApplication.this.getConfig2().getPttProtocol() == VoiceEngine.MUMBLE) {
                    // Stand-in for the local user so the PTT state is refreshed after the disconnect
                    IUser user = new IUser() {
                        @Override
                        public Channel getChannel() {
                            return null;
                        }

                        @Override
                        public String getComment() {
                            return null;
                        }

                        @Override
                        public byte[] getCommentHash() {
                            return new byte[0];
                        }

                        @Override
                        public String getHash() {
                            return null;
                        }

                        @Override
                        public String getName() {
                            return TrackManager.getSession().getSelfTrack().getName();
                        }

                        @Override
                        public int getSession() {
                            return 0;
                        }

                        @Override
                        public TalkState getTalkState() {
                            return null;
                        }

                        @Override
                        public byte[] getTexture() {
                            return new byte[0];
                        }

                        @Override
                        public byte[] getTextureHash() {
                            return new byte[0];
                        }

                        @Override
                        public int getUserId() {
                            return 0;
                        }

                        @Override
                        public boolean isDeafened() {
                            return false;
                        }

                        @Override
                        public boolean isLocalIgnored() {
                            return false;
                        }

                        @Override
                        public boolean isLocalMuted() {
                            return false;
                        }

                        @Override
                        public boolean isMuted() {
                            return false;
                        }

                        @Override
                        public boolean isPrioritySpeaker() {
                            return false;
                        }

                        @Override
                        public boolean isRecording() {
                            return false;
                        }

                        @Override
                        public boolean isSelfDeafened() {
                            return false;
                        }

                        @Override
                        public boolean isSelfMuted() {
                            return false;
                        }

                        @Override
                        public boolean isSuppressed() {
                            return false;
                        }

                        @Override
                        public void setLocalIgnored(boolean localIgnored) {}

                        @Override
                        public void setLocalMuted(boolean localMuted) {}
                    };
                    LifeRingApplication.this.updatePttForUser(user);
                }
            }

            @Override
            public void onPermissionDenied(String reason) {
                reason.equals("Permission denied.");
            }

            @Override
            public void onTLSHandshakeFailed(X509Certificate[] chain) {
                Server targetServer = LifeRingApplication.this.getMumbleService().getTargetServer();
                X509Certificate certificate;
                try {
                    CertificateFactory.getInstance("X.509");
                    certificate = chain[0];
                    try {
                        MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } catch (CertificateException e) {
                    e.printStackTrace();
                    return;
                }
                // Store the server's certificate as trusted and reconnect
                try {
                    String host = targetServer.getHost();
                    KeyStore store = CertificateStore.open(LifeRingApplication.this);
                    store.setCertificateEntry(host, certificate);
                    CertificateStore.save(LifeRingApplication.this, store);
                    LifeRingApplication.this.connectionTask = new ConnectionTask(LifeRingApplication.this, LifeRingApplication.this.alertManager);
                    Server server = LifeRingApplication.this.findOrCreateServer();
                    if (server != null) {
                        LifeRingApplication.this.connectionTask.connect(server);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LifeRingApplication.this, "Add Failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onUserConnected(IUser user) {
                LifeRingApplication.this.updatePttForUser(user);
            }

            @Override
            public void onUserJoinedChannel(IUser user, IChannel newChannel, IChannel oldChannel) {
                LifeRingApplication.this.updatePttForUser(user);
            }

            @Override
            public void onUserRemoved(IUser user, String reason) {
                LifeRingApplication.this.updatePttForUser(user);
            }

            @Override
            public void onUserStateUpdated(IUser user) {}

            @Override
            public void onUserTalkStateUpdated(IUser user) {}
        };
        channelPref = "ptt_group";
        currentChannel = "Root";
        hasRecording = false;
        connectionState = "UNKNOWN";
        blockedNames = new HashSet<>();
        aliases = new Hashtable<>();
        fileSaved = false;
        keepAliveCount = 0;
        pingThreshold = false;
        pendingState = 0;
        pausedPeers = false;
        lastServiceIntent = null;
        lastConnectTime = 0L;
        lastDisconnectTime = 0L;
        updateRequested = false;
        muteAllowed = false;
        vibrateEnabled = false;
        showLabels = false;
        overlayActive = false;
        tagT = 't';
        codeA = 'f';
        codeB = 'r';
        sensorListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {}

            @Override
            public void onSensorChanged(SensorEvent event) {
                try {
                    double heading = event.values[0];
                    // Rotate the compass only when the heading moved by at least one degree
                    if (Math.abs(TrackFile.lastHeading - heading) >= 1.0) {
                        TrackFile.lastHeading = heading;
                        int compassMode = LifeRingApplication.this.getConfig2().getCompassMode();
                        ImageView view;
                        if (compassMode != 1) {
                            if (compassMode != 2) {
                                return;
                            }
                            view = LifeRingApplication.this.getAltCompassView();
                        } else {
                            view = LifeRingApplication.this.getCompassView();
                        }
                        view.setRotation((float) heading);
                    }
                } catch (Throwable e) {
                    Log.e(LifeRingApplication.this.logTag, "Error in onSensorChanged", e);
                }
            }
        };
        counter = 0;
        errorMessages = new Hashtable<>();
        notifiedKeys = new HashSet<>();
        polylines = new Hashtable<>();
        selectedIndex = -1;
        buttonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction().equals("com.lornevex.android.private.ACTION_BUTTON_PRESS")) {
                    String proc = intent.getStringExtra("proc");
                    if (proc != null && !proc.equals("")) {
                        proc.equals("");
                    }
                }
            }
        };
        lastLocation = null;
        stateNone = 0;
        stateStarting = 1;
        stateConnecting = 2;
        stateConnected = 3;
        stateSending = 4;
        stateReceiving = 5;
        stateError = 6;
        stateStopped = 7;
        firstRun = true;
        alertId = 0;
        speaking = false;
        deviceName = "";
        initialized = false;
        instance = this;
    }

    private void updateStatusText() {
        if (StatusDisplay.selectionState == 0 && getStatusTextView().isShown()) {
            int index = getTrackManager().getSelectedIndex();
            if (index == -1) {
                statusIndex = 0;
                StatusDisplay.selectionState = -1;
                return;
            }
            if (index >= 0) {
                TrackFile track = getTrackManager().getTrack(index);
                if (track != null) {
                    String text = buildDetailText(track);
                    if (text != null && text.length() > 0) {
                        getStatusTextView().setText(text);
                    }
                }
            }
        }
    }

    private void clearBufferState() {
        synchronized (bufferStore) {
            bufferStore.getState().getItems().clear();
            bufferStore.getState().setCount(0);
            bufferStore.getState().setText("");
        }
    }
}
