package com.lornevex.android.apps.liferingwatch.jv;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import com.lornevex.android.apps.liferingwatch.StartupActivity;
import com.lornevex.android.apps.liferingwatch.jv.mumble.AgisMumbleService;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.DebugFlags;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import com.lornevex.android.apps.liferingwatch.jv.utils.MapHelper;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;
import com.lornevex.android.apps.liferingwatch.jv.utils.TimerHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.morlunk.jumble.model.Server;
import comm.Dispatcher;
import comm.QueueFlushTask;
import comm.TimeFormat;
import app.model.AcknowledgePool;
import app.model.AddressBook;
import app.model.AlertBook;
import model.Channel;
import app.model.ChatList;
import model.ContactBook;
import app.model.DbRecord;
import app.model.DrawingQueue;
import app.model.DrawingSegmentLog;
import app.model.DxLog;
import app.model.EntryRegistry;
import app.model.GeoEntry;
import model.GroupList;
import app.model.LogManager;
import model.MessageLog;
import model.RouteStore;
import app.model.SessionState;
import app.model.StatusLineBuilder;
import app.model.TrackManager;
import model.TrackPoint;
import app.model.TransferQueue;
import support.AppLog;
import support.RemoteTarget;
import voice.CertificateGenerator;
import voice.ServerConnectTask;
import voice.ServerDatabase;
import voice.VoiceSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

public class LifeRingApplication extends BaseApplication implements
	SharedPreferences.OnSharedPreferenceChangeListener
{
	private static LifeRingApplication instance;

	private int activeLevel;

	public StringBuilder logBuffer;

	private int pendingCount;

	private boolean initialized;

	private boolean centerOnMe;

	private int symbolResourceId;

	private boolean locked;

	private ArrayList<GeoEntry> pendingNotifications;

	private RouteStore routeStore;

	ArrayList<String> pendingMessages;

	Intent startupIntent;

	PendingIntent startupPendingIntent;

	public boolean dirty;

	public ArrayList<byte[]> audioBuffers;

	boolean audioEnabled;

	private boolean audioBlocked;

	private Queue<Intent> intentQueue;

	private boolean started;

	private ContactBook contactBook;

	private AlertBook alertBook;

	private AddressBook addressBook;

	public Hashtable<Integer, Drawable> iconCache;

	private ChatList chatList;

	private EntryRegistry entryRegistry;

	private Locale locale;

	private long lastUpdateTime;

	private DxLog statusLog;

	private DrawingQueue drawingQueue;

	private boolean firstRun;

	private DrawingSegmentLog segmentLog;

	private AppConstants.CompressionMode compressionMode;

	private LogManager logManager;

	private TransferQueue queueF;

	private TransferQueue queueM;

	private ArrayList entries;

	private StatusLineBuilder statusLineBuilder;

	public Activity activity;

	private String tag;

	private TimerHelper timerHelper;

	private MapHelper mapHelper;

	private HashMap<String, Marker> markers;

	private OrientationTracker orientationTracker;

	private AcknowledgePool ackPool;

	private boolean bluetoothReady;

	private MessageLog messageLog;

	private GroupList groupList;

	private Random random;

	private Set<SessionState> sessions;

	private long sequenceNumber;

	private int selectedIndex;

	private AppConstants.AlertLevel alertLevel;

	private long lastAlertTime;

	private ArrayList<TrackPoint> trackPoints;

	private int alertCount;

	private long lastPingTime;

	public AgisMumbleService mumbleService;

	private String currentAddress;

	public ServerDatabase alertManager;

	private long lastSendTime;

	boolean pinging;

	public VoiceSettings channelSelector;

	private int messageCount;

	private Hashtable<String, DbRecord> peersById;

	private int errorCount;

	private Vibrator vibrator;

	private Hashtable<String, DbRecord> sessionsById;

	private boolean paused;

	public BluetoothSocket bluetoothSocket;

	private Set<GeoEntry> activeEntries;

	private HashMap<String, Context> contexts;

	public int frameCount;

	private MediaPlayer mediaPlayer;

	public final String className = LifeRingApplication.class.getSimpleName();

	public String activeChannel = null;

	public String activeUser = null;

	public String activeSession = null;

	public int counter = 0;

	boolean registered = false;

	public int badgeCount = 0;

	public int index = 0;

	public Set<String> ignoredNames = new HashSet<>();

	public final int bufferSize;

	public int minBufferSize;

	public int frameSize;

	public int channelCount;

	public final int timeoutMs;

	public boolean busy;

	public int serviceRestartCount;

	ServerConnectTask connectionTask;

	CertificateGenerator connection2;

	Hashtable<String, String> aliases;

	private Intent lastIntent;

	public boolean enabled;

	public char codeA;

	public char codeB;

	private SensorEventListener sensorListener;

	private LatLng lastLocation;

	int epochIndex;

	int lastMode;

	int lastState;

	private boolean demoMode;

	private boolean checkConnection()
	{
		if (isBumped())
		{
			AppLog.warn(tag, "Warning:  bumped from server because phone number or license was reused");
			return false;
		}

		try
		{
			int connectionType = getConnectionType();

			// For types 2 and 4 a connected service returns true at once; if it is not connected
			// the code falls through to ensureServiceRunning.
			if (connectionType == 2 || connectionType == 4)
			{
				if (LongRunningService.isRunning() && LongRunningService.isConnected())
				{
					if (LongRunningService.isConnected() && getConnectionState() == 1)
					{
						getCommHandler().sendCommand('J');
					}
					return true;
				}
			}
			else if (connectionType == 1 || connectionType == 5)
			{
				if (LongRunningService.isConnected())
				{
					// The 'J' command is sent only in connection state 1, and is held back when
					// manual join is set and voice is not active.
					if (getConnectionState() != 1 || getUserSettings().isManualJoin() && !isVoiceActive())
					{
						return true;
					}
					getCommHandler().sendCommand('J');
					return true;
				}

				AppLog.warn(tag,
						String.format("%s - Warning:  No connected socket, can not send messages %d", className,
								Integer.valueOf(getConnectionState())));
			}
			else
			{
				// Any other connection type counts as ready and needs no service check.
				return true;
			}

			ensureServiceRunning();
		}
		catch (Exception ex)
		{
		}

		return true;
	}

	private void toggleMapOverlay()
	{
		if (TrackManager.overlayAvailable)
		{
			// XOR with true flips visibility, and the map is asked to refresh afterward.
			TrackManager.overlayVisible ^= true;
			sendBroadcast(new Intent("com.lornevex.android.private.ACTION_REFRESH_MAP"));
		}
	}

	private OrientationTracker.OrientationCallback createRotationListener()
	{
		return new OrientationTracker.OrientationCallback() {
			@Override
			public void onAzimuthChanged(float azimuth) {
				// Rotation changes can arrive off the UI thread, so the view is updated through
				// runOnUiThread.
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
		String url = this.activeChannel;
		String portText = this.activeUser;

		if (portText == null)
		{
			return null;
		}

		// activeUser holds the port as text; a value that is not numeric throws
		// NumberFormatException to the caller.
		int port = Integer.parseInt(portText);
		String username = TrackManager.getInstance().getCallSign().getValue();
		String password = activeSession;

		Server server = new Server(-1L, "MumbleServer", url, port, username, password);

		List<Server> results = alertManager.getServers();

		// An existing server is matched on host, port and username only, so a changed password
		// alone reuses the stored entry and does not add a new one.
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
		if (DebugFlags.showStatusLog && getStatusTextView().isShown())
		{
			getStatusTextView().setText(getStatusLog().describe(true));
			showPanel(AppConstants.DisplayMode.DEBUG);
		}
	}

	private void ensureServiceRunning()
	{
		startCommService(false);
	}

	private void onTimerTick()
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
			int connectionType = getConnectionType();

			if (connectionType != 1)
			{
				Intent intent;

				if (connectionType != 5)
				{
					// For type 7 the service is started unless it is already running and
					// connected; any other type besides 1 and 5 returns without starting anything.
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
				if (!isConnectionAllowed())
				{
					return;
				}

				// The service is started only when it is not already running, has failed at most 5
				// times, and is either forced or not suspended; otherwise the state is reset and a
				// restart counter is advanced.
				if (!LongRunningService.isRunning() && LongRunningService.getFailureCount() <= 5
						&& (force || !isServiceSuspended()))
				{
					startService(new Intent(this, LongRunningService.class));
				}
				else
				{
					setServiceState(1);
					setConnectionState(0);

					int restarts = this.serviceRestartCount;

					// The restart counter counts up to 6 failed attempts, then returns to 0 and
					// resets the service, which gives it a fresh run of attempts.
					if (restarts > 5)
					{
						this.serviceRestartCount = 0;
						LongRunningService.reset();
					}
					else
					{
						this.serviceRestartCount = restarts + 1;
					}

					AppLog.error(tag,
							String.format("%s - Error - ongoing exceptions encountered in communications service...unable to continue %b %b %d",
									className, Boolean.valueOf(LongRunningService.isStarted()),
									Boolean.valueOf(LongRunningService.isConnected()),
									Integer.valueOf(getConnectionState())));
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	private String getRecordKey(DbRecord record)
	{
		if (record != null)
		{
			StringBuilder builder;
			String prefix;

			// Keys are "R-" plus id for reports and "F-" plus id for fixed points; other types and
			// null give an empty string.
			if (record.getRecordType() == AppConstants.RecordType.REPORTS)
			{
				builder = new StringBuilder();
				prefix = "R-";
			}
			else
			{
				if (record.getRecordType() != AppConstants.RecordType.FIXEDPT)
				{
					return "";
				}
				builder = new StringBuilder();
				prefix = "F-";
			}

			return builder.append(prefix).append(record.getId()).toString();
		}

		return "";
	}

	private boolean isKilometerUnit(String unit)
	{
		// Unit names match case-insensitively, including the slang "clicks".
		return unit.equalsIgnoreCase("kilometer") || unit.equalsIgnoreCase("kilometers") || unit.equalsIgnoreCase("km")
				|| unit.equalsIgnoreCase(AppConstants.KILOMETER_TEXT)
				|| unit.equalsIgnoreCase("clicks");
	}

	private String getSessionId(SessionState session)
	{
		try
		{
			// The unit number is appended without a separator, so "AB"+12 and "AB1"+2 both produce
			// "AB12".
			return session.getCallSign().getValue() + session.getUnitNumber();
		}
		catch (Exception ex)
		{
			// Any failure, including a null session or call sign, gives null rather than throwing.
			return null;
		}
	}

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
				// Codes outside 0..8 come back as "Action" plus the number rather than failing.
				return "Action " + status;
		}
	}

	private String getShipTypeName(int shipType)
	{
		// Case 14 breaks out and returns this initial value; WIG codes overwrite it and also reach
		// the final return.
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
			// The default case has no break, so it falls into case 94 and returns "Type " plus the
			// number; 94 alone returns the initial "(D)" text.
			default:
				name = "Type " + shipType;
			case 94:
				return name;
		}

		return name;
	}

	private void scheduleDistressStop()
	{
		// After 3000 ms the distress stop runs only if distress is still active, so a distress
		// that has already ended is left alone.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Dispatcher.isDistressActive())
				{
					LifeRingApplication.this.getCommHandler().sendCommand('X');
					LifeRingApplication.this.setConnectionState(0);
					LifeRingApplication.this.getCommHandler().setDistressTime(0L);
					LifeRingApplication.this.sendBroadcast(new Intent("DISTRESS_STOP_TIMERS"));
				}
			}
		}, 3000L);
	}

	private void removeMatchingRecords(RemoteTarget target)
	{
		if (!getInstance().getPendingRecords().isEmpty())
		{
			// The map is locked while it is walked and entries are removed during the loop; a
			// per-entry exception is swallowed so one bad record does not stop the rest.
			synchronized (getInstance().getPendingRecords())
			{
				for (String key : getInstance().getPendingRecords().keySet())
				{
					try
					{
						DbRecord record = (DbRecord) getInstance().getPendingRecords().get(key);

						if (record != null)
						{
							String[] parts = record.getTargetInfo().split(";");

							// targetInfo is split on ";", and field 0 must match the target name
							// and field 1 the target id, both compared after trimming.
							if (parts != null && parts.length > 1 && parts[0].trim().equals(target.getName().trim())
									&& parts[1].trim().equals("" + target.getId()))
							{
								Dispatcher.publish(record, true, true);
								getInstance().archiveRecord(record, key);
								getInstance().getPendingRecords().remove(key);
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

	private boolean isCancelEmergencyCommand(String command)
	{
		return command != null && (command.equalsIgnoreCase("cancel emergency") || command.equalsIgnoreCase("cancel help")
				|| command.equalsIgnoreCase("cancel mayday") || command.equalsIgnoreCase("cancel may day"));
	}

	private void startExportTask()
	{
		if (connection2 == null)
		{
			connection2 = new CertificateGenerator(this)
			{
				@Override
				protected void onPostExecute(File result)
				{
					super.onPostExecute(result);

					if (result != null)
					{
						LifeRingApplication.this.channelSelector.setCertificatePath(result.getAbsolutePath());

						// findOrCreateServer is called twice here; the second call finds the entry
						// the first one added rather than adding a duplicate.
						if (LifeRingApplication.this.findOrCreateServer() != null)
						{
							new ServerConnectTask(LifeRingApplication.getInstance(), LifeRingApplication.this.alertManager)
									.execute(new Server[] { LifeRingApplication.this.findOrCreateServer() });
						}
					}
					else
					{
						// On failure the generator is cleared so the next call builds a new one
						// instead of reusing a finished task.
						LifeRingApplication.this.connection2 = null;
					}
				}
			};
		}

		uploadLogFile(connection2.getCertificateFile());
	}

	private boolean isEditCommand(String command)
	{
		return command != null && (command.equalsIgnoreCase("add") || command.equalsIgnoreCase("delete")
				|| command.equalsIgnoreCase("remove") || command.equalsIgnoreCase("update"));
	}

	private boolean isEmergencyCommand(String command)
	{
		return command != null && (command.equalsIgnoreCase("emergency") || command.equalsIgnoreCase("help")
				|| command.equalsIgnoreCase("mayday") || command.equalsIgnoreCase("may day"));
	}

	private String getDisplayName(SessionState session)
	{
		if (session != null)
		{
			// Unit number 0 shows the call sign alone; otherwise it is shown as callsign-unit,
			// e.g. "ABC-2".
			if (session.getUnitNumber() == 0)
			{
				return session.getCallSign().getValue();
			}
			return session.getCallSign().getValue() + "-" + session.getUnitNumber();
		}

		return "";
	}

	public static LifeRingApplication getInstance()
	{
		return instance;
	}

	private void showTimerStatus()
	{
		if (DebugFlags.showTimerStatus && getStatusTextView().isShown())
		{
			String text = getTimerStatusText();
			getStatusTextView().setText(text);
			showPanel(AppConstants.DisplayMode.DEBUG);
		}
	}

	private void doNothing()
	{
	}

	private void sendQueuedMessages()
	{
		try
		{
			if (LongRunningService.isRunning() && LongRunningService.isConnected() && LongRunningService.getQueueSize() > 0)
			{
				// The serial executor keeps flushes in order, one at a time.
				new QueueFlushTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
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

	private void initState()
	{
		started = false;
		tag = AppConstants.TAG;
		ackPool = new AcknowledgePool();
		messageLog = new MessageLog();
		groupList = new GroupList();
		// The sequence number starts at a random value in 0..65535, so a restart does not begin
		// again from the same number.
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
		contactBook = new ContactBook();
		alertBook = new AlertBook();
		addressBook = new AddressBook();
		chatList = new ChatList();
		entryRegistry = new EntryRegistry();
		statusLog = new DxLog();
		drawingQueue = new DrawingQueue();
		segmentLog = new DrawingSegmentLog();
		logManager = new LogManager();
		queueF = new TransferQueue('F');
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
		peersById = new Hashtable<>();
		sessionsById = new Hashtable<>();
		activeEntries = new HashSet<>();
		firstRun = true;

		// Ukrainian or any non-US locale needs the extended character set
		Locale defaultLocale = Locale.getDefault();
		// EXTENDED is chosen for any default locale other than Locale.US, so the Ukrainian check
		// is already covered by the inequality; only exactly en_US yields NORMAL.
		compressionMode = defaultLocale.getLanguage().equals(new Locale("uk").getLanguage()) || !defaultLocale.equals(usLocale)
				? AppConstants.CompressionMode.EXTENDED
				: AppConstants.CompressionMode.NORMAL;

		intentQueue = new LinkedList<>();
		entries = new ArrayList();
		setUserSettings(null);
		markers = new HashMap<>();
		sessions = new HashSet<>();
		timerHelper = new TimerHelper();

		try
		{
			// The method is looked up by reflection so a platform without it only logs the
			// failure.
			StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		loadPreferences();
		startupPendingIntent = PendingIntent.getActivity(this, 0, startupIntent = new Intent(this, StartupActivity.class), 0);
	}

	private void addFixedPoint(String symbolName)
	{
		try
		{
			// Without a known location no fixed point is created.
			if (lastLocation == null)
			{
				return;
			}

			DbRecord record = new DbRecord(AppConstants.RecordType.FIXEDPT);
			record.setStatus(0);
			record.setLatitude(lastLocation.latitude);
			record.setLongitude(lastLocation.longitude);

			SymbolLibrary.Symbol symbol = null;

			if (symbolResourceId > 0)
			{
				InputStream stream = getResources().openRawResource(symbolResourceId);

				if (stream != null)
				{
					try
					{
						symbol = SymbolLibrary.load(stream, false, 0, symbolName);
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}
			}

			// When the symbol cannot be loaded, nothing is published.
			if (symbol == null)
			{
				return;
			}

			record.setName(symbol.name);
			record.setDescription(symbol.description);
			record.setCategory(symbol.category);

			// The expiry time is the current time plus the offset for the selected epoch index;
			// the start time is the current time.
			long offset = getEpochOffset(epochIndex);
			record.setExpiryTime(TimeFormat.format(getInstance().getCurrentTime() + offset));
			record.setStartTime(TimeFormat.format(getInstance().getCurrentTime()));

			// The remarks start with ";" followed by symbol type ordinal, priority ordinal and
			// label, for example ";2;1;" when the label is empty.
			record.setRemarks(new StringBuffer().append(";" + record.getSymbolType().ordinal())
					.append(";" + record.getPriority().ordinal())
					.append(new StringBuilder().append(";")
							.append(record.getLabel() != null && record.getLabel().length() > 0 ? record.getLabel() : "")
							.toString())
					.toString().trim());

			// Only the first channel is appended; an empty channel list throws and the exception
			// is swallowed, so the point is not published.
			Channel channel = getChannelList().get(0);

			if (channel != null)
			{
				record.setRemarks(record.getRemarks() + ";" + channel.getName() + ";" + channel.getNumber() + ";"
						+ channel.getGroup().getCode());
			}

			record.setOriginalRemarks(record.getRemarks());
			record.setOwner(TrackManager.getInstance().getGroup().getId());
			Dispatcher.publish(record, true, true);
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
}
