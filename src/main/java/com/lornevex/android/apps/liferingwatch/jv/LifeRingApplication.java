/*
 * Application-wide hub of the watch app: one instance, reachable through getInstance, holds the
 * state that screens and services share, including the configuration, track and record stores,
 * transfer queues, map markers and lines, and the voice link objects. onCreate builds that state
 * through initialize and initState, loads the symbol images with loadFonts, then starts eight
 * handler timers whose what code is also their repeat delay in milliseconds. Each tick method runs
 * its share of the periodic work: link upkeep through checkConnection and startCommService, report
 * and file sending, record expiry, map refresh broadcasts and status text. Map drawing
 * (updateMarker, placeRecordMarker, drawTrack, updateProximityPolyline) posts its Google Maps
 * calls to the current activity's UI thread, so an activity must be set before they run. The
 * push-to-talk voice link is bound and connected on demand by connectMumble, and its events come
 * back through jumbleObserver into updatePttForUser.
 */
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
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.LogLevel;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.VoiceEngine;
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
import app.model.ReportListener;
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
import app.model.TrackManager;
import app.model.TransferQueue;
import app.fenlalix.FileLogger;
import app.fenlalix.LicenseReader;
import app.fenlalix.ReportDatabase;
import app.fenlalix.TypeCode;
import voice.AlertManager;
import voice.ConnectionTask;
import android.os.AsyncTask;
import android.os.StrictMode;
import com.lornevex.android.apps.liferingwatch.StartupActivity;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.DebugFlags;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import com.lornevex.android.apps.liferingwatch.jv.utils.TimerHelper;
import app.comm.MessageSendTask;
import app.model.GroupBook;
import app.model.SessionState;
import support.RemoteTarget;
import voice.CertificateGenerator;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.MediaType;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.RoutingType;
import com.lornevex.android.apps.liferingwatch.jv.utils.types.SyncIndicator;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.TrackStatus;
import com.google.firebase.iid.FirebaseInstanceId;
import app.comm.DelimitedMessage;
import app.comm.LocalRecordStore;
import app.fenlalix.FileAttachment;
import app.fenlalix.FileTransferService;
import app.fenlalix.GeoMath;
import app.message.FileTransferMessage;
import app.message.ItemRecord;
import app.message.MessageConstants;
import app.message.MessagePacket;
import message.TokenUpdateMessage;
import app.model.EmptyHolder;
import app.model.GroupInfo;
import app.comm.MapRequestHandler;
import app.model.MessageState;
import app.model.ShortName;
import app.model.TransferEntry;
import com.google.firebase.FirebaseApp;
import voice.CertificateLoader;
import voice.MumbleSettings;
import java.util.Date;
import java.util.Iterator;
import org.velrolor.osm.util.GeoPoint;
import android.content.res.Resources;
import com.lornevex.android.apps.liferingwatch.MainActivity;
import com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder;
import app.comm.ShapeRecord;
import app.message.ByteCodec;
import app.message.GraphicsMessage;
import app.model.AlertContact;
import app.model.ConnectionInfo;
import app.model.FilePath;
import model.MessageHeader;
import service.ServiceClient;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.text.format.DateFormat;
import androidx.core.app.NotificationCompat;
import androidx.wear.ongoing.OngoingActivity;
import androidx.wear.ongoing.Status;
import com.lornevex.android.apps.liferingwatch.CommandActivity;
import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import app.model.Subscription;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import java.util.Map;
import app.model.MapController;
import model.MumbleState;
import tracking.channel.ChannelTracker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import java.io.FileNotFoundException;
import org.json.JSONException;
import org.json.JSONObject;
import app.fenlalix.RecordFile;
import app.fenlalix.StreamCopier;
import database.DatabaseHelper;
import app.model.AppVersion;
import app.model.ContactInfo;
import app.model.Envelope;
import app.model.UserId;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.DetectionType;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.TrackType;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.Symbol;
import app.model.RecordSnapshot;
import app.model.TaskContext;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.IdentityType;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.RadioMode;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.StrengthType;
import core.CoreModule;
import app.model.ShortCode3;
import app.model.TruncatedName;
import app.fenlalix.PlaceholderService;
import android.annotation.SuppressLint;
import android.view.View;
import com.lornevex.android.apps.liferingwatch.jv.utils.VecUtil;
import com.morlunk.jumble.model.User;
import java.net.SocketException;
import java.util.Enumeration;
import app.model.BuildInfoConfig;
import support.ConnectionMonitor;
import android.os.VibrationEffect;
import android.view.WindowManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.google.android.gms.maps.CameraUpdateFactory;
import app.message.VoiceClient;
import app.model.AlertEntry;
import app.model.MediaItem;
import app.model.SyncManager;
import android.location.Location;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.Arrays;

public class LifeRingApplication extends BaseApplication implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set as the last step of the constructor; getInstance returns it, so it stays null until the
     * Android runtime has created the application object.
     */
    private static LifeRingApplication instance;
    /**
     * Holds the raw resource id of commercial_level found by loadFonts, or 0 when that resource is
     * absent. A positive value selects 100-pixel marker icons instead of 60 in placeRecordMarker
     * and updateMarker, and it is the raw stream addFixedPoint reads symbols from.
     */
    private int retryCount;
    public StringBuilder messageBuilder;
    private int refreshCount;
    /**
     * Written by setPaused and returned by isReady; nothing else in this class reads it.
     */
    private boolean hasPendingRefresh;
    private boolean connectionLock;
    private boolean centerOnMe;
    /**
     * Raised by refreshIfNeeded and refreshTrackDisplay when track updates arrived; this class
     * only sets it.
     */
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
    /**
     * Created in onCreate; getTrackManager also creates one lazily when it is still null, and
     * setTrackManager can replace it.
     */
    private TrackManager trackManager;
    /**
     * Returned by both getAudioBuffers and getPendingPhotos, so both names hand out this one list.
     */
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
    /**
     * Created in initState; the ten-second tick retries its pending acknowledgements through
     * getDataStore.
     */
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
    /**
     * Device call sign: the uppercased ANDROID_ID from initState until an MDM profile supplies an
     * id, which replaces it, again uppercased. getLocalDeviceId returns its value, and
     * findOrCreateServer uses that as the voice user name.
     */
    private CallSign callSign;
    private GoogleMap googleMap;
    private LogManager logManager;
    private boolean mapReady;
    /**
     * File transfer queue 'F', started by toggleTracking, filled by queueFileTransfer and used
     * again by uploadFile for failed uploads whose queue type is not 'M'.
     */
    private TransferQueue transferQueue;
    private DisplayPrefs displayPrefs;
    /**
     * Created in onCreate and returned by getMessenger; the link commands sent from this class
     * ('J', 'F', 'X') and position sends go through it.
     */
    private MessageProcessor messageProcessor;
    private ImageView compassImage;
    private DrawingSegmentLog primarySegmentLog;
    private ImageView altCompassImage;
    private DrawingSegmentLog secondarySegmentLog;
    private ArrayList<GeoEntry> pendingNotifications;
    private ServerProfile serverProfile;
    public Activity activity;
    private String logTag;
    private NetworkManager networkManager;
    public Activity secondaryActivity;
    private MapHelper mapHelper;
    /**
     * Map markers by key: getSessionId keys for tracks and the 'F-' or 'R-' keys of getRecordKey
     * for records. A redraw removes the old marker before putting the new one under the same key.
     */
    private HashMap<String, Marker> markers;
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
    /**
     * Tracks that get a line from the own position. updateProximityPolyline and drawTrack add and
     * remove members, and each own-position update in updateMarker redraws the lines of all
     * members; iteration happens under the set's own lock.
     */
    private Set<SessionState> contacts;
    private long lastUpdateTime;
    /**
     * Packing buffer: flushTrackStore turns its gathered packets into one outbound message and
     * clearBufferState empties it, both under the buffer's own lock.
     */
    private BufferStore bufferStore;
    public AudioPrefs audioPrefs;
    private boolean alarmSet;
    private int listPosition;
    boolean dataRecordingActive;
    private AlertPrefs alertPrefs;
    /**
     * Set by setLastSeen and read by getLastUpdate; isPingDue measures the elapsed time from this
     * value.
     */
    private long lastSendTime;
    private ArrayList<ServerEntry> serverEntries;
    private ArrayList<ChatMessage> chatMessages;
    private int scrollOffset;
    /**
     * Compared with elapsed time in isPingDue; 0 means not set yet, which makes the first check
     * due.
     */
    private long lastPingTime;
    /**
     * Set when the bound voice service connects and cleared on its disconnect or by
     * disconnectService; null until the bind started in connectMumble completes.
     */
    public AgisMumbleService mumbleService;
    private String displayName;
    /**
     * Created and initialized by connectMumble; it keeps the voice server list that
     * findOrCreateServer searches and adds to.
     */
    public AlertManager alertManager;
    private long lastTick;
    boolean sending;
    private int density;
    private float zoomLevel;
    private AudioManager audioManager;
    /**
     * Records archived by removeMatchingRecords, stored under the key they had in dbRecords.
     */
    private Hashtable<String, DbRecord> sessionsById;
    private int colorIndex;
    private Vibrator vibrator;
    private boolean muted;
    /**
     * Socket of the range finder; the handler's codes 0 and 2500 and onRangeFinderCheck test
     * whether it is connected.
     */
    public BluetoothSocket bluetoothSocket;
    private Set<GeoEntry> geoEntrySet;
    private HashMap<String, Context> contexts;
    public int statusIndex;
    private MediaPlayer mediaPlayer;
    public final String className = LifeRingApplication.class.getSimpleName();
    /**
     * Set by setPaused2. When true, getSymbolDrawable first tries the cached, asset or generated
     * image for the track's symbol key before the registry search.
     */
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
    private double mapZoom = 7.0F;
    boolean loginPending = false;
    public int alertCount = 0;
    public int warningCount = 0;
    public int messageCount = 0;
    public int contactCount = 0;
    /**
     * Drawables keyed by describeRecord or describeTrackFile text. It is separate from
     * SymbolLibrary.drawableCache, which is keyed by registry index or by symbol file name.
     */
    public Hashtable<String, Drawable> drawableCache = new Hashtable<>();
    /**
     * Session keys whose proximity alert has already sounded. A key is cleared when its line is
     * dropped, so a track that leaves and later re-enters the 50 km range alerts again.
     */
    public Set<String> alertedKeys = new HashSet<>();
    public Set<String> seenKeys = new HashSet<>();
    /**
     * Audio parameters fixed by the constructor: 16000 Hz, and frames of 1280 samples at 2 bytes
     * each, which is 2560 bytes, the size given to frameBuffer and encodedBuffer.
     */
    public final int sampleRate;
    public final int recordChannelConfig;
    public final int playChannelConfig;
    public final int audioEncoding;
    private AudioRecord audioRecord;
    public int recordBufferSize;
    public int playBufferSize;
    public int frameSize;
    public int bytesPerSample;
    /**
     * 50000 in the constructor but reset to 0 by initState, which onCreate runs afterwards.
     */
    private int pendingCount;
    byte[] frameBuffer;
    private Thread sendThread;
    private Thread monitorThread;
    public Thread receiverThread;
    private Thread ioThread;
    private StringBuilder logBuffer;
    byte[] encodedBuffer;
    String encodedText;
    byte[] fileBuffer;
    private Thread pingThread;
    byte[] packetBuffer;
    private Thread playbackThread;
    private ArrayList<ByteBuffer> bufferPool;
    public int bufferIndex;
    /**
     * Timer codes: each value is both the Message.what and the repeat delay in milliseconds. The
     * range finder uses code 2500 (check again), 1 (start searching) and 0 (connect attempt).
     */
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
    /**
     * Built in the constructor with a callback and no explicit looper, so its messages run on the
     * thread that created the application object.
     */
    public final Handler handler;
    public boolean timersStarted;
    public boolean voiceReady;
    public boolean mapLoaded;
    SimpleDateFormat timeFormat;
    public int activeView;
    public boolean chatEnabled;
    /**
     * Replaced by a fresh ConnectionTask on each connect attempt in connectMumble.
     */
    ConnectionTask connectionTask;
    /**
     * Binding callback for the voice service: once bound it keeps the service and registers
     * jumbleObserver on it. The same object is reused for later binds and for unbinding in
     * stopMumbleService and disconnectService.
     */
    public ServiceConnection serviceConnection;
    /**
     * Receives voice link events: connect and disconnect broadcast ACTION_TIMER_SUPPORT_INV,
     * connect joins the saved channel, and user events refresh push-to-talk pairing through
     * updatePttForUser.
     */
    private final JumbleObserver jumbleObserver;
    /**
     * Shared-preferences key under which joinSavedChannel finds the voice channel name.
     */
    public String channelPref;
    /**
     * 'Root' from the constructor; updatePttForUser treats users sitting in this channel as not
     * paired.
     */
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
    /**
     * Marker snippet prefixes: 't' for tracks in updateMarker, 'f' for fixed points and 'r' for
     * reports in placeRecordMarker.
     */
    public char tagT;
    public char codeA;
    public char codeB;
    /**
     * Turns the compass image by the first sensor value, which it reads as a heading in degrees.
     */
    private SensorEventListener sensorListener;
    private int counter;
    private Hashtable<Integer, String> errorMessages;
    Set<String> notifiedKeys;
    /**
     * Lines from the own position to tracked users, keyed by getSessionId. Adding and removing
     * lines happens under this table's lock, and the map calls run on the UI thread.
     */
    private Hashtable<String, Polyline> polylines;
    /**
     * -1 means no track is selected; updateStatusText then resets statusIndex and the shared
     * selection state instead of showing detail text.
     */
    int selectedIndex;
    private BroadcastReceiver buttonReceiver;
    /**
     * Set through setLastLatLng; addFixedPoint adds nothing while it is null.
     */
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

	private int activeLevel;



	Intent startupIntent;

	PendingIntent startupPendingIntent;

	private boolean audioBlocked;

	private boolean started;


	/**
	 * EXTENDED or NORMAL, chosen in initState from the default locale.
	 */
	private AppConstants.CompressionMode compressionMode;

	/**
	 * Message transfer queue 'M', started by startPendingUploads and used again by uploadFile for
	 * failed uploads of queue type 'M'.
	 */
	private TransferQueue queueM;

	private ArrayList entries;

	private String tag;

	private TimerHelper timerHelper;

	/**
	 * Created on demand by initOrientationTracker or getClockUpdater; each azimuth it reports
	 * turns the icon view.
	 */
	private OrientationTracker orientationTracker;

	private boolean bluetoothReady;



	/**
	 * Random start value from 0 to 65535, drawn in initState.
	 */
	private long sequenceNumber;

	/**
	 * Set by setAlertState as an index into AlertLevel.
	 */
	private AppConstants.AlertLevel alertLevel;

	private long lastAlertTime;

	/**
	 * Position reports scanned by getLastPosition; addEntry appends to it under the list's own
	 * lock.
	 */
	private ArrayList<GeoEntry> trackPoints;

	private String currentAddress;

	boolean pinging;

	private int errorCount;

	private Set<GeoEntry> activeEntries;

	public int frameCount;


	boolean registered = false;

	public int badgeCount = 0;

	public int index = 0;

	public Set<String> ignoredNames = new HashSet<>();

	public int bufferSize;

	public int minBufferSize;

	public int channelCount;

	public int timeoutMs;

	/**
	 * Failed start attempts counted by startCommService; once it passes 5 it is reset to 0
	 * together with the comm service.
	 */
	public int serviceRestartCount;

	/**
	 * Background task that creates the voice certificate; kept so that only one runs, and cleared
	 * when it yields no file so the next call retries.
	 */
	CertificateGenerator certificateGenerator;

	/**
	 * When true, playAlertSound returns before choosing or playing any sound.
	 */
	public boolean enabled;

	/**
	 * Timeout level that getStateTimeout turns into the lifetime of fixed points added by voice in
	 * addFixedPoint.
	 */
	int epochIndex;

	int lastMode;

	int lastState;

	private boolean demoMode;
    private boolean serviceBound;
    /**
     * File transfers queued by queueFileTransfer; each waits here until sendQueuedMessage matches
     * it to a finished transfer and removes it.
     */
    private ArrayList<TransferEntry> pendingTransfers;
    private boolean hasPendingExports;
    ArrayList<String> messageLines;
    Intent serviceIntent;
    PendingIntent pendingIntent;
    boolean autoLogin;
    private boolean connected;
    private SyncIndicator syncIndicator;
    private ImageView imageView;
    public Activity currentActivity;
    private boolean sendingEnabled;
    private boolean autoConnect;
    private boolean syncEnabled;
    boolean listening;
    private TrackStatus trackStatus;
    private ArrayList<GeoEntry> positionReports;
    public MumbleSettings mumbleSettings;
    /**
     * Transfer entries whose PUT to the server transfer recipient finished, added by
     * sendQueuedMessage.
     */
    private Set<TransferEntry> completedTransfers;
    private boolean verbose = false;
    /**
     * Voice server user name, host, port (kept as text) and password; connectMumble fills host,
     * port and password from the config, and findOrCreateServer needs host and port set.
     */
    public String mumbleUsername = null;
    public String mumbleHost = null;
    public String mumblePort = null;
    public String mumblePassword = null;
    public int channelId = 0;
    private boolean shuttingDown = false;
    public int sentCount = 0;
    public int receivedCount = 0;
    public int droppedCount = 0;
    public Set<String> activeMessages = new HashSet<>();
    public int channelConfig;
    private int packetCount;
    public Thread receiveThread;
    public int frameLength;
    boolean forceTcp;
    int errorFrames;
    public boolean talking;
    public char statusChar;
    public char modeChar;
    private int signalLevel;
    int imageCount;
    private BroadcastReceiver receiver;
    /**
     * Timeout level that handleCommand turns into the lifetime of range-and-bearing points.
     */
    int timeoutSetting;
    /**
     * Chooses the REST variant of file transfers in toggleTracking.
     */
    private boolean useRestTransfer;
    private int adapterId;
    private String lastDestination;
    private boolean receivePush;
  private boolean autoCenter;
  private MapRequestHandler connectionManager;
  public boolean streaming;
  boolean serverLinked;
  private ConnectionInfo connectionInfo;
  private boolean batteryLow;
  private boolean relayEnabled;
  private boolean updatesPaused;
  private boolean trackingEnabled;
  private boolean locationReady;
  private long timestamp;
  private ArrayList<ServerEntry> activeAlerts;
  private String serverName;
  public ServiceClient serviceClient;
  /**
   * Received database records by key; removeMatchingRecords deletes from it under its own lock.
   */
  private Hashtable<String, DbRecord> dbRecords;
  public PreferenceHelper prefsHelper;
  private Set<ServerProfile> knownContacts;
  /**
   * Token set by setCallsign, for example the 32-character apiKey of an MDM profile; getAuthToken
   * returns it and uploadFile sends it as the Authorization header.
   */
  private String callsign = null;
  private String hostName = null;
  public int maxTracks;
  /**
   * The UDP port used by sendUdpPacket is this value plus 1.
   */
  private int basePort;
  byte[] readBuffer;
  /**
   * Cached on the first send from the config's UDP target; once set it is not read from the config
   * again.
   */
  String udpHost;
  private Thread pollThread;
  public int maxRetries;
  public boolean incrementalRefresh;
  public boolean forceRefresh;
  private long lastReceiveTime;
  private Hashtable<Integer, String> idNames;
  Set<String> groupNames;
    public int stateTimeoutMs;
    public int chunkSize;
    public int bitsPerSample;
    public int serverPort;
    public int dataVersion;
    public int maxSymbolSize;
    public boolean rootName;
    PendingIntent repeatIntent;
    public Activity activity2;
    public String currentGroup = null;
    public String lastRoute = null;
    public String lastCommand = null;
    public AppConstants.PositionMethod mapType;
    public int frameCounter;
    private boolean active2;
    private boolean locked2;
    private boolean channelJoined = false;
    /**
     * Connection type returned by getCount; onCreate sets 1. The values 1, 2, 4, 5 and 7 select
     * different paths in checkConnection, startCommService, onTimerTick and getLocalIpAddress2.
     */
    private int appState;
    private int stateCount = 0;
    private boolean ready;
    private boolean audioReady;
    private int batteryLevel2;
    private boolean audioMuted;
    private long lastUpdateTime2;
    private NetworkManager preferenceHelper;
    private int retryCount3;
    boolean uiReady;
    private ImageView iconView;
    private ImageView badgeView;
    private AppConstants.CompressionMode errorReporter;
    Set<String> pendingKeys;

    private Intent lastIntent2;
	private boolean audioDisabled;
	private ArrayList<ServerProfile> alertList;
	private MapController mapController;
	private boolean finalAlert;
	private boolean localOn;
	/**
	 * Navigation mode returned by getNavigationMode and changed by setTrackStatus;
	 * getPositionSourceCode reads it.
	 */
	private AppConstants.TrackStatus configStore = AppConstants.TrackStatus.OFF; // no fix yet
	public String lastDeviceName = null;
	public String connectedServer = null;
	public String connectedUser = null;
	boolean confirmed = false;
	SimpleDateFormat dateFormat;
	private int filterIndex;
	private Hashtable<Integer, String> idLabels;
	Set<String> confirmedNumbers;
	int sortOrder;

  /**
   * Link state returned by getConnectionState. setMode keeps only 0 or 2 (anything else becomes
   * -1), setMode2 keeps 0 to 2 (anything else becomes 3); transfers, reports and distress handling
   * all require 0.
   */
  private int mode;
  private boolean bluetoothConnecting;
  private DatabaseHelper databaseHelper;
  public boolean inForeground;
  private ArrayList pendingItems;
  private String appName;
  public Activity mainActivity;
  private com.lornevex.android.apps.liferingwatch.jv.utils.FileHelper fileHelper;
  private AppVersion appVersion;
  private boolean loggedIn;
  private boolean soundEnabled;
  private boolean alarmActive;
  private long startTime;
  public com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.AppFlavor appMode;
  private boolean debugMode;
  private long lastSyncTime;
  public int pageIndex = 0;
  public int screenWidth = 0;
  public int screenHeight = 0;
  public int notificationId;
  public int alertNotificationId;
  public int batteryLevel;


	public int retryCount2 = 0;
	int connectTimeout;
	public boolean active4;
	private String callsign2 = null;
	boolean active3;
	public int retryDelay2 = 0;
	private long lastPing;
	private TruncatedName gpsTracker;
    public int lastError = 0;
	private boolean bound;
	public CoreModule coreModule;
    /**
     * Returned by both getPttMode and getAuthStatus; transfers, reporting and resolveDistress
     * require it to be 2.
     */
    private int pttMode;
    private BuildInfoConfig notifier;
    private VecUtil vecUtil;
    boolean compassInitialized;
    private int statusCode;
    private String data;
    private long lastTimerTick;
    private int networkType;
    public String lastChannelName = null;
    public int maxBitrate;
    public boolean serviceActive;
    private Hashtable<Integer, String> notificationIds;

    private int stateFlags;

    private SyncManager syncManager;



    private GeoEntry locationEntry;

    private Locale appLocale;

    private ConnectionMonitor connectionMonitor;

    // When set, position updates of this device do not move the camera.
    private boolean userPanned;

    private boolean syncOnline;

    private long lastReport;

    private VoiceClient voiceClient;

    private boolean syncPending;


    private long lastLocationCheckTime;

    private long lastTimerRefresh;

    private String sessionId;

    private long lastStatusCheckTime;

    /**
     * Refresh interval in milliseconds, set through setRefreshInterval by updateRefreshInterval.
     */
    private int interval;

    private HashMap<String, Context> contextMap;

    public boolean vibrateOnAlert = true;

    private String loggedInUserName = null;

    public int roleLevel = 0;

    public Set<String> channelList = new HashSet<>();

    public int pollInterval;

    private AudioRecord recorder;

    public int recordingState;

    byte[] buffer;

    public boolean brhProto;

    String callKey;

    int retryState;

    int timerState;
	private String alertState;
	public int channelCount2;
	private boolean hasPendingVideoRequest;
	private ArrayList<ServerEntry> curentAlerts;
	private boolean contactViewActive;

	private Set<ServerProfile> users;

    /**
     * Fills the fixed audio and timer values and builds the callbacks; it starts nothing, since
     * stores, services and timers are created later in onCreate.
     */
    public LifeRingApplication() {
        sampleRate = 16000;
        recordChannelConfig = 12;
        playChannelConfig = 12;
        audioEncoding = 2;
        audioRecord = null;
        // Record and playback sizes both come from the recorder's minimum buffer size for the same
        // rate, channel and encoding arguments.
        recordBufferSize = AudioRecord.getMinBufferSize(16000, 12, 2);
        playBufferSize = AudioRecord.getMinBufferSize(16000, 12, 2);
        frameSize = 1280;
        bytesPerSample = 2;
        pendingCount = 50000;
        // 2560 bytes: one 1280-sample frame at 2 bytes per sample.
        frameBuffer = new byte[1280 * 2];
        sendThread = null;
        monitorThread = null;
        receiverThread = null;
        ioThread = null;
        logBuffer = new StringBuilder();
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
                // Dispatches on the timer code. For a periodic code the tick method runs first and
                // the same code is then posted again with its own delay, so a slow tick pushes its
                // next run back by its own duration.
                int what = message.what;
                boolean reschedule = false;
                // Only these codes report the message as handled; 20000 and the range finder codes
                // 0, 1 and 2500 return false.
                boolean handled = what == 250 || what == 1000 || what == 2000 || what == 10000 || what == 30000
                        || what == 60000 || what == 120000;
                long delay;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 250) {
                            if (what != 1000) {
                                if (what != 2000) {
                                    if (what == 2500) {
                                        // Code 2500 reposts nothing here; onRangeFinderCheck
                                        // itself posts either 2500 or 0.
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
                                        // The ten-second tick also notifies receivers through
                                        // ACTION_TIMER_REFRESH.
                                        LifeRingApplication.this.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_REFRESH"));
                                        reschedule = true;
                                    }
                                } else {
                                    delay = 2000L;
                                    // The two-second tick is logged only at VERBOSE level or
                                    // above.
                                    if (LifeRingApplication.this.getConfig().getDebugLevelIndex()
                                            >= LogLevel.VERBOSE.ordinal()) {
                                        FileLogger.verbose(LifeRingApplication.this.logTag,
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
                        // Code 1 only marks the search as started and not connected; a code 0 must
                        // be posted separately to try the socket.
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
                        // Already connected: the check repeats one second later through code 2500.
                        LifeRingApplication.this.handler.sendEmptyMessageDelayed(2500, 1000L);
                        delay = 0L;
                    } else if (!LifeRingApplication.this.shouldStopRangeFinder()) {
                        if (LifeRingApplication.this.getConfig().isLogLevelAtLeast(LogLevel.DEBUG)) {
                            LifeRingApplication.this.getLogManager()
                                    .addLog('N', LifeRingApplication.this.logTag, "Range Finder retrying connection");
                        }
                        // Not connected but still searching: the connect attempt repeats after
                        // 11.5 s.
                        LifeRingApplication.this.handler.sendEmptyMessageDelayed(0, 11500L);
                        delay = 0L;
                    } else {
                        LifeRingApplication.this.getLogManager().addLog('N', LifeRingApplication.this.logTag, "RangeFinder exiting");
                        LifeRingApplication.this.setRangeFinderSearching(false);
                        LifeRingApplication.this.setRangeFinderConnected(false);
                        delay = 0L;
                    }
                }
                // The range finder branches leave reschedule false, so nothing is posted here for
                // them.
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
        certificateGenerator = null;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                LifeRingApplication.this.mumbleService = (AgisMumbleService) ((JumbleService.JumbleBinder) binder).getService();
                try {
                    LifeRingApplication application = LifeRingApplication.this;
                    // A failure to register the observer is only printed; the service reference
                    // stays set.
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
                // The saved channel is joined on every connect; MumbleState is marked connected
                // only when the configured PTT protocol is MUMBLE.
                LifeRingApplication.this.joinSavedChannel();
                if (LifeRingApplication.this.getConfig().getPttProtocol() == VoiceEngine.MUMBLE) {
                    MumbleState.getInstance().setConnected(true);
                }
            }

            @Override
            public void onConnecting() {}

            @Override
            public void onDisconnected(JumbleException e) {
                LifeRingApplication.this.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_SUPPORT_INV"));
                if (LifeRingApplication.this.getConfig().getPttProtocol() == VoiceEngine.MUMBLE) {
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
                            return TrackManager.getSelfTrack().getName();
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
                    // A user named after the own track makes updatePttForUser recompute pairing
                    // from the current voice model after the disconnect.
                    LifeRingApplication.this.updatePttForUser(user);
                }
            }

            @Override
            public void onPermissionDenied(String reason) {
                reason.equals("Permission denied.");
            }

            @Override
            public void onTLSHandshakeFailed(X509Certificate[] chain) {
                // The certificate failed validation: it is not stored as trusted and no reconnect is made.
                Toast.makeText(LifeRingApplication.this, "Untrusted certificate", Toast.LENGTH_LONG).show();
            }

            // Each user event re-evaluates which tracks count as paired.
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
                    if (Math.abs(SessionState.scratchValue - heading) >= 1.0) {
                        // The last applied heading lives in the shared SessionState.scratchValue,
                        // so a change under one degree is ignored: after 90.0, a reading of 90.4
                        // does nothing while 91.0 turns the view.
                        SessionState.scratchValue = heading;
                        // Orientation value 1 turns the main compass view and 2 the alternate one;
                        // any other value leaves both views as they are.
                        int compassMode = LifeRingApplication.this.getConfig().getOrientationValue();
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
        // Published last, after every field above has its value.
        instance = this;
    }

    /**
     * Shows the selected track's detail text in the status view, but only while the shared
     * selection state is 0 and the view is shown.
     */
    private void updateStatusText() {
        if (StatusDisplay.selectionState == 0 && getStatusTextView().isShown()) {
            int index = selectedIndex;
            if (index == -1) {
                statusIndex = 0;
                // -1 moves the shared selection state away from 0, so later ticks skip the update
                // until something sets it back.
                StatusDisplay.selectionState = -1;
                return;
            }
            if (index >= 0) {
                SessionState track = getTrackManager().getTrackAt(index);
                if (track != null) {
                    // buildDetailText gives null when it has nothing to show, and the previous
                    // text then stays.
                    String text = buildDetailText(track);
                    if (text != null && text.length() > 0) {
                        getStatusTextView().setText(text);
                    }
                }
            }
        }
    }

    /**
     * Empties the packing buffer and resets its counts and channel; flushTrackStore calls it while
     * already holding the same lock, which Java monitors allow.
     */
    private void clearBufferState() {
        synchronized (bufferStore) {
            bufferStore.getState().getItems().clear();
            bufferStore.getState().setItemCount(0);
            bufferStore.getState().setChannel("");
            bufferStore.getState().setByteCount(0);
        }
    }

	/**
	 * Keeps the link joined. For connection types 1, 2, 4 and 5 it sends the join command 'J' when
	 * the service is connected and the state is 1, and otherwise falls through to
	 * ensureServiceRunning. It returns false only when bumped; every other path, including a
	 * swallowed error, returns true.
	 */
	private boolean checkConnection()
	{
		if (isBumped())
		{
			FileLogger.warn(tag, "Warning:  bumped from server because phone number or license was reused");
			return false;
		}

		try
		{
			int connectionType = getCount();

			// Types 2 and 4 need the service both running and connected; in any other case the
			// start below runs.
			if (connectionType == 2 || connectionType == 4)
			{
				if (LongRunningService.isRunning() && LongRunningService.isConnected())
				{
					// A live socket with link state 1 means not yet joined, so 'J' is sent.
					if (LongRunningService.isConnected() && getConnectionState() == 1)
					{
						getMessenger().sendCommand('J', null);
					}
					return true;
				}
			}
			else if (connectionType == 1 || connectionType == 5)
			{
				if (LongRunningService.isConnected())
				{
					// Types 1 and 5 skip the join when the state is not 1, or when manual join is
					// set and no voice link is active.
					if (getConnectionState() != 1 || getConfig().isManualJoin() && !isVoiceActive())
					{
						return true;
					}
					getMessenger().sendCommand('J', null);
					return true;
				}

				// No connected socket: a warning is logged, and the service start below is tried.
				FileLogger.warn(tag,
						String.format("%s - Warning:  No connected socket, can not send messages %d", className,
								Integer.valueOf(getConnectionState())));
			}
			else
			{
				// Any other connection type needs no link work.
				return true;
			}

			ensureServiceRunning();
		}
		catch (Exception ex)
		{
		}

		return true;
	}

	/**
	 * Flips the shared overlay visibility only when an overlay is available, then asks the map to
	 * refresh.
	 */
	private void toggleMapOverlay()
	{
		if (TrackManager.overlayAvailable)
		{
			TrackManager.overlayVisible ^= true;
			sendBroadcast(new Intent("com.lornevex.android.private.ACTION_REFRESH_MAP"));
		}
	}

	/**
	 * Returns a callback that turns the icon view to each azimuth on the current activity's UI
	 * thread; activity must be set before the first azimuth arrives.
	 */
	private OrientationTracker.OrientationCallback createRotationListener()
	{
		return new OrientationTracker.OrientationCallback() {
			@Override
			public void onAzimuthChanged(float azimuth) {
				LifeRingApplication.this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LifeRingApplication.this.getIconView().setRotation(azimuth);
					}
				});
			}
		};
	}

	private Server findOrCreateServer()
	{
		// Returns the stored voice server matching host, port and user name (the device call
		// sign), or adds and returns a new one with id -1; the password is set but is not part of
		// the match. A port text that is not numeric throws to the caller, and an unset host or
		// port gives null.
		String url = this.mumbleHost;
		String portText = this.mumblePort;

		if (url == null || portText == null)
		{
			return null;
		}

		// mumblePort holds the port as text; a value that is not numeric throws
		// NumberFormatException to the caller.
		int port = Integer.parseInt(portText);
		String username = getLocalDeviceId();
		String password = mumblePassword;

		Server server = new Server(-1L, "MumbleServer", url, port, username, password);

		List<Server> results = alertManager.getServers();

		// Linear search in list order, so when a server is stored twice the earlier entry is
		// returned.
		for (int x = 0, len = results.size(); x < len; x++)
		{
			Server s0 = results.get(x);

			if (s0.getHost().equals(server.getHost())
					&& s0.getPort() == server.getPort()
					&& s0.getUsername().equals(server.getUsername()))
			{
				return s0;
			}
		}

		alertManager.addServer(server);

		return server;
	}

	private void showDebugStatus()
	{
		// Debug aid: while the status-log flag is on and the status view is shown, the view shows
		// the alarm store's entries and is made visible.
		if (DebugFlags.showStatusLog && getStatusTextView().isShown())
		{
			getStatusTextView().setText(getAlarmStore().formatEntries(true));
			showPanel(AppConstants.DisplayMode.DEBUG);
		}
	}

	private void ensureServiceRunning()
	{
		startCommService(false);
	}

	/**
	 * One-second UI refresh: the navbar broadcast, the optional timer debug text, then the timer
	 * helper.
	 */
	private void onNavbarTick()
	{
		sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_NAVBAR"));
		showTimerStatus();
		getTimerHelper().refresh();
	}

	// Starts the communication service for the current connection type, or
	// gives up after repeated failures
	private void startCommService(boolean force)
	{
		try
		{
			// Type 1 starts the plain service within start limits; types 5 and 7 start it as a
			// foreground service unless it is already running and connected; any other type does
			// nothing.
			int connectionType = getCount();

			if (connectionType != 1)
			{
				Intent intent;

				if (connectionType != 5)
				{
					if (connectionType != 7 || LongRunningService.isRunning() && LongRunningService.isConnected())
					{
						return;
					}
					intent = new Intent(this, LongRunningService.class);
				}
				else
				{
					if (LongRunningService.isRunning() && LongRunningService.isConnected())
					{
						return;
					}
					intent = new Intent(this, LongRunningService.class);
				}

				startForegroundService(intent);
			}
			else
			{
				if (!hasServerAddress())
				{
					return;
				}

				// The plain start happens only while the service is down, its
				// LongRunningService.getRxCount() is at most 5, and it is not marked suspended,
				// unless force is set.
				if (!LongRunningService.isRunning() && LongRunningService.getRxCount() <= 5
						&& (force || !isServiceSuspended()))
				{
					startService(new Intent(this, LongRunningService.class));
				}
				else
				{
					// Otherwise the service is marked suspended, so isServiceSuspended turns true,
					// the link state becomes 0 and the restart counter advances; the seventh
					// failure in a row (counter already at 6) resets the counter and calls
					// LongRunningService.reset.
					setServiceState(1);
					setMode(0);

					int restarts = this.serviceRestartCount;

					if (restarts > 5)
					{
						this.serviceRestartCount = 0;
						LongRunningService.reset();
					}
					else
					{
						this.serviceRestartCount = restarts + 1;
					}

					FileLogger.error(tag,
							String.format("%s - Error - ongoing exceptions encountered in communications service...unable to continue %b %b %d",
									className, Boolean.valueOf(LongRunningService.isRunning()),
									Boolean.valueOf(LongRunningService.isConnected()),
									Integer.valueOf(getConnectionState())));
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Marker key of a record: 'R-' plus the record key for reports, 'F-' for fixed points, so key
	 * 'ABC' gives 'F-ABC'. Any other routing type, or null, gives an empty string, so all such
	 * records share one key.
	 */
	private String getRecordKey(DbRecord record)
	{
		if (record != null)
		{
			StringBuilder builder;
			String prefix;

			if (record.getFriendEnum() == AppConstants.RoutingType.REPORTS)
			{
				builder = new StringBuilder();
				prefix = "R-";
			}
			else
			{
				if (record.getFriendEnum() != AppConstants.RoutingType.FIXEDPT)
				{
					return "";
				}
				builder = new StringBuilder();
				prefix = "F-";
			}

			return builder.append(prefix).append(record.getRecordKey()).toString();
		}

		return "";
	}

	/**
	 * Spoken unit words meaning kilometres; handleCommand multiplies the spoken number by 1000 for
	 * them, and any other unit word leaves it as metres.
	 */
	private boolean isKilometerUnit(String unit)
	{
		return unit.equalsIgnoreCase("kilometer") || unit.equalsIgnoreCase("kilometers") || unit.equalsIgnoreCase("km")
				|| unit.equalsIgnoreCase(AppConstants.KILOMETER_TEXT)
				|| unit.equalsIgnoreCase("clicks");
	}

	/**
	 * Key of a track: its call sign value followed directly by its track number, so 'BRAVO' with 2
	 * gives 'BRAVO2'; null when the track or its call sign is missing.
	 */
	private String getSessionId(SessionState session)
	{
		try
		{
			return session.getTrack().getValue() + session.getTrackNumber();
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Text for the navigation status of an amplified sea track; a value outside 0 to 8 gives
	 * 'Action' and the number, e.g. 'Action 12'.
	 */
	private String getNavigationStatusName(int status)
	{
		switch (status)
		{
			case 0:
				return "UNDER_WAY_ENGINE";
			case 1:
				return "AT_ANCHOR";
			case 2:
				return "NOT_UNDER_COMMAND";
			case 3:
				return "RESTRICTED_MANOEUVRABILITY";
			case 4:
				return "DRAUGHT_CONSTRAINED";
			case 5:
				return "MOORED";
			case 6:
				return "AGROUND";
			case 7:
				return "FISHING";
			case 8:
				return "UNDER_WAY_SAILING";
			default:
				return "Action " + status;
		}
	}

	/**
	 * Text for a ship type code shown with sea tracks. Codes 14 and 94 give the initial '(D)'
	 * text, 20 and 25 to 29 give 'WIG', and any code without its own case gives 'Type' and the
	 * number, e.g. 99 gives 'Type 99'.
	 */
	private String getShipTypeName(int shipType)
	{
		String name = "Carrying DG,HS or MP(D)";

		switch (shipType)
		{
			case 11:
				return "Carrying DG,HS or MP(A)";
			case 12:
				return "Carrying DG,HS or MP(B)";
			case 13:
				return "Carrying DG,HS or MP(C)";
			case 14:
				break;
			case 20:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
				name = "WIG";
				break;
			case 21:
				return "WIG Carrying DG,HS or MP(A)";
			case 22:
				return "WIG Carrying DG,HS or MP(B)";
			case 23:
				return "WIG Carrying DG,HS or MP(C)";
			case 24:
				return "WIG Carrying DG,HS or MP(D)";
			case 30:
				return "Fishing";
			case 31:
				return "Towing";
			case 32:
				return "Length of tow exceeeds 200M or breadth exceeds 25M";
			case 33:
				return "Engaged in dreading or underwater operations";
			case 34:
				return "Engaged in diving operations";
			case 35:
				return "Engaged in military operations";
			case 36:
				return "Sailing";
			case 37:
				return "Pleasure Craft";
			case 40:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
				return "HSC";
			case 41:
				return "HSC Carrying DG,HS or MP(A)";
			case 42:
				return "HSC Carrying DG,HS or MP(B)";
			case 43:
				return "HSC Carrying DG,HS or MP(C)";
			case 44:
				return "HSC Carrying DG,HS or MP(D)";
			case 50:
				return "Pilot vessel";
			case 51:
				return "Search and rescue vessel";
			case 52:
				return "Tugs";
			case 53:
				return "Port tenders";
			case 54:
				return "Vessel with anti_pollution facilities";
			case 55:
				return "Law Enforcement Vessels";
			case 58:
				return "Medical Transport";
			case 59:
				return "Mob-83";
			case 60:
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
				return "Passenger Ship";
			case 61:
				return "Passenger Ship Carrying DG,HS or MP(A)";
			case 62:
				return "Passenger Ship Carrying DG,HS or MP(B)";
			case 63:
				return "Passenger Ship Carrying DG,HS or MP(C)";
			case 64:
				return "Passenger Ship Carrying DG,HS or MP(D)";
			case 70:
			case 75:
			case 76:
			case 77:
			case 78:
			case 79:
				return "Cargo Ship";
			case 71:
				return "Cargo Ship Carrying DG,HS or MP(A)";
			case 72:
				return "Cargo Ship Carrying DG,HS or MP(B)";
			case 73:
				return "Cargo Ship Carrying DG,HS or MP(C)";
			case 74:
				return "Cargo Ship Carrying DG,HS or MP(D)";
			case 80:
			case 85:
			case 86:
			case 87:
			case 88:
			case 89:
				return "Tanker";
			case 81:
				return "Tanker Carrying DG,HS or MP(A)";
			case 82:
				return "Tanker Carrying DG,HS or MP(B)";
			case 83:
				return "Tanker Carrying DG,HS or MP(C)";
			case 84:
				return "Tanker Carrying DG,HS or MP(D)";
			case 91:
				return "Carrying DG,HS or MP(A)";
			case 92:
				return "Carrying DG,HS or MP(B)";
			case 93:
				return "Carrying DG,HS or MP(C)";
			default:
				name = "Type " + shipType;
			case 94:
				return name;
		}

		return name;
	}

	/**
	 * Three seconds after the call, ends a distress that is still active: sends 'X', sets the link
	 * state to 0, clears the distress time and broadcasts DISTRESS_STOP_TIMERS. new Handler()
	 * binds to the calling thread's looper, so the caller must run on a looper thread such as the
	 * main thread.
	 */
	private void scheduleDistressStop()
	{
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDistressActive())
				{
					LifeRingApplication.this.getMessenger().sendCommand('X', null);
					LifeRingApplication.this.setMode(0);
					LifeRingApplication.this.setDistressTime(0L);
					LifeRingApplication.this.sendBroadcast(new Intent("DISTRESS_STOP_TIMERS"));
				}
			}
		}, 3000L);
	}

	/**
	 * Moves out of dbRecords every record whose details start with the target's name and id, e.g.
	 * details 'BRAVO;7;...' for a target named BRAVO with id 7. Each match is stored locally,
	 * archived under its key in sessionsById, then removed.
	 */
	private void removeMatchingRecords(RemoteTarget target)
	{
		if (!getInstance().getDbRecords().isEmpty())
		{
			synchronized (getInstance().getDbRecords())
			{
				for (String key : getInstance().getDbRecords().keySet())
				{
					try
					{
						DbRecord record = (DbRecord) getInstance().getDbRecords().get(key);

						if (record != null)
						{
							// Details with fewer than two ';' fields never match; an error on one
							// record skips it.
							String[] parts = record.getDetails().split(";");

							if (parts != null && parts.length > 1 && parts[0].trim().equals(target.getName().trim())
									&& parts[1].trim().equals("" + target.getId()))
							{
								LocalRecordStore.putRecord(record, true, true);
								getInstance().archiveRecord(record, key);
								getInstance().getDbRecords().remove(key);
							}
						}
					}
					catch (Exception ex)
					{
					}
				}
			}
		}
	}

	/**
	 * Cancel phrases; handleCommand joins two or three spoken words with spaces before testing, so
	 * 'cancel may day' spoken as three words matches.
	 */
	private boolean isCancelEmergencyCommand(String command)
	{
		return command != null && (command.equalsIgnoreCase("cancel emergency") || command.equalsIgnoreCase("cancel help")
				|| command.equalsIgnoreCase("cancel mayday") || command.equalsIgnoreCase("cancel may day"));
	}

	/**
	 * Starts the certificate generator once. When it yields a file, that file becomes the voice
	 * certificate and a connection to the found or created server begins; a null result clears the
	 * generator so the next call runs it again. The closing upload call connects at once only if a
	 * certificate file already exists, and does nothing for null.
	 */
	private void startExportTask()
	{
		if (certificateGenerator == null)
		{
			certificateGenerator = new CertificateGenerator(this)
			{
				@Override
				protected void onPostExecute(File result)
				{
					super.onPostExecute(result);

					if (result != null)
					{
						LifeRingApplication.this.mumbleSettings.setCertificatePath(result.getAbsolutePath());

						if (LifeRingApplication.this.findOrCreateServer() != null)
						{
							new ConnectionTask(LifeRingApplication.getInstance(), LifeRingApplication.this.alertManager)
									.connect(LifeRingApplication.this.findOrCreateServer());
						}
					}
					else
					{
						LifeRingApplication.this.certificateGenerator = null;
					}
				}
			};
			certificateGenerator.execute();
		}

		uploadLogFile(certificateGenerator.getCertificateFile());
	}

	/**
	 * Editing words that handleCommand passes on to handleVoiceAddCommand.
	 */
	private boolean isEditCommand(String command)
	{
		return command != null && (command.equalsIgnoreCase("add") || command.equalsIgnoreCase("delete")
				|| command.equalsIgnoreCase("remove") || command.equalsIgnoreCase("update"));
	}

	/**
	 * Emergency phrases; handleCommand tests one word, or two words joined by a space, so 'may
	 * day' spoken as two words matches.
	 */
	private boolean isEmergencyCommand(String command)
	{
		return command != null && (command.equalsIgnoreCase("emergency") || command.equalsIgnoreCase("help")
				|| command.equalsIgnoreCase("mayday") || command.equalsIgnoreCase("may day"));
	}

	/**
	 * Display text of a track: 'ALPHA' for track number 0, otherwise 'ALPHA-3'; an empty string
	 * for null.
	 */
	private String getDisplayName(SessionState session)
	{
		if (session != null)
		{
			if (session.getTrackNumber() == 0)
			{
				return session.getTrack().getValue();
			}
			return session.getTrack().getValue() + "-" + session.getTrackNumber();
		}

		return "";
	}

	public static LifeRingApplication getInstance()
	{
		return instance;
	}

	private void showTimerStatus()
	{
		// Debug aid: while the timer-status flag is on and the status view is shown, the view
		// shows the timer helper's text.
		if (DebugFlags.showTimerStatus && getStatusTextView().isShown())
		{
			String text = getTimerHelper().getStatusText();
			getStatusTextView().setText(text);
			showPanel(AppConstants.DisplayMode.DEBUG);
		}
	}

	private void doNothing()
	{
	}

	/**
	 * Runs a MessageSendTask on AsyncTask's serial executor when the comm service is running,
	 * connected and has queued data, so sends started here run one at a time.
	 */
	private void sendQueuedMessages()
	{
		try
		{
			if (LongRunningService.isRunning() && LongRunningService.isConnected() && LongRunningService.getQueueSize() > 0)
			{
				new MessageSendTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		catch (Throwable t)
		{
		}
	}

	/**
	 * Creates the stores and resets counters. It runs from initialize before onCreate touches
	 * anything else, and getConfig returns null until setLocInitConfig below has run.
	 */
	private void initState()
	{
		started = false;
		tag = AppConstants.appName;
		acknowledgePool = new AcknowledgePool();
		// The same Random is kept in random; the sequence number starts somewhere from 0 to 65535.
		sequenceNumber = (random = new Random()).nextInt(65536);
		AppConstants.PositionMethod positionMethod = AppConstants.PositionMethod.GPS;
		selectedIndex = -1;
		alertLevel = AppConstants.AlertLevel.OFF;
		lastAlertTime = 0L;
		alertCount = 0;
		lastPingTime = 0L;
		lastSendTime = 0L;
		messageCount = 0;
		errorCount = 0;
		paused = false;
		contexts = new HashMap<>();
		activeLevel = 1;
		pendingCount = 0;
		initialized = false;
		alertBook = new AlertBook();
		addressBook = new AddressBook();
		chatList = new ChatList();
		entryRegistry = new EntryRegistry();
		dxLog = new DxLog();
		drawingQueue = new DrawingQueue();
		primarySegmentLog = new DrawingSegmentLog();
		logManager = new LogManager();
		// Two transfer queues: 'F' for files and 'M' for messages.
		transferQueue = new TransferQueue('F');
		queueM = new TransferQueue('M');
		statusLineBuilder = new StatusLineBuilder();
		mapHelper = new MapHelper();
		pendingNotifications = new ArrayList<>();
		logBuffer = new StringBuilder();
		trackPoints = new ArrayList<>();
		pendingMessages = new ArrayList<>();
		audioBuffers = new ArrayList<>();
		dirty = false;
		audioBlocked = false;
		iconCache = new Hashtable<>();
		Locale usLocale = locale = Locale.US;
		dbRecords = new Hashtable<>();
		sessionsById = new Hashtable<>();
		activeEntries = new HashSet<>();
		firstRun = true;

		// Ukrainian or any non-US locale needs the extended character set
		Locale defaultLocale = Locale.getDefault();
		compressionMode = defaultLocale.getLanguage().equals(new Locale("uk").getLanguage()) || !defaultLocale.equals(usLocale)
				? AppConstants.CompressionMode.EXTENDED
				: AppConstants.CompressionMode.NORMAL;

		intentQueue = new LinkedList<>();
		entries = new ArrayList();
		// the device call sign, which the config falls back to when it has none of its own
		setLocalUser(new CallSign(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)));
		// With no config yet this installs a new default LocInitConfig, which
		// getConfig().initialize() further down needs.
		setLocInitConfig(null);
		markers = new HashMap<>();
		contacts = new HashSet<>();
		timerHelper = new TimerHelper();

		try
		{
			StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		getConfig().initialize();
		// The startup screen's immutable PendingIntent; the same object becomes repeatIntent,
		// which the foreground notification uses for its action and touch target.
		startupPendingIntent = PendingIntent.getActivity(this, 0, startupIntent = new Intent(this, StartupActivity.class), PendingIntent.FLAG_IMMUTABLE);
		repeatIntent = startupPendingIntent;
	}

	/**
	 * Adds a fixed-point record at the last known location for a spoken symbol name: looks the
	 * symbol up in the raw symbol resource whose id retryCount holds, fills the record from the
	 * symbol, gives it a lifetime from epochIndex, stores it and draws its marker. Without a
	 * location, the resource or a matching symbol nothing is added, and errors are swallowed.
	 */
	private void addFixedPoint(String symbolName)
	{
		try
		{
			if (lastLocation == null)
			{
				return;
			}

			DbRecord record = new DbRecord(AppConstants.RoutingType.FIXEDPT);
			record.setStatusCode(0);
			record.setLatitude(lastLocation.latitude);
			record.setLongitude(lastLocation.longitude);

			SymbolLibrary.Symbol symbol = null;

			if (retryCount > 0)
			{
				InputStream stream = getResources().openRawResource(retryCount);

				if (stream != null)
				{
					try
					{
						symbol = SymbolLibrary.findSymbol(stream, false, 0, symbolName);
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}
			}

			if (symbol == null)
			{
				return;
			}

			record.setName(symbol.label);
			record.setFriendStatus(symbol.affiliation);
			record.setTrackType(symbol.battleDimension);
			record.setComment(symbol.displayName);
			record.setReportCategory(symbol.sidc);

			// Start and end are milliseconds from nowMillis here; epochIndex 1 puts the end 300000
			// ms after the start, and level 0 makes them equal.
			long offset = getStateTimeout(epochIndex);
			record.setEndTime(getInstance().nowMillis() + offset);
			record.setStartTime(getInstance().nowMillis());

			// Remarks are ';' and the track type ordinal, ';' and the strength ordinal, ';' and
			// the label; group 0's type, member and group name follow when a group exists, and the
			// text repeats the remarks.
			record.setRemarks(new StringBuffer().append(";" + record.getTrackType().ordinal())
					.append(";" + record.getStrength().ordinal())
					.append(new StringBuilder().append(";")
							.append(record.getLabel() != null && record.getLabel().length() > 0 ? record.getLabel() : "")
							.toString())
					.toString().trim());

			GroupInfo channel = getGroupBook().getGroup(0);

			if (channel != null)
			{
				record.setRemarks(record.getRemarks() + ";" + channel.getType() + ";" + channel.getMemberName() + ";"
						+ channel.getGroupName().getText());
			}

			record.setText(record.getRemarks());
			record.setParentId(getConfig().getDcgName());
			LocalRecordStore.putRecord(record, true, true);
			placeRecord(record);
		}
		catch (Exception ex)
		{
		}
	}

	public OrientationTracker getOrientationTracker()
	{
		return orientationTracker;
	}

	public MediaPlayer getMediaPlayer()
	{
		return mediaPlayer;
	}

    /**
     * Called with a finished transfer's report: finds the first pending transfer whose file name
     * and sender match (case and outer spaces ignored), acts on it by media type and direction,
     * then removes it. Only one entry is handled per call; an exception on an entry skips to the
     * next one.
     */
    public void sendQueuedMessage(FileAttachment attachment) {
        if (attachment != null) {
            ArrayList<TransferEntry> list = getPendingTransfers();
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        try {
                            TransferEntry entry = list.get(i);
                            if (entry != null) {
                                FileTransferMessage message = entry.getMessage();
                                if (message != null
                                        && entry.getName().toLowerCase().trim()
                                                .equals(attachment.getName().toLowerCase().trim())
                                        && message.getCallSign().getValue().toLowerCase().trim()
                                                .equals(attachment.getSender().getText().toLowerCase().trim())) {
                                    if (message.getMediaType() == MediaType.PHOTO) {
                                        // A finished GET of a plain photo (size -1) reaches the
                                        // message processor as a photo message; video, audio and
                                        // general media follow the same rule below.
                                        if (attachment.getTypeCode() == TypeCode.GET && message.getTransferType() == 'P') {
                                            // A file index of -1 marks a plain media message; only
                                            // then is a GET turned into a photo message for the
                                            // messageProcessor.
                                            if (message.getSize() == -1) {
                                                getMessenger().processFileTransfer(new MessagePacket(0, message),
                                                        MessageConstants.MessageType.MSG_PHOTO_MESSAGE);
                                            }
                                        } else if (attachment.getTypeCode() == TypeCode.PUT
                                                && message.getTransferType() == 'P'
                                                && attachment.getRecipient().getText().contains("SRVRXFR")
                                                && entry.isEnabled()) {
                                            // A finished PUT to the server transfer recipient from
                                            // an enabled entry passes call sign and index to
                                            // TrackManager.sendFile when an index is set, and the
                                            // entry is recorded as completed.
                                            if (message.getSize() == -1) {
                                                TrackManager.getSelfTrack();
                                            } else {
                                                getTrackManager().sendFile(message.getCallSign(), message.getSize());
                                            }
                                            getCompletedTransfers().add(entry);
                                        }
                                    } else if (message.getMediaType() == MediaType.VIDEO) {
                                        if (attachment.getTypeCode() == TypeCode.GET && message.getTransferType() == 'P'
                                                && message.getSize() == -1) {
                                            getMessenger().processFileTransfer(new MessagePacket(0, message),
                                                    MessageConstants.MessageType.MSG_VIDEO_MESSAGE);
                                        }
                                    } else if (message.getMediaType() == MediaType.AUDIO) {
                                        if (attachment.getTypeCode() == TypeCode.GET && message.getTransferType() == 'P'
                                                && message.getSize() == -1) {
                                            getMessenger().processFileTransfer(new MessagePacket(0, message),
                                                    MessageConstants.MessageType.MSG_AUDIO_MESSAGE);
                                        }
                                    } else if (message.getMediaType() == MediaType.GENERAL
                                            && attachment.getTypeCode() == TypeCode.GET
                                            && message.getTransferType() == 'P' && message.getSize() == -1) {
                                        getMessenger().processFileTransfer(new MessagePacket(0, message),
                                                MessageConstants.MessageType.MSG_GENERAL_MESSAGE);
                                    }
                                    // remove transfer from incomplete list
                                    list.remove(i);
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

    /**
     * Keeps only the first config: once settings is set every later call is ignored, and a null
     * argument while nothing is set installs a new default.
     */
    public synchronized void setLocInitConfig(LocInitConfig config) {
        if (config == null && settings == null) {
            config = new LocInitConfig();
        } else if (settings != null) {
            return;
        }
        settings = config;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public MessageProcessor getMessenger() {
        return messageProcessor;
    }

    /**
     * Checks the push token on a background thread; when it differs from the stored one it is
     * stored, and sent as a TokenUpdateMessage if the link is connected and the token has 1 to 512
     * characters. Returns at once when Firebase cannot be initialized or there is no instance id.
     */
    public void refreshPushToken() {
        try {
            if (FirebaseApp.initializeApp(this) == null) {
                return;
            }
            if (FirebaseInstanceId.getInstance().getId() != null) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String token = FirebaseInstanceId.getInstance().getToken();
                            String storedToken = LifeRingApplication.this.getStoredToken();
                            if (token != null && (storedToken == null || !storedToken.equals(token))) {
                                LifeRingApplication.this.setStoredToken(token);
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

    /**
     * Acts on recognised voice words. 'drone hostile range 5 km bearing 90' places a fixed point
     * 5000 m from the own track at bearing 90; emergency phrases set the own engine mode to 'E'
     * and cancel phrases back to ' ', each followed by a position send and marker refresh; edit
     * words go to handleVoiceAddCommand; anything else shows 'Unknown Command'. Exceptions, such
     * as a spoken number that is not numeric, are printed.
     */
    public void handleCommand(String[] command) {
        try {
            // The word at index 1 is read before the length test, so a one-word type such as
            // 'track' throws and the catch ends the call.
            if (command != null && isTrackTypeName(command[0]) && isHostileName(command[1]) && command.length > 6
                    && command[2].toLowerCase().equals("range") && command[5].toLowerCase().equals("bearing")) {
                SessionState localTrack = TrackManager.getSelfTrack();
                int number = Integer.parseInt(command[3]);
                // '5' with 'km' gives 5000 m; with 'meters' it stays 5 m.
                int distance = isKilometerUnit(command[4]) ? number * 1000 : number;
                int bearing = Integer.parseInt(command[6]);
                double[] pos = GeoMath.destinationPoint(TrackManager.getSelfTrack().getLatitude(),
                        TrackManager.getSelfTrack().getLongitude(), distance, bearing);
                if (localTrack != null) {
                    // Drone points carry parent id 'RPV'; other types carry an empty parent id.
                    String parentId = command[0].equalsIgnoreCase("drone") ? "RPV" : "";
                    DbRecord rec = new DbRecord(RoutingType.FIXEDPT);
                    rec.setSubType(0);
                    rec.setLatitude(pos[0]);
                    rec.setLongitude(pos[1]);
                    rec.setTrackType(parseTrackType(command[0]));
                    rec.setFriendStatus(parseIdentity(command[1]));
                    rec.setParentId(parentId);
                    // The start time is the current time, and the end time is the current time
                    // plus the configured timeout offset, both in seconds.
                    long offset = getStateTimeout(timeoutSetting);
                    rec.setEndTime(DelimitedMessage.toSeconds(getInstance().nowMillis() + offset));
                    rec.setStartTime(DelimitedMessage.toSeconds(getInstance().nowMillis()));
                    rec.setRemarks(new StringBuffer()
                            .append(";" + rec.getStrength().ordinal())
                            .append(";" + rec.getIconType().ordinal())
                            .append(new StringBuilder().append(";")
                                    .append(rec.getComment() != null && rec.getComment().length() > 0 ? rec.getComment() : "")
                                    .toString())
                            .toString().trim());
                    // Remarks start with the strength and icon type ordinals and the comment, then
                    // group 0's type, member and group name when that group exists.
                    GroupInfo group = getGroupBook().getGroup(0);
                    if (group != null) {
                        rec.setRemarks(rec.getRemarks() + ";" + group.getType() + ";"
                                + group.getMemberName() + ";" + group.getGroupName().getText());
                    }
                    rec.setText(rec.getRemarks());
                    rec.setName(TrackManager.getSelfTrack().getTrackName().getText());
                    LocalRecordStore.putRecord(rec, true, true);
                    placeRecord(rec);
                }
            } else {
                SessionState localTrack;
                // Emergency is tested first, with one word or the first two words joined.
                if (command != null && (command.length == 1 && isEmergencyCommand(command[0])
                        || command.length > 1 && isEmergencyCommand(command[0] + " " + command[1]))) {
                    TrackManager.getSelfTrack().setEngineMode('E');
                    getInstance().getMessenger().sendOwnPosition('F', null);
                    localTrack = TrackManager.getSelfTrack();
                } else {
                    // Cancel phrases are matched with exactly two words ('cancel help') or three
                    // ('cancel may day').
                    if (command == null
                            || (command.length != 2 || !isCancelEmergencyCommand(command[0] + " " + command[1]))
                            && (command.length != 3
                                    || !isCancelEmergencyCommand(command[0] + " " + command[1] + " " + command[2]))) {
                        if (command != null && command.length > 0 && isEditCommand(command[0])) {
                            handleVoiceAddCommand(command);
                            return;
                        }
                        if (getCurrentActivity() != null) {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(LifeRingApplication.this, "Unknown Command", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                        }
                        return;
                    }
                    TrackManager.getSelfTrack().setEngineMode(' ');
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

    /**
     * Starts FileTransferService in the foreground when a server is set, the link state is 0, the
     * auth status is 2, and the config has a server address and a positive transfer port. Every
     * other case only writes a debug log with the values that failed.
     */
    public void startFileTransferService() {
        getCount();
        String tag;
        StringBuilder builder;
        String statusLabel;
        if (hasServerAddress() && getConnectionState() == 0 && getAuthStatus() == 2) {
            if (hasServerAddress() && getConnectionState() == 0 && getAuthStatus() == 2) {
                String errorTag;
                String errmsg;
                if (getConfig() != null) {
                    if (getConfig().getServerAddressValue() != null
                            && getConfig().getFileTransferPort() > 0) {
                        startForegroundService(new Intent(this, FileTransferService.class));
                        return;
                    }
                    errorTag = logTag;
                    errmsg = String.format(
                            "%s - initFileTransferService failed - missing or invalid xfer server:port - [%s:%d]",
                            className, getConfig().getServerAddressValue(),
                            Integer.valueOf(getConfig().getFileTransferPort()));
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
        // Index 3 and any unknown index give 60 s; for example 2 gives 30 and 7 gives 28800 (8 h).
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
        this.lastLocation = lastLatLng;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public EntryRegistry getEntryRegistry() {
        return entryRegistry;
    }

    // Maps an interval length in seconds back to its index
    public long secondsToIndex(int seconds) {
        // Inverse of indexToSeconds: 1800 gives 6, while 60 and any length not listed give index
        // 3.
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

    public ArrayList<GeoEntry> getPositionReports() {
        return positionReports;
    }

    public EmptyHolder getPlaceholder() {
        return null;
    }

    /**
     * Binds the voice service, prepares the server list and PTT input, and copies host, port and
     * password from the config. With no stored certificate it starts generating one and stops;
     * otherwise it uses the first certificate and connects when no service is bound or the bound
     * one is neither connected, connecting nor reconnecting. A connected service is reconnected
     * only when its target server differs from the configured host, password or port.
     */
    public void connectMumble() {
        bindService(new Intent(this, AgisMumbleService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        if (alertManager == null) {
            alertManager = new AlertManager(this);
        }
        alertManager.initialize();
        if (mumbleSettings == null) {
            mumbleSettings = MumbleSettings.getInstance(this);
        }
        mumbleSettings.setInputMethod("ptt");
        // The voice server from the settings: the server's host, AUDIO_PORT and the PTT password.
        mumbleHost = getConfig().getServerAddressValue();
        mumblePort = String.valueOf(audioPort);
        mumblePassword = getConfig().getPttPassword();
        JumbleService service;
        // The bind above is asynchronous, so on a first call mumbleService is usually still null
        // here and a new ConnectionTask makes the connection.
        try {
            final List certificates = CertificateLoader.getCertificates(getApplicationContext());
            if (certificates == null || certificates.size() == 0) {
                startExportTask();
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LifeRingApplication.this, "No mumble certs", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            mumbleSettings.setCertificatePath(((File) certificates.get(0)).getAbsolutePath());
            if (getCurrentActivity() != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LifeRingApplication.this,
                                "cert path:" + ((File) certificates.get(0)).getAbsolutePath(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
            JumbleService currentService = this.mumbleService;
            if (currentService == null || currentService != null
                    && currentService.getConnectionState() != JumbleService.ConnectionState.CONNECTED
                    && !this.mumbleService.isReconnecting()
                    && this.mumbleService.getConnectionState() != JumbleService.ConnectionState.CONNECTING
                    && mumbleHost != null && mumblePort != null && mumblePassword != null) {
                if (connectionTask != null) {
                    connectionTask = null;
                }
                connectionTask = new ConnectionTask(this, alertManager);
                Server server = findOrCreateServer();
                if (server != null) {
                    connectionTask.connect(server);
                }
                return;
            }
            service = this.mumbleService;
            if (service == null) {
                return;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (getCurrentActivity() != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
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
                if (connectionTask != null) {
                    connectionTask = null;
                }
                connectionTask = new ConnectionTask(this, alertManager);
                Server server = findOrCreateServer();
                if (server != null) {
                    connectionTask.connect(server);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ends the current session unless a sync is running: resolves any distress (which sleeps one
     * second on the calling thread), flushes local records, resets the record query time, points
     * the service at the configured server and group and asks it to close, purging tracks first
     * when audio is off. Export, tracking and busy flags are then cleared.
     */
    public void resetState() {
        if (getSyncManager().isRunning()) {
            return;
        }
        resolveDistress();
        LocalRecordStore.sendAll();
        sendBroadcast(new Intent("com.lornevex.android.private.ACTION_DB_RESET_QUERY_TIME"));
        if (hasServerAddress()) {
            LongRunningService.setEndpoint(getConfig().getServerAddressValue());
            LongRunningService.setGroup(getConfig().getGroup());
            if (LongRunningService.isRunning()) {
                if (!isAudioEnabled()) {
                    getTrackManager().purgeTracks(false, true);
                }
                LongRunningService.requestClose();
            }
        }
        hasPendingExports = false;
        setTrackingEnabled(false);
        getMessenger().setBusy(false);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Removes stored records whose time has passed: a separate item record's start time decides
     * when it is set, otherwise the record's own timestamp. Times are seconds converted with
     * DelimitedMessage.toMillis, and values of 10 or less count as unset and keep the record. Each
     * expired record goes through placeRecordMarker with update true, which removes a shown marker
     * without redrawing it, before its store entry is deleted.
     */
    public void expireOldTransfers() {
        try {
            Iterator<DbRecord> iter = LocalRecordStore.getAllRecords().iterator();
            while (iter != null && iter.hasNext()) {
                DbRecord record = iter.next();
                if (record == null) {
                    continue;
                }
                ItemRecord ir = record.getRoute();
                boolean itemPending = false;
                // check time for separate item record
                if (ir != null && ir.getStartTime() > 10L) {
                    // An item start still in the future keeps the record, whatever its own
                    // timestamp says.
                    if (nowMillis() - DelimitedMessage.toMillis(ir.getStartTime()) > 0L) {
                        placeRecordMarker(record, true);
                        LocalRecordStore.removeRecord(record.getRecordKey(), record.getType());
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
                LocalRecordStore.removeRecord(record.getRecordKey(), record.getType());
            }
        } catch (Exception ignored) {
        }
    }

    public GeoPoint getLastPosition(DbRecord record) {
        return getLastPosition(record, false);
    }

    /**
     * -1 for text that is not an integer, so a literal -1 looks the same as a failure.
     */
    public int parseNumber(String text) {
        int value = -1;
        try {
            value = Integer.parseInt(text);
        } catch (Exception ignored) {
        }
        return value;
    }

    public void resetMumbleStatus() {
        // Sets the link state to 1 through setMode2, the only setter that keeps 1.
        setMode2(1);
    }

    public void onPeerUpdated(SessionState track) {
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void toggleTracking() {
        // Starts the 'F' file queue when the connection type is not 4, a server is set, the link
        // state is 0, the auth status is 2 and transfers are pending; useRestTransfer picks the
        // REST variant.
        if (getCount() != 4 && hasServerAddress() && getConnectionState() == 0 && getAuthStatus() == 2
                && transferQueue.getPendingCount() > 0) {
            boolean restTransfer = this.useRestTransfer;
            TransferQueue handler = transferQueue;
            if (restTransfer) {
                handler.startRestFileTransfers();
            } else {
                handler.startFileTransfers();
            }
        }
    }

    // Returns the newest known position reported for the record's key and type
    public GeoPoint getLastPosition(DbRecord record, boolean flag) {
        ArrayList<GeoEntry> list = getTrackPoints();
        synchronized (list) {
            int size = list.size();
            GeoPoint point = null;
            if (size > 0) {
                Iterator<GeoEntry> iterator = list.iterator();
                synchronized (iterator) {
                    long latest = 0L;
                    while (iterator.hasNext()) {
                        GeoEntry report = iterator.next();
                        // Keys match by containment, so record key 'A1' also matches entries keyed
                        // 'A12'; the kind must equal the record's track type ordinal, and among
                        // equal times the first entry found wins.
                        if (report != null && report.key.trim().contains(record.getRecordKey())
                                && report.kind == record.getTrackType().ordinal()) {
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
        // With a recording present the track manager's watch is reset; the user items are then
        // saved in either case, with failures ignored.
        if (hasRecording) {
            getPlaceholder();
            TrackManager trackManager = getTrackManager();
            if (trackManager != null) {
                trackManager.resetWatch();
            }
        }
        try {
            getConfig().saveUserItems();
        } catch (Exception ignored) {
        }
    }

    public void setLocalUser(CallSign callSign) {
        // Stores an uppercased copy that keeps the mode, so 'alpha' becomes 'ALPHA'.
        this.callSign = new CallSign(callSign.getValue().toUpperCase(), callSign.getMode());
    }

    public void startPendingUploads() {
        // Message counterpart of toggleTracking: starts the 'M' queue under the same link
        // conditions when it has pending transfers and is not already active.
        if (getCount() != 4 && hasServerAddress() && getConnectionState() == 0 && getAuthStatus() == 2
                && getMessageTransferQueue().getPendingCount() > 0 && !getMessageTransferQueue().isActive()) {
            getMessageTransferQueue().startFileTransfers();
        }
    }

    /**
     * Space-separated call signs of fresh kind-'P' tracks with a mode above 0, followed by the own
     * track's tags, e.g. 'ALPHA BRAVO TAG1'; an empty result makes runStatusCheck send status 2.
     */
    public String getActiveCallSigns() {
        StringBuilder builder = new StringBuilder();
        for (SessionState track : getTrackManager().getTracks()) {
            if (track != null) {
                CallSign callSign = track.getTrack();
                if (callSign != null && !track.isStale() && track.getKind() == 'P' && callSign.getMode() > 0) {
                    builder.append(callSign.getValue() + " ");
                }
            }
        }
        Iterator iterator = TrackManager.getSelfTrack().tags.iterator();
        while (iterator.hasNext()) {
            builder.append((String) iterator.next() + " ");
        }
        return builder.toString().trim();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Builds a PUT attachment from the own call sign for a file and hands it to the 'F' queue; a
     * directory gives FALSE. Profile photos (category 'P' with an index of 0 or more) go to the
     * own call sign followed by two backslashes and 'profile', others to the plain call sign. The
     * index is also stored as the message size, which sendQueuedMessage reads later.
     */
    public Boolean queueFileTransfer(String path, String name, String comment, char category, int index,
            String destination) {
        File file = new File(path);
        if (file.isDirectory()) {
            return Boolean.FALSE;
        }
        FileTransferMessage message = new FileTransferMessage();
        message.setContent(name);
        message.setFileSize(file.length());
        message.setTransferType('P');
        message.setSize(index);
        message.setClassification(category);
        FileAttachment attachment = new FileAttachment();
        attachment.setTypeCode(TypeCode.PUT);
        attachment.setSender(new ShortName(TrackManager.getSelfTrack().getTrack().getValue()));
        attachment.setRecipient(category == 'P' && index >= 0
                ? new ShortName(TrackManager.getSelfTrack().getTrack().getValue() + "\\\\profile")
                : new ShortName(TrackManager.getSelfTrack().getTrack().getValue()));
        attachment.setFileName(name);
        attachment.setDestination(new ShortName(destination));
        attachment.setFileType(category);
        attachment.setIndex(index);
        attachment.setTransferType('P');
        attachment.setSize(file.length());
        attachment.setTimestamp(new Date(file.lastModified()));
        attachment.setNote(comment);
        // TRUE is returned only when the tracker accepts the attachment; the TransferEntry built
        // here waits in the pending transfers until sendQueuedMessage finds its finished transfer.
        if (getConnection().addTransfer(attachment)) {
            Boolean result;
            getPendingTransfers().add(new TransferEntry(message.getContent().getPath(), message, result = Boolean.TRUE));
            return result;
        }
        return Boolean.FALSE;
    }

  public void setBroadcastEnabled(boolean enabled) {
    broadcastEnabled = enabled;
  }

  /**
   * Marks the display dirty when tracks changed or a refresh was forced. A forced refresh clears
   * its flag and, with the count left at 0, keeps incrementalRefresh as it was; unforced updates
   * clear incrementalRefresh.
   */
  public void refreshIfNeeded() {
    int count;
    if (!forceRefresh) {
      count = TrackManager.updateCount;
      if (count <= 0) {
        return;
      }
    } else {
      count = 0;
    }

    if (forceRefresh) {
      forceRefresh = false;
    }

    if (count > 0) {
      incrementalRefresh = false;
    }

    dirty = true;
  }

  public ArrayList<ServerEntry> getActiveAlerts() {
    return activeAlerts;
  }

  /**
   * The device call sign's value; findOrCreateServer uses it as the voice user name.
   */
  public String getLocalDeviceId() {
    return callSign.getValue();
  }

  public boolean isServerConnected() {
    return pinging;
  }

  /**
   * Queues a file for the server transfer destination 'SRVRXFR'; the arguments map in order to
   * path, name, comment, category and index.
   */
  public void sendServerTrack(String cs, String op, String dest, char ty, int af) {
    queueFileTransfer(cs, op, dest, ty, af, "SRVRXFR");
  }

  public void setDebugMode2(boolean enabled) {
    debugMode = enabled;
  }

  public boolean isDebugMode2() {
    return debugMode;
  }

  public void resetState2() {
  }

  /**
   * Icon of a database record, cached under its describeRecord key. Fixed-point and S2S records
   * get a symbol icon through a temporary SessionState, built from the item record when it has
   * source and kind, else from the record's own fields; reports get the medevac, spot, UXO or
   * default report icon. Only report icons are stored in drawableCache here; null on a missing key
   * or an error.
   */
  public Drawable getTrackIcon(DbRecord rec) {
      try {
          Drawable icon = null;
          String key = describeRecord(rec);
          if (key == null) {
              return null;
          }

          if (drawableCache.containsKey(key)) {
              icon = drawableCache.get(key);
              if (icon != null) {
                  return icon;
              }
          }

          ItemRecord irec = rec.getRoute();
          if (irec != null && irec.getSource() != null && irec.getKind() != null) {
              if (rec.getFriendEnum() == AppConstants.RoutingType.FIXEDPT ||
                  rec.getFriendEnum() == AppConstants.RoutingType.S2S ) {
                  SessionState tf = new SessionState();
                  tf.getEngine().getConfig().setIdentityType(irec.getSource());
                  tf.getEngine().getConfig().setTargetType(irec.getKind());
                  if (irec.getName() != null) {
                      tf.setIdentifier(new ShortCode3(irec.getName()));
                  }

                  tf.getEngine().getConfig().setStrength(irec.getStatus());
                  int afil = irec.getSource().ordinal() >= 0 ? irec.getSource().ordinal() : -1;
                  tf.setErrorCodeValue(afil);
                  icon = getIcon(0, tf, false, null);
              }
          } else if (rec.getFriendStatus() != null &&
              rec.getTrackType() != null) {
              if (rec.getFriendEnum() == AppConstants.RoutingType.FIXEDPT ||
                  rec.getFriendEnum() == AppConstants.RoutingType.S2S ) {
                  SessionState tf = new SessionState();
                  tf.getEngine().getConfig().setIdentityType(rec.getFriendStatus());
                  tf.getEngine().getConfig().setTargetType(rec.getTrackType());
                  if (rec.getName() != null) {
                      tf.setIdentifier(new ShortCode3(rec.getName()));
                  }

                  tf.getEngine().getConfig().setStrength(rec.getStrength());
                  int afil = rec.getFriendStatus().ordinal() >= 0 ? rec.getFriendStatus().ordinal() : -1;
                  tf.setErrorCodeValue(afil);
                  icon = getIcon(0, tf, false, rec);
              } else if (rec.getFriendEnum() == AppConstants.RoutingType.REPORTS) {
                  if (rec.getReportValue() == AppConstants.ReportType.MEDEVAC.ordinal()) {
                      icon = LibraryHolder.medevacIcon;
                  } else if (rec.getReportValue() == AppConstants.ReportType.SPOT.ordinal()) {
                      icon = LibraryHolder.spotIcon;
                  } else if (rec.getReportValue() == AppConstants.ReportType.UXO.ordinal()) {
                      icon = LibraryHolder.uxoIcon;
                  } else {
                      icon = LibraryHolder.defaultReportIcon;
                  }

                  if (icon != null) {
                      drawableCache.put(key, icon);
                  }
              }
          } else if (rec.getFriendEnum() == AppConstants.RoutingType.REPORTS) {
              if (rec.getReportValue() == AppConstants.ReportType.MEDEVAC.ordinal()) {
                  icon = LibraryHolder.medevacIcon;
              } else if (rec.getReportValue() == AppConstants.ReportType.SPOT.ordinal()) {
                  icon = LibraryHolder.spotIcon;
              } else if (rec.getReportValue() == AppConstants.ReportType.UXO.ordinal()) {
                  icon = LibraryHolder.uxoIcon;
              } else {
                  icon = LibraryHolder.defaultReportIcon;
              }

              if (icon != null) {
                  drawableCache.put(key, icon);
              }
          }

          return icon;
      } catch (Exception e) {
          e.printStackTrace();
          return null;
      }
  }

  /**
   * Never null: an empty CallSign stands in when none is set.
   */
  public CallSign getDeviceProfile() {
    CallSign cid = callSign;
    if (cid == null) {
      cid = new CallSign();
    }

    return cid;
  }

  public boolean isNetworkAvailable() {
    return networkAvailable;
  }

  public void sendTrackFromPacket(FilePath pathData, char ty, int af) {
    sendServerTrack(pathData.getPath(), pathData.getFileName(), pathData.getDirectory(), ty, af);
  }

  public void setCallsign(String cs) {
    callsign = cs;
  }

  /**
   * Consumes the shared TrackManager.updateCount: marks the display dirty and resets the count to
   * 0, so refreshIfNeeded on the next second sees only updates that arrived after this.
   */
  public void refreshTrackDisplay() {
    if (TrackManager.updateCount > 0) {
      dirty = true;
      if (getConfig().isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE)) {
        FileLogger.verbose(logTag, "       ********** Updating display - Number of trackMsgs = " + TrackManager.updateCount);
      }

      TrackManager.updateCount = 0;
    }

  }

  public int getUdpPort() {
    return basePort + 1;
  }

  public Set<ServerProfile> getKnownContacts() {
    return knownContacts;
  }

  /**
   * Sends a GT_CHAT broadcast whose text is the call sign between stars followed by the message,
   * e.g. '*ALPHA* hello'.
   */
  public void broadcastChat(String chat, String cs) {
    Intent intent = new Intent("com.lornevex.android.gotenna.GT_CHAT");
    intent.putExtra("chat", "*" + cs + "* " + chat);
    sendBroadcast(intent);
  }

  public void setMapReady(boolean ready) {
    mapReady = ready;
  }

  /**
   * On a background thread, copies a record's attachment into the transfer folder under the record
   * key, only for sub types 12, 15, 16 and 18. An existing target is left alone, a missing source
   * skips the copy, and a path without '/' fails in substring and is logged.
   */
  public void copyTrackFile(final DbRecord tir, final String trackFilePath) {
    Thread thread = new Thread() {
      @Override
      public void run() {
        // A null record skips the copy.
        // The record's sub type selects the attachments to copy.
        if (tir == null) return;
        // Only image and document attachments are copied into the transfer folder
        if (tir != null && trackFilePath != null &&
            (tir.getSubType() == 15 ||
                tir.getSubType() == 16 ||
                tir.getSubType() == 12 ||
                tir.getSubType() == 18)) {
          try {
            int num = trackFilePath.lastIndexOf("/");
            String fname = trackFilePath.substring(0, num);
            String name = trackFilePath.substring(num + 1, trackFilePath.length());
            File sfile = new File(fname, name);
            File xferDir = AppConstants.dbXferDir;
            File tfile = new File(xferDir.getPath() + "/" + tir.getRecordKey(), name);
            File fdir = new File(xferDir.getPath() + "/" + tir.getRecordKey());
            if (!fdir.exists() && !fdir.mkdirs()) {
              return;
            }

            if (!tfile.exists() && sfile.exists()) {
              // The channel transfer copies src.size() bytes starting at position 0.
              FileChannel src = (new FileInputStream(sfile)).getChannel();
              FileChannel dest = (new FileOutputStream(tfile)).getChannel();
              dest.transferFrom(src, 0L, src.size());
              src.close();
              dest.close();
            }
          } catch (Exception e) {
            FileLogger.error(LifeRingApplication.this.logTag, "Exception e:" + e.getMessage());
          }
        }
      }
    };
    thread.start();
  }

  // Blob layout: 4-byte record size, 20-byte source, 520-byte UTF-16 title, then fixed-size records
  public ArrayList<GraphicsMessage> parseGraphicsMessages(byte[] data) {
    ArrayList<GraphicsMessage> list = new ArrayList<>();
    byte[] intBytes = new byte[4];
    byte[] longBytes = new byte[8];
    byte[] sourceBytes = new byte[20];
    byte[] titleBytes = new byte[520];
    byte[] shapeBytes = new byte[1612];
    byte[] labelBytes = new byte[60];
    byte[] codeBytes = new byte[16];
    byte[] nameBytes = new byte[120];
    byte[] descriptionBytes = new byte[1600];
    byte[] groupBytes = new byte[40];
    // At least the 544-byte header is needed: 4 bytes of record size, 20 of source and 520 of
    // title.
    if (data == null || data.length < 544) {
      return null;
    }

    // Whole 3496-byte records only: a 7536-byte blob gives (7536 - 544) / 3496 = 2 records, and
    // any trailing partial record is ignored.
    int recordCount = (data.length - 544) / 3496;
    System.arraycopy(data, 0, intBytes, 0, 4);
    // Integers are stored with their byte order reversed and turned around by ByteCodec.reverse
    // before decoding; a header size other than 3496 rejects the blob.
    int recordSize = ByteCodec.toInt(ByteCodec.reverse(intBytes));
    if (recordSize != 3496) {
      return null;
    }

    System.arraycopy(data, 4, sourceBytes, 0, 20);
    String source = new String(sourceBytes).trim();
    System.arraycopy(data, 24, titleBytes, 0, 520);
    String title = new String(titleBytes, StandardCharsets.UTF_16LE).trim();
    for (int index = 0; index < recordCount; index++) {
      GraphicsMessage msg = new GraphicsMessage();
      msg.setSize(recordSize);
      msg.setTitle2(source);
      msg.setTitle(title);
      // Record i starts at 544 + i * 3496; its fields sit at fixed offsets from there, the last
      // one being the 40-byte group text that ends exactly 3496 bytes later.
      int offset = index * 3496;
      System.arraycopy(data, 544 + offset, intBytes, 0, 4);
      msg.setIndex(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 548 + offset, intBytes, 0, 4);
      msg.setCount(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 552 + offset, intBytes, 0, 4);
      msg.setPriority(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 556 + offset, intBytes, 0, 4);
      int kindIndex = ByteCodec.toInt(ByteCodec.reverse(intBytes));
      AppConstants.GraphicsType[] kinds = AppConstants.GraphicsType.values();
      // A kind or category index outside its enum rejects the whole blob, not just this record.
      if (kindIndex < 0 || kindIndex >= kinds.length) {
        return null;
      }
      msg.setKind(kinds[kindIndex]);
      System.arraycopy(data, 560 + offset, intBytes, 0, 4);
      int stateIndex = ByteCodec.toInt(ByteCodec.reverse(intBytes));
      AppConstants.ShapeType[] states = AppConstants.ShapeType.values();
      if (stateIndex < 0 || stateIndex >= states.length) {
        return null;
      }
      msg.setCategory(states[stateIndex]);
      System.arraycopy(data, 564 + offset, intBytes, 0, 4);
      msg.setFlags(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 568 + offset, longBytes, 0, 8);
      // The two 8-byte times are read as little-endian longs.
      ByteBuffer buffer = ByteBuffer.wrap(longBytes);
      ByteOrder order = ByteOrder.LITTLE_ENDIAN;
      msg.setCreated(buffer.order(order).getLong());
      System.arraycopy(data, 576 + offset, longBytes, 0, 8);
      msg.setTimeStamp(ByteBuffer.wrap(longBytes).order(order).getLong());
      System.arraycopy(data, 584 + offset, intBytes, 0, 4);
      msg.setDepth(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 588 + offset, intBytes, 0, 4);
      msg.setLevel(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 592 + offset, shapeBytes, 0, 1612);
      msg.setSender(new ShapeRecord(shapeBytes, msg.getCategory()));
      System.arraycopy(data, 2204 + offset, labelBytes, 0, 60);
      // Label, code and group text are decoded with the platform charset, while name and message
      // are UTF-16LE.
      msg.setLabel(new String(labelBytes).trim());
      System.arraycopy(data, 2264 + offset, codeBytes, 0, 16);
      msg.setCode(new String(codeBytes).trim());
      System.arraycopy(data, 2280 + offset, nameBytes, 0, 120);
      msg.setName(new String(nameBytes, StandardCharsets.UTF_16LE).trim());
      System.arraycopy(data, 2400 + offset, descriptionBytes, 0, 1600);
      msg.setMessage(new String(descriptionBytes, StandardCharsets.UTF_16LE).trim());
      System.arraycopy(data, 4000 + offset, groupBytes, 0, 40);
      msg.setSummary(new String(groupBytes).trim());
      list.add(msg);
    }

    // A blob with no records also gives null.
    if (list.size() > 0) {
      return list;
    }

    return null;
  }

  public Set<SessionState> getContacts() {
    return contacts;
  }

  public boolean isConnected() {
    return connected;
  }

  /**
   * Broadcasts the own position as GT_OWN_POS with the configured phone number as a long and the
   * group name; a phone value that is not numeric ends the call without sending.
   */
  public void broadcastOwnPosition() {
    SessionState ownTrack = TrackManager.getSelfTrack();
    if (ownTrack != null) {
      Intent intent = new Intent("com.lornevex.android.gotenna.GT_OWN_POS");
      intent.putExtra("lat", ownTrack.getLatitude());
      intent.putExtra("lon", ownTrack.getLongitude());
      try {
        intent.putExtra("phone", Long.parseLong(getConfig().getPhoneNumberValue().getValue()));
      } catch (Exception e) {
        return;
      }

      intent.putExtra("groups", getConfig().getDcgName());
      sendBroadcast(intent);
    }
  }

  public void setRelayEnabled(boolean enabled) {
    relayEnabled = enabled;
  }

  public Hashtable<String, DbRecord> getDbRecords() {
    return dbRecords;
  }

  public Hashtable<String, Polyline> getPolylines() {
    return polylines;
  }

  public boolean isTrackingEnabled() {
    return trackingEnabled;
  }

  public void broadcastPosition(SessionState track) {
    // Same broadcast for any track, with the address from its config as the phone extra and no
    // group.
    if (track != null) {
      Intent intent = new Intent("com.lornevex.android.gotenna.GT_OWN_POS");
      intent.putExtra("lat", track.getLatitude());
      intent.putExtra("lon", track.getLongitude());
      intent.putExtra("phone", track.getEngine().getConfig().getAddress());
      sendBroadcast(intent);
    }
  }

  public void setAutoCenter(boolean enabled) {
    autoCenter = enabled;
  }

  /**
   * Exact lowercase words: 'hostile' or 'hostel' give hostile, 'friend' or 'friendly' give friend,
   * anything else unknown. Unlike isHostileName it is case-sensitive, so 'Hostile' maps to
   * unknown.
   */
  public AppConstants.IdentityType parseIdentity(String value) {
    if (value.equals("unknown")) {
      return AppConstants.IdentityType.ID_UNKNOWN;
    }

    if (!value.equals("hostile") && !value.equals("hostel")) {
      if (!value.equals("friend") && !value.equals("friendly")) {
        return AppConstants.IdentityType.ID_UNKNOWN;
      }

      return AppConstants.IdentityType.ID_FRIEND;
    }

    return AppConstants.IdentityType.ID_HOSTILE;
  }

  /**
   * Uppercased, trimmed location name from the config, or 'WATCH' when it is empty or cannot be
   * read; joinSavedChannel uses it as the default channel name.
   */
  public String getDeviceName() {
    try {
      String name = getConfig().getLocation().getText();
      if (name != null && name.length() > 0) {
        return name.toUpperCase().trim();
      }
    } catch (Exception e) {
    }

    return "WATCH";
  }

  public ArrayList<byte[]> getAudioBuffers() {
    return audioBuffers;
  }

  public boolean isServerLinked() {
    return serverLinked;
  }

  /**
   * Sends the bytes as one datagram to the cached UDP host on basePort + 1, opening a new socket
   * per packet; an empty host sends nothing and any failure, including an unknown host, is dropped
   * silently.
   */
  public void sendUdpPacket(byte[] data) {
    try {
      if (udpHost == null) {
        udpHost = getConfig().getUdpTarget();
      }

      String host = udpHost;
      if (host != null && host.length() > 0) {
        DatagramSocket socket = new DatagramSocket();
        try {
          InetAddress address = InetAddress.getByName(udpHost);
          int port = getUdpPort();
          socket.send(new DatagramPacket(data, data.length, address, port));
        } finally {
          socket.close();
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Fills a header as a server message for display: receiver 'DISPLAY', channel 'IO', origin
   * 'SERVER'.
   */
  public void prepareServerHeader(MessageHeader header, String sender) {
    header.setSender(sender);
    header.setReceiver("DISPLAY");
    header.setChannel("IO");
    header.setOrigin("SERVER");
  }

  /**
   * Uppercased trimmed words: AIR or DRONE give air, SPC space, GROUND or TRACK ground, SEA, C or
   * SEE sea, SUB, SNS, PT and EW their own types, and anything else ground.
   */
  public AppConstants.TrackType parseTrackType(String value) {
    String type = value.toUpperCase().trim();
    if (!type.equals("AIR") && !type.equals("DRONE")) {
      if (type.equals("SPC")) {
        return AppConstants.TrackType.TT_SPACE;
      }

      if (!type.equals("GROUND") && !type.equals("TRACK")) {
        if (!type.equals("SEA") && !type.equals("C") && !type.equals("SEE")) {
          if (type.equals("SUB")) {
            return AppConstants.TrackType.TT_SUB;
          }

          if (type.equals("SNS")) {
            return AppConstants.TrackType.TT_SENSOR;
          }

          if (type.equals("PT")) {
            return AppConstants.TrackType.TT_POINT;
          }

          if (type.equals("EW")) {
            return AppConstants.TrackType.TT_EW;
          }

          return AppConstants.TrackType.TT_GRND;
        }

        return AppConstants.TrackType.TT_SEA;
      }

      return AppConstants.TrackType.TT_GRND;
    }

    return AppConstants.TrackType.TT_AIR;
  }

  public String getHostName() {
    return hostName;
  }

  public String getCallsign() {
    return callsign;
  }

  public boolean isMainActivityRunning() {
    if (TopActivityChecker.isActivityOnTop(this, MainActivity.class)) {
      return true;
    }

    return false;
  }

  /**
   * Rearranges a received alert's fields (identifier to number, call sign to note, comment to
   * label, then the comment set to 'RCVD') and, when no sync runs and the identifier and texts are
   * present, sends it on as 'TALERT'. The status, symbol and type lines write back their own
   * values.
   */
  public void processAlert(AlertContact dbRecord) {
    dbRecord.setNumber(dbRecord.getIdentifier());
    dbRecord.setNote(dbRecord.getCallSign());
    dbRecord.setLabel(dbRecord.getComment());
    dbRecord.setComment("RCVD");
    dbRecord.setStatus(dbRecord.getStatus());
    dbRecord.setSymbol(dbRecord.getSymbol());
    dbRecord.setType(dbRecord.getType());
    if (!getSyncManager().isRunning() && dbRecord.getComment() != null && dbRecord.getComment().length() > 0 && dbRecord.getNote() != null && dbRecord.getNote().length() > 0 && dbRecord.getIdentifier() >= 0 && dbRecord.getCallSign() != null && dbRecord.getCallSign().length() > 0) {
      getMessenger().sendAlert("TALERT", dbRecord);
    }

  }

  /**
   * A null argument is replaced by empty settings, so networkDefs is never set to null here.
   */
  public synchronized void setSettings(NetworkDefBook networkDef) {
    networkDefs = networkDef == null ? new NetworkDefBook() : networkDef;
  }

  /**
   * Picks an image for the symbol at registry index rid, which is also stored as the session's
   * error code so that loadScaledBitmapDrawable caches under the same index. Packaged mode: with
   * sep or client1 a drawable resource named after the symbol file (cached by rid), else
   * loadFontDrawable. File-system mode: when neither given definition file exists loadFontDrawable
   * is used, otherwise the scaled image under baseDir/font; null when nothing fits.
   */
  public Drawable resolveIcon(SessionState tsr, boolean sep, boolean client1, SymbolLibrary.Symbol position, int rid, Resources res, File sfile, File tfile) {
    tsr.setErrorCodeValue(rid);
    if (!SymbolLibrary.fromFileSystem) {
      if (sep || client1) {
        int end = position.fileName.indexOf(".png");
        if (SymbolLibrary.drawableCache != null && SymbolLibrary.drawableCache.containsKey(rid)) {
          return SymbolLibrary.drawableCache.get(rid);
        } else {
          if (end >= 0) {
            // The packaged drawable is named after the symbol file without '.png'; a file name
            // without '.png' gives null.
            int resid = res.getIdentifier(position.fileName.substring(0, end), "drawable", this.getPackageName());
            if (resid > 0) {
              Drawable icon = this.loadResourceDrawable(rid, resid);
              return icon;
            }
          }

          return null;
        }
      } else {
        return this.loadFontDrawable(rid, position.fileName);
      }
    } else if (sfile == null || !sfile.exists()) {
      if (tfile == null || !tfile.exists()) {
        return this.loadFontDrawable(rid, position.fileName);
      }
    }

    // File-system symbols: a file name without '.png' or a missing file gives null.
    int end = position.fileName.indexOf(".png");
    if (SymbolLibrary.drawableCache != null && SymbolLibrary.drawableCache.containsKey(rid)) {
      return SymbolLibrary.drawableCache.get(rid);
    } else {
      if (end >= 0) {
        File fontFile = new File(AppConstants.baseDir + "/font/" + position.fileName);
        if (fontFile.exists()) {
          return this.loadScaledBitmapDrawable(tsr.getErrorCode(), fontFile.getPath());
        }
      }

      return null;
    }
  }

  public ReportDatabase getLogger() {
    return reportDatabase;
  }

  public boolean isLocationReady() {
    return locationReady;
  }

  public void broadcastDbRecord(DbRecord irec) {
    Intent intent = new Intent("WATCH_DB_REC");
    intent.putExtra("rec", irec);
    sendBroadcast(intent);
  }

  public void setMapZoom(double zoom) {
    mapZoom = zoom;
  }

  /**
   * Created on first use and kept.
   */
  public PreferenceHelper getPrefs() {
    PreferenceHelper helper = this.prefsHelper;
    if (helper == null) {
      helper = new PreferenceHelper();
      this.prefsHelper = helper;
    }

    return helper;
  }

  public DrawingQueue getContactStore() {
    return drawingQueue;
  }

  public boolean isUpdatesPaused() {
    return updatesPaused;
  }

  public void setUpdatesPaused(boolean flag) {
    updatesPaused = flag;
  }

    /**
     * WATCH_OWN_POS broadcast with position, user id, track number and emergency flag; a null
     * track sends nothing.
     */
    public void sendOwnPosition(SessionState track){
        if(track != null){
            Intent intent = new Intent("WATCH_OWN_POS");
            intent.putExtra("lat", track.getLatitude());
            intent.putExtra("lon", track.getLongitude());
            intent.putExtra("uid", track.getTrack().getValue());
            intent.putExtra("trkNum", track.getTrackNumber());
            intent.putExtra("emergency", track.isEmergency());
            sendBroadcast(intent);
        }
    }


    public void setAudioReady(boolean flag){
        audioReady = flag;
    }

    /**
     * Formats a distance given in km by the unit setting: 2 miles, 0 nautical miles, anything else
     * km. Above 9 units whole numbers, above 1 one decimal, otherwise feet (or metres for km): 5
     * km in miles gives '3.1 MI', 0.5 km in miles gives '1640 FT', 0.25 km gives '250 M'; above
     * 9999 km the text is 'ALOT'.
     */
    public String formatDistance(double distanceKm) {
        DecimalFormat temp =new DecimalFormat("##.#");
        StringBuffer buff=new StringBuffer();
        double d;
        switch (getConfig().getUnits()) {
            case 2:
                d = 0.621371192;
                if(distanceKm > 9999.0){
                    return "ALOT";
                }else if(distanceKm*d > 9.0){
                    buff.append((int)(d*distanceKm));
                    buff.append(" MI");
                }else if(distanceKm*d > 1.0){
                    buff.append(temp.format(d*distanceKm));
                    buff.append(" MI");
                }else{
                    buff.append((int)(3280.839895*distanceKm));
                    buff.append(" FT");
                }
                break;
            case 0:
                d = 0.539956803;

                if(distanceKm > 9999.0){
                    return "ALOT";
                }else if(distanceKm*d > 9.0){
                    buff.append((int)(d*distanceKm));
                    buff.append(" NM");
                }else if(distanceKm*d > 1.0){
                    buff.append(temp.format(d*distanceKm));
                    buff.append(" NM");
                }else{
                    buff.append((int)(3280.839895*distanceKm));
                    buff.append(" FT");
                }
                break;

            default:
                if(distanceKm > 9999.0){
                    return "ALOT";
                }else if(distanceKm > 9.0){
                    buff.append((int)distanceKm);
                    buff.append(" KM");
                }else if(distanceKm > 1.0){
                    buff.append(temp.format(distanceKm));
                    buff.append(" KM");
                }else{
                    buff.append((int)(1000*distanceKm));
                    buff.append(" M");
                }
        }
        return buff.toString();
    }

    public boolean isTestBuild() {
        return false;
    }



    public void setPaused2(boolean flag) {
        paused = flag;
    }

    public void setLocked2(boolean flag) {
        locked2 = flag;
    }


    public DrawingSegmentLog getContactStore2() {
        return primarySegmentLog;
    }

    /**
     * Returns the endpoint name of the first network definition whose host equals key, whose port
     * equals classificationType and whose direction equals its protocol name for sourceLevel; null
     * when none matches, the key is empty or reading fails.
     */
    public String findNetworkValue(String key, int classificationType, int sourceLevel) {
        String result = null;
        NetworkDefBook pt =null;
        try {

            if (key != null && key.length() > 0) {
                pt = getNetworkDefBook();

                for (int j = 0; j < pt.getCount(); j++) {
                    if (!(pt.getEntry(j).getHost().trim().equals(key.trim())
                            && pt.getEntry(j).getPort() == classificationType))
                        continue;

                    if (pt.getEntry(j).getDirection().trim().equals(pt.getEntry(j).protocolName(sourceLevel).trim())) {
                        result = pt.getEntry(j).getEndpointName();
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }





    public String getBlankText() { return ""; }



    public boolean isChannelJoined() {
        return channelJoined;
    }
    public void setCurrentGroup(String currentGroupName) {
        this.currentGroup = currentGroupName;
    }


    public void setLastPingTime(long lastPingTime) {
        this.lastPingTime = lastPingTime;
    }

    /**
     * Rounds to the nearest pixel: 80 dp at density 2.0 gives 160, at 1.5 gives 120.
     */
    public int dpToPx(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    public DxLog getAlarmStore() {
        return dxLog;
    }

    public NetworkDefBook getNetworkDefBook() {
        return networkDefs;
    }

    public boolean isBroadcastEnabled() {
        return broadcastEnabled;
    }

    public void setLastRoute(String lastRoute) {
        this.lastRoute = lastRoute;
    }

    public void setGpsEnabled(boolean flag) {
        this.gpsEnabled = flag;
    }

    /**
     * SEA and AIR keep their names; every other type, including space and sub, reads 'GROUND'.
     */
    public String trackTypeLabel(AppConstants.TrackType trackType) {
        String result = "GROUND";
        switch (trackType) {
            case TT_SEA:
                result = "SEA";
                break;
            case TT_AIR:
                result = "AIR";
        }
        return result;
    }





    public MapHelper getMapHelper() {
        return mapHelper;
    }

    public double getLastLatitude() {
        return lastLatitude;
    }



    /**
     * True when the license type contains 'public' in any case; false with no license reader set
     * or on any error.
     */
    public boolean isPublicLicense() {
        boolean result = false;
        try {
            String s = getLocalStore().getLicenseType().toLowerCase();

            if (s.contains("public")) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    public void setMapType(AppConstants.PositionMethod mapType) {
        this.mapType = mapType;
    }






    public void setPendingState(int pendingState) {
        this.pendingState = pendingState;
    }

    public String getCurrentHost() {
        return currentHost;
    }



    public int getBatteryLevel2() {
        return batteryLevel2;
    }



    public boolean isBatteryLow() {
        return batteryLow;
    }

    public void setLocalStore(LicenseReader licenseReader) {
        this.licenseReader = licenseReader;
    }



    public void initOrientationTracker() {
        // A new tracker replaces any earlier one, wired to turn the icon view.
        this.orientationTracker = new OrientationTracker(this);
        final OrientationTracker.OrientationCallback listener = createRotationListener();
        this.orientationTracker.setListener(listener);
    }

    /**
     * Index of the first registry symbol with the same affiliation ordinal, battle dimension
     * ordinal and short name (trimmed, case-sensitive); -1 when none matches or the registry is
     * missing.
     */
    public int findSymbolIndex(int affiliationCode, int entityType, String s) {
        try {
            final int nSize = LibraryHolder.CommandRegistry.symbols.size();
            for (int j=0; j < nSize; j++) {
                final SymbolLibrary.Symbol nDef = LibraryHolder.CommandRegistry.symbols.get(j);

                if ((affiliationCode == nDef.affiliation.ordinal())
                        && (entityType == nDef.battleDimension.ordinal())
                        && (s.trim().equals(nDef.shortName.trim()))) {
                    return j;
                }
            }
        } catch (Exception e) {
        }

        return -1;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    public TransferQueue getLocationProvider() {
        return this.transferQueue;
    }

    public Set<String> getIgnoredNames() {
        return this.ignoredNames;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    /**
     * Fills the launch intent with the alert's fields. With none saved, a new CommandActivity
     * intent is created and saved, so later calls reuse and overwrite that same intent;
     * 'alertText' and 'command' both carry the symbol.
     */
    public Intent buildAlertIntent(AlertContact alert) {
        Intent result = this.getLaunchIntent();

        if (result == null) {
            result = new Intent(this, CommandActivity.class);
            this.setLastIntent(result);
        }

        if (alert != null) {
            try {
                result.putExtra("alertNumber", alert.getIdentifier());

                result.putExtra("from", alert.getName());
                result.putExtra("phone", alert.getCallSign());
                result.putExtra("time", alert.getTimestamp());
                result.putExtra("subCommand", alert.getComment());
                result.putExtra("respCommand", alert.getNote());
                result.putExtra("alertText", alert.getSymbol());
                result.putExtra("command", alert.getSymbol());
                result.putExtra("refNum", alert.getStatus());
                result.putExtra("voiceAlert", alert.getType());
            } catch (Exception err) {
            }
        }

        return result;
    }



    /**
     * True for the listed packet types; any other type gives false.
     */
    public boolean isKnownMessageType(MessagePacket data) {
        boolean result = false;
        switch (data.getMsgType()) {
            case MSG_OWN_POSITION:
            case MSG_TRACK_AMPLIFY:
            case MSG_TRACK_POSITION:
            case MSG_SEA_AMPLIFY:
            case MSG_SITE_AMPLIFY:
            case MSG_BIOMETRIC:
            case MSG_GRND_AMPLIFY:
            case MSG_AIR_AMPLIFY:
            case MSG_TRACK_VIDEO:
            case MSG_TRACK_ATTACHED:
            case MSG_TEXT_MESSAGE:
            case MSG_PHOTO_MESSAGE:
            case MSG_GENERAL_MESSAGE:
            case MSG_AUDIO_MESSAGE:
            case MSG_VIDEO_MESSAGE:
            case MSG_GROUP_REQUEST:
            case MSG_GROUP_ADMIN:
            case MSG_GROUP_RESPONSE:
            case MSG_GROUP_INVITE:
            case MSG_FILEXFER:
            case MSG_DB_REQUEST:
            case MSG_DB_RESPONSE:
            case MSG_DB_REC_REQUEST:
            case MSG_DB_REC_RESPONSE:
            case MSG_DB_CONTENT:
            case MSG_DB_ADMIN:
            case MSG_DRAWING_SEGMENT:
            case MSG_WHITEBOARD:
            case MSG_CHAT_PACKET:
            case MSG_LOCATION_REQUEST:
            case MSG_LOCATION_RESPONSE:
            case MSG_ACKNOWLEDGE:
            case MSG_IMAGE_REQUEST:
            case MSG_IMAGE_RESPONSE:
            case MSG_ATTACHED_REQUEST:
            case MSG_PTT_CHANNEL:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Creates a high-importance channel named after the package, then an ongoing location-sharing
     * notification whose single action opens the startup screen. The wear OngoingActivity is
     * applied to the same builder before it is built, so the returned notification carries it.
     */
    public Notification buildForegroundNotification() {
        Notification result;
        String channelId = this.getPackageName();
        NotificationChannel nc = new NotificationChannel(channelId, "Watch_Service", NotificationManager.IMPORTANCE_HIGH);
        nc.setLightColor(Color.BLUE);
        final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(nc);

        String stopString = this.getString(R.string.launch_enter);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setChannelId(nc.getId())
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(this.getString(R.string.app_name))
                .setDefaults(-1)
                .setPriority(4)
                .setCategory(Notification.CATEGORY_LOCATION_SHARING)
                .addAction(R.drawable.ic_walk, stopString, this.repeatIntent)
               ;
        Status status = new Status.Builder()
                .addTemplate("LR_WATCH")
                .build();
        new OngoingActivity.Builder(getInstance(), 1234561, notificationBuilder)
                .setStaticIcon(R.drawable.icon)
                .setTouchIntent( repeatIntent )
                .setStatus(status)
                .build()
                .apply(getInstance());
        result = notificationBuilder.build();


        return result;
    }


    public Set<String> getBlockedNames() {
        return blockedNames;
    }



    public boolean isLocked2() {
        return locked2;
    }

 public void setLastIntent(Intent intent) {
        this.lastIntent2 = intent;
    }

    /**
     * Due on the first check, when lastPingTime is 0, which also recomputes the refresh interval;
     * afterwards due once the time since getLastUpdate reaches lastPingTime, e.g. 30000 with the
     * last send 31 s ago.
     */
    public boolean isPingDue() {
        boolean result = false;

        if (this.getLastPingTime() == 0) {
            this.updateRefreshInterval();
            result = true;
        }
        else {
            if (this.nowMillis() - this.getLastUpdate() >= this.getLastPingTime()) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Sends the pending outbound message over the comm service and clears it; an empty transport
     * sends nothing and keeps the message.
     */
    public void flushOutbound() {
        try {
            // This synchronizes on outboundMessage itself, so the later null check cannot be reached
            // with null: a null store throws at this line and is absorbed by the catch.
            synchronized (this.outboundMessage) {
                if (this.outboundMessage == null) {
                    return;
                }
                if (this.outboundMessage.getTransport().getLength() == 0) {
                    return;
                }
                LongRunningService.sendData(this.outboundMessage.getPayloadBytes());
                this.resetDataStore();
            }
        } catch (Exception e) {
        }
    }

    public Subscription getSubscription() {
        return null;
    }

    /**
     * Key of a record's symbol: for reports the report type name; otherwise
     * 'identity-type-name-strength' from the item record when it has source and kind, else from
     * the record, e.g. 'ID_HOSTILE-TT_GRND-TANK-STRENGTH_UNSET'. Null when reading throws.
     */
    public String describeRecord(DbRecord rec) {
        String result = null;
        try {
            final StringBuilder sb = new StringBuilder();

            ItemRecord fRec;

            fRec = rec.getRoute();
            if (rec.getFriendEnum() == AppConstants.RoutingType.REPORTS) {
                switch (rec.getReportValue()) {
                    // Report values 0, 1 and 2 give MEDEVAC, SPOT and UXO; any other value leaves
                    // the key empty.
                    case 0:
                        sb.append(AppConstants.ReportType.MEDEVAC.name());
                        break;
                    case 1:
                        sb.append(AppConstants.ReportType.SPOT.name());
                        break;
                    case 2:
                        sb.append(AppConstants.ReportType.UXO.name());
                        break;
                }
            } else {
                if (fRec == null
                        || fRec.getSource() == null
                        || fRec.getKind() == null) {
                    sb.append(rec.getFriendStatus().name() + "-" + rec.getTrackType().name());
                    sb.append("-" + rec.getName() );
                    sb.append("-" + rec.getStrength().name() );
                } else {
                    sb.append(fRec.getSource().name() + "-" + fRec.getKind().name());
                    sb.append("-" + fRec.getName());
                    sb.append("-" + fRec.getStatus().name());
                }
            }
            result = sb.toString();
        }catch (Exception e1) {
            result = null;
        }
        return result;
    }

    public boolean isLocaleUkrainian() {
        boolean result = false;
        final Locale def = Locale.getDefault();
        final String defLang = def.getLanguage();
        final Locale ukr = new Locale("uk");
        final String ukrLang = ukr.getLanguage();

        if (defLang.equals(ukrLang)) {
            result = true;
        }
        return result;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public boolean isAudioReady() {
        return audioReady;
    }

    /**
     * Formats a time value, used as milliseconds; 0 or less gives an empty string. In readout-time
     * mode the time is shown in the default zone and today's date is shifted by that zone's
     * offset. With modeZero, today gives 'h:mm aa', the previous day the 'yesterday' text and
     * older dates 'MM/dd/yyyy'; any other format gives 'h:mm aa'.
     */
    public String formatDateTime(long secondsGMT, int format) {
        String result = "";
        /*get current date*/
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar date = Calendar.getInstance();

        LocInitConfig cfg = this.getConfig();
        if(secondsGMT > 0) {
            try {
                if (cfg.isReadoutTime()) {

                    TimeZone tz = TimeZone.getDefault();
                    gmt.setTimeZone(tz);
                    gmt.setTimeInMillis(secondsGMT);
                    date.setTimeInMillis(date.getTimeInMillis() + tz.getOffset(date.getTimeInMillis()));

                } else {
                    gmt.setTimeInMillis(secondsGMT);
                }

                if (format == AppConstants.modeZero) {
                    if (date.get(Calendar.DAY_OF_YEAR) == gmt.get(Calendar.DAY_OF_YEAR)) {
                        result = DateFormat.format("h:mm aa", gmt).toString();
                    } else if (date.get(Calendar.DAY_OF_YEAR) - gmt.get(Calendar.DAY_OF_YEAR) == 1) {
                        result = this.getString(R.string.yesterday);
                    } else {
                        result = DateFormat.format("MM/dd/yyyy", gmt).toString();
                    }
                } else {
                    result = DateFormat.format("h:mm aa", gmt).toString();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * UTC has a zero raw offset and no daylight saving, so both adds are by 0 and the calendar
     * holds the current instant; nowMillis therefore returns the current epoch time.
     */
    public Calendar getUtcCalendar() {
        final Calendar cal = Calendar.getInstance();
        final TimeZone tz = TimeZone.getTimeZone("UTC");

        int offset = tz.getRawOffset();
        if (tz.inDaylightTime( cal.getTime() )) {
            offset = offset + tz.getDSTSavings();
        }
        int offsetHrs = offset / 1000 / 60 / 60;
        int offsetMins = offset / 1000 / 60 % 60;

        cal.add(Calendar.HOUR_OF_DAY, (-(offsetHrs)));
        cal.add(Calendar.MINUTE, (-(offsetMins)));

        return cal;
    }

    /**
     * Same key shape as describeRecord, taken from a track's engine config, e.g.
     * 'ID_FRIEND-TT_GRND-INF-STRENGTH_UNSET'. An empty string when the track or its types are
     * missing, null when reading throws.
     */
    public String describeTrackFile(SessionState track) {
        String result = null;
        try {
            final StringBuilder sb = new StringBuilder();

            if (track == null
                    || track.getEngine().getConfig().getIdentityType() == null
                    || track.getEngine().getConfig().getTargetType() == null) {

            } else {
                sb.append(track.getEngine().getConfig().getIdentityType().name() + "-" + track.getEngine().getConfig().getTargetType().name());
                sb.append("-" + track.getIdentifier().getText());
                sb.append("-" + track.getEngine().getConfig().getStrength().name());
            }
            result = sb.toString();
        } catch (final Exception e1) {
            result = null;
        }
        return result;
    }



    /**
     * Keeps 0 to 2; any other value stores 0.
     */
    public synchronized void setIndex(int index) {
        if((index >= 0) && (index <= 2)) {
            this.index = index;
        }
        else {
            this.index = 0;
        }
    }


    /**
     * Returns "HH:mm:ss". In local-time mode the time is shown in the device's default time
     * zone.
     */
    public String formatTimeOfDay(long secondsGMT) {
        final Calendar cal = Calendar.getInstance();
        final LocInitConfig c = this.getConfig();
        String result = "";

        // The value is used as milliseconds; 0 or less gives an empty string, and each part is
        // zero-padded, e.g. 9, 5 and 7 give '09:05:07'.
        if (secondsGMT > 0) {
            try {
                if (c.isReadoutTime()) {
                    final TimeZone tz = TimeZone.getDefault();
                    cal.setTimeZone(tz);
                    cal.setTimeInMillis(secondsGMT);
                }
                else {
                    cal.setTimeInMillis(secondsGMT);
                }

                result = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + ":"
                        + String.format("%02d", cal.get(Calendar.MINUTE)) + ":"
                        + String.format("%02d", cal.get(Calendar.SECOND));
            }
            catch (final Exception e) {
            }
        }

        return result;
    }

    public long nowMillis() {
        return this.getUtcCalendar().getTimeInMillis();
    }

    /**
     * Lifetime in milliseconds for a timeout level: 1 to 5 give 5 min (300000), 30 min, 1 h, 24 h
     * and 7 days (604800000, which still fits in an int). Levels 6 and 7 give 2 and 1, and
     * anything else 0.
     */
    protected long getStateTimeout(final int level) {
        long minutes = 0;

        switch (level) {
            case 1:
                minutes = 5 * 60 * 1000;
                break;
            case 2:
                minutes = 30 * 60 * 1000;
                break;
            case 3:
                minutes = 60 * 60 * 1000;
                break;
            case 4:
                minutes = 24 * 60 * 60 * 1000;
                break;
            case 5:
                minutes = 7 * 24 * 60 * 60 * 1000;
                break;
            case 6:
                minutes = 2;
                break;
            case 7:
                minutes = 1;
                break;
            default:
                break;
        }

        return minutes;
    }


    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void showMessage(final String text, final int length) {
        this.showToast(text, length, 'N', "General", false);
    }

    public AcknowledgePool getDataStore() {
        return acknowledgePool;
    }

    public GoogleMap getGoogleMap() {
        return this.googleMap;
    }

    public Queue<Intent> getIntentQueue() {
        return intentQueue;
    }

    public void setDataStore2(OutboundMessage out2) {
        outboundMessage = out2;
    }



    /**
     * Shows the text only when it is non-empty and the length is one of the two standard
     * durations; with logIt the text also goes to the log manager at the current time under place
     * and label.
     */
    public void showToast(String text, int length, char place, String label, boolean logIt) {
        if(text != null && text.length() > 0 && (length == Toast.LENGTH_SHORT || length == Toast.LENGTH_LONG)) {
            Toast toast = Toast.makeText(this.getInstance(), text, length);
            toast.show();
            if(logIt){
                logManager.addLogAtTime(this.nowMillis(),place, label, text);
            }
        }
    }



    public int getRetryCount3() {
        return retryCount3;
    }

    public long getLastPingTime() {
        return this.lastPingTime;
    }

    /**
     * Accepted spoken track words in any case: drone, track, air, ground, sea, see and c.
     */
    public boolean isTrackTypeName(String id) {
        boolean result = false;
        if (id != null) {
            if (id.equalsIgnoreCase("drone")) {
                result = true;
            }
            else if (id.equalsIgnoreCase("track")) {
                result = true;
            }
            else {
                if (id.equalsIgnoreCase(trackTypeLabel(AppConstants.TrackType.TT_AIR))
                        || id.equalsIgnoreCase(trackTypeLabel(AppConstants.TrackType.TT_GRND))
                        || id.equalsIgnoreCase(trackTypeLabel(AppConstants.TrackType.TT_SEA))) {
                    result = true;
                }
                else {
                    if (id.equalsIgnoreCase("see")) {
                        result = true;
                    }
                    else if (id.equalsIgnoreCase("c")) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }




    public void setDistressLayout(SymbolLibrary.Symbol symbol) {
        this.distressSymbol = symbol;
    }






    /**
     * Starts the comm service in the foreground and stamps the own track's last time; failures,
     * such as no own track yet, are ignored.
     */
    public void startLongRunningService() {
        try {
            startForegroundService(new Intent(this, LongRunningService.class));

            TrackManager.getSelfTrack().setLastTime(this.nowMillis());

        } catch (Exception e) {
        }
    }


    public AppConstants.PositionMethod getMapType() {
        return this.mapType;
    }




    public TrackManager getTrackManager() {
        TrackManager result = this.trackManager;

        if (result == null) {
            result = new TrackManager();
            this.trackManager = result;
        }

        return result;
    }

    /**
     * True for every identity word that handleCommand accepts, in any case: hostile or hostel,
     * friend or friendly, and unknown.
     */
    public boolean isHostileName(String sidc) {

        boolean isHostile = false;

        if (sidc != null) {
            if (sidc.equalsIgnoreCase("hostile")
                    || sidc.equalsIgnoreCase("hostel")) {
                isHostile = true;
            }

            else if (sidc.equalsIgnoreCase("friend") || sidc.equalsIgnoreCase("friendly")) {
                isHostile = true;
            }
            else if (sidc.equalsIgnoreCase("unknown")) {
                isHostile = true;

            }
        }

        return isHostile;
    }

    public void setAppState(int state) {
        this.appState = state;
    }

	/**
	 * Starts the eight periodic timers. Each one reposts itself, so this must run once; a second
	 * call without clearDelayedMessages in between doubles the ticks of every period.
	 */
	public void sendDelayedMessages() {
		handler.sendEmptyMessageDelayed(250, 250);
		handler.sendEmptyMessageDelayed(1000, 1000);
		handler.sendEmptyMessageDelayed(2000, 2000);
		handler.sendEmptyMessageDelayed(10000, 10000);
		handler.sendEmptyMessageDelayed(20000, 20000);
		handler.sendEmptyMessageDelayed(30000, 30000);
		handler.sendEmptyMessageDelayed(60000, 60000);
		handler.sendEmptyMessageDelayed(120000, 120000);
	}

	public Activity getCurrentActivity() {
		return this.activity;
	}

	/**
	 * 'D' for dead reckoning, 'N' for network position, 'G' when the navigation mode is
	 * stationary, coast or sync, otherwise ' '.
	 */
	public char getPositionSourceCode() {
		char myPosType = ' ';

		if (getMapType() == AppConstants.PositionMethod.DEADRECKONING) {
			myPosType = 'D';
		} else if (getMapType() == AppConstants.PositionMethod.NETWORK) {
			myPosType = 'N';
		} else if (getNavigationMode() == AppConstants.TrackStatus.STATIONARY ||
				getNavigationMode() == AppConstants.TrackStatus.COAST ||
				getNavigationMode() == AppConstants.TrackStatus.SYNC) {
			myPosType = 'G';
		}

		return myPosType;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	/**
	 * Joins the voice channel named in preferences, uppercased (the device name by default, group
	 * 0's name when the stored value is empty): root channel 0 while the name is still empty,
	 * otherwise every channel with exactly that name. A channel of that name is then created under
	 * channel 0 as well, and on an error the create is tried once more.
	 */
	public void joinSavedChannel() {

		SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String lastChannel = getDeviceName();

		String channelName = localSharedPreferences.getString(this.channelPref, lastChannel).toUpperCase();

		try {
			ChannelTracker.track("com.lornevex.android.apps.liferingwatch", channelName);
		} catch (Exception localException1) {
		}

		if (channelName.equals("")) {
			channelName = getGroupBook().getGroup(0).getGroupName().getText().toUpperCase();
		}


		try {
			if (channelName.equals("")) {
				getMumbleService().joinChannel(0);
			} else {
				getMumbleService().getModelChannels();
				for (Map.Entry<Integer, Channel> entry : getMumbleService().getModelChannels().entrySet()) {
					if (entry.getValue().getName().equals(channelName)) {
						getMumbleService().joinChannel(entry.getValue().getId());
					}
				}

				getMumbleService().createChannel(getMumbleService().getChannel(0).getId(), channelName, "",
						0, true);
			}
		} catch (Exception localException2) {
			try {
				getMumbleService().createChannel(getMumbleService().getChannel(0).getId(),
						channelName, "", 0, true);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			localException2.printStackTrace();
		}
	}

	public void setIconView(ImageView view) {
		iconView = view;
	}

	/**
	 * Removes pending messages for every timer code and the range finder codes 0 and 2500, which
	 * stops all periodic ticks and the range finder loop; code 1 is not in the list.
	 */
	public void clearDelayedMessages() {
		int[] arr = {250, 1000, 2000, 10000, 20000, 30000, 60000,
			120000, 0, 2500};


		for(int j = 0; j< arr.length; j ++)
		{
			try{
				handler.removeMessages(arr[j]);
			}
			catch(Exception e){}
		}

	}

	public AddressBook getAddressBook() {
		return this.addressBook;
	}

	public AppConstants.TrackStatus getNavigationMode() {
		return this.configStore;
	}

	// Looks up a symbol image: cache first, then the font folder or assets, then the drawable resources.
	public Drawable loadFontDrawable(int keyIndex, String mediaFile) {
		Drawable localDrawable = null;
		if ((SymbolLibrary.drawableCache != null) && (SymbolLibrary.drawableCache.containsKey(keyIndex))) {
			return SymbolLibrary.drawableCache.get(keyIndex);
		}
		int positionIndex = -1;
		if (mediaFile != null) {
			positionIndex = mediaFile.indexOf(".png");
			if (positionIndex >= 0){
				// File-system mode: after the file is read, a packaged drawable of the same name,
				// looked up below, replaces the file result when it exists.
				if (SymbolLibrary.fromFileSystem == true)
				{
					// The file-system branch loads from the base directory's font folder at its
					// native size, while the assets branch scales to dpToPx(80) square.
					File localFile = new File(AppConstants.baseDir.getPath() + "/font/" + mediaFile);
					if (localFile.exists()) {
						localDrawable = Drawable.createFromPath(localFile.getPath());
					}
				} else {
					try
					{
						AssetManager localAssetManager = getResources().getAssets();
						// Asset mode returns the scaled bitmap at once, before the cache step at
						// the end, so asset hits are not cached here.
						InputStream localInputStream = localAssetManager.open("font/" + mediaFile);

						if (localInputStream != null) {
							Bitmap localBitmap = BitmapFactory
									.decodeStream(localInputStream);
							localDrawable = new BitmapDrawable(
									Bitmap.createScaledBitmap(
											localBitmap, dpToPx(80),dpToPx(80), true));
							return localDrawable;
						}
					} catch (Exception localException2) {
					}
				}

				// Also reached when the asset could not be opened; the packaged drawable is then
				// the only source.
				int i = getResources().getIdentifier(mediaFile.substring(0, positionIndex), "drawable",
						getPackageName());
				if (i > 0) {
					localDrawable = getResources().getDrawable(i);
				}
			}
		}
		if ((localDrawable != null) && (SymbolLibrary.drawableCache != null)) {
			SymbolLibrary.drawableCache.put(keyIndex, localDrawable);
		}
		return localDrawable;
	}

	public void setBadgeView(ImageView view) {
		badgeView = view;
	}

	/**
	 * Clears the connected flag before disconnecting, then stops the service and unbinds it. The
	 * connection is kept for the next connectMumble to bind again. Failures are only printed.
	 */
	public void stopMumbleService() {
		try {
			if (this.mumbleService != null) {
				try {
					MumbleState.getInstance().setConnected(false);
				} catch (Exception e) {}
				this.mumbleService.disconnect();
				this.mumbleService.stopForeground(true);
				this.mumbleService.stopSelf();
				mumbleHost = null;
				connectedServer = null;
				connectedUser = null;
			}
			ServiceConnection connection = this.serviceConnection;
			if (connection != null) {
				unbindService(connection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LicenseReader getLocalStore() {
		if (this.licenseReader != null) {
			return this.licenseReader;
		}

		return null;
	}

	/**
	 * Null until initState has run setLocInitConfig.
	 */
	public LocInitConfig getConfig() {
		return settings;
	}

	public long getLastTick() {
		return this.lastTick;
	}

	/**
	 * Caches a packaged drawable under keyIndex; a cached entry wins even when resourceId differs
	 * from the one first loaded.
	 */
	public Drawable loadResourceDrawable(int keyIndex, int resourceId) {
		Drawable drawable = null;
		if ((SymbolLibrary.drawableCache != null)
				&& (SymbolLibrary.drawableCache.containsKey(keyIndex))) {
			return SymbolLibrary.drawableCache.get(keyIndex);
		}
		drawable = getResources().getDrawable(resourceId);
		if ((drawable != null) && (SymbolLibrary.drawableCache != null)) {
			SymbolLibrary.drawableCache.put(keyIndex, drawable);
		}
		return drawable;
	}

	public void setColorIndex(int index) {
		colorIndex = index;
	}

	public int getColorIndex() {
		return colorIndex;
	}

	/**
	 * Two uppercase hex digits per byte, high digit first: bytes 0x0A and 0xFF give '0AFF'.
	 */
	public String toHexString(byte[] array) {
		char[] hex = "0123456789ABCDEF".toCharArray();
		char[] chars = new char[array.length * 2];

		for (int j = 0; j < array.length; j++) {
			int v = array[j] & 0xFF;
			chars[j * 2] = hex[v / 16];
			chars[j * 2 + 1] = hex[v % 16];
		}
		return new String(chars);
	}

	public AlertBook getAlertBook() {
		return this.alertBook;
	}

	public boolean isAudioDisabled() {
		return audioDisabled;
	}

	public LogManager getLogManager() {
		return this.logManager;
	}

	/**
	 * Returns a cached or newly scaled drawable (dpToPx(80) square) from a file path. Any
	 * failure, including a file that is not a bitmap, is logged and gives null.
	 */
	public Drawable loadScaledBitmapDrawable(int keyIndex, String filePath) {
		try {
			Drawable drawable = null;
			if ((SymbolLibrary.drawableCache != null)
					&& (SymbolLibrary.drawableCache.containsKey(keyIndex))) {
				drawable = SymbolLibrary.drawableCache.get(keyIndex);
				return (Drawable) drawable;
			}
			// createFromPath gives null for a missing file; getBitmap then throws and is logged
			// like any other failure, giving null.
			BitmapDrawable localBitmapDrawable = (BitmapDrawable) Drawable
					.createFromPath(filePath);
			drawable = new BitmapDrawable(
					Bitmap.createScaledBitmap(
							localBitmapDrawable.getBitmap(),
							dpToPx(80),dpToPx(80), true));
			if ((drawable != null) && (SymbolLibrary.drawableCache != null)) {
				SymbolLibrary.drawableCache.put(keyIndex, drawable);
			}
			return (Drawable) drawable;
		} catch (Throwable localThrowable) {
			FileLogger.error(this.logTag,
					"LifeRingMain::load_BMP2525 error: "
							+ localThrowable.getMessage());
		}

		return null;
	}

	public void setFilterIndex(int index) {
		filterIndex = index;
	}

	/**
	 * 32 random characters from the uppercase hex digits.
	 */
	public String generateRandomId() {
		Random r = new Random();
		char[] id = new char[32];
		String hexchars = "ABCDEF0123456789";


		for (int iter = 0; iter < 32; iter++)
		{
			id[iter] = hexchars.charAt(r.nextInt(16));

		}

		return new String(id);
	}

	public MapController getMapController() {
		return this.mapController;
	}

	public ArrayList<ServerProfile> getAlertList() {
		return alertList;
	}

	public Vibrator getVibrator() {
		return this.vibrator;
	}

	// Assigns the drawable named by fileNameOnly to the symbol slot for the given key.
	public boolean applyIconResource(String savedIconPath, String fileNameOnly) {
		try {
			if (fileNameOnly != null) {
				// 'me_icon.png' gives the resource name 'me_icon'; a name without '.png', or with
				// no matching drawable, changes nothing and gives false.
				int index = fileNameOnly.indexOf(".png");
				if (index >= 0) {
					Resources resources = getResources();
					String resourceName = fileNameOnly.substring(0, index);
					int resourceId = resources.getIdentifier(resourceName, "drawable",
							getPackageName());
					if (resourceId > 0) {

						Drawable drawable = getResources().getDrawable(resourceId);

						if (drawable != null) {
							// Each simple slot returns true once it is set.
							if (savedIconPath.equals("ME")) {
								LibraryHolder.me = drawable;
								return true;
							}
							if (savedIconPath.equals("GRDFRND")) {
								LibraryHolder.iconGenericFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("GRDHSTL")) {
								LibraryHolder.iconGenericHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("UNKNOWN")) {
								LibraryHolder.iconGenericNeutral = drawable;
								return true;
							}
							if (savedIconPath.equals("INSETFRD")) {
								LibraryHolder.insetFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("INSETHST")) {
								LibraryHolder.insetHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("INSETUNK")) {
								LibraryHolder.insetUnknown = drawable;
								return true;
							}
							if (savedIconPath.equals("BLINK")) {
								LibraryHolder.blink = drawable;
								return true;
							}
							if (savedIconPath.equals("XMITONLY")) {
								LibraryHolder.iconXmitOnly = drawable;
								return true;
							}
							if (savedIconPath.equals("AIRFRND")) {
								LibraryHolder.iconAirFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("AIRHSTL")) {
								LibraryHolder.iconAirHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("AIRUNKN")) {
								LibraryHolder.iconAirNeutral = drawable;
								return true;
							}
							if (savedIconPath.equals("FIXFRND")) {
								LibraryHolder.iconFixedFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("FIXHSTL")) {
								LibraryHolder.iconFixedHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("FIXUNKN")) {
								LibraryHolder.iconFixedNeutral = drawable;
								return true;
							}
							if (savedIconPath.equals("SEAFRND")) {
								LibraryHolder.iconSeaFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("SEAHSTL")) {
								LibraryHolder.iconSeaHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("SEAUNKN")) {
								LibraryHolder.iconSeaNeutral = drawable;
								return true;
							}
							if (savedIconPath.equals("ELINTFRND")) {
								LibraryHolder.iconEwFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("ELINTHSTL")) {
								LibraryHolder.iconEwHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("ELINTUNKN")) {
								LibraryHolder.iconEwNeutral = drawable;
								return true;
							}
							if (savedIconPath.equals("REPORTMEDEVAC")) {
								LibraryHolder.medevac = drawable;
								return true;
							}
							if (savedIconPath.equals("REPORTSPOT")) {
								LibraryHolder.spot = drawable;
								return true;
							}
							if (savedIconPath.equals("REPORTUXO")) {
								LibraryHolder.uxo = drawable;
								return true;
							}
							// Database designators also load colour variants when the resource
							// name starts with 'yellow': for 'yellow_pin' the suffix '_pin' is
							// looked up as 'red_pin', 'green_pin' and 'blue_pin', plus 'clear_pin'
							// for DBOBJECT. These branches fall through to return false even after
							// setting the slots.
							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("DBOBJECT"))) {

								LibraryHolder.dbObject = getResources().getDrawable(resourceId);

								String prefix = null;
								if (resourceName.startsWith("yellow")) {
									prefix = resourceName.substring(6);
								} else {
									prefix = null;
								}

								if ((prefix != null) && (prefix.length() > 0)) {
									resourceId = getResources().getIdentifier(
											"red" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbObjectRed = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"green" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbObjectGreen = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"blue" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbObjectBlue = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"clear" + prefix, "drawable",
											getPackageName());



									if (resourceId > 0) {
										LibraryHolder.dbObjectClear = getResources()
												.getDrawable(resourceId);
									}
								}
							}
							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("DBPERSON"))) {

								LibraryHolder.dbPerson = getResources().getDrawable(resourceId);
								String prefix = null;
								if (resourceName.startsWith("yellow")) {
									prefix = resourceName.substring(6);
								} else {
									prefix = null;
								}

								if ((prefix != null) && (prefix.length() > 0)) {
									resourceId = getResources().getIdentifier(
											"red" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbPersonRed = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"green" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbPersonGreen = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"blue" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbPersonBlue = getResources()
												.getDrawable(resourceId);
									}
								}

							}

							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("DBLOCATION"))) {

								LibraryHolder.dbLocation = getResources().getDrawable(resourceId);
								String prefix = null;
								if (resourceName.startsWith("yellow")) {
									prefix = resourceName.substring(6);
								} else {
									prefix = null;
								}

								if ((prefix != null) && (prefix.length() > 0)) {
									resourceId = getResources().getIdentifier(
											"red" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbLocationRed = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"green" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbLocationGreen = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"blue" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbLocationBlue = getResources()
												.getDrawable(resourceId);
									}
								}

							}

							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("DBEVENT"))) {

								LibraryHolder.dbEvent = getResources().getDrawable(resourceId);



								String prefix = null;
								if (resourceName.startsWith("yellow")) {
									prefix = resourceName.substring(6);
								}

								if ((prefix != null) && (prefix.length() > 0)) {
									resourceId = getResources().getIdentifier(
											"red" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbEventRed = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"green" + prefix, "drawable",
											getPackageName());

									if (resourceId > 0) {
										LibraryHolder.dbEventGreen = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"blue" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbEventBlue = getResources()
												.getDrawable(resourceId);
									}
								}

							}

							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("CAMERA"))) {

							}
						}

					}
				}
			}
		} catch (Exception localException2) {}

		return false;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void onEventReceived(DbRecord event) {
		placeRecord(event);
	}

	public Intent getLaunchIntent() {
		return this.lastIntent2;
	}

	/**
	 * Copies the chat list into ChatItems of name, text and timestamp as text; entries that are
	 * null or not ChatMessage are skipped.
	 */
	public ArrayList<ChatItem> getChatMessages()
	{
		ArrayList<ChatItem> data = new ArrayList<ChatItem>();

		Log.d(logTag, String.format("%s - ChatActivity - at start", className));
		ArrayList<Object> list = new ArrayList<Object>();

		ChatList chats = getChatList();
		int count = chats.getMessageCount();

		for (int i = 0; i < count; i++) {
			list.add(chats.getMessage(i));
		}

		for (Object object : list)
		{
			if ((object != null) && (object instanceof ChatMessage))
			{

				ChatMessage chat = (ChatMessage) object;
				ChatItem chatItem = new ChatItem(chat.getName(), chat.getText(), "" + chat.getTimestamp());
				data.add(chatItem);
			}
		}

		return data;
	}

  /**
   * Loads the symbol images and the symbol registry. Every record of the raw font resource is
   * first applied as an icon slot; the registry then comes from definition files under
   * baseDir/font when that folder exists (which also switches icon lookup to the file system),
   * else from the default asset marker tree, else from the raw commercial_level or raw category
   * resource. The commercial_level id is kept in retryCount and its presence in
   * bluetoothConnecting.
   */
  public void loadFonts() {
    try {
      com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.fromFileSystem = false;
      if (com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.drawableCache != null) {
        com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.drawableCache.clear();
      }
      InputStream loadFont = getResources().openRawResource(com.lornevex.android.apps.liferingwatch.groupdistress.R.raw.agis_font);
      try {
        RecordFile loadRecords = RecordFile.load(loadFont);
        com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.records = loadRecords;
        int count = loadRecords.getRecords().size();
        for (int i = 0; i < count; i++) {
          RecordFile.Record record = (RecordFile.Record) loadRecords.getRecords().get(i);
          applyIconResource(record.designator, record.label);
        }
      } finally {
        loadFont.close();
      }
      InputStream openRawResource = null;
      try {
        File baseDir = com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.baseDir;
        File file = new File(baseDir + "/" + "font");
        if (file.exists() && file.isDirectory()) {
          com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.fromFileSystem = true;
          File file1 = new File(file, "track_level.def");
          File file2 = new File(file, "commercial_level.def");
          File file3 = new File(file, "agis_cat.def");
          // The category file is used only when neither level file exists; track_level.def wins
          // over commercial_level.def.
          if (file3.exists() && !file1.exists() && !file2.exists()) {
            com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.CommandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.loadSectioned(new FileInputStream(file3.getPath()));
          } else if (file1.exists()) {
            try {
              com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.CommandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.load(new FileInputStream(file1.getPath()), true);
            } catch (Exception e2) {
              Toast.makeText(this, e2.getMessage(), 0).show();
            }
          } else if (file2.exists()) {
            com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.CommandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.load(new FileInputStream(file2.getPath()), false);
          }
        } else if (com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.hasDefaultAsset()) {
          setFontsAvailable(true);
          com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.CommandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.loadMarkerTree();
          // symbol_gen is the folder in which getSymbolDrawable looks for generated symbol images.
          File symbolDir = new File(baseDir + "/" + "symbol_gen");
          if (!symbolDir.exists()) {
            symbolDir.mkdirs();
          }
        } else {
          int count = getResources().getIdentifier("commercial_level", "raw", getPackageName());//res id hard coded
          this.retryCount = count;
          boolean z = count > 0;
          this.bluetoothConnecting = z;
          if (!z) {
            int catId = getResources().getIdentifier("agis_cat", "raw", getPackageName());//res id hard coded
            if (catId > 0) {
              openRawResource = getResources().openRawResource(catId);
              if (openRawResource != null) {
                com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.CommandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.loadSectioned(openRawResource);
              }
            }
          } else if (count > 0) {
            openRawResource = getResources().openRawResource(this.retryCount);
            if (openRawResource != null) {
              com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.CommandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.load(openRawResource, false);
            }
          }
        }
      } finally {
        if (openRawResource != null) {
          openRawResource.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      e.getMessage();
    }
  }

  /**
   * Sets hasPendingRefresh, which isReady returns; the paused flag itself is set by setPaused2.
   */
  public void setPaused(boolean flag) {
    this.hasPendingRefresh = flag;
  }

  /**
   * Draws the record, replacing any marker it already has.
   */
  public DbRecord placeRecord(DbRecord markerOptions) {
    return placeRecordMarker(markerOptions, false);
  }

  public double getCurrentSpeed() {
    return this.settings != null ? this.settings.getStartingAlt() : 0.0d;
  }

  public long getLastUpdateTime2() {
    return this.lastUpdateTime;
  }

  public Drawable getIconDrawable(int i, SessionState track) {
    return getIcon(i, track, false, null);
  }

  /**
   * Applies a device-management JSON profile. 'id' becomes the call sign everywhere,
   * 'liferingname' the location name, a 32-character 'apiKey' the auth token; 'name', 'fullname',
   * 'employee_id' and 'position' go into the own contact info, skipping 'undefined';
   * 'profile_photo' sets the photo, copied from the previous id's folder when only that has it;
   * 'groups' sets the group name. Login screens are then told to close and the watch is reset;
   * unparsable JSON, no config or no own track returns early.
   */
  public void applyMdmProfile(String str) throws JSONException {
    final SessionState selfTrack;
    JSONObject jSONObject;
    String string = null;
    String string2 = null;
    String str3 = null;

    try {
      if (getConfig() == null) {
        return;
      }
      selfTrack = TrackManager.getSelfTrack();
      if (selfTrack == null) {
        return;
      }
      jSONObject = new JSONObject(str);
      try {
        string = jSONObject.getString("id");
        try {
          if (this.activity != null) {
            Toast.makeText(this.activity, "MDM UID: " + string, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e2) {
        }
      } catch (Exception e) {
      }
      try {
        string2 = jSONObject.getString("liferingname");
        try {
          if (this.activity != null) {
            Toast.makeText(this.activity, "MDM NAME: " + string2, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e3) {
        }
      } catch (Exception e) {
        string2 = null;
      }
      try {
        str3 = jSONObject.getString("apiKey");
      } catch (Exception e) {
        str3 = null;
      }
    } catch (Exception e) {
      return;
    }
    String str2 = null;
    try {
      str2 = jSONObject.getString("name");
    } catch (Exception e4) {
    }
    try {
      jSONObject.getString("phone");
    } catch (Exception e5) {
    }
    String string3 = null;
    try {
      string3 = jSONObject.getString("fullname");
    } catch (Exception e) {
    }
    String string4 = null;
    try {
      string4 = jSONObject.getString("employee_id");
    } catch (Exception e) {
    }
    String string5 = null;
    try {
      string5 = jSONObject.getString("position");
    } catch (Exception e) {
    }
    String string6 = null;
    try {
      string6 = jSONObject.getString("profile_photo");
    } catch (Exception e) {
    }
    String string7 = null;
    try {
      string7 = jSONObject.getString("groups");
    } catch (Exception e) {
    }
    try {
      try {
        jSONObject.getString("roleName");
      } catch (Exception e6) {
      }
      try {
        jSONObject.getJSONArray("directMaps");
      } catch (Exception e7) {
      }
      // id of the user before the MDM profile is applied
      final String b = selfTrack.getTrack().getValue();
      if (string != null) {
        if (string.length() > 0) {
          selfTrack.setTrackValue(new CallSign(string));
          getConfig().setCallSignText(string);
          setLocalUser(new CallSign(string));
          UserSession.setCurrentUser(new UserId(selfTrack.getTrack().getValue()));
        }
      }
      if (string2 != null) {
        if (string2.length() > 0) {
          selfTrack.setNameValue(string2);
          getConfig().setLocationName(string2);
        }
      }
      if (str3 != null) {
        if (str3.length() == 32) {
          setCallsign(str3);
        }
      }
      // The contact info is edited in place when the own source already carries one, otherwise a
      // new one is built and set.
      Envelope c = selfTrack.getEngine().getSource();
      if (c == null) {
        c = new Envelope();
      }
      if (c.getPayload() != null && c.getPayload() instanceof ContactInfo) {
        if (string4 != null) {
          if (string4.length() > 0) {
            if (!string4.equals("undefined")) {
              ((ContactInfo) c.getPayload()).setStreet(string4);
            }
          }
        }
        if (string3 != null) {
          if (string3.length() > 0) {
            if (!string3.equals("undefined")) {
              ((ContactInfo) c.getPayload()).setZip(string3);
            }
          }
        }
        if (str2 != null) {
          if (str2.length() > 0) {
            if (!str2.equals("undefined")) {
              ((ContactInfo) c.getPayload()).setState(str2);
            }
          }
        }
        if (string5 != null) {
          if (string5.length() > 0) {
            if (!string5.equals("undefined")) {
              ((ContactInfo) c.getPayload()).setCountry(string5);
            }
          }
        }
      } else {
        ContactInfo contactInfo = new ContactInfo();
        if (string4 != null) {
          if (string4.length() > 0) {
            if (!string4.equals("undefined")) {
              contactInfo.street = string4;
            }
          }
        }
        if (string3 != null) {
          if (string3.length() > 0) {
            if (!string3.equals("undefined")) {
              contactInfo.zip = string3;
            }
          }
        }
        if (str2 != null) {
          if (str2.length() > 0) {
            if (!str2.equals("undefined")) {
              contactInfo.state = str2;
            }
          }
        }
        if (string5 != null) {
          if (string5.length() > 0) {
            if (!string5.equals("undefined")) {
              contactInfo.country = string5;
            }
          }
        }
        c.setPayload(contactInfo);
      }
      selfTrack.getEngine().setSource(c);
      selfTrack.getEngine().getConfig().setDelivered(true);
      if (string6 != null) {
        if (string6.length() > 0) {
          String str5 = com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.xferDir.getPath() + "/" + TrackManager.getSelfTrack().getTrack().getValue() + "/" + "profile/";
          File file = new File(str5 + string6);
          File file2 = new File(com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.xferDir.getPath() + "/" + b + "/" + "profile/" + string6);
          // copy the photo from the previous user's profile folder when the new one lacks it
          if (file.exists() == false &&
              file2.exists() &&
              file2.length() > 0) {
            final File file3 = file2;
            final File destFile = file;
            final String str6 = str5;
            final String str7 = string6;
            new Thread() {
              public void run() {
                FileInputStream fileInputStream;
                FileOutputStream fileOutputStream;
                try {
                  fileInputStream = new FileInputStream(file3);
                  File file = new File(str6);
                  if (!file.exists() && !file.mkdir() && !file.mkdirs() && getInstance().activity != null) {
                    getInstance().activity.runOnUiThread(new Runnable() {
                      public void run() {
                        Toast.makeText(getInstance(), "profile photo error", Toast.LENGTH_SHORT).show();
                      }
                    });
                    return;
                  }
                  fileOutputStream = new FileOutputStream(destFile);
                } catch (FileNotFoundException e) {
                  e.printStackTrace();
                  return;
                }
                try {
                  StreamCopier.copy(fileInputStream, fileOutputStream);
                  selfTrack.getEngine().setPhotoEnabled(true);
                  selfTrack.getEngine().setPhotoPath(com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.xferDir.getPath() + "/" + selfTrack.getTrack().getValue() + "/" + "profile/" + str7);
                  LifeRingApplication.this.refreshProfilePhoto(selfTrack, str7);
                } catch (Exception e2) {
                  e2.printStackTrace();
                }
              }
            }.start();
          } else {
            selfTrack.getEngine().setPhotoEnabled(true);
            selfTrack.getEngine().setPhotoPath(com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.xferDir.getPath() + "/" + selfTrack.getTrack().getValue() + "/" + "profile/" + string6);
            refreshProfilePhoto(selfTrack, string6);
          }
        }
      }
      setReconnecting(true);
      sendBroadcast(new Intent("com.lornevex.android.private.LOGIN_REMOVE"));
      sendBroadcast(new Intent("com.lornevex.android.private.LOGIN_TOOLBAR_REMOVE"));
      if (string7 != null) {
        if (string7.length() > 0) {
          if (getConfig() != null) {
            getConfig().setDcgName(string7);
          }
        }
      }
      if (getTrackManager() != null) {
        getTrackManager().resetWatch();
      }
    } catch (Exception e9) {
    }
  }

  /**
   * Draws or redraws a record's map marker. A record with a real key is re-read from the local
   * store, and the call stops when it is missing or lacks parent id or type; one with an empty or
   * all-zero key is used as given if it has both. A marker under the same getRecordKey key is
   * removed on the UI thread, and with update true the method stops there. The icon is scaled to
   * 100 px when the commercial symbol resource exists, else 60, and a non-bitmap icon draws
   * nothing.
   */
  public DbRecord placeRecordMarker(DbRecord markerOptions, boolean update) {
    if (markerOptions != null) {
      try {
        int i;
        if (markerOptions.getRecordKey().trim().contains("00000000000000000000000000000000") || markerOptions.getRecordKey().trim().equals("")) {
          i = 0;
        } else {
          i = 1;
        }
        if (i != 0) {
          DbRecord markerOptions2 = LocalRecordStore.getRecordByName(markerOptions.getType(), markerOptions.getRecordKey());
          if (markerOptions2 == null) {
            return markerOptions;
          }
          if (markerOptions2.getParentId() == null || markerOptions2.getType() == null) {
            return markerOptions;
          }
          markerOptions = markerOptions2;
        } else if (markerOptions.getParentId() == null || markerOptions.getType() == null) {
          Log.e("updateRecordPosition", "parent with no id and/or type rec#:" + markerOptions.getRecordKey());
          return markerOptions;
        }
        Bitmap bitmap;

        final String key = getRecordKey(markerOptions);
        if (this.markers.containsKey(key)) {
          final String s = key;
          this.activity.runOnUiThread(new Runnable() {
            public void run() {
              Marker marker = (Marker) LifeRingApplication.this.markers.get(s);
              if (marker != null) {
                marker.remove();
              }
            }
          });
          if (update) {
            return markerOptions;
          }
        }
        GeoPoint point = markerOptions.getPoint();
        if (point == null) {
          point = new GeoPoint(markerOptions.getLatitude(), markerOptions.getLongitude());
        }
        LatLng latLng = new LatLng(point.getLatitudeDouble(), point.getLongitudeDouble());
        Drawable trackIcon = getTrackIcon(markerOptions);
        if (getInstance().getRetryCount() > 0) {
          bitmap = null;
          if (!(trackIcon == null || !(trackIcon instanceof BitmapDrawable))) {
            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) trackIcon).getBitmap(), 100, 100, true);
          }
        } else {
          bitmap = trackIcon instanceof BitmapDrawable ? Bitmap.createScaledBitmap(((BitmapDrawable) trackIcon).getBitmap(), 60, 60, true) : null;
        }
        if (bitmap != null) {
          // The snippet is 'r' for reports or 'f' otherwise, then the record key and 'UNUSED',
          // e.g. 'f_ABC_UNUSED'; the marker is centred and sits below track markers (z 0.1).
          this.markers.put(key, getGoogleMap().addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).zIndex(0.1f).snippet((com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.RoutingType.REPORTS == markerOptions.getFriendEnum() ? this.codeB : this.codeA) + "_" + markerOptions.getRecordKey() + "_" + "UNUSED").icon(BitmapDescriptorFactory.fromBitmap(bitmap))));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return markerOptions;
  }

	/**
	 * Builds the multi-line detail text of a track: the symbol's display name first, then contact
	 * and vital-sign lines for paired kind-'P' tracks, flags, identity and free-text fields, mode
	 * codes, MMSI, amplified sea or ground data and the detection source. Null when nothing
	 * applies or reading throws.
	 */
	public String buildDetailText(SessionState trackFile) {

		try {

			String detailText = "";

			String symbolId = describeTrackFile(trackFile);
			Symbol symbol = null;
			if (symbolId != null) {
				symbol = com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.CommandRegistry.findSymbolByFields(symbolId.split("-"));
			}
			if (trackFile.getKind() == 'P' && trackFile.isPaired()) {
				Envelope rec = trackFile.getEngine().getSource();
				if (rec != null && rec.getPayload() instanceof ContactInfo) {
					// Contact fields carry what applyMdmProfile wrote: the profile's name in
					// state, position in country, full name in zip and employee id in street.
					ContactInfo contactRecord = (ContactInfo) rec.getPayload();
					if (contactRecord.getState() != null && contactRecord.getState().length() > 0) {
						detailText += String.format("Name: %s\n", contactRecord.getState());
					}
					if (contactRecord.getCountry() != null && contactRecord.getCountry().length() > 0) {
						detailText += String.format("Position: %s\n", contactRecord.getCountry());
					}
					if (contactRecord.getCity() != null && contactRecord.getCity().length() > 0) {
						detailText += String.format("Email: %s\n", contactRecord.getCity());
					}
					if (contactRecord.getZip() != null && contactRecord.getZip().length() > 0) {
						detailText += String.format("Company: %s\n", contactRecord.getZip());
					}
					if (contactRecord.getStreet() != null && contactRecord.getStreet().length() > 0) {
						detailText += String.format("ID: %s\n", contactRecord.getStreet());
					}
				}
				// Vital-sign lines come from the header counters and appear only for values above
				// 0.
				if (rec != null && rec.getHeader() != null && rec.getHeader().getCounters() != null) {
					int heart_rate = rec.getHeader().getCounters().getTotal();
					if (heart_rate > 0) {
						detailText += (String.format(getString(R.string.pulse) + ": " + heart_rate)) + "\n";
					}
					int oxygen = rec.getHeader().getCounters().getSent();
					if (oxygen > 0) {
						detailText += (String.format("Oxygen Saturation: " + oxygen)) + "\n";
					}
					int respiratory = rec.getHeader().getCounters().getErrors();
					if (respiratory > 0) {
						detailText += (String.format("Respitory Rate: " + respiratory)) + "\n";
					}
					int bp_dia = rec.getHeader().getCounters().getDiastolic();
					if (bp_dia > 0) {
						detailText += (String.format("BP Diastolic: " + bp_dia)) + "\n";
					}
					int bp_sys = rec.getHeader().getCounters().getReceived();
					if (bp_sys > 0) {
						detailText += (String.format("BP Systolic: " + bp_sys)) + "\n";
					}
					float body_temp = rec.getHeader().getCounters().getRatio();
					if (body_temp > 0) {
						detailText += (String.format("Body Temperature: " + body_temp)) + "\n";
					}
				}
			}
			if (trackFile.isFlagged()) {
				detailText += "Fence Cross Alert\n";
			}

			if (trackFile.getEngine().getConfig().isExercise()) {
				detailText += "Exercise\n";
			}

			if (trackFile.getEngine().getConfig().isSimulated()) {
				detailText += "Simulated\n";
			}

			if (trackFile.isEmergency()) {
				char c = trackFile.getEngine().getConfig().getCategory();
				switch (c) {
					case 'A':
						detailText += "Emergency Ambush\n";
						break;
					case 'S':
						detailText += "Emergency Sniper\n";
						break;
					case 'I':
						detailText += "Emergency IED\n";
						break;
					case 'C':
						detailText += "Emergency Contact\n";
						break;
				}

			}
			String threatText;

			String vtId = trackFile.getTrack().getValue();
			if (vtId != null) {
				vtId.trim().length();
			}
			String threatId = trackFile.getEngine().getConfig().getAlternateId();
			if (threatId != null) {
				threatId.trim().length();
			}

			if ((threatText = trackFile.getEngine().getConfig().getCallsign()) != null && threatText.length() > 0) {
				detailText += getString(R.string.csign_specific) + threatText + "\n";
			}

			if ((threatText = trackFile.getEngine().getConfig().getTargetNumber()) != null && threatText.length() > 0) {
				detailText += getString(R.string.targetnum_specific) + threatText + "\n";
			}

			if ((threatText = trackFile.getEngine().getConfig().getFlag()) != null && threatText.length() > 0) {
				detailText += getString(R.string.flag_specific) + threatText + "\n";
			}

			if ((threatText = trackFile.getEngine().getConfig().getPin()) != null && threatText.length() > 0) {
				detailText += getString(R.string.pin_specific) + threatText + "\n";
			}

			if (trackFile.getEngine().getConfig().isIndirectPpli()) {
				detailText += getString(R.string.indirectppli_specific);
			}

			if (trackFile.getEngine().getConfig().isFireSupport()) {
				detailText += getString(R.string.fire_support_specific);
			}
			if ((threatText = trackFile.getEngine().getConfig().getPlatform()) != null && threatText.trim().length() > 0 && !threatText.equals("NS")) {
				detailText += getString(R.string.platform_specific) + threatText + "\n";
			}
			if ((threatText = trackFile.getEngine().getConfig().getTypeName()) != null && threatText.trim().length() > 0) {
				detailText += getString(R.string.type_specific) + threatText + "\n";
			}
			if ((threatText = trackFile.getEngine().getConfig().getActivityName()) != null && threatText.trim().length() > 0 && !threatText.equals("NS")) {
				detailText += getString(R.string.activity_specific) + threatText + "\n";
			}
			if ((threatText = trackFile.getEngine().getConfig().getDestination()) != null && threatText.trim().length() > 0) {
				detailText += getString(R.string.dest_specific) + threatText + "\n";
			}

			if (trackFile.getEngine().getNotes().length() > 0) {
				detailText += trackFile.getEngine().getNotes() + "\n";
			}
			if (trackFile.getEngine().getConfig() != null) {
				try {
					if (trackFile.getKind() == 'P') {
						String details = trackFile.getEngine().getConfig().getDetail();
						if (details != null && details.length() > 0) {
							detailText += details + "\n";
						}
						String coORD = trackFile.getEngine().getLabel();
						if (coORD != null && coORD.length() > 0) {
							detailText += coORD + "\n";
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}

			}

			// mode codes are held as octal digits
			if (trackFile.getEngine().getConfig().isSecondFix()) {
				// The stored number is reread as octal digits, so 17 becomes 15; a digit 8 or 9
				// throws and the whole method gives null.
				detailText += getString(R.string.mode1) + Integer.parseInt(trackFile.getEngine().getConfig().getTotal() + "", 8) + "\n";
			}

			if (trackFile.getEngine().getConfig().isSecondFix2()) {
				detailText += getString(R.string.mode2) + Integer.parseInt(trackFile.getEngine().getConfig().getOffset() + "", 8) + "\n";
			}

			if (trackFile.getEngine().getConfig().isThirdFix()) {
				detailText += getString(R.string.mode3) + Integer.parseInt(trackFile.getEngine().getConfig().getIndex() + "", 8) + "\n";
			}

			long mmsI = trackFile.getEngine().getConfig().getMmsi();
			if (mmsI > 0) {
				detailText += getString(R.string.mmsi) + mmsI + "\n";
			}
			DetectionType type = trackFile.getEngine().getConfig().getPriority();

			// Amplified tracks add lines by target type: sea tracks their vessel record, ground
			// tracks their site and description.
			if (type != DetectionType.DETECT_UNKNOWN || trackFile.getEngine().getConfig().getTargetType() == TrackType.TT_FIXED || trackFile.getEngine().getConfig().isAmplified()) {
				if (trackFile.getEngine().getConfig().isAmplified()) {
					switch (trackFile.getEngine().getConfig().getTargetType()) {
						case TT_SEA:
							RecordSnapshot uuv = trackFile.getEngine().getConfig().getStatusRecord();
							if (uuv == null) {
								break;
							}

							if (uuv.getReceivedAt() > 0) {
								detailText += getString(R.string.imo) + uuv.getReceivedAt() + "\n";
							}
							if (uuv.getTarget() != null && uuv.getTarget().getText().length() > 0) {
								detailText += getString(R.string.vessel_name) + uuv.getTarget().getText() + "\n";
							}
							if (uuv.getSentAt() > 0) {
								detailText += getString(R.string.atime) + formatDateTime(DelimitedMessage.toMillis(uuv.getSentAt()), 1) + "\n";
							}
							if (uuv.getLatency() > 0) {
								detailText += getString(R.string.ship_type) + getShipTypeName((int) uuv.getLatency()) + "\n"; // ship_type
							}
							if (uuv.getStatus() != 0) {
								detailText += getString(R.string.amp_action) + getNavigationStatusName(uuv.getStatus()) + "\n";
							}
							if (uuv.getPort() > 0 || uuv.getRetries() > 0 || uuv.getCount() > 0) {
								detailText += getString(R.string.len_specific) + uuv.getPort() + " " + getString(R.string.width_specific) + uuv.getCount() + " " + getString(R.string.draw_specific) + uuv.getRetries() + "\n";
							}

							break;
						case TT_AIR:
							trackFile.getEngine().getConfig().getReference();
							break;
						case TT_GRND:
							TaskContext grd = trackFile.getEngine().getConfig().getBuffer();
							if (grd == null) {
								break;
							}

							if (grd.getAddress() != null && grd.getAddress().getText().length() > 0) {
								detailText += getString(R.string.site_specific) + grd.getAddress().getText() + "\n";
							}
							if (grd.getLabel() != null && grd.getLabel().getText().length() > 0) {
								detailText += getString(R.string.description_specific) + grd.getLabel().getText() + "\n";
							}

							break;
						default:
							break;
					}
				}

			}

			if (trackFile.getEngine().getConfig().getPriority() != null && trackFile.getEngine().getConfig().getPriority() != DetectionType.DETECT_UNKNOWN) {
				try {
					// A priority whose ordinal lies beyond sensorTypeNames adds no line.
					detailText += getString(R.string.detected_specific) + AppConstants.sensorTypeNames[trackFile.getEngine().getConfig().getPriority().ordinal()] + "\n";
				} catch (IndexOutOfBoundsException ioobex) {

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (trackFile.getEngine().getConfig().getPriority() != null && trackFile.getEngineTimestamp() == 0) {
				detailText += getString(R.string.time_updated) + ": " + getString(R.string.no_statement) + "\n";
			}

			// The symbol's display name, when found, is placed first.
			if (symbol != null && symbol.displayName != null && symbol.displayName.length() > 0) {
				if (detailText != null && detailText.length() > 0) {
					detailText = symbol.displayName + "\n" + detailText;
				} else {
					detailText = symbol.displayName + "\n";
				}
			}
			if (detailText != null && detailText.length() > 0) {
				return detailText;
			}
		} // end try
		catch (Exception ex) {
			// ignore
		}
		return null;
	}

	public long getLastUpdate() {
		return lastSendTime;
	}

	public Drawable getIcon(int id, SessionState trackFile, boolean zoomed, DbRecord status) {
		return getSymbolDrawable(id, trackFile, zoomed, status, false);
	}

	public void resolveDistress() {
		// Only with a server set, link state 0 and PTT mode 2: sends the 'X' net-users request,
		// sets alert index 0, clears the last activity, waits one second on the calling thread,
		// and in distress lite mode broadcasts DISTRESS_RESOLVED.
		if (!this.hasServerAddress() || this.getConnectionState() != 0 || this.getPttMode() != 2) {
			return;
		}

		this.getMessenger().sendNetUsersRequest('X');
		this.setAlertState(0);

		this.getMessenger().setLastActivity(0L);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
		}
		if (this.getConfig().getSystemType() == AppConstants.AppFlavor.DISTRESS && this.getConfig().getRole() == AppConstants.UserRole.LITE) {
			Intent i = new Intent("DISTRESS_RESOLVED");
			sendBroadcast(i);
		}
	}

	public void setLabel(String lb) {
		this.currentHost = lb;
	}

	public String getVersionName() {
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			return pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public float getZoomLevel() {
		return this.zoomLevel;
	}
	

	/**
	 * Chooses the map icon of a track, trying in order: special connected icons, the transmit-only
	 * icon, the paused-mode cached, asset or generated images, the identity-prefixed packaged or
	 * font file, the registry match by short name, the first registry match by affiliation and
	 * dimension, then a generic icon by identity and target type. On an exception the identifier
	 * and strength are cleared and the lookup retried once; a second failure gives the generic
	 * neutral icon.
	 */
	public Drawable getSymbolDrawable(int frameID, SessionState session, boolean disableMotionState, DbRecord rec, boolean retry) {
		try {
			// Connected sessions get special icon A when the own position source code is set and B
			// otherwise; any non-zero frame id gives B.
			if (session.isConnected()) {
				if (getPositionSourceCode() != ' ') return LibraryHolder.iconSpecialA;
				else return LibraryHolder.iconSpecialB;
			}
			else if(frameID!=0) return LibraryHolder.iconSpecialB;
			else if (session.getRadioMode() == RadioMode.XMIT_ONLY) {
				return LibraryHolder.iconXmitOnly;
			}
			else if (session.getErrorCode() != -1 && !disableMotionState) {
				// Tracks with a symbol error code, and motion state not disabled, try the
				// paused-mode image lookup and the identity-prefixed file below.
				Drawable bm = null;
				String command = null;
				String cacheKey = null;
				if (paused) {
					cacheKey = describeTrackFile(session);
					// check for existing
					Symbol cmd = LibraryHolder.CommandRegistry
							.findSymbolByFields(cacheKey.split("-"));
					if (cmd != null)
						command = cmd.fileName;
					try {
						// Stars are removed from the file name first; that name keys
						// SymbolLibrary.drawableCache, while the describeTrackFile text keys
						// drawableCache.
						String sg = command.replaceAll("\\*", "");
						// check cache first
						if (SymbolLibrary.drawableCache
								.containsKey(sg)) {
							bm = SymbolLibrary.drawableCache
									.get(sg);
							return bm;
						}
						if(drawableCache.containsKey(cacheKey)){
							return drawableCache.get(cacheKey);
						}
						// optional, load from font/ path
						try {
							InputStream fi = getResources().getAssets().open(
									"font/" + sg);
							if (fi != null) {
								Bitmap tbm = BitmapFactory.decodeStream(fi);
								bm = new BitmapDrawable(
										Bitmap.createScaledBitmap(
												tbm,
												dpToPx(80),
												dpToPx(80),
												true));
								SymbolLibrary.drawableCache.put(sg,
										bm);
								drawableCache.put(cacheKey, bm);
							}
						} catch (Exception e) {
						}

						if (bm == null) {
							// not found in font/ folder, load from symbol_gen
							try {

								String outputFile = AppConstants.baseDir + "/"
										+ "symbol_gen";

								File destination = new File(outputFile);
								if (destination.exists()
										&& destination.isDirectory()) {
									File imageFile = new File(destination, sg);
									if (imageFile.exists()) {
										Bitmap tbm = ((BitmapDrawable) Drawable
												.createFromPath(imageFile.getPath()))
												.getBitmap();
										bm = new BitmapDrawable(
												Bitmap.createScaledBitmap(
														tbm,
														dpToPx(80),
														dpToPx(80),
														true));
										SymbolLibrary.drawableCache.put(sg,
												bm);
										drawableCache.put(cacheKey, bm);
									} else {
										// symbol not found, trigger bitmap
										// generation
										cmd = LibraryHolder.CommandRegistry
												.findSymbolByFields(cacheKey.split("-"));

										// When no image exists yet, PlaceholderService is started
										// to generate one for the symbol's SIDC, and this call
										// continues with the fallbacks below.
										if (cmd != null) {
											// start the service that generates the icon
											Intent iconWorker = new Intent(
													getInstance(),
													PlaceholderService.class);
											iconWorker.putExtra("sidc", cmd.sidc);
											iconWorker.putExtra("key", cacheKey);
											iconWorker.putExtra("type", 0);
											if(rec!=null){
												iconWorker.putExtra("rec", rec);
											}
											startService(iconWorker);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if(bm!=null)
							return bm;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (command != null && command.length() > 0) {
					IdentityType identity = session.getEngine().getConfig().getIdentityType();
					if (getResources() != null) {
						// the identity selects the first letter of the icon name
						String prefix;
						if (identity == IdentityType.ID_FRIEND) prefix = "f";
						else if (identity == IdentityType.ID_HOSTILE) prefix = "h";
						else if (identity == IdentityType.ID_UNKNOWN) prefix = "u";
						else if (identity == IdentityType.ID_AFRIEND) prefix = "a";
						else if (identity == IdentityType.ID_NEUTRAL) prefix = "n";
						else if (identity == IdentityType.ID_PENDING) prefix = "p";
						else if (identity == IdentityType.ID_SUSPECT) prefix = "s";
						else prefix = "u";
						// The identity replaces the first letter of the file name, so 'fxyz.png'
						// with a hostile identity becomes 'hxyz.png'.
						String iconName = prefix + command.substring(1);
						// Only names containing ".png" are resolved; SymbolLibrary.fromFileSystem
						// decides between a packaged drawable and a file under baseDir/font.
						int pngIndex = iconName.indexOf(".png");
						if (pngIndex >= 0 && !SymbolLibrary.fromFileSystem) {
							int resId = getResources().getIdentifier(
									iconName.substring(0, pngIndex), "drawable", getPackageName());
							if (resId > 0)
								return loadResourceDrawable(session.getErrorCode(), resId);
						} else if (pngIndex >= 0 && SymbolLibrary.fromFileSystem) {
							File fontFile = new File(AppConstants.baseDir + "/font/" + iconName);
							if (fontFile.exists())
								return loadScaledBitmapDrawable(session.getErrorCode(), fontFile.getPath());
						}
					}
				}
			}

			// The paused-mode lookup is tried again for tracks that skipped the block above.
			if (paused) {
				Drawable bm = null;
				String command = null;
				String cacheKey = describeTrackFile(session);
				if (cacheKey != null) {
					Symbol cmd = LibraryHolder.CommandRegistry
							.findSymbolByFields(cacheKey.split("-"));
					cmd = LibraryHolder.CommandRegistry
							.findSymbolByFields(cacheKey.split("-"));
					command = cmd.fileName;
				}
				try {
					String sg = command.replaceAll("\\*", "");
					// check cache first
					if (SymbolLibrary.drawableCache
							.containsKey(sg)) {
						bm = SymbolLibrary.drawableCache
								.get(sg);
						return bm;
					}
					if (drawableCache.containsKey(cacheKey)) {
						return drawableCache.get(cacheKey);
					}

					try {
						InputStream fi = getResources().getAssets()
								.open("font/" + sg);
						if (fi != null) {
							Bitmap tbm = BitmapFactory.decodeStream(fi);
							bm = new BitmapDrawable(
									Bitmap.createScaledBitmap(
											tbm,
											dpToPx(80),
											dpToPx(80),
											true));
							SymbolLibrary.drawableCache.put(
									sg, bm);
							if (cacheKey != null) {
								drawableCache.put(cacheKey, bm);
							}
						}
					} catch (Exception e) {
					}
					if (bm == null) {
						String outputFile = AppConstants.baseDir
								+ "/" + "symbol_gen";
						File destination = new File(outputFile);
						if (destination.exists()
								&& destination.isDirectory()) {
							File imageFile = new File(destination, sg);
							if (imageFile.exists()) {
								Bitmap tbm = ((BitmapDrawable) Drawable
										.createFromPath(imageFile.getPath()))
										.getBitmap();
								bm = new BitmapDrawable(
										Bitmap.createScaledBitmap(
												tbm,
												dpToPx(80),
												dpToPx(80),
												true));
								SymbolLibrary.drawableCache.put(
										sg, bm);
								if (cacheKey != null) {
									drawableCache.put(cacheKey, bm);
								}
							} else {
								Symbol cmd = null;
								if (cacheKey != null) {
									cmd = LibraryHolder.CommandRegistry
											.findSymbolByFields(cacheKey
													.split("-"));
								}
								if (cmd != null) {
									// start the service that generates the icon
									Intent iconWorker = new Intent(
											getInstance(),
											PlaceholderService.class);
									iconWorker.putExtra("sidc", cmd.sidc);
									iconWorker.putExtra("key", cacheKey);
									iconWorker.putExtra("call_type", 0);
									if(rec!=null){
										iconWorker.putExtra("rec", rec);
									}
									startService(iconWorker);

								}
							}
						}
					}
					if (bm != null)
						return bm;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Commercial resource present: resolveIcon then uses packaged drawables for the
			// registry matches below.
			boolean XMTOnly = getResources()
					.getIdentifier("commercial_level", "raw", getPackageName()) > 0;
			File callsignCache = new File(AppConstants.baseDir
					+ "/font/track_level.def");
			File contourCache = new File(AppConstants.baseDir
					+ "/font/commercial_level.def");
			Resources res = getResources();
			int symbolIndex = -1;
			drawable: {
				ShortCode3 typeEntry = session
						.getIdentifier();

				if (typeEntry == null || LibraryHolder.CommandRegistry == null
						|| LibraryHolder.CommandRegistry.symbols == null
						|| res == null) {
					break drawable;
				}
				int i = 0;
				for (i = 0; i < LibraryHolder.CommandRegistry.symbols.size(); i++) {
					Symbol comparisonSubject = LibraryHolder.CommandRegistry.symbols
							.get(i);
					if (comparisonSubject == null)
						continue;
					// remember the first symbol with matching affiliation and dimension
					if (symbolIndex < 0
							&& comparisonSubject.affiliation == session
									.getEngine().getConfig().getIdentityType()
							&& comparisonSubject.battleDimension == session
									.getEngine().getConfig().getTargetType()) {
						symbolIndex = i;
						if (typeEntry.getText().trim().length() == 0)
							break drawable;
					}
					// A short-name match with the same affiliation and dimension returns its icon
					// at once; otherwise the remembered first match is tried after the loop.
					if (comparisonSubject.shortName
							.toLowerCase()
							.trim()
							.equals(typeEntry.getText().toLowerCase()
									.trim())
							&& comparisonSubject.affiliation == session
									.getEngine().getConfig().getIdentityType()
							&& comparisonSubject.battleDimension == session
									.getEngine().getConfig().getTargetType()) {
						Drawable bm = resolveIcon(session, false, XMTOnly,
								comparisonSubject, i, res, callsignCache, contourCache);
						if (bm != null)
							return bm;
					}
				}
			}
			if (symbolIndex >= 0
					&& LibraryHolder.CommandRegistry.symbols.get(symbolIndex) != null) {
				Drawable bm = resolveIcon(
						session,
						false,
						XMTOnly,
						LibraryHolder.CommandRegistry.symbols
								.get(symbolIndex),
						symbolIndex, res, callsignCache, contourCache);
				if (bm != null)
					return bm;
			}
			// fall back to the generic icon for the identity and track type
			switch (session.getEngine().getConfig().getIdentityType()) {
			case ID_FRIEND:
			case ID_AFRIEND:
				switch (session.getEngine().getConfig()
						.getTargetType()) {
				case TT_FIXED:
					return LibraryHolder.iconFixedFriend;
				case TT_AIR:
					return LibraryHolder.iconAirFriend;
				case TT_SEA:
					return LibraryHolder.iconSeaFriend;
				case TT_EW:
					return LibraryHolder.iconEwFriend;
				default:
					return LibraryHolder.iconGenericFriend;
				}
			case ID_HOSTILE:
			case ID_FAKER:
			case ID_JOKER:
			case ID_SUSPECT:
				switch (session.getEngine().getConfig()
						.getTargetType()) {
				case TT_FIXED:
					return LibraryHolder.iconFixedHostile;
				case TT_AIR:
					return LibraryHolder.iconAirHostile;
				case TT_SEA:
					return LibraryHolder.iconSeaHostile;
				case TT_EW:
					return LibraryHolder.iconEwHostile;
				default:
					return LibraryHolder.iconGenericHostile;
				}
			case ID_UNKNOWN:
			case ID_PENDING:
			case ID_NEUTRAL:
				switch (session.getEngine().getConfig()
						.getTargetType()) {
				case TT_FIXED:
					return LibraryHolder.iconFixedNeutral;
				case TT_AIR:
					return LibraryHolder.iconAirNeutral;
				case TT_SEA:
					return LibraryHolder.iconSeaNeutral;
				case TT_EW:
					return LibraryHolder.iconEwNeutral;
				default:
					return LibraryHolder.iconGenericNeutral;
				}
			// Identities not listed above fall back to the generic icon of their group.
			default:
				if (session.getEngine().getConfig()
						.getIdentityType() == IdentityType.ID_FRIEND
						|| session.getEngine().getConfig()
								.getIdentityType() == IdentityType.ID_AFRIEND) {
					return LibraryHolder.iconGenericFriend;
				}
				if (session.getEngine().getConfig()
						.getIdentityType() == IdentityType.ID_UNKNOWN
						|| session.getEngine().getConfig()
								.getIdentityType() == IdentityType.ID_PENDING
						|| session.getEngine().getConfig()
								.getIdentityType() == IdentityType.ID_NEUTRAL
						|| session.getEngine().getConfig()
								.getIdentityType() == IdentityType.ID_SUSPECT) {
					return LibraryHolder.iconGenericNeutral;
				}
				if (session.getEngine().getConfig()
						.getIdentityType() == IdentityType.ID_HOSTILE
						|| session.getEngine().getConfig()
								.getIdentityType() == IdentityType.ID_JOKER
						|| session.getEngine().getConfig()
								.getIdentityType() == IdentityType.ID_FAKER) {
					return LibraryHolder.iconGenericHostile;
				}
				return LibraryHolder.iconGenericNeutral;
			}
		} catch (Exception e) {
			FileLogger.error(logTag, "Exception get bitmap type: " + e.getMessage() );

			// clear the subtype and strength, then retry once
			if(!retry&&session!=null){
				session.setIdentifier(new ShortCode3(""));
				session.getEngine().getConfig().setStrength(StrengthType.STRENGTH_UNSET);
				return getSymbolDrawable(frameID, session, disableMotionState, rec, true);
			}
			else{
			return LibraryHolder.iconGenericNeutral;
			}
		}

	}

    /**
     * Two-second work: navbar broadcasts, a restart of the connection monitor when it stopped, the
     * status bar and timers. While tracking and not syncing, a joined link (state 0, auth 2) sends
     * reports by the configured mode; otherwise the comm service is started if down, or distress
     * mode starts in distress lite. It ends with the compass init request, the local store start
     * flag and the distress repeat check.
     */
    void onTimerTick() {
        if (getCount() != 4 && isMainActivityRunning()) {
            sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_NAVBAR"));
        }
        if (ConnectionMonitor.getInstance() == null || !ConnectionMonitor.getInstance().isRunning()) {
            startConnectionMonitor();
        }
        refreshStatus();
        sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_NAVBAR"));
        getTimerHelper().refresh();
        if (!getSyncManager().isSyncing() && isTrackingEnabled()) {
            if (getConnectionState() == 0 && getPttMode() == 2) {
                try {
                    int count = getCount();
                    // Connection types 2 and 3 and report mode NONE send nothing; IMMEDIATE,
                    // ITERATIVE and any other mode send the position command 'F' and the pending
                    // items at once, while PERIODIC does it on a background thread.
                    if (count != 2 && count != 3 && !getConfig().getReportMode().equalsIgnoreCase("NONE")) {
                        if (getConfig().getReportMode().equalsIgnoreCase("IMMEDIATE")
                                || getConfig().getReportMode().equalsIgnoreCase("ITERATIVE")) {
                            getMessenger().sendCommand('F', null);
                            getMessenger().sendPending();
                        } else if (getConfig().getReportMode().equalsIgnoreCase("PERIODIC")) {
                            // The four queues are read from the track manager on the tick thread
                            // and drained by the worker, which pauses 200 ms after each send.
                            final ArrayList pendingMessages = trackManager.getPendingMessages();
                            final ArrayList pendingIds = trackManager.getPendingIds();
                            final ArrayList pendingAcks = trackManager.getPendingAcks();
                            final ArrayList pendingRequests = trackManager.getPendingRequests();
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
                                        // '*' requests updates from every call sign.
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
                                                    LifeRingApplication.this.trackManager.requestUpdate(request.getCallSign());
                                                    // The attempt count is raised before the request
                                                    // leaves the queue.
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
                    startForegroundService(new Intent(this, LongRunningService.class));
                    setLastUpdateTime(nowMillis());
                } catch (Exception e) {
                }
            } else if (getConfig().getSystemType() == AppConstants.AppFlavor.DISTRESS
                    && getConfig().getRole() == AppConstants.UserRole.LITE) {
                startDistressMode();
            }
        }
        if (!compassInitialized) {
            sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_INIT_COMPASS"));
        }
        if (LongRunningService.isRunning() && !LocalRecordStore.isStarted()) {
            LocalRecordStore.setStarted(true);
        }
        if (getConfig().getSystemType() == AppConstants.AppFlavor.DISTRESS
                && getConfig().getRole() == AppConstants.UserRole.LITE
                && !TrackManager.getSelfTrack().isPaired()) {
            checkDistressState();
        }
    }

    public void setGoogleMap(GoogleMap googleMap2) {
        googleMap = googleMap2;
    }

    /**
     * Recomputes which tracks count as paired for push-to-talk after a voice user event. In
     * distress lite mode, distress PTT is set when the own voice user shares a channel other than
     * currentChannel with anyone, and cleared when no users are known. Otherwise only the event's
     * user that matches a known track is considered; errors in distress lite mode clear distress
     * PTT.
     */
    public void updatePttForUser(IUser user) {
        try {
            if (getConfig().getSystemType() == AppConstants.AppFlavor.DISTRESS
                    && getConfig().getRole() == AppConstants.UserRole.LITE) {
                Iterator<User> iterator = getMumbleService().getModelUsers().values().iterator();
                while (iterator != null && iterator.hasNext()) {
                    User lastIndex = iterator.next();
                    if (lastIndex != null
                            && lastIndex.getName().equals(TrackManager.getSelfTrack().getTrack().getValue())) {
                        if (lastIndex.getChannel().getUsers().size() > 1 && !lastIndex.getChannel().getName().equals(currentChannel)) {
                            TrackManager.getInstance().setDistressPtt(true);
                        } else TrackManager.getInstance().setDistressPtt(false);
                    }
                }
                if (getMumbleService().getModelUsers().size() == 0) {
                    TrackManager.getInstance().setDistressPtt(false);
                }
                sendBroadcast(new Intent("DISTRESS_PTT_UI_UPDATE"));
                return;
            }
            SessionState lastContact = getTrackManager().findTrackByName(new CallSign(user.getName()));
            if (lastContact != null) {
                Iterator<SessionState> trackStates = getTrackManager().getTracks().iterator();
                // Connected track: in currentChannel, paired tracks that are not connected are
                // unpaired; in another channel, exactly the tracks named in it are paired; with no
                // channel, all are unpaired. A track that is not connected is paired only while
                // the own user sits in its channel outside currentChannel.
                if (lastContact.isConnected()) {
                    if (user.getChannel() != null) {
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
                    if (user.getChannel() != null && !user.getChannel().getName().equals(currentChannel)) {
                        Iterator<User> usersInChannel = user.getChannel().getUsers().iterator();
                        boolean found = false;
                        while (usersInChannel != null && usersInChannel.hasNext() && !found) {
                            IUser userInChannel = usersInChannel.next();
                            if (userInChannel != null && userInChannel.getName().trim()
                                    .equals(TrackManager.getSelfTrack().getTrack().getValue().trim())) {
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
            if (getConfig().getSystemType() == AppConstants.AppFlavor.DISTRESS
                    && getConfig().getRole() == AppConstants.UserRole.LITE) {
                TrackManager.getInstance().setDistressPtt(false);
                sendBroadcast(new Intent("DISTRESS_PTT_UI_UPDATE"));
            }
        }
    }

    public Hashtable<Integer, String> getNotificationIds() {
        return errorMessages;
    }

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

    /**
     * One-minute work: links restart, stale alerts are resent, a periodic database refresh pauses
     * local record sending, and with MUMBLE as PTT protocol the voice link is reconnected when
     * down.
     */
    void refreshAll() {
        restartLinks();
        getAlertBook().resendStale();
        if (getConfig().isDbPeriodicRefresh()) {
            LocalRecordStore.setSendingPaused(true);
        }
        if (getConfig().getPttProtocol() == AppConstants.VoiceEngine.MUMBLE) {
            onStartHook();
        }
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Drives the toolbar. When login is required and missing it shows yellow 'click to login' if
     * an IPv4 address, a running service and link flag 'A' are present, or a login is pending,
     * else gray 'login unavailable'. Otherwise link state 0 or any status other than ' ', 'A' and
     * 'J' hides it, and the rest show red 'not connected'.
     */
    public void updateStatusBar(char status) {
        TextView view;
        int textId;
        if (getConfig().isLoginRequired() && !isLoggedIn()) {
            if (!toolbar.isShown()) {
                toolbar.setVisibility(View.VISIBLE);
            }
            if (getLocalIpAddress2() != null && LongRunningService.isRunning() && getMediaStore().getLinkFlag() == 'A' || loginPending) {
                toolbar.setBackgroundColor(Color.YELLOW);
                view = titleText;
                textId = com.lornevex.android.apps.liferingwatch.groupdistress.R.string.click_to_login;
            } else {
                toolbar.setBackgroundColor(Color.GRAY);
                view = titleText;
                textId = com.lornevex.android.apps.liferingwatch.groupdistress.R.string.login_unavailable;
            }
        } else {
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

    /**
     * Application start: builds the shared state, registers the preference listener, records the
     * version, creates the managers, loads symbols, starts the timers and makes a first link
     * check.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // initialize must come first: it installs the config, stores and managers that every step
        // below reads.
        initialize();
        new FileLogger();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        try {
            // A fixed debug version text stands in when the package info cannot be read.
            appVersion.setVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            appVersion.setVersion("5.00001 Dbg");
        }

        notifier = new BuildInfoConfig();
        messageProcessor = new MessageProcessor();
        connectionManager = new MapRequestHandler();
        trackManager = new TrackManager();
        fenlaLixManager = new FenlaLixManager();
        fenlaLixManager.connect();
        // Connection type 1: checkConnection and startCommService take their plain-service path.
        appState = 1;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        initialized = false;
        // The rest of the start: symbols, the periodic timers and the comm service
        // (LongRunningService shows the foreground notification). The push-to-talk service is
        // bound when the voice link is first connected (connectMumble).
        loadFonts();
        sendDelayedMessages();
        // First link check right away instead of waiting for the ten-second tick.
        checkConnection();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * Unregisters the receiver, stops speech listening and unbinds the voice service, each failure
     * only printed.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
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

    public void setPttMode(int mode) {
        pttMode = mode;
    }

    public EntryRegistry getUserState() {
        return entryRegistry;
    }

    /**
     * True only for a non-empty server address together with a group number above 0.
     */
    public boolean hasServerAddress() {
        return (getConfig().getServerAddressValue() != null) && (getConfig().getServerAddressValue().length() > 0) &&
                (getConfig().getGroup() > 0);
    }

    void refreshCheckState() {
        // Refreshes the map when a decoded point asked for it, marks changed tracks, then
        // broadcasts the check.
        toggleMapRefresh();
        refreshIfNeeded();
        sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_CHECK_REFRESH"));
    }

    public void setLastTimerTick(long lastTimerTick) {
        this.lastTimerTick = lastTimerTick;
    }

    /**
     * Finds a track by call sign and channel and redraws its marker; null when absent or on error.
     */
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

    /**
     * Sets the given file as the voice certificate and connects to the found or created server;
     * null does nothing.
     */
    public void uploadLogFile(File file) {
        if (file != null) {
            mumbleSettings.setCertificatePath(file.getAbsolutePath());
            Server server = findOrCreateServer();
            if (server != null) {
                new ConnectionTask(LifeRingApplication.getInstance(), alertManager).connect(server);
            }
        }
    }

    void showSyncDebug() {
        if (getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
            Toast.makeText(this, "Sync()", Toast.LENGTH_SHORT).show();
        }
    }

    public void setLastSyncTime(long lSyncTime) {
        this.lastSyncTime = lSyncTime;
    }

    public SessionState refreshUser(SessionState user) {
        return updateMarker(user, false);
    }

    public StatusLineBuilder getMediaStore() {
        return statusLineBuilder;
    }

    /**
     * First IPv4 address of an up interface that is not in the config's ignored adapters;
     * connection type 7 gives the loopback text at once, and none found or an error gives null.
     */
    @SuppressLint("NewApi")
    public String getLocalIpAddress2() {
        try {
            if (getCount() == 7) {
                return "127.0.0.1";
            }

            LocInitConfig config = getConfig();
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                try {
                    new String(intf.getHardwareAddress());
                } catch (Exception e) {
                }
                try {
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    // Interfaces that are down or have no addresses are skipped, as are those
                    // named in the config's ignored adapters.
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
                    getLogManager().addLog('N', logTag, "Current Network Interface cannot be detected: " + e.getMessage());
                }
                // networkInterface ends as the interface of the returned address, or the last one
                // tried when none qualifies.
                networkInterface = intf;
                Enumeration<InetAddress> enumIpAddrs = intf.getInetAddresses();
                while (enumIpAddrs.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddrs.nextElement();
                    getMacAddress(inetAddress);
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipvAddress = inetAddress.getHostAddress();
                        // IPv6 addresses (containing ':') are skipped, so the first non-loopback
                        // IPv4 address is returned.
                        if (ipvAddress.contains(":")) {
                            if (getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
                                FileLogger.info(logTag, String.format(
                                        "getLocalIpAddress ignore ipv6 addr %s", ipvAddress));
                            }
                            continue;
                        }
                        if (getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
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
            if (getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
                FileLogger.error(logTag, ex.toString());
            }
            getLogManager().addLogToType('N', logTag, "LongRunningService::getLocalIpAddress() -- SocketException = " + ex, LogManager.TYPE_ACKNOWLEDGE);
            return null;
        } catch (Throwable ex) {
            return null;
        }
    }


    /**
     * Requests a track's photo by acknowledgement state: a photo file with content moves the state
     * to 2 unless it is -1, and state 0 sends a file request of type 'P'. The folder defaults to
     * photoDir when the track names none.
     */
    public void handlePhoto(SessionState u) {

        try {

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            MediaItem photoBean = u.getEngine();

            if (photoBean == null) return;

            String photoName = photoBean.getPhotoPathHolder().getFileName();

            String photoPath = photoBean.getPhotoPathHolder().getDirectory();

            if ((photoPath == null) || (photoPath.length() <= 0))
                photoPath = AppConstants.photoDir.getPath();

            if (photoBean.isPhotoEnabled() && (photoName != null) && (photoName.length() > 0)) {

                File photoFile = new File(photoPath + "/" + photoName);

                FileLogger.info(logTag, "Handle photo - " + photoFile.getPath() + " length - " + photoFile.length());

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

                            showToast("Image too large to process", 1, 'N', "LifeRingMain::handlePhotoButton", true);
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
        // Writes and clears the verbose log buffer at VERBOSE level; with no active call signs,
        // status 2 is sent.
        if (hasFeature(AppConstants.LogLevel.VERBOSE) && getUserSettings().getDebugLevelIndex() >= AppConstants.LogLevel.VERBOSE.ordinal()) {
            FileLogger.verbose(tag, logBuffer.toString()); logBuffer.setLength(0);
        }
        if (getActiveCallSigns().length() == 0) {
            getMessenger().sendStatus(2);
        }
    }


    /**
     * Keeps only 0 and 2; any other value, e.g. 1, stores -1.
     */
    public void setMode(int mode) {

        this.mode = -1;

        if (mode == 0 || mode == 2) {

            this.mode = mode;

        }
    }

    /**
     * Redraws a track's marker on the UI thread, or with hide removes another user's marker. After
     * posting, own-position moves redraw all tracked lines and hiding a tracked user removes its
     * line; the same track is returned.
     */
    public SessionState updateMarker(final SessionState user, final boolean hide) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LatLng position = new LatLng(user.getLatitude(), user.getLongitude());
                    // Hiding removes the marker of another user and stops there. The own marker is
                    // never hidden; it is always redrawn. The key stays in markers, pointing at
                    // the removed marker.
                    if (hide && !user.isOwnTrack()) {
                        String key = getSessionId(user);
                        if (markers.containsKey(key)) {
                            Marker marker = markers.get(key);
                            if (marker != null) {
                                marker.remove();
                            }
                            return;
                        }
                    }
                    Bitmap bitmap = null;
                    Drawable drawable;
                    // Normal tracks use the symbol icon at 80 px for the own track and 60 px for
                    // others, or 100 px for both when the commercial symbol resource exists.
                    // Emergencies use fixed emergency drawables by target type, and types other
                    // than ground, air, sea and space get none.
                    if (!user.isEmergency()) {
                        drawable = getIconDrawable(0, user);
                        if (getInstance().getRetryCount() <= 0) {
                            if (user.isOwnTrack()) {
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
                    } else if (user.isOwnTrack()) {
                        drawable = getResources().getDrawable(R.drawable.me_emergency);
                        if (drawable instanceof BitmapDrawable) {
                            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 100, 100, true);
                        }
                    } else {
                        if (user.getEngine().getConfig().getTargetType() == AppConstants.TrackType.TT_GRND) {
                            drawable = getResources().getDrawable(R.drawable.grnd_emergency);
                        } else if (user.getEngine().getConfig().getTargetType() == AppConstants.TrackType.TT_AIR) {
                            drawable = getResources().getDrawable(R.drawable.air_emergency);
                        } else if (user.getEngine().getConfig().getTargetType() == AppConstants.TrackType.TT_SEA) {
                            drawable = getResources().getDrawable(R.drawable.sea_emergency);
                        } else if (user.getEngine().getConfig().getTargetType() != AppConstants.TrackType.TT_SPACE) {
                            drawable = null;
                        } else {
                            drawable = getResources().getDrawable(R.drawable.space_emergency);
                        }
                        if (getInstance().getRetryCount() <= 0) {
                            if (drawable instanceof BitmapDrawable) {
                                bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 60, 60,
                                        true);
                            }
                        } else if (drawable instanceof BitmapDrawable) {
                            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 100, 100, true);
                        }
                    }
                    String key = getSessionId(user);
                    if (markers.containsKey(key)) {
                        Marker marker = markers.get(key);
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    user.setMarkerChar(' ');
                    Float noRotation = 0.0F;
                    // Only own position, ADS-B/AIS sources and air/sea targets show their heading
                    Float rotation = user.isOwnTrack()
                            || user.getEngine().getConfig().getSource() == AppConstants.SourceType.SRC_ADSB
                            || user.getEngine().getConfig().getSource() == AppConstants.SourceType.SRC_AIS
                            || user.getEngine().getConfig().getTargetType() == AppConstants.TrackType.TT_AIR
                            || user.getEngine().getConfig().getTargetType() == AppConstants.TrackType.TT_SEA
                            ? Float.valueOf((float) user.getHeading()) : noRotation;
                    try {
                        // The own track's z index 1.1 keeps it above other tracks (0.2) and
                        // records (0.1); the snippet is 't', call sign and track number, e.g.
                        // 't_ALPHA_0'.
                        markers.put(key,
                                getGoogleMap()
                                .addMarker(new MarkerOptions().position(position).anchor(0.5F, 0.5F).rotation(rotation)
                                .zIndex(user.isOwnTrack() ? 1.1F : 0.2F)
                                .snippet(tagT + "_" + user.getTrack().getValue() + "_" + user.getTrackNumber())
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The camera follows the own track at the current zoom until the user pans.
                    if (!userPanned) {
                        if (user != null && user.isOwnTrack()) {
                            LatLng self = new LatLng(TrackManager.getSelfTrack().getLatitude(),
                                    TrackManager.getSelfTrack().getLongitude());
                            getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(self,
                                    getGoogleMap().getCameraPosition().zoom));
                            if (getUserSettings().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
                                Toast.makeText(LifeRingApplication.this,
                                        "CENTER ON ME - GPS UPDATE " + self.latitude + "," + self.longitude,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });
            // When the own track moves while users are tracked, all lines are removed and redrawn
            // from the new own position.
            if (user.isOwnTrack() && contacts.size() > 0) {
                synchronized (polylines) {
                    for (Polyline polyline : polylines.values()) {
                        if (polyline != null) {
                            polyline.remove();
                        }
                    }
                }
                synchronized (contacts) {
                    for (SessionState tracked : contacts) {
                        drawTrack(tracked, false, false);
                    }
                }
            } else if (hide && !user.isOwnTrack() && contacts.contains(user)) {
                synchronized (contacts) {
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


    /**
     * Asks for the photo again when the local file is missing or its name, size or modification
     * time differs from the track's photo data.
     */
    public void refreshProfilePhoto(final SessionState u, String newPhotoName) {

        try {

            File file = new File(AppConstants.xferDir.getPath() + "/" + u.getTrack().getValue() + "/profile/" + newPhotoName);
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

    /**
     * Ten-second work: location, stale alerts, link check, file transfer service, map check
     * broadcast, queued sends, and a map refresh when the database refresh is periodic.
     */
    void runMapCheck() {
        checkLocation();
        getAlertBook().resendStale();
        checkConnection();
        startFileTransferService();
        sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_CHECK_MAPVIEW"));
        sendQueuedMessages();
        if (getInstance().getConfig().isDbPeriodicRefresh()) {
            refreshMap();
        }
    }

    /**
     * SYNC also starts a sync when a sync manager exists.
     */
    public void setTrackStatus(AppConstants.TrackStatus status) {
        configStore = status;
        if (status == AppConstants.TrackStatus.SYNC) {
            SyncManager manager = syncManager;
            if (manager != null) {
                manager.sync();
            }
        }
    }

    /**
     * Posts the file as a multipart form to the server host's fileXfer path over HTTPS with the
     * auth token and data headers. The upload runs asynchronously, so true means only that it was
     * enqueued. A failure or unsuccessful response puts the attachment back into its 'M' or 'F'
     * queue and restarts that queue.
     */
    public boolean uploadFile(final FileAttachment attachment, String data, File file) {
        try {
            String url = "https://" + getInstance().getUserSettings().getServerNameHost() + "/fileXfer/";
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file))
                    .addFormDataPart("some-field", "some-value").build();
            Request request = new Request.Builder().url(url).post(body).header("Authorization", getInstance().getAuthToken())
                    .header("data", data).build();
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
                        synchronized (getConnection()) {
                            getConnection().addTransfer(attachment);
                            getConnection().startFileTransfers();
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Success: the pending transfer is completed through sendQueuedMessage, then
                    // the transfer is reported as 'I' and, 500 ms later on the callback thread, as
                    // 'C'.
                    if (response != null && response.isSuccessful()) {
                        sendQueuedMessage(attachment);
                        attachment.setMode('P');
                        getConnection().reportTransferRequest(attachment, 'I', 'C', 'R');
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getConnection().reportTransferRequest(attachment, 'C', 'C', 'R');
                    } else if (response != null && !response.isSuccessful()) {
                        Log.d("File upload", "Upload !response.isSuccessful()");
                        if (attachment.getQueueType() == 'M') {
                            synchronized (getMessageTransferQueue()) {
                                getMessageTransferQueue().addTransfer(attachment);
                                getMessageTransferQueue().startFileTransfers();
                            }
                        } else {
                            synchronized (getConnection()) {
                                getConnection().addTransfer(attachment);
                                getConnection().startFileTransfers();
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
     * Adds an alert unless one with the same text, source and kind is listed, keeping the list
     * sorted by ascending priority.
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
     * Thirty-second work: a sync, or a stale-track purge when sync returns false, the navbar on
     * view 4, network, GPS, pending uploads, optional position report, last location, and tracking
     * start.
     */
    void runPeriodicCheck() {
        try {
            if (!getSyncManager().sync()) {
                getTrackManager().purgeStaleTracks();
            }
            if (activeView == 4 && isMainActivityRunning()) {
                sendBroadcast(new Intent("com.lornevex.android.private.ACTION_TIMER_NAVBAR"));
            }
            checkNetwork();
        } catch (Exception ex) {}
        checkGps();
        startPendingUploads();
        if (getConfig().isReportsPrefValue()) {
            sendPositionReport();
        }
        try {
            getNetworkManager().fetchLastLocation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FenlaLixManager manager = this.fenlaLixManager;
        if (manager != null) {
            manager.startTracking();
        }
    }

    public void setSyncPending(boolean syncPending) {
        this.syncPending = syncPending;
    }

    /**
     * Converts a speed to the unit setting: 0 unchanged, 1 times 1.852, 2 times 1.150779451,
     * truncated, e.g. 10 with unit 1 gives '18'; above 1000 or an unknown unit gives '---'.
     */
    public String formatSpeed(double speed) {
        if (speed > 1000.0) {
            return "---";
        }
        int unit = getUserSettings().getUnits();
        if (unit != 0) {
            double factor;
            if (unit != 1) {
                if (unit != 2) {
                    return "---";
                }
                factor = 1.150779451;
            } else {
                factor = 1.852;
            }
            speed *= factor;
        }
        return String.valueOf((int) speed);
    }

    public void insertRecord(ServerEntry record) {
        insertRecord(record, false);
    }

    public LocInitConfig getUserSettings() {
        return settings;
    }

    public void showTrack(SessionState user, boolean hide) {
        drawTrack(user, hide, true);
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public void vibrate(int milliseconds) {
        if (vibrator != null) {
            VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(effect);
        }
    }

    /**
     * Inserts at the front, or at the end with atEnd; nothing happens while the list is null.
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

	public MapRequestHandler getLocationTracker() {
		return connectionManager;
	}

	/**
	 * Keeps the line from the own position to a tracked RPV. An existing line is removed on the UI
	 * thread and redrawn while in range and not dropped; a drop or leaving the 50 km range also
	 * removes the track from contacts and alertedKeys. A new in-range track gets its line, joins
	 * contacts and alerts once.
	 */
	public void updateProximityPolyline(SessionState model, boolean isDrop, boolean isLostComms) {
		if (model == null)
			return;

		String key = getSessionId(model);

		if (key == null)
			return;

		if (polylines.containsKey(key)) { // Previous history for this RPV

			float[] distance = new float[3];
			Location.distanceBetween(TrackManager.getSelfTrack().getLatitude(), TrackManager.getSelfTrack().getLongitude(),
					model.getLatitude(), model.getLongitude(), distance);

			// distance in degrees times metres per degree, within 50 km
			boolean inRange = ((this.getTrackManager().distance(TrackManager.getSelfTrack().getLongitude(),
					TrackManager.getSelfTrack().getLatitude(), model.getLongitude(), model.getLatitude()) * 111323.8) < 50000);

			// A distance of 0.4 gives 0.4 * 111323.8 = 44530 m, inside the 50000 m limit; 0.45
			// gives 50096 m, outside.
			final Polyline oldPolyline = polylines.get(key); // fetch existing
																// polyline for this
																// RPV

			Runnable deletePolyline = new Runnable() {
				@Override
				public void run() {
					synchronized (polylines) { // If this polyline is already on the map
						if (oldPolyline != null) {
							// Remove polyline from map
							oldPolyline.remove();

							// Remove polyline from collection of map items
							if (key != null) {
								polylines.remove(key);
							}
						}
					} // end synch

					Log.d(logTag, "Polyline p.remove key:" + key);
				}
			};

			// the old polyline is always removed; it is redrawn below if still in range
			activity.runOnUiThread(deletePolyline);

			// Dropped or out of range: the key also leaves alertedKeys, so the track alerts again
			// when it returns.
			if (isDrop || !inRange) { // If this RPV should be removed from the map
				synchronized (polylines) { // Remove from polylines hashtable
					if (polylines.containsKey(key)) {
						polylines.remove(key);
					}
					if (contacts.contains(model)) {
						contacts.remove(model);
					}
				} // end synch

				if (alertedKeys.contains(key)) {
					alertedKeys.remove(key);
				}
			} else { // Continue updating this track polyline
				final PolylineOptions options =

						new PolylineOptions()
								.color(model.getEngine().getConfig().getIdentityType() == AppConstants.IdentityType.ID_HOSTILE
										? Color.RED : Color.YELLOW)
								.add(new LatLng(TrackManager.getSelfTrack().getLatitude(), TrackManager.getSelfTrack().getLongitude()))
								.add(new LatLng(model.getLatitude(), model.getLongitude()));

				Runnable redrawPolyline = new Runnable() {
					@Override
					public void run() {
						if (googleMap != null) {
							synchronized (polylines) {
								polylines.put(key, googleMap.addPolyline(options)); // Draw
																					// polyline
																					// on
																					// Map
							} // end synch
							Log.d(logTag, "proximityRPVPolylines.put key:" + key);
						} // end if
					}
				};

				activity.runOnUiThread(redrawPolyline);
			} // end if RPV should be removed / not removed
		} else { // There is no previous history for this track

			if (!isDrop && ((this.getTrackManager().distance(TrackManager.getSelfTrack().getLongitude(),
					TrackManager.getSelfTrack().getLatitude(), model.getLongitude(), model.getLatitude()) * 111323.8) < 50000)) {
				final PolylineOptions options =

						new PolylineOptions()
								.color(model.getEngine().getConfig().getIdentityType() == AppConstants.IdentityType.ID_HOSTILE
										? Color.RED : Color.YELLOW)
								.add(new LatLng(TrackManager.getSelfTrack().getLatitude(), TrackManager.getSelfTrack().getLongitude()))
								.add(new LatLng(model.getLatitude(), model.getLongitude()));

				Runnable redrawPolyline = new Runnable() {
					@Override
					public void run() {
						if (googleMap != null) {
							synchronized (polylines) { // Put the drawn polyline
														// in hash
								polylines.put(key, googleMap.addPolyline(options));

								Log.e(logTag, "!isDrop proximityRPVPolylines.put key:" + key);
							} // end synch
						} // end if
					}
				};

				activity.runOnUiThread(redrawPolyline);

				// First entry into range alerts once: a 1.5 s vibration and the drone sound.
				if (alertedKeys.contains(key) == false) {
					alertedKeys.add(key);
					if (this.getVibrator() != null) {
						this.vibrate(1500);
					}
					this.playAlertSound(AppConstants.NotificationType.DRONE_EMERGENCY, false);
				}
				contacts.add(model);
			}
		} // end if
	}

	public void setPaused3(boolean contactViewActive) {
		this.chatEnabled = contactViewActive;
	}

	// this manages the logging actions
	public boolean hasFeature(AppConstants.LogLevel debug) {
		// False while no config is set.
		if (this.getConfig() == null) {
			return false;
		}
		return this.getConfig().isLogLevelAtLeast(debug);
	}

	public ArrayList<ChatItem> getChatMessages2() {

		// Same as getChatMessages after a 10 ms pause on the calling thread.
		ArrayList<ChatItem> cm = new ArrayList<ChatItem>();
		Log.d(logTag, String.format("%s - ChatActivity - at start", className));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		ArrayList<Object> buffer = new ArrayList<Object>();

		ChatList reader = this.getChatList();
		int mc = reader.getMessageCount();
		for (int i = 0; i < mc; i++) {
			buffer.add(reader.getMessage(i));
		}

		// fill our latest
		for (Object o : buffer) {
			if (o == null)
				continue;

			if (o instanceof ChatMessage) {
				ChatMessage cmsg = (ChatMessage) o;

				cm.add(new ChatItem(cmsg.getName(), cmsg.getText(), cmsg.getTimestamp() + ""));
			}
		}
		return cm;
	}

	/**
	 * Hardware address of the interface owning the address, as dash-separated uppercase hex, e.g.
	 * '0A-1B-2C-3D-4E-5F'; null when the lookup fails, e.g. no interface owns the address.
	 */
	public String getMacAddress(InetAddress ipAddress) {

		NetworkInterface sc = null;
		try {

			sc = NetworkInterface.getByInetAddress(ipAddress);
			byte[] mac = sc.getHardwareAddress();

			StringBuilder buf2 = new StringBuilder();
			for (int idx = 0; idx < mac.length; idx++)
				buf2.append(String.format("%02X%s", mac[idx], (idx < mac.length - 1) ? "-" : ""));

			return buf2.toString();

		} catch (SocketException e) {
			e.printStackTrace();
		}catch (Throwable e){
			e.printStackTrace();
		}

		return null;
	}

	public boolean isReady() {
		return this.hasPendingRefresh;
	}

	/**
	 * Plays the sound chosen for the notification type on a background thread; the default ping
	 * plays for types without their own sound. Nothing plays while enabled is true.
	 */
	public void playAlertSound(final AppConstants.NotificationType type, final boolean isMuted) {
		Thread soundThread = new Thread() {
			@Override
			public void run() {
				try {
					if (!isMuted && audioManager != null) {
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

					}
					if (enabled == true) {
						return;
					}

					int soundID = R.raw.defaultping;

					switch (type) {
					case FENCE_CROSSING:
						soundID = R.raw.fence;
						break;
					case GPS_ACQUIRED:
						soundID = R.raw.gps;
						break;
					case GPS_LOST:
						soundID = R.raw.gpslost;
						break;
					case GPS_FOUND:
						soundID = R.raw.gpsfound;
						break;
					case CHAT_ALERT:
						soundID = R.raw.chatalert;
						break;
					case CHAT_RECEIVED:
						soundID = R.raw.chat;
						break;
					case MESSAGE_RECEIVED:
						soundID = R.raw.message;
						break;
					case CONF_CALL_800:
						soundID = R.raw.confcall800;
						break;
					case CONF_CALL:
						soundID = R.raw.confcall;
						break;
					case VIDEO_RECEIVED:
						soundID = R.raw.video;
						break;
					case PHOTO_RECEIVED:
						soundID = R.raw.photo;
						break;
					case TRACK_RECEIVED:
						soundID = R.raw.track;
						break;
					case EMERGENCY_RECEIVED:
						soundID = R.raw.emergency;
						break;
					case REAL_EMERGENCY:
						soundID = R.raw.realemergency;
						break;
					case FRIES:
						soundID = R.raw.frys;
						break;
					case BREACH:
						soundID = R.raw.breach;
						break;
					case ALERT:
						soundID = R.raw.alert;
						break;
					case ALERT_RESPONSE:
						soundID = R.raw.alertresp;
						break;
					case INCOMING_CALL:
						soundID = R.raw.call;
						break;
					case PHOTO_TAKEN:
						soundID = R.raw.camera_click_short;
						break;
					case PTT_START:
						soundID = R.raw.ptt_start;
						break;
					case DRONE_EMERGENCY:
						soundID = R.raw.drone_3sec;
						break;
					default:
						break;
					}

					// A new MediaPlayer is created from the chosen raw resource for each call.
					MediaPlayer mediaPlayer = MediaPlayer.create(instance, soundID);

					if (mediaPlayer != null) {
						if (!mediaPlayer.isPlaying()) {
							mediaPlayer.start();

						} else {

							long startTimeMillis = System.currentTimeMillis();

							while (mediaPlayer.isPlaying()) {
								long currentTime = System.currentTimeMillis();
								long elapsed = currentTime - startTimeMillis;
								if (elapsed >= 3000) {
									// 3 seconds time out for changing sound
									break;
								}
							}

							if (mediaPlayer.isPlaying()) {
								try {
									mediaPlayer.stop();
									Thread.sleep(500);

								} catch (Exception e) {
								}
							}

							mediaPlayer.start();

						}

					}

				} catch (Exception e) {

				}
			}
		};

		soundThread.start();
	}

	public void setLastUpdateTime(long time) {
		this.lastUpdateTime = time;
	}

	public void reset() {
	}

	/**
	 * Connection type; see appState.
	 */
	public int getCount() {
		return appState;
	}

	public boolean hasSessionToken() {
		return this.getConfig().getServerName() != null
				&& this.getConfig().getServerName().length() > 0;
	}

	/**
	 * A single delete, remove or update word is broadcast as WATCH_UPDATE_HOOKED_VOICE_COMMAND
	 * from the UI thread; longer commands are read but send nothing.
	 */
	public void handleVoiceCommand(String[] matches) {
		try {
			if (matches != null) {
				if (matches.length > 0) {
					final String cmd = matches[0].toLowerCase();

					if (matches.length == 1) {// no voice data

						if (cmd != null & cmd.length() > 0) {
							if (cmd.equals("delete") || cmd.equals("remove") || cmd.equals("update")) {
								if (this.getCurrentActivity() != null) {
									this.getCurrentActivity().runOnUiThread(new Runnable() {
										public void run() {
											LifeRingApplication.getInstance().sendBroadcast(
													new Intent(
															"WATCH_UPDATE_HOOKED_VOICE_COMMAND")
																	.putExtra("cmd", cmd));
										}
									});

								}
							}
						}

					} else if (matches.length > 1) { // we have a voice cmd with data
						if (cmd != null & cmd.length() > 0) {
							if (cmd.equals("update")) {
								for (String m : matches) {
									String type = (m.toLowerCase());
									if (type.equals("update")) {

									} else {
									}
								}

							}

						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	public void setLastSeen(long last) {
		this.lastSendTime = last;
	}

	/**
	 * Turns pairs of uppercase hex digits into bytes, e.g. '0AFF' gives 0x0A and 0xFF. null or
	 * empty text gives 16 zero bytes; the text must have even length, since an odd length throws
	 * when the last pair is read.
	 */
	public byte[] hexToBytes(String hex) {
		if (hex == null || hex.length() == 0) {
			byte bytes[] = new byte[16];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = 0x00;
			}

			return bytes;
		}
		char[] s = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		char[] hex2 = hex.toCharArray();
		byte[] bytes = new byte[hex2.length / 2];
		int byte1, byte2, byte3;
		for (int i = 0; i < hex2.length; i += 2) {
			byte1 = 16 * Arrays.binarySearch(s, hex2[i]);
			byte2 = Arrays.binarySearch(s, hex2[i + 1]);
			byte3 = byte1 + byte2;
			bytes[i / 2] = (byte) byte3;
		}
		return bytes;
	}

	public ArrayList<String> getMemberNames() {
		return entries;
	}

	public TransferQueue getConnection() {
		return transferQueue;
	}

	/**
	 * One edit word alone asks the user to select a symbol first; 'add' followed by words looks up
	 * a fixed-point symbol by those words.
	 */
	public void handleVoiceAddCommand(String[] matches) {
		if (matches != null) {
			if (matches.length > 0) {

				final String cmd = matches[0].toLowerCase();

				/*
				 * First determine if its a voice add or remove
				 */
				if (matches.length == 1) {// no voice data
					if (cmd != null & cmd.length() > 0) {
						if (cmd.equals("delete") || cmd.equals("remove") || cmd.equals("update")) {
							if (this.getCurrentActivity() != null) {
								this.getCurrentActivity().runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(LifeRingApplication.this,
												R.string.must_select_symbol, Toast.LENGTH_SHORT).show();
									}
								});

							}
						}
					}

				} else if (matches.length > 1) { // we have an add with a voice cmd
					if (cmd != null & cmd.length() > 0) {
						if (cmd.equals("add")) {
							String textRepresentation = "";
							for (String m : matches) {
								String type = m;
								if (m.toLowerCase().equals("add")) {

								} else {
									textRepresentation += (" " + type.toUpperCase());
								}
							}

							// All spaces are removed, so 'add rifle team' gives 'RIFLETEAM', the
							// name addFixedPoint looks up.
							textRepresentation = textRepresentation.replace(" ", "").trim();
							addFixedPoint(textRepresentation);
						}

					}
				}
			}
		}
	}

	public void setZoomLevel(float zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public void updateRefreshInterval() {
		// Divides one minute by the transfer size in kilobytes, rounded up, so 2048 gives
		// 60000 / 2 = 30000 and any size from 1 to 1024 gives 60000.
		setRefreshInterval(60000 / (int) Math.ceil(getConfig().getMaxTransferSize() / 1024.0));
	}

	public ImageView getIconView() {
		return this.iconView;
	}

	public HashMap<String, Marker> getMarkers() {
		return this.markers;
	}

	/**
	 * Opens a new ReportDatabase on each call.
	 */
	public void resetTracking() {

		if (this.reportDatabase != null) {
			this.reportDatabase = null;
		}

		this.reportDatabase = new ReportDatabase(this);

		this.reportDatabase.open();

	}

	/**
	 * 1 is kept (resetMumbleStatus relies on it); 5 becomes 3.
	 */
	public synchronized void setMode2(int mode) {
		if (mode == 0 || mode == 1 || mode == 2) {
			this.mode = mode;
		} else {
			this.mode = 3;
		}

	}

    // ---- Members other parts call that no piece held ----

    private ArrayList<AlertEntry> alerts = new ArrayList<>();
    /**
     * Range finder flags; shouldStopRangeFinder reads the searching flag to end the connect loop.
     */
    private boolean rangeFinderConnected;
    private boolean rangeFinderSearching;
    private boolean fontsAvailable;
    private boolean reconnecting;
    /**
     * 1 marks the comm service as suspended; see isServiceSuspended.
     */
    private int serviceState;
    private String storedToken;

    public void initialize() {
        // First step of onCreate: initState, then the version holder, managers, packing buffer and
        // transfer lists; none of these exist before it runs.
        initState();
        if (appVersion == null) {
            appVersion = new AppVersion();
        }
        syncManager = new SyncManager();
        networkManager = new NetworkManager();
        bufferStore = new BufferStore();
        pendingTransfers = new ArrayList<>();
        completedTransfers = new HashSet<>();
    }

    // Each period runs the checks that belong to it, screen updates last; a failing check is logged
    // and the timer keeps running (the handler posts the next tick after the call returns).
    void onQuarterSecondTick() {
        try {
            // Quarter second: consume track updates, then refresh the selected track's text.
            refreshTrackDisplay();
            updateStatusText();
        } catch (Exception e) {
            FileLogger.error(logTag, "onQuarterSecondTick: " + e);
        }
    }

    void onOneSecondTick() {
        try {
            // One second: map refresh flag, navbar and debug text.
            refreshCheckState();
            onNavbarTick();
            showDebugStatus();
        } catch (Exception e) {
            FileLogger.error(logTag, "onOneSecondTick: " + e);
        }
    }

    void onTwoSecondTick() {
        try {
            // Two seconds: send any pending outbound frame, then the link and report work.
            flushOutbound();
            onTimerTick();
        } catch (Exception e) {
            FileLogger.error(logTag, "onTwoSecondTick: " + e);
        }
    }

    void onTenSecondTick() {
        try {
            // Ten seconds: map and link checks, then acknowledgement retries.
            runMapCheck();
            getDataStore().retryPendingAcknowledgements();
        } catch (Exception e) {
            FileLogger.error(logTag, "onTenSecondTick: " + e);
        }
    }

    void onTwentySecondTick() {
        try {
            // Twenty seconds: status check and record expiry.
            runStatusCheck();
            expireOldTransfers();
        } catch (Exception e) {
            FileLogger.error(logTag, "onTwentySecondTick: " + e);
        }
    }

    void onThirtySecondTick() {
        try {
            // Thirty seconds: periodic checks, then file transfers.
            runPeriodicCheck();
            toggleTracking();
        } catch (Exception e) {
            FileLogger.error(logTag, "onThirtySecondTick: " + e);
        }
    }

    void onOneMinuteTick() {
        try {
            // One minute: links and voice refresh, then the sync debug toast.
            refreshAll();
            showSyncDebug();
        } catch (Exception e) {
            FileLogger.error(logTag, "onOneMinuteTick: " + e);
        }
    }

    void onTwoMinuteTick() {
        try {
            // Two minutes: recompute the refresh interval from the transfer size.
            updateRefreshInterval();
        } catch (Exception e) {
            FileLogger.error(logTag, "onTwoMinuteTick: " + e);
        }
    }

    // Code 2500: while the range finder's socket stays connected the check repeats every second;
    // once it drops, the connect code 0 retries (the handler gives up when searching is off).
    void onRangeFinderCheck() {
        // Reached through code 2500 only.
        BluetoothSocket socket = bluetoothSocket;
        if (socket != null && socket.isConnected()) {
            setRangeFinderConnected(true);
            handler.sendEmptyMessageDelayed(2500, 1000L);
        } else {
            setRangeFinderConnected(false);
            handler.sendEmptyMessage(0);
        }
    }

    void setRangeFinderConnected(boolean connected) {
        rangeFinderConnected = connected;
    }

    void setRangeFinderSearching(boolean searching) {
        rangeFinderSearching = searching;
    }

    boolean shouldStopRangeFinder() {
        return !rangeFinderSearching;
    }

    public TimerHelper getTimerHelper() {
        return timerHelper;
    }

    public TransferQueue getMessageTransferQueue() {
        return queueM;
    }

    public ArrayList<TransferEntry> getPendingTransfers() {
        return pendingTransfers;
    }

    public Set<TransferEntry> getCompletedTransfers() {
        return completedTransfers;
    }

    public GroupBook getGroupBook() {
        return LocInitConfig.getGroupStore();
    }

    public ArrayList<AlertEntry> getAlerts() {
        return alerts;
    }

    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setFontsAvailable(boolean available) {
        fontsAvailable = available;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public void setServiceState(int state) {
        serviceState = state;
    }

    // The comm service counts as suspended after setServiceState(1) until it is started again.
    public boolean isServiceSuspended() {
        return serviceState == 1;
    }

    public String getStoredToken() {
        return storedToken;
    }

    public void setStoredToken(String token) {
        storedToken = token;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setRefreshInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Unbinds the voice service, ignoring a failure such as not being bound, and drops the
     * reference; unlike stopMumbleService it does not disconnect or stop the service.
     */
    public void disconnectService() {
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
        }
        mumbleService = null;
    }

    private ArrayList<String> pendingFixedIds = new ArrayList<>();
    private ArrayList<String> pendingReportIds = new ArrayList<>();
    private ArrayList<model.Channel> channels = new ArrayList<>();
    /**
     * Read by isBumped; checkConnection does no link work while it is set.
     */
    private boolean bumped;
    /**
     * Set by onPointDecoded and cleared by toggleMapRefresh on the one-second tick.
     */
    public boolean mapRefreshNeeded;

    public ArrayList<String> getPendingFixedIds() {
        return pendingFixedIds;
    }

    public ArrayList<String> getPendingReportIds() {
        return pendingReportIds;
    }

    /**
     * Keeps the removed record under its former dbRecords key.
     */
    public void archiveRecord(DbRecord record, String key) {
        sessionsById.put(key, record);
    }

    public ArrayList<GeoEntry> getTrackPoints() {
        return trackPoints;
    }

    public void addEntry(GeoEntry entry) {
        synchronized (trackPoints) {
            trackPoints.add(entry);
        }
    }

    public ArrayList<model.Channel> getChannelList() {
        return channels;
    }

    public boolean isBumped() {
        return bumped;
    }

    // The login state under the name the transfer checks read: 2 once the server answered the join.
    public int getAuthStatus() {
        return getPttMode();
    }

    /**
     * Returns the token set by setCallsign, which uploadFile sends as the Authorization header.
     */
    public String getAuthToken() {
        return getCallsign();
    }

    public boolean isVoiceActive() {
        // True only while a voice service is bound and reports itself connected.
        return mumbleService != null && mumbleService.isConnected();
    }

    public void showPanel(AppConstants.DisplayMode mode) {
        // Only the DEBUG mode makes the status view visible; other modes change nothing.
        if (mode == AppConstants.DisplayMode.DEBUG && getStatusTextView() != null) {
            getStatusTextView().setVisibility(View.VISIBLE);
        }
    }

    // The link status bar (once a screen has set the toolbar): ' ' (red "not connected") until the
    // comm service is connected, then 'C'.
    public void refreshStatus() {
        if (toolbar == null) {
            return;
        }
        updateStatusBar(LongRunningService.isConnected() ? 'C' : ' ');
    }

    public boolean shouldStartService() {
        // True whenever the comm service is not running.
        return !LongRunningService.isRunning();
    }

    // The watchdog runs the link check every 10 s; onTimerTick starts it again when it stopped.
    void startConnectionMonitor() {
        connectionMonitor = ConnectionMonitor.getInstance();
        connectionMonitor.start(new Runnable() {
            @Override
            public void run() {
                checkConnection();
            }
        }, 10000L);
    }

    // Distress lite: the own track goes into emergency mode 'E' and its position is sent, as for
    // the voice command "emergency".
    public void startDistressMode() {
        SessionState self = TrackManager.getSelfTrack();
        // Already in mode 'E': nothing is sent here; checkDistressState repeats the position.
        if (self != null && self.getEngine().getConfig().getCategory() != 'E') {
            self.setEngineMode('E');
            getMessenger().sendOwnPosition('F', null);
            refreshUser(self);
        }
    }

    // Until the distress is acknowledged the own position is sent again on each check.
    public void checkDistressState() {
        SessionState self = TrackManager.getSelfTrack();
        if (self != null && self.getEngine().getConfig().getCategory() == 'E') {
            getMessenger().sendOwnPosition('F', null);
        }
    }

    // With Mumble as the PTT protocol the voice link is (re)connected when it is down.
    void onStartHook() {
        if (mumbleService == null || !mumbleService.isConnected()) {
            connectMumble();
        }
    }

    void toggleMapRefresh() {
        // One refresh per raised flag: the flag is cleared before the broadcast.
        if (mapRefreshNeeded) {
            mapRefreshNeeded = false;
            refreshMap();
        }
    }

    void refreshMap() {
        sendBroadcast(new Intent("com.lornevex.android.private.ACTION_REFRESH_MAP"));
    }

    void checkLocation() {
        if (getNetworkManager() != null) {
            getNetworkManager().fetchLastLocation();
        }
    }

    void checkNetwork() {
        // Available only when an active network reports connected; no connectivity service counts
        // as unavailable.
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        setNetworkAvailable(info != null && info.isConnected());
    }

    void checkGps() {
        // GPS counts as enabled only when the location service exists and its GPS provider is on.
        android.location.LocationManager manager =
                (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        setGpsEnabled(manager != null && manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER));
    }

    // The own position goes out on the link and as the WATCH_OWN_POS broadcast.
    void sendPositionReport() {
        getMessenger().sendOwnPosition('F', null);
        sendOwnPosition(TrackManager.getSelfTrack());
    }

    // Draws the line from the own position to a tracked user (red for a hostile identity, yellow
    // otherwise, as updateProximityPolyline draws it), or with hide removes it. With
    // toggle the user is first added to (or, hiding, removed from) the tracked set.
    public void drawTrack(final SessionState user, final boolean hide, boolean toggle) {
        if (user == null) {
            return;
        }
        if (toggle) {
            synchronized (contacts) {
                if (hide) {
                    contacts.remove(user);
                } else {
                    contacts.add(user);
                }
            }
        }
        // Without a current activity or map nothing is drawn, though the tracked set above has
        // already changed.
        final String key = getSessionId(user);
        Activity current = getCurrentActivity();
        if (current == null || getGoogleMap() == null) {
            return;
        }
        current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (polylines) {
                    // Any old line for the key is removed first, so lines never stack; the own
                    // track never gets one.
                    Polyline old = polylines.remove(key);
                    if (old != null) {
                        old.remove();
                    }
                    SessionState self = TrackManager.getSelfTrack();
                    if (!hide && self != null && !user.isOwnTrack()) {
                        polylines.put(key, getGoogleMap().addPolyline(new PolylineOptions()
                                .color(user.getEngine().getConfig().getIdentityType() == AppConstants.IdentityType.ID_HOSTILE
                                        ? Color.RED : Color.YELLOW)
                                .add(new LatLng(self.getLatitude(), self.getLongitude()))
                                .add(new LatLng(user.getLatitude(), user.getLongitude()))));
                    }
                }
            }
        });
    }

    /**
     * Distress start time; non-zero means a distress is active.
     */
    private long distressTime;
    private SymbolLibrary.Symbol cameraSymbol;
    private int fixState;
    private int locationAccuracy;
    public boolean ignoreErrors;
    public boolean ackFailurePending;

    public BufferStore getTrackStore() {
        return bufferStore;
    }

    // Sends the packets gathered in the packing buffer as one frame: the first packet's outbound
    // message carries the others in its queue. An outbound message set before (enqueueOutbound,
    // when there is no packing buffer) is sent as it is.
    public void flushTrackStore() {
        if (bufferStore != null) {
            synchronized (bufferStore) {
                List<MessagePacket> items = bufferStore.getState().getItems();
                if (!items.isEmpty()) {
                    MessagePacket first = items.get(0);
                    // The first packet's header decides priority, and the channel comes from the
                    // buffer state.
                    OutboundMessage message = new OutboundMessage(
                            MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE.ordinal(), "",
                            first.getHeader().getMessageInfo().isPriority(), bufferStore.getState().getChannel(), 1, first);
                    if (message.getTransport() != null && message.getTransport().getQueue() != null) {
                        for (int i = 1; i < items.size(); i++) {
                            message.getTransport().getQueue().add(items.get(i));
                        }
                    }
                    setDataStore2(message);
                }
                // The buffer is emptied even when it held nothing.
                clearBufferState();
            }
        }
        // Sends whatever outbound message is set, including one set before this call.
        flushOutbound();
    }

    public void resetDataStore() {
        outboundMessage = null;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    // While the link is busy only priority packets go out at once; the others wait for the send
    // loop.
    public boolean shouldDeferSend(MessagePacket packet) {
        return !packet.getHeader().getMessageInfo().isPriority();
    }

    public void setDistressTime(long time) {
        distressTime = time;
    }

    public boolean isDistressActive() {
        // scheduleDistressStop sets the time back to 0 once it sends the stop.
        return distressTime != 0L;
    }

    public void setCameraSymbol(SymbolLibrary.Symbol symbol) {
        cameraSymbol = symbol;
    }

    public void setFixState(int state) {
        fixState = state;
    }

    public void setLocationAccuracy(int accuracy) {
        locationAccuracy = accuracy;
    }

    public void setLastFixTime(long time) {
        lastFix = time;
    }

    public long getFixTime() {
        return lastFix;
    }

    public int getChannelNumber() {
        return channelId;
    }

    // A dead-reckoned position is computed here, so a fix does not overwrite the configured one.
    public boolean isPositionOverridden() {
        return getMapType() == AppConstants.PositionMethod.DEADRECKONING;
    }

    public ImageView getCompassView() {
        return compassImage;
    }

    public ImageView getAltCompassView() {
        return altCompassImage;
    }

    public void setAlertState(int state) {
        // The state indexes AlertLevel; an index outside the enum throws
        // ArrayIndexOutOfBoundsException.
        alertLevel = AppConstants.AlertLevel.values()[state];
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    private ReportListener reportListener;
    private boolean pluginMode;
    private boolean persistent;
    private String directMaps;
    private boolean newUi;
    /**
     * Voice server port that connectMumble copies into mumblePort; set through setAudioPort.
     */
    private int audioPort;
    public boolean pttEnabled;
    public boolean softSwitchesEnabled;

    public CallSign getDefaultCallSign() {
        return callSign;
    }

    public ReportListener getReportListener() {
        return reportListener;
    }

    public boolean isPluginMode() {
        return pluginMode;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setDirectMaps(String value) {
        directMaps = value;
    }

    public boolean isNewUi() {
        return newUi;
    }

    public void setNewUi(boolean newUi) {
        this.newUi = newUi;
    }

    public void setAudioPort(int port) {
        audioPort = port;
    }

    public AppConstants.CompressionMode getCompressionMode() {
        return compressionMode;
    }

    public void setPollingActive(boolean active) {
        pollingActive = active;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isOffline() {
        // Offline whenever the last network check found no connected network.
        return !networkAvailable;
    }

    // A decoded drawing point shows on the next map refresh (toggleMapRefresh).
    public void onPointDecoded() {
        mapRefreshNeeded = true;
    }

    public boolean isMapReady() {
        return mapReady;
    }

    // The device serial number, sent in the NETUSERS login (NetUsersMessage.toBytes).
    @SuppressWarnings("deprecation")
    public String getSerialNumber() {
        return android.os.Build.SERIAL;
    }

    // Radio range in NM for units shown (TrackManager.isInRange); 0 or less means no range test.
    private double signalRange = 0.0;

    public double getSignalRange() {
        return signalRange;
    }

    public void setSignalRange(double range) {
        signalRange = range;
    }

    // Own-position reporting, switched off (mode 1) by TrackManager.resetWatch.
    private boolean reportingEnabled = true;
    private int reportingMode;

    public void setReportingEnabled(boolean enabled) {
        reportingEnabled = enabled;
    }

    public boolean isReportingEnabled() {
        return reportingEnabled;
    }

    public void setReportingMode(int mode) {
        reportingMode = mode;
    }

    public int getReportingMode() {
        return reportingMode;
    }

    // Alert sounds are held back while the audio is muted.
    public boolean isSilent() {
        return isAudioMuted();
    }

    // A received track photo is shown at once when set.
    private boolean photoAutoShow;

    public boolean isPhotoAutoShow() {
        return photoAutoShow;
    }

    public void setPhotoAutoShow(boolean show) {
        photoAutoShow = show;
    }

    public void showPhoto(SessionState track) {
        handlePhoto(track);
    }

    // The RPV tracks that get proximity lines are the contacts set.
    public Set<SessionState> getRpvTracks() {
        return getContacts();
    }

    public void removeProximityPolyline(SessionState track, boolean lostComms) {
        // Same as a drop in updateProximityPolyline: the line, the contacts entry and the alert
        // key all go.
        updateProximityPolyline(track, true, lostComms);
    }

    // The own unit's time tag, copied onto the own track.
    private long timeTag;

    public long getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(long tag) {
        timeTag = tag;
    }

    // The configured (starting) own position the own track begins with.
    public double getLatitude() {
        return getConfig().getStartingLat();
    }

    public double getLongitude() {
        return getConfig().getStartingLon();
    }

    public double getAltitude() {
        return getConfig().getStartingAlt();
    }

    // Track monitoring (no track goes stale while active), the alarm and the map display state.
    private final StateFlag monitorState = new StateFlag();
    private final StateFlag alarmState = new StateFlag();
    private final DisplayManager displayManager = new DisplayManager();

    public StateFlag getMonitorState() {
        return monitorState;
    }

    public StateFlag getAlarmState() {
        return alarmState;
    }

    public DisplayManager getDisplayManager() {
        return displayManager;
    }

    // Speech input is there when the device offers a recognizer.
    public boolean isSpeechEnabled() {
        return SpeechRecognizer.isRecognitionAvailable(this);
    }

    public void setTrackManager(TrackManager manager) {
        trackManager = manager;
    }

    public ImageView getBadgeView() {
        return badgeView;
    }

    // The compass: the dial (badge view) and the needle (icon view) the orientation tracker turns.
    private boolean compassEnabled;

    public boolean isClockEnabled() {
        return compassEnabled;
    }

    public OrientationTracker getClockUpdater() {
        // Creates the orientation tracker on first use.
        if (orientationTracker == null) {
            initOrientationTracker();
        }
        return orientationTracker;
    }

    public void setCompassEnabled(boolean enabled) {
        // Does nothing when the state is unchanged; enabling starts the tracker, disabling stops
        // it when one exists.
        if (enabled == compassEnabled) {
            return;
        }
        compassEnabled = enabled;
        if (enabled) {
            getClockUpdater().start();
        } else if (orientationTracker != null) {
            orientationTracker.stop();
        }
    }

    // Marker snippet prefixes of fixed points and reports (see updateRecordPosition).
    public char getFixedPointPrefix() {
        return codeA;
    }

    public char getReportPrefix() {
        return codeB;
    }

    // Settings screen: which value the text input edits (1 group name, 2 server, 3 port, 4 handset name).
    private int editMode;

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int mode) {
        editMode = mode;
    }

    // Raised whenever the group data (channel name) changes.
    private final java.util.concurrent.atomic.LongAdder dataVersionCounter = new java.util.concurrent.atomic.LongAdder();

    public java.util.concurrent.atomic.LongAdder getDataVersion() {
        return dataVersionCounter;
    }

    // Joins the voice channel the channel preference now names.
    public void applyChannelName() {
        try {
            if (getMumbleService() != null) {
                joinSavedChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The user's connection data (server, port, protocol), kept in the config.
    private UserDataManager userDataManager;

    public UserDataManager getUDM() {
        if (userDataManager == null) {
            userDataManager = new UserDataManager(this);
        }
        return userDataManager;
    }

    // Servers entered in the settings, by host name, and the short list the settings offer.
    private final HashMap<String, ConnectionInfo> serverNameMap = new HashMap<>();
    private final ArrayList<ConnectionInfo> shortConnectionList = new ArrayList<>();

    public void updateServerNameMap(ConnectionInfo info, String protocol) {
        // The protocol is stored as the info's user; a later entry for the same host replaces the
        // earlier one.
        info.setUser(protocol);
        synchronized (serverNameMap) {
            serverNameMap.put(info.getHost(), info);
        }
    }

    public ArrayList<ConnectionInfo> getShortConnectionList() {
        return shortConnectionList;
    }

    // Points the comm service's connection at the server.
    public void registerServer(String host, int port, int protocol) {
        LongRunningService.setEndpoint(host);
        LongRunningService.setPort(port);
        LongRunningService.setGroup(protocol);
    }

    // Drops the current link and connects again with the present settings.
    public void restartConnection() {
        LongRunningService.closeConnection();
        LongRunningService.reset();
        // checkConnection then starts the service again for the current connection type.
        checkConnection();
    }

    // A port number from text; -1 when it is not a number from 1 to 65535.
    public int parsePort(String text) {
        try {
            // ' 8080 ' gives 8080; '0', '70000' and 'abc' give -1.
            int port = Integer.parseInt(text.trim());
            return port > 0 && port <= 65535 ? port : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
