/*
 * Keeps this device's table of tracks, one SessionState per unit call sign and track number with
 * the device's own track among them, and updates it from incoming message packets. Each handle
 * method checks the packet type, finds the matching track, copies message fields onto it and
 * usually hands it to addTrack, which inserts or refreshes it and may retransmit it through
 * processLocalTrack. Removals run through removeTracks or removeTrack into deactivateTrack, which
 * can announce a drop and free the track number. The static own track, number counter and update
 * counter are shared by these paths, so initSelfTrack must run before anything that reads the own
 * track, such as isInRange.
 */
package app.model;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import app.fenlalix.FileAttachment;
import app.fenlalix.FileLogger;
import app.fenlalix.NotificationEntry;
import app.fenlalix.ReportDatabase;
import app.fenlalix.TypeCode;
import app.comm.DelimitedMessage;
import app.comm.LocalRecordStore;
import app.message.AirAmplifierMessage;
import app.message.AttachedRequestMessage;
import app.message.BaseMessage;
import app.message.BiometricMessage;
import app.message.PagedTextMessage;
import app.message.IntelAmplifierMessage;
import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.OwnPositionMessage;
import app.message.PointerMessage;
import app.message.TrackMessage;
import app.message.SeaAmplifyMessage;
import app.message.SiteAmplifyMessage;
import app.message.TrackAmplifyMessage;
import app.message.TrackMessage2;
import app.message.TrackReport;
import app.message.TrackReportMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.StringUtils;
import com.lornevex.android.apps.liferingwatch.jv.utils.NetworkManager;
import com.google.android.gms.maps.model.Polyline;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class TrackManager
{
	private static final String LOG_TAG = AppConstants.appName;
	private static final String CLASS_NAME = TrackManager.class.getSimpleName();
	/**
	 * Fresh default objects used only as comparison values: addTrack records history and velocity
	 * for a track whose call sign and name both differ from these, and otherwise only centers the
	 * map on it.
	 */
	public static CallSign defaultUnit = new CallSign();
	public static TruncatedName defaultEntry = new TruncatedName();
	public static GpsFix defaultPosition = new GpsFix();
	/**
	 * Set by addTrack to the added track's last time when its settings point exists, otherwise 0;
	 * it is overwritten on every qualifying add, so it holds the most recent one only.
	 */
	public static long lastAddTime = 0;
	/**
	 * Last number handed out by nextTrackBlock; it wraps to 0 at 999, and initSelfTrack resets it
	 * to -1 so that the own track receives number 0.
	 */
	public static int trackBlockIndex = -1;
	/**
	 * Incremented by nextTrackBlock and decremented by freeTrackBlock; countTracks overwrites it
	 * with a fresh count of tracks that share the own call sign.
	 */
	private static int ownedTrackCount = 0;
	/**
	 * Null until initSelfTrack or setSelfTrack runs; isInRange, countTracks and expireStaleTracks
	 * dereference it without a null check.
	 */
	private static SessionState selfTrack = null;
	/**
	 * Points at the most recently constructed manager, since the constructor assigns it before
	 * anything else.
	 */
	private static TrackManager instance = null;
	/**
	 * Incremented after most handled messages, purges and removals; purgeTracks increments it even
	 * when nothing was removed.
	 */
	public static int updateCount = 0;
	public static boolean sendingEnabled = false;
	public static boolean pausedFlag = false;

	private final LifeRingApplication app = LifeRingApplication.getInstance();
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public static SessionState getSelfTrack()
	{
		return selfTrack;
	}

	/**
	 * Returns -1 when the own track has not been created yet, so callers can tell "no own track"
	 * apart from the real number 0 that initSelfTrack assigns.
	 */
	public static int getSelfTrackNumber()
	{
		// Reads the static field once into a local, so a concurrent reset of selfTrack cannot make
		// the null check and the dereference see different values.
		SessionState track = selfTrack;
		if (track == null)
		{
			return -1;
		}
		return track.getTrackNumber();
	}

	public static int getOwnedTrackCount()
	{
		FileLogger.verbose(LOG_TAG,
				String.format("%s - getOwnedTrackCount [%d] ", CLASS_NAME, ownedTrackCount));
		return ownedTrackCount;
	}

	/**
	 * Null and tracks not flagged as own are ignored, so selfTrack only ever points at an own
	 * track or keeps its previous value.
	 */
	public static void setSelfTrack(SessionState track)
	{
		if (track != null && track.isOwnTrack())
		{
			selfTrack = track;
		}
	}

	/**
	 * handleTrackAmplify stores a track's amplify text through setFileName, so a non-empty file
	 * name here means amplify text is present; sendTrackData and sendTrackUpdates use this to
	 * decide whether to send it.
	 */
	public static boolean hasAmplifyText(SessionState track)
	{
		if (track == null)
		{
			return false;
		}
		return (track.getEngine().getFileName() != null && track.getEngine().getFileName().length() > 0);
	}

	/**
	 * True when any of the photo, audio or video flags is set; the flags are set by
	 * handleTrackAttached from a positive file size and by initSelfTrack from the configured
	 * photo.
	 */
	public static boolean hasMedia(SessionState track)
	{
		if (track == null)
		{
			return false;
		}
		return (track.getEngine().isPhotoEnabled() ||
				track.getEngine().isAudioEnabled() ||
				track.getEngine().isVideoEnabled());
	}

	/**
	 * Both paths are made canonical first, which resolves ".." steps and links, and the target
	 * must then start with the base plus a separator. Example: base /data/xfer and path
	 * /data/xfer/u1/../../etc/x canonicalizes to /data/etc/x and fails; any IOException also
	 * yields false.
	 */
	private static boolean isInsideDirectory(File base, String path)
	{
		try
		{
			String basePath = base.getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			// Appending the separator stops a sibling such as /data/xfer2 from passing as a prefix
			// of /data/xfer, and makes the base directory itself fail because its canonical path
			// has no trailing separator.
			return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Tests the engine title; sendTrackUpdates sends the title message only when this is true.
	 */
	public static boolean hasAttachedFile(SessionState session)
	{
		if (session == null)
		{
			return false;
		}
		return session.getEngine().getTitle() != null && session.getEngine().getTitle().length() > 0;
	}

	/**
	 * Maps a source name without its prefix to the enum by building "SRC_" + name and comparing it
	 * with each constant's name. Example: "AIS" becomes "SRC_AIS" and returns SRC_AIS, while "ais"
	 * or an unknown name falls through to null because the comparison is case sensitive.
	 */
	private AppConstants.SourceType parseSource(String source)
	{
		// The prefix is always added, so input that already carries it, such as "SRC_AIS", becomes
		// "SRC_SRC_AIS" and maps to null.
		String str = "SRC_" + source;
		if (str.equals(AppConstants.SourceType.SRC_AIS.name()))
		{
			return AppConstants.SourceType.SRC_AIS;
		}
		if (str.equals(AppConstants.SourceType.SRC_CAP.name()))
		{
			return AppConstants.SourceType.SRC_CAP;
		}
		if (str.equals(AppConstants.SourceType.SRC_COT.name()))
		{
			return AppConstants.SourceType.SRC_COT;
		}
		if (str.equals(AppConstants.SourceType.SRC_CPOF.name()))
		{
			return AppConstants.SourceType.SRC_CPOF;
		}
		if (str.equals(AppConstants.SourceType.SRC_CSAR.name()))
		{
			return AppConstants.SourceType.SRC_CSAR;
		}
		if (str.equals(AppConstants.SourceType.SRC_DIS.name()))
		{
			return AppConstants.SourceType.SRC_DIS;
		}
		if (str.equals(AppConstants.SourceType.SRC_DTCS.name()))
		{
			return AppConstants.SourceType.SRC_DTCS;
		}
		if (str.equals(AppConstants.SourceType.SRC_ELINT.name()))
		{
			return AppConstants.SourceType.SRC_ELINT;
		}
		if (str.equals(AppConstants.SourceType.SRC_FAA.name()))
		{
			return AppConstants.SourceType.SRC_FAA;
		}
		if (str.equals(AppConstants.SourceType.SRC_FOCUS.name()))
		{
			return AppConstants.SourceType.SRC_FOCUS;
		}
		if (str.equals(AppConstants.SourceType.SRC_GDFS.name()))
		{
			return AppConstants.SourceType.SRC_GDFS;
		}
		if (str.equals(AppConstants.SourceType.SRC_JDSS.name()))
		{
			return AppConstants.SourceType.SRC_JDSS;
		}
		if (str.equals(AppConstants.SourceType.SRC_LAST.name()))
		{
			return AppConstants.SourceType.SRC_LAST;
		}
		if (str.equals(AppConstants.SourceType.SRC_MANUAL.name()))
		{
			return AppConstants.SourceType.SRC_MANUAL;
		}
		if (str.equals(AppConstants.SourceType.SRC_MICROOBSERVER.name()))
		{
			return AppConstants.SourceType.SRC_MICROOBSERVER;
		}
		if (str.equals(AppConstants.SourceType.SRC_MSS.name()))
		{
			return AppConstants.SourceType.SRC_MSS;
		}
		if (str.equals(AppConstants.SourceType.SRC_NFFI.name()))
		{
			return AppConstants.SourceType.SRC_NFFI;
		}
		if (str.equals(AppConstants.SourceType.SRC_OTHT.name()))
		{
			return AppConstants.SourceType.SRC_OTHT;
		}
		if (str.equals(AppConstants.SourceType.SRC_SAR.name()))
		{
			return AppConstants.SourceType.SRC_SAR;
		}
		if (str.equals(AppConstants.SourceType.SRC_SE.name()))
		{
			return AppConstants.SourceType.SRC_SE;
		}
		if (str.equals(AppConstants.SourceType.SRC_SIMON.name()))
		{
			return AppConstants.SourceType.SRC_SIMON;
		}
		if (str.equals(AppConstants.SourceType.SRC_SPIDER.name()))
		{
			return AppConstants.SourceType.SRC_SPIDER;
		}
		if (str.equals(AppConstants.SourceType.SRC_TADILJ.name()))
		{
			return AppConstants.SourceType.SRC_TADILJ;
		}
		if (str.equals(AppConstants.SourceType.SRC_TAG.name()))
		{
			return AppConstants.SourceType.SRC_TAG;
		}
		if (str.equals(AppConstants.SourceType.SRC_TIBS.name()))
		{
			return AppConstants.SourceType.SRC_TIBS;
		}
		if (str.equals(AppConstants.SourceType.SRC_TRAP.name()))
		{
			return AppConstants.SourceType.SRC_TRAP;
		}
		if (str.equals(AppConstants.SourceType.SRC_VMF.name()))
		{
			return AppConstants.SourceType.SRC_VMF;
		}
		// The last constant is folded into the return; every unmatched name ends here as null,
		// which handleRemarks stores as the track's source.
		return str.equals(AppConstants.SourceType.SRC_XHAIR.name()) ? AppConstants.SourceType.SRC_XHAIR : null;
	}

	/**
	 * Pairs a track with a queued flag; the instances live in the public queuedTracks list that
	 * getQueuedTracks returns.
	 */
	public class QueuedTrack
	{
		private SessionState track;
		private boolean queued;

		public SessionState getTrack()
		{
			return track;
		}

		public boolean isQueued()
		{
			return queued;
		}
	}

	/**
	 * A text message held for the next periodic sync (sync mode PERIODIC).
	 */
	public static class PendingMessage
	{
		private final CallSign target;
		private final String text;

		public PendingMessage(CallSign target, String text)
		{
			this.target = target;
			this.text = text;
		}

		public CallSign getTarget()
		{
			return target;
		}

		public String getText()
		{
			return text;
		}
	}

	/**
	 * An acknowledgement held for the next periodic sync.
	 */
	public static class PendingAck
	{
		private final CallSign sender;
		private final long id;
		private final int channelId;
		private final char type;
		private final String payload;

		public PendingAck(CallSign sender, long id, int channelId, char type, String payload)
		{
			this.sender = sender;
			this.id = id;
			this.channelId = channelId;
			this.type = type;
			this.payload = payload;
		}

		public CallSign getSender()
		{
			return sender;
		}

		public long getId()
		{
			return id;
		}

		public int getChannelId()
		{
			return channelId;
		}

		public char getType()
		{
			return type;
		}

		public String getPayload()
		{
			return payload;
		}
	}

	/**
	 * A track request (position request to a unit) held for the next periodic sync.
	 */
	public static class PendingRequest
	{
		private final CallSign callSign;
		/**
		 * Starts at 0 because no constructor sets it; callers raise it through setAttempts.
		 */
		private int attempts;

		public PendingRequest(CallSign callSign)
		{
			this.callSign = callSign;
		}

		public CallSign getCallSign()
		{
			return callSign;
		}

		public int getAttempts()
		{
			return attempts;
		}

		public void setAttempts(int attempts)
		{
			this.attempts = attempts;
		}
	}

	/**
	 * Entry of periodicQueue: deactivateTrack creates one with count 0 for a dropped track when
	 * the report mode is PERIODIC, instead of sending the drop at once.
	 */
	public class PendingTrackUpdate
	{
		private SessionState track;
		private int count;

		public PendingTrackUpdate(SessionState session)
		{
			track = session;
			count = 0;
		}

		public int getCount()
		{
			return count;
		}

		public SessionState getTrack()
		{
			return track;
		}

		public void setCount(int cnt)
		{
			count = cnt;
		}
	}

	/**
	 * Attachment details kept in pendingAttached; its fields are package-private and are read
	 * through the getters below.
	 */
	public class TrackMeta
	{
		boolean active;
		char code;
		char kind;
		String label;
		CallSign unit;

		public char getCode()
		{
			return code;
		}

		public CallSign getUnit()
		{
			return unit;
		}

		public String getLabel()
		{
			return label;
		}

		public char getKind()
		{
			return kind;
		}

		public boolean isActive()
		{
			return active;
		}
	}

	private final AppConstants.TrackInputMode inputMode;
	private final int trackCapacity;
	private boolean ready;
	private final ArrayList<NotificationEntry> notifications;
	/**
	 * Master list of tracks in insertion order; the add, remove and clear paths and several scans
	 * lock on this list itself, and getTracks hands out the same live object.
	 */
	private final ArrayList<SessionState> tracks;
	public ArrayList<SessionState> trackList;
	public ArrayList<String> unitIds;
	public ArrayList<String> sentIds;
	public ArrayList<String> pendingIds;
	public ArrayList<String> ackIds;
	public ArrayList<String> warnIds;
	private final ArrayList<PendingMessage> pendingMessages = new ArrayList<>();
	private final ArrayList<PendingAck> pendingAcks = new ArrayList<>();
	private final ArrayList<PendingRequest> pendingRequests = new ArrayList<>();
	public ArrayList<String> routeIds;
	public ArrayList<String> queueIds;
	public ArrayList<String> mainIds;
	public Hashtable<String, String> userNotes;
	public Hashtable<String, ArrayList<String[]>> unitQueries;

	/**
	 * Track numbers handed out by nextTrackBlock, inserted at the position equal to the number
	 * when the list is long enough; freeTrackBlock removes them by value and clearTrackBlocks
	 * empties the list, each under a lock on the list.
	 */
	private final ArrayList<Integer> trackNumbers;
	/**
	 * Drops held back for the periodic sync, filled by deactivateTrack in PERIODIC report mode and
	 * exposed through getPeriodicQueue.
	 */
	private ArrayList<PendingTrackUpdate> periodicQueue;
	public ArrayList<QueuedTrack> queuedTracks;
	public ArrayList<String> attachmentNames;
	public ArrayList<TrackMeta> pendingAttached;
	public Hashtable<String, Drawable> icons;
	public Hashtable<String, Drawable> iconCache;
	private final boolean serveEnabled;
	/**
	 * Holds the result of the updateBounds call made when deactivateTrack disables a track.
	 */
	private boolean boundsChanged;
	/**
	 * The four bounds start inverted (the maximums at the minimum constants and the minimums at
	 * the maximum constants), so the first real coordinate that updateBounds compares replaces
	 * each of them.
	 */
	private double maxLon;
	private double maxLat;
	private double minLon;
	private double minLat;
	/**
	 * Incremented by addTrack and decremented by deactivateTrack; countTracks recomputes it from
	 * the list size.
	 */
	private int currentCount;
	private int totalCount;
	private final int staleSeconds;
	private final int delayMs;
	private final int updateSeconds;
	/**
	 * Index of the last selected track, -1 for none; deactivateTrack calls dropTrack when the
	 * track it disables sits at this index, and dropTrack resets it to -1.
	 */
	private int lastIndex;
	private int shortDelayMs;
	private final int mediumDelayMs;
	private final int longDelayMs;
	private final boolean alwaysOn;
	public long startTime;
	/**
	 * Latest pointer message per call sign value, kept by handlePointer for known units.
	 */
	public Hashtable<String, PointerMessage> pmessage;

	/**
	 * The track manager created last (the application creates one).
	 */
	public static TrackManager getInstance()
	{
		return instance;
	}

	/**
	 * Registers itself as the shared instance before its fields are set, then builds empty
	 * collections; the own track is not created here, so initSelfTrack must follow before the own
	 * track is read.
	 */
	public TrackManager()
	{
		instance = this;
		inputMode = AppConstants.TrackInputMode.TRK_INPUT_OFF;
		trackCapacity = 0;
		ready = false;
		notifications = new ArrayList<>();
		tracks = new ArrayList<>();
		trackList = new ArrayList<>();
		unitIds = new ArrayList<>();
		sentIds = new ArrayList<>();
		pendingIds = new ArrayList<>();
		ackIds = new ArrayList<>();
		warnIds = new ArrayList<>();
		routeIds = new ArrayList<>();
		queueIds = new ArrayList<>();
		// mainIds is the same list object as sentIds, so a change made through either name is seen
		// through the other.
		mainIds = sentIds;
		userNotes = new Hashtable<>();
		unitQueries = new Hashtable<>();
		trackNumbers = new ArrayList<>();
		periodicQueue = new ArrayList<>();
		queuedTracks = new ArrayList<>();
		attachmentNames = new ArrayList<>();
		pendingAttached = new ArrayList<>();
		icons = new Hashtable<>();
		iconCache = new Hashtable<>();
		serveEnabled = true;
		boundsChanged = false;
		// Inverted start values for the bounds, as updateBounds expects; see the field comment.
		maxLon = AppConstants.minLongitude;
		maxLat = AppConstants.minLatitude;
		minLon = AppConstants.maxLongitude;
		minLat = AppConstants.maxLatitude;
		currentCount = 1;
		totalCount = 1;
		staleSeconds = 600;
		delayMs = 5000;
		updateSeconds = 300;
		lastIndex = -1;
		shortDelayMs = 1000;
		mediumDelayMs = 2000;
		longDelayMs = 3000;
		alwaysOn = true;
		startTime = 0;
		pmessage = new Hashtable<>();

		// Replaces the zero set a few lines above with the construction time in milliseconds.
		startTime = System.currentTimeMillis();
		// The lists were just created empty, so reset clears nothing at this point.
		reset();
	}

	/**
	 * Inserts a track that the list does not already hold, or refreshes the timestamps of one it
	 * does, then runs the history, velocity and transmit logic. Returns the track's list index, or
	 * -1 for a null session or when a new track would exceed the configured maximum. The pending
	 * argument is not read.
	 */
	public int addTrack(SessionState session, boolean dirty, boolean pending)
	{
		if (session == null)
		{
			return -1;
		}
		// indexOfTrack relies on ArrayList.indexOf, so "already present" means equal under
		// SessionState.equals; a track that was removed from the list earlier is inserted again as
		// new.
		int index = indexOfTrack(session);
		LocInitConfig config = app.getConfig();
		if (config.isLogLevelAtLeast(AppConstants.LogLevel.DEBUG))
		{
			FileLogger.debug(LOG_TAG, String.format("%s - addTrack" +
					" - track index is [%d] for sending unit [%s] and track number [%d]",
					CLASS_NAME, index, session.getTrack().getValue(), session.getTrackNumber()));
		}
		if (index == -1)
		{
			if (app.hasFeature(AppConstants.LogLevel.DEBUG))
			{
				FileLogger.debug(LOG_TAG,
						String.format("%s - addTrack - Inserting new track for sending unit [%s]",
								CLASS_NAME, session.getTrack().getValue()));
			}
			// -1 marks a track without a number; nextTrackBlock assigns the next free one and also
			// raises ownedTrackCount.
			if (session.getTrackNumber() == -1)
			{
				session.setTrackNumber(nextTrackBlock());
			}
			// The address book index is looked up for every new track but stored only on site
			// tracks.
			int addressIndex = LifeRingApplication.getInstance().getAddressBook().indexOf(session.getTrack());
			if (session.isSite())
			{
				session.setAddressIndex(addressIndex);
			}
			else if (session.getTrackName() == null || session.getTrackName().getLength() <= 0)
			{
				session.setNameValue(makeTrackName(session.getTrack(), session.getTrackNumber()));
			}
			session.setEnabled(true);
			// Capacity check against the configured maximum; when full the method returns -1
			// before the track is timestamped or added.
			if (tracks.size() >= app.getConfig().getMaxTrack())
			{
				return -1;
			}
			session.setLastFix(getTimeNow());
			session.setLastTime(getTimeNow());
			// The add and the counter increment share the lock so that currentCount moves together
			// with the list.
			synchronized (tracks)
			{
				tracks.add(session);
				currentCount++;
			}
			if (tracks != null && tracks.size() > 0)
			{
				// The new track was appended, so it is the last element; this is the index that is
				// returned and later passed to centerOnTrack.
				index = tracks.size() - 1;
			}
		}
		else
		{
			session.setEnabled(true);
			session.setLastFix(getTimeNow());
			session.setLastTime(getTimeNow());
		}
		// Repeats the naming for existing tracks and for sites, which the insert branch above
		// skipped.
		if (session.getTrackName() == null || session.getTrackName().getLength() <= 0)
		{
			session.setNameValue(makeTrackName(session.getTrack(), session.getTrackNumber()));
		}
		// Tracks whose call sign and name both differ from the default objects get history and
		// velocity; any other track only has the map centered on it.
		if (!session.getTrack().equals(defaultUnit) && !session.getTrackName().equals(defaultEntry))
		{
			app.hasFeature(AppConstants.LogLevel.DEBUG);
			// lastAddTime falls back to 0 when the track has no settings point.
			lastAddTime = session.getEngine().getSettings() != null ? session.getLastTime() : 0;
			// Fixed tracks keep no position history; speed and heading are derived only for tracks
			// with a LOCAL location source.
			if (session.getEngine().getConfig().getTargetType() !=
					AppConstants.TrackType.TT_FIXED)
			{
				updateTrackPosition(session);
				if (session.getEngine().getConfig().getLocationSource() ==
						AppConstants.NetworkPath.LOCAL)
				{
					updateTrackVelocity(session);
				}
			}
		}
		else
		{
			// index can still be -1 here, which centerOnTrack ignores.
			centerOnTrack(index);
		}
		// The dirty flag becomes the force flag, so a dirty add transmits the track even when it
		// has not moved far enough.
		processLocalTrack(session, dirty);
		if (session.isSite())
		{
			LifeRingApplication.getInstance().sendBroadcast(
					new Intent("com.lornevex.android.private.ACTION_PLIST_UPDATE"));
		}
		return index;
	}

	/**
	 * Two filters on the distance from the own track: the configured distance filter always
	 * applies, and the signal range applies unless distressAck is set or the range is 0 or less.
	 * Distance is the planar distance between the raw coordinates, scaled by a fixed factor.
	 * Example: own track at (0, 0) and target at latitude 0.1, longitude 0 gives 0.1 × 60.11004303
	 * ≈ 6.01, so a filter of 5 rejects it. Requires selfTrack to be set.
	 */
	public boolean isInRange(double lat, double lon, boolean distressAck)
	{
		if (LifeRingApplication.getInstance().getConfig().getDistanceFilter() > 0 &&
				60.11004303d * distance(selfTrack.getLongitude(), selfTrack.getLatitude(), lon, lat) >
						LifeRingApplication.getInstance().getConfig().getDistanceFilter())
		{
			return false;
		}
		// A non-positive signal range turns the range check off, and distressAck skips it, so a
		// distress report only has to pass the distance filter.
		if (LifeRingApplication.getInstance().getSignalRange() <= 0.0d || distressAck)
		{
			return true;
		}
		return 60.11004303d * distance(selfTrack.getLongitude(), selfTrack.getLatitude(), lon, lat) <=
				LifeRingApplication.getInstance().getSignalRange();
	}

	/**
	 * Adds a notification for the sender unless one with the same trimmed text already exists, and
	 * returns true only when it was added. The match is case sensitive and ignores the track
	 * number, whereas removeNotification needs the number and ignores case. Any exception yields
	 * false, which callers read as "already notified".
	 */
	boolean addUniqueNotification(String sender, int trackNumber)
	{
		try
		{
			for (int i = 0; i < notifications.size(); i++)
			{
				String text = notifications.get(i).getText().trim();
				if (text.length() > 0)
				{
					if (text.equals(sender))
					{
						return false;
					}
				}
			}
			notifications.add(new NotificationEntry(sender, trackNumber));
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Runs only when the connection type is missing or not BROADCAST: it ages the site tracks,
	 * turns reporting off, sets reporting mode 1, sends command 'J' and resets the last-sent time
	 * to 0.
	 */
	public void resetWatch()
	{
		String sendMode = app.getConfig().getConnectionType();
		if (sendMode == null || !sendMode.equals(AppConstants.ConnectionMode.BROADCAST.name().trim()))
		{
			// Backdates each enabled site track's last time by two of its update intervals; see
			// expireStaleTracks.
			expireStaleTracks(2);
			app.setReportingEnabled(false);
			app.setReportingMode(1);
			app.getMessenger().sendCommand('J');
			LocalRecordStore.setLastSent(0L);
		}
	}

	/**
	 * Counterpart of refreshMap: it sets the emergency flag to 'E' unconditionally, between the
	 * map refresh broadcast and the navigation bar broadcast; the statusChanged argument is not
	 * read.
	 */
	public void refreshNavbar(boolean statusChanged)
	{
		LifeRingApplication.getInstance().mapRefreshNeeded = true;
		app.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_REFRESH_MAP"));
		LifeRingApplication.getInstance().getMediaStore().setEmergencyFlag('E');
		LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_UPDATE_NAVBAR"));
	}

	/**
	 * Updates only a track that already exists for the call sign and track number; amplify data
	 * for an unknown track is dropped. The track is renamed from the call sign and number, cleared
	 * of the own flag, marked amplified and passed through addTrack again.
	 */
	public void handleAirAmplify(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		SessionState session;
		if (packet != null &&
				packet.getMsgType() == MessageConstants.MessageType.MSG_AIR_AMPLIFY)
		{
			AirAmplifierMessage message = (AirAmplifierMessage) packet.getMessage();
			String name = message.getCallSign().getValue();
			if (name != null && name.length() > 0)
			{
				session = findTrackByNumber(message.getCallSign(), message.getTrackNumber());
				if (session == null)
				{
					return;
				}
				session.setTrackValue(message.getCallSign());
				session.setTrackNumber(message.getTrackNumber());
				session.setNameValue(makeTrackName(message.getCallSign(), session.getTrackNumber()));
				session.setOwnTrack(false);
				session.setEnabled(true);
				MessageState engine = session.getEngine().getConfig();
				engine.getStatusRecord();
				engine.setAmplified(true);
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				// addTrack with dirty false finds the existing track, refreshes its timestamps and
				// reruns the history and transmit checks.
				addTrack(session, false, true);
				updateCount++;
			}
		}
	}

	/**
	 * Scans without locking the list; any exception during the scan, such as the list changing
	 * under the iterator, makes the result false.
	 */
	public boolean hasEmergencyTrack()
	{
		try
		{
			for (SessionState track : tracks)
			{
				if (track.isEmergency())
				{
					return true;
				}
			}
		} catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Passes a well-formed request with a non-empty sending unit to handleFileRequest; updateCount
	 * is raised even when the packet is null or of another type.
	 */
	public void handleAttachedRequest(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		if (packet != null &&
				packet.getMsgType() == MessageConstants.MessageType.MSG_ATTACHED_REQUEST)
		{
			AttachedRequestMessage message = (AttachedRequestMessage) packet.getMessage();
			String sendingUnit = message.getCallSign().getValue();
			if (sendingUnit == null || sendingUnit.length() <= 0)
			{
				return;
			}
			handleFileRequest(message);
		}
		updateCount++;
	}

	/**
	 * Speed in metres per second between two fixes. The time gap is divided by 1000 as a long
	 * before the cast, so fractions of a second are dropped. Example: 50 m over 4500 ms gives 50 /
	 * 4 = 12.5, and any gap under 1000 ms gives 0. It also returns 0 when the network manager or
	 * either location is null.
	 */
	public double computeSpeed(Location location1, Location location2)
	{
		NetworkManager helper = app.getNetworkManager();
		double d = 0.0d;
		if (helper != null && location2 != null && location1 != null)
		{
			double dt = (double) (Math.abs(location1.getTime() - location2.getTime()) / 1000);
			double dmetres = (double) location2.distanceTo(location1);
			if (dt > 0.0d)
			{
				d = dmetres / dt;
			}
		}
		return d;
	}

	/**
	 * Copies vital signs from a biometric message onto the unit's track number 0; a unit without
	 * that track is ignored.
	 */
	public void handleBiometrics(MessagePacket packet)
	{
		BiometricMessage message = (BiometricMessage) packet.getMessage();
		String sendingUnit = message.getCallSign().getValue();
		if (sendingUnit != null && sendingUnit.length() > 0)
		{
			SessionState session = findTrack(message.getCallSign());
			if (session == null)
			{
				return;
			}
			session.setTrackValue(message.getCallSign());
			session.setEnabled(true);
			session.getEngine().getConfig().setDirty(true);

			// The envelope, header and counters chain is built on demand, so a track that never
			// had biometric data gets one here.
			Envelope source = session.getEngine().getSource();
			if (source == null)
			{
				source = new Envelope();
				session.getEngine().setSource(source);
			}
			if (source.getHeader() == null)
			{
				source.setHeader(new Envelope.CountersHolder());
			}
			if (source.getHeader().getCounters() == null)
			{
				source.getHeader().setCounters(new Envelope.Counters());
			}
			// The vitals are kept in the generic counter slots (heart rate in total, SpO2 in sent,
			// respiratory rate in errors, blood pressure in received, step count in retries,
			// temperature in ratio); hasBiometricData and the outgoing BiometricMessage read these
			// same slots, so the mapping must stay consistent with them.
			source.getHeader().getCounters().setTotal(message.getHeartRate());
			source.getHeader().getCounters().setSent(message.getSpo2());
			source.getHeader().getCounters().setErrors(message.getRespiratoryRate());
			source.getHeader().getCounters().setReceived(message.getBloodPressure());
			source.getHeader().getCounters().setRetries(message.getStepCount());
			source.getHeader().getCounters().setRatio(message.getTemperature());
		}
	}

	/**
	 * Handles status codes I, L and P only; any other code, or a null session, returns false with
	 * no side effect. For these codes every enabled non-site track of the call sign is deactivated
	 * and taken out of the list through markUnitForRemoval, and a numbered session has its stale,
	 * pending and fault flags, file info and photo flag cleared. Returns true whenever that work
	 * was done.
	 */
	public boolean checkInitialReport(char statusCode, CallSign callSign, SessionState session)
	{
		if (session == null ||
				(!(statusCode == 'I' ||
						statusCode == 'L' ||
						statusCode == 'P')))
		{
			return false;
		}
		Log.d(LOG_TAG, String.format("@@::@@ %s - checkInitialReport() - code [%c] - track name " +
						"[%s] for sending unit [%s] - trackNumber [%d]",
				CLASS_NAME, statusCode, session.getTrackName().getText(), callSign.getValue(), session.getTrackNumber()));
		// Because the unit's tracks leave the list here, handleOwnPosition then finds no index for
		// the unit and builds a fresh session, which addTrack inserts as new.
		markUnitForRemoval(callSign, false);
		if (session.getTrackNumber() != -1)
		{
			session.setStale(false);
			session.setPending(false);
			session.setFault(false);
			session.getEngine().setFileInfo(new EncodedText());
			session.getEngine().setPhotoEnabled(false);
		}
		return true;
	}

	/**
	 * Parses the remarks text of a track message into flags and details on the matching track. The
	 * text is split on ";" into fields; CSIGN:, PLI and FS fields set engine flags, then type2
	 * selects SPI, REL, XHAIR, PAIR or plain notes. Notes are cleared and the dirty flag reset
	 * first, so only the XHAIR and plain-notes branches leave the track dirty. Any exception, such
	 * as a bad number, is printed and ends processing with whatever was already applied.
	 */
	public void handleRemarks(MessagePacket packet)
	{
		try
		{
			String crossFields = "";
			TrackMessage message = (TrackMessage) packet.getMessage();
			if (message != null)
			{
				String sendingUnit = message.getCallSign().getValue();
				if (sendingUnit == null || sendingUnit.length() <= 0)
				{
					return;
				}
				SessionState session = findTrackByNumber(message.getCallSign(), message.getId());
				if (session != null)
				{
					session.getEngine().setNotes("");
					MessageState config = session.getEngine().getConfig();
					int i = 0;
					config.setDirty(false);
					String reference = null;
					DelimitedMessage spaceFields = null;
					String[] pair = null;
					DelimitedMessage fields = null;
					try
					{
						// A failed split leaves fields null; the CSIGN and FS loops check for
						// null, but the REL branch uses fields directly.
						fields = new DelimitedMessage(message.getIdent(), ";");
					} catch (Exception e)
					{
					}
					if (message.getType2() != null && message.getType2().trim().length() > 0)
					{
						// type2 names the source without its prefix; a name parseSource does not
						// know stores null.
						session.getEngine().getConfig().setSource(parseSource(message.getType2()));
					}
					if (message.getIdent().length() > 0)
					{
						if (message.getIdent().contains("CSIGN"))
						{
							String callsign = null;
							for (int j = 0; fields != null && j < fields.getFields().size(); j++)
							{
								String field = fields.getField(j);
								if (fields.getField(j).contains("CSIGN:"))
								{
									// substring(6) drops the six characters "CSIGN:"; when several
									// fields carry it, the last one wins.
									callsign = field.substring(6);
								}
							}
							if (callsign != null)
							{
								MessageState engine = session.getEngine().getConfig();
								if (engine != null)
								{
									engine.setCallsign(callsign);
								}
							}
						}
						if (message.getIdent().contains("PLI"))
						{
							MessageState engine = session.getEngine().getConfig();
							if (engine != null)
							{
								engine.setPli(true);
							}
						}
						// The substring test is only a pre-filter; the flag is set only for a
						// field that equals "FS" exactly, so text such as "FSTGT" alone does not
						// set it.
						if (message.getIdent().contains("FS"))
						{
							int j = 0;
							while (true)
							{
								try
								{
									if (fields == null || j >= fields.getFields().size())
									{
										break;
									}
									if (fields.getField(j).equals("FS"))
									{
										session.getEngine().getConfig().setFireSupport(true);
									}
								} catch (Exception e)
								{
									break;
								}
								j++;
							}
						}
						if (message.getType2().equals("SPI"))
						{
							// SPI remarks are four space-separated tokens: latitude, longitude, an
							// integer and a source name. The integer is parsed only to validate
							// it, so a non-numeric third token throws and ends processing; any
							// other token count is ignored.
							String[] spiParams = message.getIdent().split(" ");
							if (spiParams.length == 4)
							{
								double latitude = Double.parseDouble(spiParams[0]);
								double longitude = Double.parseDouble(spiParams[1]);
								Integer.parseInt(spiParams[2]);
								String source = spiParams[3];
								Position spi = new Position();
								spi.setLatitude(latitude);
								spi.setLongitude(longitude);
								spi.setShape(AppConstants.FovShape.SPI_FOV_ELLIPSE);
								spi.setSource(AppConstants.getSourceType(source));
								session.getEngine().setTagInfo(spi);
							}
						}
						else if (message.getType2().equals("REL"))
						{
							int heading = -1;
							double latitude = 0.0d;
							double longitude = 0.0d;
							// REL fields look like "LAT:12.5;LON:45.1;HDG:90;REF:U7"; substring(4)
							// drops the four-character key. The location is set only when both
							// coordinates are non-zero, a heading was found and a reference was
							// given, so a real latitude or longitude of exactly 0 is rejected.
							for (; i < fields.getFields().size(); i++)
							{
								String field = fields.getField(i);
								if (fields.getField(i).contains("LAT:"))
								{
									latitude = Double.parseDouble(field.substring(4));
								}
								else if (fields.getField(i).contains("LON:"))
								{
									longitude = Double.parseDouble(field.substring(4));
								}
								else if (fields.getField(i).contains("HDG:"))
								{
									heading = Integer.parseInt(field.substring(4));
								}
								else if (fields.getField(i).contains("REF:"))
								{
									reference = field.substring(4);
								}
							}
							if (latitude != 0.0d && longitude != 0.0d && heading != -1 && reference != null)
							{
								session.getEngine().setLocation(latitude, longitude, heading, reference);
								// The referenced unit's track number 0 is flagged as referenced so
								// that it can be told apart from unreferenced tracks.
								SessionState referenced = findTrack(new CallSign(reference));
								if (referenced != null)
								{
									referenced.setReferenced(true);
								}
							}
						}
						else
						{
							MessageState target;
							if (message.getType2().equals("XHAIR"))
							{
								try
								{
									// XHAIR remarks are space separated: first angle, second
									// angle, shooter number. Example: "10 20 3" gives notes "Angle
									// 1: 10.0;Angle 2: 20.0;Shooter #: 3"; an angle of 0 or less
									// is left out of the notes but still stored.
									spaceFields = new DelimitedMessage(message.getIdent(), " ");
								} catch (Exception e)
								{
								}
								String shooter = "";
								double angle1 = 0.0d;
								double angle2 = 0.0d;
								for (; i < spaceFields.getFields().size(); i++)
								{
									String field = spaceFields.getField(i);
									if (i == 0)
									{
										angle1 = Double.parseDouble(field);
									}
									else if (i == 1)
									{
										angle2 = Double.parseDouble(field);
									}
									else if (i == 2)
									{
										shooter = field;
									}
								}
								if (angle1 > 0.0d)
								{
									crossFields = "Angle 1: " + angle1 + ";";
								}
								if (angle2 > 0.0d)
								{
									crossFields = crossFields + "Angle 2: " + angle2 + ";";
								}
								String remarks = shooter.length() > 0 ? crossFields + "Shooter #: " + shooter : crossFields;
								session.getEngine().setAngles(angle1, angle2);
								session.getEngine().setShooterNumber(shooter);
								session.getEngine().setNotes(remarks);
								target = session.getEngine().getConfig();
							}
							else
							{
								// PAIR remarks change pairing only on a DISTRESS system in the
								// LITE role and never touch the track itself; every other case
								// returns here without notes or the dirty flag.
								if (message.getIdent().startsWith("PAIR:"))
								{
									if (app.getConfig().getSystemType() == AppConstants.AppFlavor.DISTRESS)
									{
										if (app.getConfig().getRole() == AppConstants.UserRole.LITE)
										{
											// The text after the first ":" is split into ";"
											// groups, and the first token of the first group names
											// the partner. When the partner is this device's own
											// call sign the sender is added to the own track's
											// tags; otherwise the sender is removed from them.
											String[] groups = message.getIdent().substring(
													message.getIdent().indexOf(":") + 1).trim().split(";");
											if (groups == null)
											{
												return;
											}
											if (groups.length > 0)
											{
												pair = groups[0].split(" ");
											}
											Set<String> pairedUnits;
											String unit;
											if (pair != null && pair.length > 0)
											{
												String partner = pair[0];
												if (partner != null && partner.equals(getSelfTrack().getTrack().getValue()))
												{
													getSelfTrack().getEngine().getTags().add(message.getCallSign().getValue());
													return;
												}
												if (partner == null)
												{
													return;
												}
												pairedUnits = getSelfTrack().getEngine().getTags();
												unit = message.getCallSign().getValue();
											}
											else
											{
												if (getSelfTrack().getEngine().getTags().size() <= 0)
												{
													return;
												}
												pairedUnits = getSelfTrack().getEngine().getTags();
												unit = message.getCallSign().getValue();
											}
											// no longer paired with this unit
											pairedUnits.remove(unit);
											return;
										}
										app.getConfig().getRole();
									}
									return;
								}
								session.getEngine().setNotes(message.getIdent());
								target = session.getEngine().getConfig();
							}
							target.setDirty(true);
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Walks the site tracks only. A timed-out site is removed unless the app is silent or the site
	 * is pinned; a site that is only stale may trigger a 'T' report request and is flagged stale,
	 * or marked expired when silent or pinned. updateCount rises once when any site was handled.
	 */
	public void purgeStaleTracks()
	{
		app.hasFeature(AppConstants.LogLevel.DEBUG);
		// getSiteTracks returns a new list, so removeTrackSafe can change tracks without
		// disturbing this loop.
		ArrayList<SessionState> sites = getSiteTracks();
		boolean dirty = false;
		if (sites != null && !sites.isEmpty())
		{
			for (SessionState session : sites)
			{
				if (session.isTimedOut())
				{
					Log.w(LOG_TAG, String.format("%s - Warning purging site because of inactivity - uid [%s] - trackName [%s]", CLASS_NAME, session.getTrack().getValue(), session.getTrackName().getText()));
					if (session.isEmergency())
					{
						releaseTrack(session);
						removeNotification(session.getTrackName().getText().trim(), session.getTrackNumber());
					}
					if (app.isSilent() || session.isPinned())
					{
						continue;
					}
					// With save true, removeTracks deactivates the site but keeps it in the list,
					// and passes destroy to deactivateTrack so that its address book entry stays.
					removeTrackSafe(session, true, true);
				}
				else
				{
					if (!session.isStale())
					{
						continue;
					}
					if (app.getConfig().isStaleQueryUseValue())
					{
						Log.w(LOG_TAG, String.format("%s - Warning stale unit - uid [%s] - sending pos request message", CLASS_NAME, session.getTrack().getValue()));
						app.getMessenger().sendReport('T', session.getTrack());
					}
					if (!app.isSilent() && !session.isPinned())
					{
						session.setStale(true);
					}
					else
					{
						session.getEngine().getConfig().setExpired(true);
					}
				}
				dirty = true;
			}
		}
		if (dirty)
		{
			updateCount++;
		}
	}

	/**
	 * Deactivates without destroy, so a site also loses its address book entry.
	 */
	public boolean hideTrack(SessionState session, boolean distressAck, boolean expired)
	{
		return deactivateTrack(session, distressAck, expired, false);
	}

	/**
	 * Disables an enabled track that is not the own track and returns true; own, null or already
	 * disabled tracks return false. The track stays in the list, so removing it is left to the
	 * caller. A LOCAL track with distressAck, or a REMOTE_NET track with expired, is first
	 * announced as DROP and timestamped, and a LOCAL one also frees its track number.
	 */
	public boolean deactivateTrack(SessionState session, boolean distressAck, boolean expired, boolean destroy)
	{
		app.hasFeature(AppConstants.LogLevel.DEBUG);
		if (session != null && session.isEnabled())
		{
			if (session.isOwnTrack())
			{
				return false;
			}
			// Clears the selection through dropTrack when the track being disabled is the selected
			// one.
			if (indexOfTrack(session) == lastIndex)
			{
				dropTrack(session, false);
			}
			AppConstants.NetworkPath source = session.getEngine().getConfig().getLocationSource();
			if (source == AppConstants.NetworkPath.LOCAL && distressAck ||
					source == AppConstants.NetworkPath.REMOTE_NET && expired)
			{
				session.getEngine().getConfig().setAction("DROP");
				// Outside PERIODIC mode, compared without case, the drop is sent at once to all;
				// in PERIODIC mode it is queued for the next sync.
				if (!"PERIODIC".equalsIgnoreCase(app.getConfig().getReportMode()))
				{
					sendPositionMessage(session, null, true, true);
				}
				else
				{
					periodicQueue.add(new PendingTrackUpdate(session));
				}
				session.getEngine().getSettings().setTimestamp(getTimeNow());
				GpsFix trackPoint = session.getCurrentPoint();
				if (trackPoint != null)
				{
					trackPoint.setTimestamp(session.getEngine().getSettings().getTimestamp());
				}
				if (source == AppConstants.NetworkPath.LOCAL)
				{
					// Only LOCAL tracks carry numbers from this device's pool, so only they give
					// theirs back.
					freeTrackBlock(session.getTrackNumber());
				}
			}
			// destroy true, as passed by removeTracks when records are kept, leaves the site in
			// the address book.
			if (session.isSite() && !destroy)
			{
				LifeRingApplication.getInstance().getAddressBook().removeEntry(session.getTrack());
			}
			session.setEnabled(false);
			// The counter moves here rather than where the track leaves the list, so it counts
			// enabled tracks even though disabled ones may stay listed.
			currentCount--;
			boundsChanged = updateBounds(session);
			return true;
		}
		return false;
	}

	/**
	 * Same flow as handleAirAmplify, and in addition a non-empty label becomes the engine name.
	 */
	public void handleGroundAmplify(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		SessionState session;
		if (packet != null &&
				packet.getMsgType() == MessageConstants.MessageType.MSG_GRND_AMPLIFY)
		{
			PagedTextMessage message = (PagedTextMessage) packet.getMessage();
			String name = message.getCallSign().getValue();
			if (name != null && name.length() > 0)
			{
				session = findTrackByNumber(message.getCallSign(), message.getTrackNumber());
				if (session == null)
				{
					return;
				}
				session.setTrackValue(message.getCallSign());
				session.setTrackNumber(message.getTrackNumber());
				session.setNameValue(makeTrackName(message.getCallSign(), session.getTrackNumber()));
				session.setOwnTrack(false);
				session.setEnabled(true);
				MessageState engine = session.getEngine().getConfig();
				engine.getStatusRecord();
				engine.setAmplified(true);
				if (message.getLabel() != null && message.getLabel().getText().length() > 0)
				{
					engine.setName(message.getLabel().getText());
				}
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				addTrack(session, false, true);
				updateCount++;
			}
		}
	}

	/**
	 * Same flow as handleAirAmplify for intelligence amplify data.
	 */
	public void handleIntelAmplify(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		if (packet != null &&
				packet.getMsgType() == MessageConstants.MessageType.MSG_INTEL_AMPLIFY)
		{
			IntelAmplifierMessage message = (IntelAmplifierMessage) packet.getMessage();
			String name = message.getCallSign().getValue();
			if (name != null && name.length() > 0)
			{
				SessionState session = findTrackByNumber(message.getCallSign(), message.getTrackNumber());
				if (session == null)
				{
					return;
				}
				session.setTrackValue(message.getCallSign());
				session.setTrackNumber(message.getTrackNumber());
				session.setNameValue(makeTrackName(message.getCallSign(), session.getTrackNumber()));
				session.setOwnTrack(false);
				session.setEnabled(true);
				session.getEngine().getConfig().setAmplified(true);
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				addTrack(session, false, true);
				updateCount++;
			}
		}
	}

	/**
	 * Recounts from the list: currentCount and totalCount both end equal to the list size, and
	 * ownedTrackCount counts tracks whose call sign value equals the own track's. Requires
	 * selfTrack to be set; returns the owned count.
	 */
	public int countTracks()
	{
		currentCount = 0;
		totalCount = 0;
		ownedTrackCount = 0;
		synchronized (tracks)
		{
			for (int i = 0; i < tracks.size(); i++)
			{
				currentCount++;
				if (tracks.get(i).getTrack().getValue().equals(
						getSelfTrack().getTrack().getValue()))
				{
					ownedTrackCount++;
				}
				totalCount++;
			}
		}
		return ownedTrackCount;
	}

	/**
	 * Retransmits a track that this device produced (LOCAL or REMOTE_NET source and a call sign
	 * equal to the local device id) once it has moved or aged enough; tracks from other units are
	 * ignored. The own track also has its current point refreshed from the session and becomes
	 * selfTrack again.
	 */
	public void processLocalTrack(SessionState session, boolean force)
	{
		if (session == null)
		{
			return;
		}
		if (LifeRingApplication.getInstance().getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG))
		{
			FileLogger.debug(LOG_TAG, String.format("%s - processLocalTrack - track movement? - uid [%s] - track name/num [%s]/[%d] ", CLASS_NAME, session.getTrack().getValue(), session.getTrackName().getText(), session.getTrackNumber()));
		}
		if ((session.getEngine().getConfig().getLocationSource() == AppConstants.NetworkPath.LOCAL || session.getEngine().getConfig().getLocationSource() == AppConstants.NetworkPath.REMOTE_NET) && session.getTrack().getValue().equals(app.getLocalDeviceId()))
		{
			GpsFix trackPoint = session.getCurrentPoint();
			// deltaTime is the number of whole seconds by which the last time is ahead of the
			// current point's timestamp, and 0 when the point is not older. Example: last time
			// 100000 ms and point time 40000 ms give 60 s.
			long expectedTime = session.getLastTime();
			long actualTime = trackPoint.getTimestamp();
			long deltaTime;
			if (actualTime < expectedTime)
			{
				deltaTime = (expectedTime - actualTime) / 1000;
			}
			else
			{
				deltaTime = 0;
			}
			float[] distMoved = new float[3];
			Location.distanceBetween(trackPoint.getLatitude(), trackPoint.getLongitude(), session.getLatitude(), session.getLongitude(), distMoved);
			// && binds tighter than ||, so the condition reads: aged more than the update rate, or
			// moved farther than the update distance in metres, or forced, or a REMOTE_NET source.
			// REMOTE_NET tracks are therefore sent on every call.
			if (deltaTime > 0 && deltaTime > app.getConfig().getUpdateRate() || distMoved[0] > app.getConfig().getUpdateDistance() || force || session.getEngine().getConfig().getLocationSource() == AppConstants.NetworkPath.REMOTE_NET)
			{
				if (LifeRingApplication.getInstance().getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG))
				{
					Log.d(LOG_TAG, String.format("%s - processLocalTrack - track movement? - uid [%s] - track name/num [%s]/[%d] - deltaSecs [%d] dist moved [%f]", CLASS_NAME, session.getTrack().getValue(), session.getTrackName().getText(), session.getTrackNumber(), deltaTime, distMoved[0]));
				}
				session.setPowerMode(LifeRingApplication.getInstance().getNavigationMode());
				if (session.isOwnTrack())
				{
					// The current point takes the session's live values, so the next call measures
					// age and distance from this transmission.
					session.setLastFix(LifeRingApplication.getInstance().nowMillis());
					trackPoint.setLatitude(session.getLatitude());
					trackPoint.setLongitude(session.getLongitude());
					trackPoint.setAltitude(session.getAltitude());
					trackPoint.setHeading(session.getHeading());
					trackPoint.setSpeed(session.getSpeed());
					trackPoint.setTimestamp(session.getLastTime());
					TrackManager.setSelfTrack(session);
					app.getConfig().setLocationData(session.getEngine().getSettings());
					if (!LifeRingApplication.getInstance().isUpdatesPaused())
					{
						if (LifeRingApplication.getInstance().getConfig().isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE))
						{
							FileLogger.verbose(LOG_TAG, String.format("%s - Sending ownPos 'F' from processLocalTrack - deltaSecs [%d] : distMoved [%f]", CLASS_NAME, deltaTime, distMoved[0]));
						}
						// In PERIODIC mode the own report and status are left for the periodic
						// sync.
						if (!app.getConfig().getReportMode().equalsIgnoreCase("PERIODIC"))
						{
							app.getMessenger().sendReport('F', null);
							app.getMessenger().sendStatus();
						}
					}
					if (app.getConfig().getSystemType() == AppConstants.AppFlavor.DISTRESS)
					{
						app.getConfig().getRole();
					}
				}
				else if (!app.getConfig().getReportMode().equalsIgnoreCase("PERIODIC"))
				{
					// Tracks other than the own one go to "*", meaning every unit.
					sendTrackUpdate(session, new CallSign("*"));
				}
				session.updateStaleState();
			}
			else if (app.hasFeature(AppConstants.LogLevel.VERBOSE))
			{
				FileLogger.verbose(LOG_TAG, String.format("%s - Track not transmitted for uid [%s] - track name and num [%s] [%d] - update rate/distance not reached", CLASS_NAME, session.getTrack().getValue(), session.getTrackName().getText(), session.getTrackNumber()));
			}
		}
	}

	/**
	 * Clears the emergency flag to a space and refreshes the map and navigation bar only when no
	 * listed track is in emergency, so one remaining emergency keeps the flag set.
	 */
	public void refreshMap()
	{
		if (!hasEmergencyTrack())
		{
			LifeRingApplication.getInstance().mapRefreshNeeded = true;
			app.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_REFRESH_MAP"));
			LifeRingApplication.getInstance().getMediaStore().setEmergencyFlag(' ');
			LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_UPDATE_NAVBAR"));
		}
	}

	/**
	 * Applies a unit's own-position report to its track number 0, creating that track for a new
	 * unit, then replies according to the status code. Reports from this device's own call sign or
	 * outside the distance filter are dropped. A known unit whose reported name disagrees with its
	 * registry label, or with its address entry when no registry entry exists, has its tracks
	 * removed instead.
	 */
	public void handleOwnPosition(BaseMessage message, AppConstants.MessageOrigin origin)
	{
		if (message != null &&
				message.getType() == MessageConstants.MessageType.MSG_OWN_POSITION)
		{
			OwnPositionMessage message2 = (OwnPositionMessage) message;
			String callSign = message2.getCallSign().getValue();
			if (callSign != null && callSign.length() > 0)
			{
				if (app.getConfig().getSystemType() == AppConstants.AppFlavor.DISTRESS)
				{
					app.getConfig().getRole();
				}
				if (callSign.equals(app.getConfig().getCallSign().getValue()))
				{
					return;
				}
				// distressAck is true here, so only the distance filter applies and the signal
				// range is ignored.
				if (!isInRange(message2.getLatitude(), message2.getLongitude(), true))
				{
					return;
				}
				SessionState session = findTrack(message2.getCallSign());
				if (session == null)
				{
					// This placeholder is replaced in the new-unit branch below unless the unit
					// already has a listed track.
					session = new SessionState();
					session.setTrackNumber(0);
					session.setOwnTrack(false);
					session.setEnabled(true);
				}
				if (!session.isOwnTrack())
				{
					try
					{
						session.setExtraData(message2.getSourceInfo().getValue());
					} catch (Exception e)
					{
					}
				}
				// For codes I, L and P this takes the unit's existing tracks out of the list, so
				// the lookup below finds none and a fresh session is built.
				checkInitialReport(message2.getStatusCode(), message2.getCallSign(), session);
				// A null entry, which happens only for a null call sign or ship name, ends
				// processing.
				AddressEntry entry2 = ensureAddressEntry(message2.getCallSign().getValue(), message2.getShipName().getText());
				if (entry2 == null)
				{
					return;
				}
				int trackIdx = indexOfUnit(message2.getCallSign());
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				if (trackIdx != -1 && session.getTrackNumber() != -1)
				{
					app.hasFeature(AppConstants.LogLevel.DEBUG);
					AddressPair current = LifeRingApplication.getInstance().getEntryRegistry().findForEntry(message2.getCallSign());
					if (current == null)
					{
						if (!message2.getShipName().getText().equals(entry2.getName().getText()))
						{
							markUnitForRemoval(message2.getCallSign(), false);
							return;
						}
						// Names are compared trimmed and without case, so a change of case or
						// spacing alone does not rename the track.
						if (!message2.getShipName().getText().toLowerCase().trim().equals(session.getTrackName().getText().toLowerCase().trim()))
						{
							session.setNameValue(message2.getShipName().getText());
						}
					}
					else
					{
						if (!message2.getShipName().getText().equals(current.getLabel().getText()))
						{
							markUnitForRemoval(message2.getCallSign(), false);
							return;
						}
						if (!message2.getShipName().getText().toLowerCase().trim().equals(session.getTrackName().getText().toLowerCase().trim()))
						{
							session.setNameValue(message2.getShipName().getText());
						}
					}
				}
				else
				{
					app.hasFeature(AppConstants.LogLevel.DEBUG);
					session = new SessionState();
					session.setTrackValue(message2.getCallSign());
					session.setTrackNumber(0);
					session.setOwnTrack(false);
					session.setEnabled(true);
					session.setAddressIndex(LifeRingApplication.getInstance().getAddressBook().indexOf(message2.getCallSign()));
					session.setTrackCount(getUnitTrackCount(message2.getCallSign()));
					MessageState engine2 = session.getEngine().getConfig();
					engine2.setIdentityType(AppConstants.IdentityType.ID_FRIEND);
					engine2.setPayload(new TrackDetail());
					engine2.setTargetType(message2.getTargetType());
					AddressPair current = LifeRingApplication.getInstance().getEntryRegistry().findForEntry(message2.getCallSign());
					session.setNameValue(current == null ? message2.getShipName().getText() : current.getLabel().getText());
					app.hasFeature(AppConstants.LogLevel.DEBUG);
					// Codes other than L, I, P and X are rewritten to 'Z', which marks first
					// contact for the reply logic further down.
					if (message2.getStatusCode() != 'L' &&
							message2.getStatusCode() != 'I' &&
							message2.getStatusCode() != 'P' &&
							message2.getStatusCode() != 'X')
					{
						message2.setStatusCode('Z');
					}
					onNewUnit(message2.getCallSign(), true);
				}
				// Status code X means the unit only transmits; every other code means it transmits
				// and receives.
				session.setRadioMode(message2.getStatusCode() == 'X'
						? AppConstants.RadioMode.XMIT_ONLY
						: AppConstants.RadioMode.XMIT_RCV);
				session.setSource(origin);
				session.setLastFix(getTimeNow());
				session.setLastTime(getTimeNow());
				session.setElapsed(message2.getTimeStamp());
				session.setCount(-1);
				session.setInterval(app.getConfig().getUpdateRate());
				session.setTimeTag(message2.getTimeTag());
				session.setNetworkType(LifeRingApplication.getInstance().getNetworkType());
				session.setMarkerChar(message2.getDisplayMode());
				MediaItem media = session.getEngine();
				GpsFix point = media.getSettings();
				point.setLatitude(message2.getLatitude());
				point.setLongitude(message2.getLongitude());
				point.setAltitude(message2.getAccuracy());
				point.setFixStatus(message2.getPositionSource());
				point.setSpeed(message2.getSpeed());
				point.setHeading(message2.getHeading());

				// single-letter track status reported by the unit
				switch (message2.getAlertStatus())
				{
					// Codes F, W and X set the fault flag and the others clear it; fix quality
					// becomes 'I' for B, 'S' for S, P and Y, and '?' otherwise, while an unknown
					// code leaves both untouched.
					case 'B':
						session.setPowerMode(AppConstants.TrackStatus.BMF);
						session.setFault(false);
						point.setFixQuality('I');
						break;
					case 'C':
						session.setPowerMode(AppConstants.TrackStatus.COAST);
						session.setFault(false);
						point.setFixQuality('?');
						break;
					case 'O':
						session.setPowerMode(AppConstants.TrackStatus.ON);
						session.setFault(false);
						point.setFixQuality('?');
						break;
					case 'F':
						session.setPowerMode(AppConstants.TrackStatus.FAULT);
						session.setFault(true);
						point.setFixQuality('?');
						break;
					case 'W':
						session.setPowerMode(AppConstants.TrackStatus.WAIT);
						session.setFault(true);
						point.setFixQuality('?');
						break;
					case 'X':
						session.setPowerMode(AppConstants.TrackStatus.OFF);
						session.setFault(true);
						point.setFixQuality('?');
						break;
					case 'S':
						session.setPowerMode(AppConstants.TrackStatus.STATIONARY);
						session.setFault(false);
						point.setFixQuality('S');
						break;
					case 'P':
						session.setPowerMode(AppConstants.TrackStatus.PDTGPS);
						session.setFault(false);
						point.setFixQuality('S');
						break;
					case 'Y':
						session.setPowerMode(AppConstants.TrackStatus.SYNC);
						session.setFault(false);
						point.setFixQuality('S');
						break;
					default:
						break;
				}
				session.setChannelValue(LifeRingApplication.getInstance().getChannelNumber());
				// The stale flag is cleared and then set again only if the session's own stale
				// check still reports stale after this update.
				session.setStale(false);
				if (session.updateStaleState())
				{
					session.setStale(true);
				}
				point.setTimestamp(message2.getTimeStamp());
				MessageState engine = media.getConfig();
				message2.setUnusedText(engine.getText());
				engine.setPayload(engine.getPayload());
				engine.setTargetType(message2.getTargetType());
				// SMS and PDT origins map to their own network paths; every other origin is
				// recorded as TCP.
				engine.setLocationSource(origin == AppConstants.MessageOrigin.MSG_SRC_SMS
						? AppConstants.NetworkPath.IN_NET_SMS
						: origin == AppConstants.MessageOrigin.MSG_SRC_PDT
						? AppConstants.NetworkPath.IN_NET_PDT
						: AppConstants.NetworkPath.IN_NET_TCP);
				session.setIdentifier(message2.getIdentifier());
				engine.setCategory(message2.getNavStatus());
				addTrack(session, false, true);
				// On the first notification for an emergency track the alert sounds and the device
				// vibrates for 1000 ms; unless updates are paused, the navigation flag is also
				// set, the track is marked delivered and the map is centered on it. A track that
				// is not in emergency clears its delivered flag and notification and lets
				// refreshMap clear the flag.
				if (engine.isEmergency())
				{
					if (addUniqueNotification(session.getTrackName().getText().trim(),
							session.getTrackNumber()))
					{
						LifeRingApplication application = LifeRingApplication.getInstance();
						AppConstants.NotificationType alert = AppConstants.NotificationType.EMERGENCY_RECEIVED;
						application.playAlertSound(alert, true);
						if (LifeRingApplication.getInstance().getVibrator() != null)
						{
							LifeRingApplication.getInstance().vibrate(1000);
						}
						if (!app.isUpdatesPaused())
						{
							if (!engine.isDelivered())
							{
								LifeRingApplication.getInstance().playAlertSound(alert, true);
							}
							refreshNavbar(engine.isDelivered());
							engine.setDelivered(true);
							centerOnTrack(indexOfTrack(session));
						}
					}
				}
				else
				{
					engine.setDelivered(false);
					removeNotification(session.getTrackName().getText().trim(),
							session.getTrackNumber());
					refreshMap();
				}
				engine.setExpired(false);
				if (session.isStale())
				{
					// In silent mode a stale track is only marked expired.
					if (app.isSilent())
					{
						engine.setExpired(true);
					}
					else
					{
						session.setStale(true);
					}
				}
				if (app.getConfig().getCallSign().getValue() != null)
				{
					app.getConfig().getCallSign().getValue().length();
				}
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				if (message2.getStatusCode() == 'I')
				{
					sendTrackMessages(getSelfTrack(), message2.getCallSign(), false);
				}
				if (message2.getStatusCode() == 'Z')
				{
					app.getMessenger().sendReport('L', message2.getCallSign());
					sendAllTracks(message2.getCallSign());
				}
				else if (message2.getStatusCode() != 'T' && message2.getStatusCode() != 'L')
				{
					if (message2.getStatusCode() == 'P')
					{
						if (hasAmplifyText(selfTrack) || hasMedia(selfTrack))
						{
							sendTrackMessages(selfTrack, message2.getCallSign(), true);
						}
					}
					else
					{
						message2.getStatusCode();
					}
				}
				else
				{
					app.getMessenger().sendReport('I', message2.getCallSign());
					sendAllTracks(message2.getCallSign());
					if (app.getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG))
					{
						FileLogger.warn(LOG_TAG,
								String.format(
										"%s - Track count is off  [%s] asking for the real count %d %d %d ",
										CLASS_NAME,
										message2.getCallSign().getValue(),
										getTrackTotal(),
										getCurrentTrackCount(),
										getOwnedTrackCount()));
					}
				}
				updateCount++;
				session.setStatusSource(message2.getFixType());
				// A matching non-zero start time marks the unit's stored records; a new start time
				// updates them when one was stored before and then stores the new value.
				long trackStartTime = session.getStartTime();
				if (trackStartTime != 0 && trackStartTime == message2.getFields().getStartTime())
				{
					LocalRecordStore.markRecords(false, callSign);
				}
				else
				{
					if (trackStartTime != 0)
					{
						LocalRecordStore.updateRecords(false, callSign, true);
					}
					session.setStartTime(message2.getFields().getStartTime());
				}
				try
				{
					// The kind is the first character of the call code; an empty or missing code
					// throws and leaves the kind unchanged.
					session.setKind(message2.getCallCode().getValue().charAt(0));
				} catch (Exception e)
				{
				}
				if (app.getConfig().isGtEnabled() && app.getConfig().isGtForward())
				{
					app.broadcastPosition(session);
				}
				app.refreshUser(session);
			}
		}
	}

	public void releaseTrack(SessionState session)
	{
	}

	/**
	 * Deactivates and drops every enabled track of the call sign, sites included, and passes
	 * updateServer with dropRecords, so the stored records go through updateRecords rather than
	 * markRecords.
	 */
	public void removeUnit(CallSign sender)
	{
		if (sender != null && sender.getValue().length() > 0)
		{
			SessionState session = findTrack(sender);
			if (session != null)
			{
				if (session.isEmergency())
				{
					releaseTrack(session);
				}
				removeTracks(session.getTrack(), true, false, true);
				updateCount++;
				app.updateMarker(session, true);
			}
		}
	}

	/**
	 * Empties the pool but leaves trackBlockIndex as it is, so the next number continues from the
	 * last one handed out.
	 */
	public void clearTrackBlocks()
	{
		synchronized (trackNumbers)
		{
			trackNumbers.clear();
		}
	}

	/**
	 * Keeps the newest pointer per unit for units that already have a track number 0, within range
	 * (no distressAck), and not this device's own call sign. A positive mode value clears the
	 * stored pointer instead; pointers from unknown units are dropped.
	 */
	public void handlePointer(MessagePacket packet)
	{
		if (packet != null)
		{
			if (packet.getMsgType() == MessageConstants.MessageType.MSG_POINTER)
			{
				PointerMessage message = (PointerMessage) packet.getMessage();
				String unit = message.getCallSign().getValue();
				if (unit != null && unit.length() > 0)
				{
					if (!unit.equals(app.getConfig().getCallSign().getValue()))
					{
						if (isInRange(message.getLatitude(), message.getLongitude(), false))
						{
							if (findTrack(message.getCallSign()) == null)
							{
							}
							else if (message.getModeValue() > 0)
							{
								pmessage.remove(message.getCallSign().getValue());
							}
							else
							{
								pmessage.put(message.getCallSign().getValue(), message);
							}
						}
					}
				}
				else
				{
					Log.w(LOG_TAG, String.format("%s - Warning: Invalid sending unit in processPointerMessage() for sending unit [%s]", CLASS_NAME, unit));
				}
			}
		}
	}

	/**
	 * Index of the unit's track number 0, or -1 when it has none.
	 */
	public int indexOfUnit(CallSign callSign)
	{
		return indexOfTrack(findTrack(callSign));
	}

	/**
	 * Clears the list only; the counters and the track number pool keep their values.
	 */
	public void clearTracks()
	{
		synchronized (tracks)
		{
			tracks.clear();
		}
	}

	/**
	 * Turns a report message into a medical, session or alert record and stores it through
	 * sendReportMessage; a report without a matching track is logged and dropped. Unknown report
	 * types and short reports are ignored.
	 */
	public void handleTrackReport(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		if (packet != null &&
				packet.getMsgType() == MessageConstants.MessageType.MSG_TRACK_REPORT)
		{
			TrackReportMessage message = (TrackReportMessage) packet.getMessage();
			String sender = message.getCallSign().getValue();
			if (sender != null && sender.length() > 0)
			{
				SessionState track2 = findTrackByNumber(message.getCallSign(), message.getTrackNumber());
				if (track2 == null)
				{
					Log.w(LOG_TAG, String.format(
							"%s - Warning: Received ReportsMessage without having a corresponding track" +
									" for sending unit [%s] and track number [%d]",
							CLASS_NAME, sender, message.getTrackNumber()));
					return;
				}
				// The ";X" sentinel keeps trailing empty fields, because String.split drops
				// trailing empty strings. Example: "a;b;;" alone splits to 2 parts, but "a;b;;;X"
				// splits to 5, so empty final fields still count toward the length checks below.
				String[] reportParts = (message.getText().getValue() + ";X").split(";");
				Object record;
				switch (message.getReportType())
				{
					case 0:
						// Type 0 needs at least 13 fields, type 1 more than
						// SessionInfo.FIFTH_FIELD, and type 2 at least 12; the sentinel counts as
						// one extra part in each check.
						if (reportParts != null && reportParts.length > 12)
						{
							record = new MedicalReport(reportParts[0],
									reportParts[1],
									reportParts[2],
									reportParts[3],
									reportParts[4],
									reportParts[5],
									reportParts[6],
									reportParts[7],
									reportParts[8],
									reportParts[9],
									reportParts[10],
									reportParts[11],
									reportParts[12],
									track2.getTrackName().getText(),
									String.valueOf(message.getFields().getSourceId()),
									track2.getTrackNumber());
							sendReportMessage(record);
						}
						break;
					case 1:
						if (reportParts != null && reportParts.length > SessionInfo.FIFTH_FIELD)
						{
							record = new SessionInfo(reportParts[SessionInfo.FIRST_FIELD],
									reportParts[SessionInfo.SECOND_FIELD],
									reportParts[SessionInfo.THIRD_FIELD],
									reportParts[SessionInfo.FOURTH_FIELD],
									reportParts[SessionInfo.FIFTH_FIELD],
									track2.getTrackName().getText(),
									String.valueOf(message.getFields().getSourceId()),
									track2.getTrackNumber());
							sendReportMessage(record);
						}
						break;
					case 2:
						if (reportParts != null && reportParts.length > 11)
						{
							record = new AlertRecord(reportParts[0],
									reportParts[1],
									reportParts[2],
									reportParts[3],
									reportParts[4],
									reportParts[5],
									reportParts[6],
									reportParts[7],
									reportParts[8],
									reportParts[9],
									reportParts[10],
									reportParts[11],
									track2.getTrackName().getText(),
									String.valueOf(message.getFields().getSourceId()),
									track2.getTrackNumber());
							sendReportMessage(record);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Removes the first notification whose trimmed text matches without case and whose number is
	 * equal. Nothing happens when none matches, and any exception, such as a null text, is
	 * swallowed.
	 */
	public void removeNotification(String text, int trackNumber)
	{
		try
		{
			for (int i = 0; i < notifications.size(); i++)
			{
				NotificationEntry entry = notifications.get(i);
				String entryText = entry.getText().trim();
				if (entryText.length() > 0 &&
						entryText.equalsIgnoreCase(text.trim()) &&
						entry.getNumber() == trackNumber)
				{
					notifications.remove(i);
					return;
				}
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Same flow as the other amplify handlers, with the track number taken from getSourceId and
	 * the message fields copied into the engine's status record.
	 */
	public void handleSeaAmplify(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		if (packet != null &&
				packet.getMsgType() == MessageConstants.MessageType.MSG_SEA_AMPLIFY)
		{
			SeaAmplifyMessage message = (SeaAmplifyMessage) packet.getMessage();
			String name = message.getCallSign().getValue();
			if (name != null && name.length() > 0)
			{
				SessionState session = findTrackByNumber(message.getCallSign(), message.getSourceId());
				if (session == null)
				{
					return;
				}
				session.setTrackValue(message.getCallSign());
				session.setTrackNumber(message.getSourceId());
				session.setNameValue(makeTrackName(message.getCallSign(), session.getTrackNumber()));
				session.setOwnTrack(false);
				session.setEnabled(true);
				MessageState engine = session.getEngine().getConfig();
				RecordSnapshot timedRecord = engine.getStatusRecord();
				engine.setAmplified(true);
				timedRecord.setBytes(message.getByteOffset());
				timedRecord.setSentAt(message.getLatitudeValue());
				// The engine timestamp follows getLatitudeValue only when that value is positive;
				// the status record takes it in every case.
				if (message.getLatitudeValue() > 0)
				{
					engine.setTimestamp(message.getLatitudeValue());
				}
				timedRecord.setJitter(message.getTimeStampValue());
				timedRecord.setLatency(message.getAltitude());
				timedRecord.setReceivedAt(message.getLongitudeValue());
				timedRecord.setPort(message.getStateA());
				timedRecord.setCount(message.getSpeedB());
				timedRecord.setRetries(message.getStateB());
				timedRecord.setSource(message.getHeading());
				timedRecord.setTarget(message.getPosition());
				if (message.getPosition() != null &&
						message.getPosition().getText().length() > 0)
				{
					engine.setName(message.getPosition().getText());
				}
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				addTrack(session, false, true);
				updateCount++;
			}
		}
	}

	/**
	 * Recomputes the bounding box of track coordinates and reports whether it changed. For a
	 * dropped track the box is rebuilt from the enabled, non-dropped tracks only when the track's
	 * longitude sits on the minimum or maximum longitude edge. Otherwise the box is rebuilt from
	 * every non-null track, disabled ones included.
	 */
	public boolean updateBounds(SessionState track)
	{
		if (track == null)
		{
			return false;
		}
		boolean flag = false;
		if (track.isDropped())
		{
			if (track.getLongitude() == minLon || track.getLongitude() == maxLon)
			{
				minLon = AppConstants.maxLongitude;
				maxLon = AppConstants.minLongitude;
				minLat = AppConstants.maxLatitude;
				maxLat = AppConstants.minLatitude;
				for (SessionState track2 : tracks)
				{
					if (track2.isDropped() || !track2.isEnabled())
					{
						continue;
					}
					maxLon = Math.max(maxLon, track2.getLongitude());
					maxLat = Math.max(maxLat, track2.getLatitude());
					minLon = Math.min(minLon, track2.getLongitude());
					minLat = Math.min(minLat, track2.getLatitude());
				}
				flag = true;
			}
		}
		else
		{
			Iterator<SessionState> iterator = tracks.iterator();
			minLon = AppConstants.maxLongitude;
			maxLon = AppConstants.minLongitude;
			minLat = AppConstants.maxLatitude;
			maxLat = AppConstants.minLatitude;
			// The bounds were just reset to the inverted values, so the flag reports whether any
			// track moved them, not whether the box differs from before.
			while (iterator.hasNext())
			{
				SessionState track2 = iterator.next();
				if (track2 != null)
				{
					if (maxLon < track2.getLongitude())
					{
						maxLon = track2.getLongitude();
						flag = true;
					}
					if (maxLat < track2.getLatitude())
					{
						maxLat = track2.getLatitude();
						flag = true;
					}
					if (minLon > track2.getLongitude())
					{
						minLon = track2.getLongitude();
						flag = true;
					}
					if (minLat > track2.getLatitude())
					{
						minLat = track2.getLatitude();
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Stores a site's address fields on the unit's track number 0 and re-adds it; sites without
	 * that track are ignored.
	 */
	public void handleSiteAmplify(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		SessionState session;
		if (packet != null &&
				packet.getMsgType() == MessageConstants.MessageType.MSG_SITE_AMPLIFY)
		{
			SiteAmplifyMessage message = (SiteAmplifyMessage) packet.getMessage();
			String name = message.getCallSign().getValue();
			if (name != null && name.length() > 0)
			{
				session = findTrack(message.getCallSign());
				if (session == null)
				{
					return;
				}
				session.setTrackValue(message.getCallSign());
				session.setEnabled(true);
				session.getEngine().getConfig().setDirty(true);

				Envelope source = session.getEngine().getSource();
				if (source == null)
				{
					// A newly made envelope is attached to the engine below, after the payload is
					// set.
					source = new Envelope();
				}
				ContactInfo contactInfo = new ContactInfo();
				contactInfo.street = message.getKey();
				contactInfo.city = message.getName();
				contactInfo.zip = message.getLabel();
				contactInfo.state = message.getToken();
				contactInfo.city = message.getName();
				contactInfo.country = message.getChecksum();
				source.setPayload(contactInfo);
				session.getEngine().setSource(source);
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				addTrack(session, false, true);
				updateCount++;
			}
		}
	}

	/**
	 * Stores a track's amplify text as its file name, which is what hasAmplifyText later tests.
	 * For a point track whose payload is "FSTGT", the text "TARGET DENIED" or "TARGET ASSIGNED",
	 * compared without case, sets or clears the denied flag, and assignment also makes the track
	 * friendly. Any exception ends the handler silently.
	 */
	public void handleTrackAmplify(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		try
		{
			if (packet != null &&
					packet.getMsgType() == MessageConstants.MessageType.MSG_TRACK_AMPLIFY)
			{
				TrackAmplifyMessage message = (TrackAmplifyMessage) packet.getMessage();
				String sendingUnit = message.getCallSign().getValue();
				if (sendingUnit != null && sendingUnit.length() > 0)
				{
					SessionState session = findTrackByNumber(
							message.getCallSign(), message.getTrackNumber());
					if (session == null)
					{
						Log.w(LOG_TAG, String.format(
								"%s - Warning: Received TrackAmplifyMessage without having a corresponding track" +
										" for sending unit [%s] and track number [%d]",
								CLASS_NAME, sendingUnit, message.getTrackNumber()));
						return;
					}
					session.setTrackValue(message.getCallSign());
					session.setTrackNumber(message.getTrackNumber());
					session.setNameValue(makeTrackName(message.getCallSign(), session.getTrackNumber()));
					session.setOwnTrack(false);
					session.setEnabled(true);
					// Messages whose text type is not the EXTENDED ordinal carry their text as a
					// string; extended ones carry it as a value object.
					String textStr = (message.getTextType() != AppConstants.CompressionMode.EXTENDED.ordinal()
							? message.getTextString() : message.getText().getValue()).trim();
					session.getEngine().setFileName(textStr);
					app.hasFeature(AppConstants.LogLevel.DEBUG);
					if (textStr != null)
					{
						try
						{
							if (session.getEngine().getConfig().getTargetType() ==
									AppConstants.TrackType.TT_POINT &&
									session.getEngine().getConfig().getPayload().getText()
											.equalsIgnoreCase("FSTGT"))
							{
								if (textStr.equalsIgnoreCase("TARGET DENIED"))
								{
									session.setTargetDenied(true);
								}
								else if (textStr.equalsIgnoreCase("TARGET ASSIGNED"))
								{
									session.setTargetDenied(false);
									session.getEngine().getConfig().setIdentityType(AppConstants.IdentityType.ID_FRIEND);
								}
							}
						} catch (Exception e)
						{
						}
					}
					addTrack(session, false, true);
					app.hasFeature(AppConstants.LogLevel.DEBUG);
					updateCount++;
					LifeRingApplication.getInstance().sendBroadcast(
							new Intent("WATCH_UPDATE_HOOKED_READOUT"));
				}
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Name for a call sign: "?????" for null, the own track's name for the own call sign, the
	 * address book name when one exists, and "???" otherwise.
	 */
	public String lookupTrackName(CallSign callSign)
	{
		if (callSign == null)
		{
			Log.d(LOG_TAG, String.format("%s - createTrackName() - null sending unit [%s]", CLASS_NAME, callSign));
			return "?????";
		}
		SessionState track = selfTrack;
		if (track != null && track.getTrack().equals(callSign))
		{
			return selfTrack.getTrackName().getText();
		}
		AddressEntry entry = LifeRingApplication.getInstance().getAddressBook().findEntry(callSign);
		if (entry != null)
		{
			return entry.getName().getText();
		}
		Log.d(LOG_TAG, String.format("%s - createTrackName() - no addressEntry for sending unit [%s] - track name [???]", CLASS_NAME, callSign.getValue()));
		return "???";
	}

	public void handleTrackAttached(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		if (packet != null &&
				packet.getMsgType() == MessageConstants.MessageType.MSG_TRACK_ATTACHED)
		{
			TrackMessage2 message = (TrackMessage2) packet.getMessage();
			String callSign = message.getCallSign().getValue();
			if (callSign == null || callSign.length() <= 0)
			{
				return;
			}
			SessionState session = findTrackByNumber(message.getCallSign(), message.getTrackId());
			if (session == null)
			{
				Log.w(LOG_TAG, String.format(
						"%s - Warning: Received TrackMessage2 without having a corresponding track" +
								" for sending unit [%s] and track number [%d]",
						CLASS_NAME, callSign, message.getTrackId()));
				return;
			}
			MediaItem engine = session.getEngine();
			switch (message.getMediaType())
			{
				case PHOTO:
					engine.setPhotoEnabled(message.getFileSize() > 0L);
					if (engine.isPhotoEnabled())
					{
						StringBuilder path;
						if (message.getTrackId() == 0)
						{
							path = new StringBuilder().append(AppConstants.xferDir.getPath()).append(
									"/").append(message.getCallSign().getValue()).append(
									"/profile/");
						}
						else
						{
							path = new StringBuilder().append(AppConstants.xferDir.getPath()).append(
									"/").append(message.getCallSign().getValue()).append(
									"/");
						}
						String photoPath = path.append(message.getName().getPath()).toString();
						if (!isInsideDirectory(AppConstants.xferDir, photoPath))
						{
							engine.setPhotoEnabled(false);
							engine.setPhotoPath("");
							break;
						}
						engine.setPhotoPath(photoPath);
						engine.setPhotoSize(message.getFileSize());
						engine.setPhotoModified(message.getTimestamp());
						session.setAckState(0);
						if (app.isPhotoAutoShow())
						{
							app.showPhoto(session);
						}
						LifeRingApplication.getInstance().sendBroadcast(new Intent(
								"WATCH_UPDATE_HOOKED_READOUT").putExtra("uid",
								session.getTrack().getValue()).putExtra("isPhoto", true));
						break;
					}
					engine.setPhotoPath("");
					break;
				case AUDIO:
					engine.setAudioEnabled(message.getFileSize() > 0L);
					if (engine.isAudioEnabled())
					{
						String audioPath = AppConstants.xferDir.getPath() + "/" + message.getName().getPath();
						if (!isInsideDirectory(AppConstants.xferDir, audioPath))
						{
							engine.setAudioEnabled(false);
							engine.setAudioPath("");
							break;
						}
						engine.setAudioPath(audioPath);
						engine.setAudioSize(message.getFileSize());
						engine.setAudioModified(message.getTimestamp());
						session.setAudioResult(0);
						break;
					}
					engine.setAudioPath("");
					break;
				case VIDEO:
					engine.setVideoEnabled(message.getFileSize() > 0L);
					if (engine.isVideoEnabled())
					{
						String videoPath = AppConstants.xferDir.getPath() + "/" + message.getName().getPath();
						if (!isInsideDirectory(AppConstants.xferDir, videoPath))
						{
							engine.setVideoEnabled(false);
							engine.setVideoPath("");
							break;
						}
						engine.setVideoPath(videoPath);
						engine.setVideoSize(message.getFileSize());
						engine.setVideoModified(message.getTimestamp());
						session.setVideoResult(0);
						break;
					}
					engine.setVideoPath("");
					break;
				default:
					break;
			}
			app.hasFeature(AppConstants.LogLevel.DEBUG);
			addTrack(session, false, true);
			app.hasFeature(AppConstants.LogLevel.DEBUG);
		}
		updateCount++;
	}

	/**
	 * Appends the track number as at least three zero-padded digits when it is positive. Example:
	 * "ALPHA" with 7 gives "ALPHA007", with 1234 gives "ALPHA1234", and with 0 stays "ALPHA".
	 */
	public String makeTrackName(CallSign sendingUnit, int trackNumber)
	{
		String trackName = lookupTrackName(sendingUnit);
		if (trackNumber > 0)
		{
			trackName = String.format("%s%03d", trackName, trackNumber);
		}
		if (app.hasFeature(AppConstants.LogLevel.DEBUG))
		{
			Log.d(LOG_TAG, String.format("%s - createTrackName() = track name [%s] for sending unit [%s] - trackNumber [%d]", CLASS_NAME, trackName, sendingUnit.getValue(), trackNumber));
		}
		return trackName;
	}

	/**
	 * Applies a position for one of a unit's numbered tracks and returns that track, or null when
	 * the report is ignored. Reports are ignored when they come from this device's own call sign,
	 * lie out of range (signal range included), or come from a unit without a track number 0. A
	 * missing numbered track is created, a 'D' dismount removes it, and anything else is added and
	 * checked for emergency.
	 */
	public SessionState handleTrackPosition(MessagePacket packet, AppConstants.MessageOrigin origin)
	{
		if (packet != null &&
				packet.getMsgType() == MessageConstants.MessageType.MSG_TRACK_POSITION)
		{
			TrackReport message = (TrackReport) packet.getMessage();
			CallSign sender = new CallSign(message.getShortCallSign().getText());
			String unit = sender.getValue();
			if (unit != null && unit.length() > 0)
			{
				if (unit.equals(app.getConfig().getCallSign().getValue()))
				{
					return null;
				}
				if (!isInRange(message.getLatitude(), message.getLongitude(), false))
				{
					return null;
				}
				SessionState session0 = findTrack(sender);
				if (session0 == null)
				{
					return null;
				}
				SessionState session = findTrackByNumber(sender, message.getTrackNumber());
				if (session == null)
				{
					session = new SessionState();
					session.setTrackValue(sender);
					session.setTrackNumber(message.getTrackNumber());
					session.setOwnTrack(false);
					session.setEnabled(true);
				}

				session.setSource(origin);
				session.setLastFix(getTimeNow());
				session.setLastTime(getTimeNow());
				session.setElapsed(message.getFields().getStartTime());
				session.setCount(-1);
				// The marker comes from the unit's track number 0, so all of a unit's tracks share
				// its marker.
				session.setMarkerChar(session0.getMarker());
				MessageState engine = session.getEngine().getConfig();
				engine.setIdentityType(message.getIdentity());
				engine.setTargetType(message.getTrackType());
				engine.setLabel(message.getRemarks().getShortForm());
				if (message.hasValidCategory())
				{
					// A message with a valid category has its dismount code blanked before it is
					// checked below, so such a message always takes the add branch.
					message.setDismounted(' ');
				}
				engine.setPayloadText(message.getUniqueId().getValue());
				engine.setSource(message.getSource());
				engine.setRetryCount(engine.getRetryCount());
				engine.setCategory(message.getCategory());
				engine.setBytes(message.getByteOffset());
				engine.setLocalFlag(message.getFields().isFlagSet());
				engine.setPli(engine.isPli());
				session.setHeading(message.getHeading());
				engine.setLocationSource(origin == AppConstants.MessageOrigin.MSG_SRC_SMS
						? AppConstants.NetworkPath.IN_NET_SMS
						: origin == AppConstants.MessageOrigin.MSG_SRC_PDT
						? AppConstants.NetworkPath.IN_NET_PDT
						: AppConstants.NetworkPath.IN_NET_TCP);
				GpsFix point = session.getEngine().getSettings();
				point.setLatitude(message.getLatitude());
				point.setLongitude(message.getLongitude());
				point.setAltitude(message.getAltitude());
				point.setFixStatus(message.getDimension());
				point.setSpeed(message.getSpeed());
				point.setHeading(message.getHeading());
				point.setTimestamp(message.getFields().getStartTime());
				if (message.getDismounted() == 'D')
				{
					// removeTrack is called with updateMarker false, so the source and radio mode
					// check inside it is skipped.
					if (removeTrack(session, false, false))
					{
						app.updateMarker(session, true);
					}
				}
				else
				{
					addTrack(session, false, true);
					app.hasFeature(AppConstants.LogLevel.DEBUG);
					if (message.hasValidCategory())
					{
						if (addUniqueNotification(session.getTrackName().getText().trim(),
								session.getTrackNumber()))
						{
							if (!engine.isDelivered())
							{
								LifeRingApplication.getInstance().playAlertSound(
										AppConstants.NotificationType.EMERGENCY_RECEIVED,
										true);
								if (LifeRingApplication.getInstance().getVibrator() != null)
								{
									LifeRingApplication.getInstance().vibrate(1000);
								}
							}
							refreshNavbar(engine.isDelivered());
							engine.setDelivered(true);
						}
					}
					else
					{
						engine.setDelivered(false);
						removeNotification(session.getTrackName().getText().trim(),
								session.getTrackNumber());
						refreshMap();
					}
				}
				// If the unit has no track number 0 any more, for example after a dismount
				// removal, a 'T' report is requested from the sender.
				if (indexOfUnit(session.getTrack()) == -1)
				{
					app.getMessenger().sendReport('T', sender);
				}
				updateCount++;
				app.refreshUser(session);
				if (!app.isMapReady())
				{
					LifeRingApplication.getInstance().setMapReady(true);
				}
				// Payloads starting with "RPV" or "RRPV" on non-friendly tracks are kept in the
				// application's list of such tracks: the track is re-entered unless dismounted,
				// every polyline removal is posted to the UI thread, and proximity lines are
				// redrawn for every listed track.
				if (session.getEngine().getConfig().getPayload() != null &&
						session.getEngine().getConfig().getIdentityType() !=
								AppConstants.IdentityType.ID_FRIEND &&
						(session.getEngine().getConfig().getPayload().getText().startsWith("RPV") ||
								session.getEngine().getConfig().getPayload().getText().startsWith("RRPV")))
				{
					synchronized (app.getRpvTracks())
					{
						if (app.getRpvTracks().contains(session))
						{
							app.getRpvTracks().remove(session);
						}
						if (message.getDismounted() != 'D')
						{
							app.getRpvTracks().add(session);
						}
						if (app.getCurrentActivity() != null)
						{
							app.getCurrentActivity().runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									for (Polyline line : app.getPolylines().values())
									{
										if (line != null)
										{
											line.remove();
										}
									}
								}
							});
						}
						for (SessionState track : app.getRpvTracks())
						{
							app.updateProximityPolyline(track, false, false);
						}
					}
				}
				return session;
			}
			Log.w(LOG_TAG, String.format("%s - Warning: Invalid sending unit in processTrackPositionMessage() for sending unit [%s]", CLASS_NAME, unit));
		}
		return null;
	}

	/**
	 * Straight-line distance in raw coordinate units with no earth model. Example: (0, 0) to (3,
	 * 4) gives 5.
	 */
	public double distance(double x1, double y1, double x2, double y2)
	{
		double dx = x1 - x2;
		double dy = y1 - y2;
		return Math.sqrt(dx * dx + dy * dy);
	}

	public int getCurrentTrackCount()
	{
		if (app.getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG))
		{
			FileLogger.verbose(LOG_TAG, String.format("%s - getCuurentTrackCount [%d] ", CLASS_NAME, currentCount));
		}
		return currentCount;
	}

	/**
	 * Clears the selection and broadcasts the drop; neither argument is read.
	 */
	public void dropTrack(SessionState session, boolean reset)
	{
		lastIndex = -1;
		Intent intent = new Intent("com.lornevex.android.private.ACTION_DROP_TRACK");
		LifeRingApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * Negative indexes, such as addTrack's -1 for a track not added, send nothing; otherwise the
	 * index travels as the "idx" extra.
	 */
	public void centerOnTrack(int trackIndex)
	{
		if (trackIndex >= 0)
		{
			Intent intent = new Intent("com.lornevex.android.private.ACTION_CENTER_TRACK");
			intent.putExtra("idx", trackIndex);
			app.sendBroadcast(intent);
		}
	}

	/**
	 * With updateServer false, removeTracks skips site tracks and leaves the stored records
	 * untouched.
	 */
	public boolean markUnitForRemoval(CallSign sendingUnit, boolean updateDevice)
	{
		return removeTracks(sendingUnit, updateDevice, false, false);
	}

	/**
	 * Drops every enabled track that came from the network (neither LOCAL nor REMOTE_NET), or
	 * every enabled track when force is set, and updates its stored records. The own track is
	 * always kept, sites are kept unless purgeAll is set, and pinned tracks stay listed but are
	 * marked expired. Counters are not adjusted, and the return value tells whether anything was
	 * removed.
	 */
	public boolean purgeTracks(boolean force, boolean purgeAll)
	{
		boolean dirty;
		synchronized (tracks)
		{
			Iterator<SessionState> iterator = tracks.iterator();
			dirty = false;
			while (iterator.hasNext())
			{
				SessionState track = iterator.next();
				// && binds tighter than ||: own tracks are skipped always, sites only when
				// purgeAll is false.
				if (track.isOwnTrack() || track.isSite() && !purgeAll)
				{
					continue;
				}
				if (track.isPinned())
				{
					track.getEngine().getConfig().setExpired(true);
					continue;
				}
				AppConstants.NetworkPath source = track.getEngine().getConfig().getLocationSource();
				track.getRadioMode();
				if ((source != AppConstants.NetworkPath.LOCAL && source != AppConstants.NetworkPath.REMOTE_NET || force) && track.isEnabled())
				{
					LocalRecordStore.updateRecords(false, track.getTrack().getValue(), true);
					iterator.remove();
					dirty = true;
				}
			}
		}
		updateCount++;
		return dirty;
	}

	/**
	 * Deactivates every enabled track of the sender and, unless removeRecords is set, removes it
	 * from the list; returns true if any was deactivated. Sites are handled only when updateServer
	 * is set, and a site the own track currently points to is cleared from it and the own position
	 * re-sent. With updateServer, the stored records are afterwards marked, or dropped when
	 * dropRecords is set.
	 */
	public boolean removeTracks(CallSign sender, boolean updateServer, boolean removeRecords, boolean dropRecords)
	{
		if (sender == null)
		{
			return false;
		}
		boolean removed;
		synchronized (tracks)
		{
			Iterator<SessionState> iterator = tracks.iterator();
			removed = false;
			while (iterator.hasNext())
			{
				SessionState session = iterator.next();
				if (!session.isEnabled() || !session.getTrack().equals(sender))
				{
					continue;
				}
				if (session.isSite())
				{
					if (!updateServer)
					{
						continue;
					}
					if (getSelfTrack().getEngine().getDetail() != null && getSelfTrack().getEngine().getDetail().getValue().equals(session.getTrack().getValue()))
					{
						getSelfTrack().getEngine().setDetail(StringUtils.delimiter);
						app.getMessenger().sendReport('F', null);
						PreferenceManager.getDefaultSharedPreferences(LifeRingApplication.getInstance());
					}
				}
				// distressAck is true, so LOCAL tracks are announced as DROP and free their
				// number; removeRecords becomes destroy, which keeps a site's address book entry.
				if (deactivateTrack(session, true, false, removeRecords))
				{
					LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_UNHOOK_TRACK").putExtra("name", session.getTrackName().getText()));
					app.updateMarker(session, true);
					if (!removeRecords)
					{
						iterator.remove();
					}
					removed = true;
				}
			}
		}
		if (updateServer && !dropRecords)
		{
			LocalRecordStore.markRecords(true, sender.getValue());
		}
		else if (updateServer && dropRecords)
		{
			LocalRecordStore.updateRecords(true, sender.getValue(), true);
		}
		return removed;
	}

	/**
	 * Removes one enabled track from the list after hiding it. Own and null tracks return false;
	 * with updateMarker set, only LOCAL or REMOTE_NET tracks or transmit-only ones proceed. Sites
	 * are handed to markUnitForRemoval, with checkSync acting as the server update flag.
	 */
	public boolean removeTrack(SessionState track, boolean updateMarker, boolean checkSync)
	{
		if (track == null)
		{
			return false;
		}
		if (track.isOwnTrack())
		{
			return false;
		}
		AppConstants.NetworkPath source = track.getEngine().getConfig().getLocationSource();
		AppConstants.RadioMode mode = track.getRadioMode();
		if (updateMarker && source != AppConstants.NetworkPath.LOCAL
				&& source != AppConstants.NetworkPath.REMOTE_NET
				&& mode != AppConstants.RadioMode.XMIT_ONLY)
		{
			return false;
		}
		if (track.isSite())
		{
			LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_PLIST_UPDATE"));
			return markUnitForRemoval(track.getTrack(), checkSync);
		}
		synchronized (tracks)
		{
			Iterator<SessionState> iterator = tracks.iterator();
			while (iterator.hasNext())
			{
				SessionState session = iterator.next();
				// The track is removed only when hideTrack actually disabled it; a matching but
				// disabled entry is skipped.
				if (!session.isEnabled() || !session.equals(track) || !hideTrack(track, true, false))
				{
					continue;
				}
				if (app.getConfig().isCwsIntegration())
				{
					try
					{
						AppConstants.IdentityType identityType = track.getEngine().getConfig().getIdentityType();
						AppConstants.TrackType trackType = track.getEngine().getConfig().getTargetType();
						// With CWS integration, hostile or suspect tracks, and friendly point
						// tracks, are announced by name before removal; any exception here is
						// ignored so that removal goes on.
						if (identityType != null && (identityType == AppConstants.IdentityType.ID_HOSTILE
								|| identityType == AppConstants.IdentityType.ID_SUSPECT) || identityType != null
								&& trackType != null && identityType == AppConstants.IdentityType.ID_FRIEND
								&& trackType == AppConstants.TrackType.TT_POINT)
						{
							app.sendBroadcast(new Intent(
									"com.lornevex.android.apps.liferingwatch.jv.CWS_DROP").putExtra(
									"sender", track.getTrackName().getText()));
						}
					} catch (Exception e)
					{
					}
				}
				LifeRingApplication.getInstance().sendBroadcast(
						new Intent("com.lornevex.android.private.ACTION_UNHOOK_TRACK").putExtra(
								"name", session.getTrackName().getText()));
				if (track.getEngine().getConfig().getPayload() != null &&
						track.getEngine().getConfig().getIdentityType() != AppConstants.IdentityType.ID_FRIEND &&
						(track.getEngine().getConfig().getPayload().getText().startsWith("RPV") ||
								track.getEngine().getConfig().getPayload().getText().startsWith("RRPV")))
				{
					synchronized (app.getRpvTracks())
					{
						app.removeProximityPolyline(track, true);
					}
				}
				iterator.remove();
				return true;
			}
			return false;
		}
	}

	/**
	 * Backdates the last time of every enabled site track that is not own by the track's interval
	 * times minutes times 1000 ms, which pushes the sites toward timing out. Example: interval 30
	 * and minutes 2 set the last time 60000 ms before now. A negative argument becomes 2, and
	 * selfTrack must be set.
	 */
	public void expireStaleTracks(int minutes)
	{
		if (minutes < 0)
		{
			minutes = 2;
		}
		for (SessionState track : tracks)
		{
			if (!track.isOwnTrack() && !selfTrack.getTrack().equals(track.getTrack()) && track.isSite() && track.isEnabled())
			{
				track.setLastTime(LifeRingApplication.getInstance().nowMillis() - track.getInterval() * minutes * 1000L);
			}
		}
	}

	/**
	 * Passes save as removeRecords, so save true leaves the deactivated track in the list and
	 * keeps its address book entry.
	 */
	public boolean removeTrackSafe(SessionState session, boolean updateServer, boolean save)
	{
		if (session != null && session.isEnabled())
		{
			return removeTracks(session.getTrack(), updateServer, save, false);
		}
		return false;
	}

	/**
	 * Hands out the next track number and records it. The counter wraps to 0 once it reaches 999
	 * or the pool holds 999 numbers, so numbers can repeat after a wrap. Example: after
	 * initSelfTrack the pool is [0]; the next call returns 1 and inserts at position 1, giving [0,
	 * 1]; if 0 was freed the pool is [1] and number 2 is appended because 2 exceeds the size.
	 */
	public int nextTrackBlock()
	{
		trackBlockIndex++;
		if (trackNumbers.size() >= 999 || trackBlockIndex >= 999)
		{
			trackBlockIndex = 0;
		}
		Integer blockNumber = trackBlockIndex;
		synchronized (trackNumbers)
		{
			if (trackBlockIndex <= trackNumbers.size())
			{
				trackNumbers.add(trackBlockIndex, blockNumber);
			}
			else
			{
				trackNumbers.add(blockNumber);
			}
		}
		// Logs the owned count before it is raised, so the logged value is one less than after the
		// call.
		FileLogger.debug(LOG_TAG, String.format("%s - getTrackBlockNumber %d", CLASS_NAME, ownedTrackCount));
		ownedTrackCount++;
		return trackBlockIndex;
	}

	public void sendRecentMessage()
	{
	}

	/**
	 * Moves a track to a user-chosen position stamped with the current time, then re-adds it as
	 * dirty, which forces processLocalTrack to transmit it. Disabled tracks are logged and left
	 * unchanged. If this device's call sign has a track number 0, the moved track's location
	 * reference is set to that track's position and heading.
	 */
	public void userUpdateTrack(SessionState session, double latitude, double longitude)
	{
		GpsFix position = session.getEngine().getSettings();
		if (!session.isEnabled())
		{
			Log.e(LOG_TAG, String.format("%s - Error: userUpdateTrack - track not found for uid [%s] and track number [%d]", CLASS_NAME, session.getTrack(), session.getTrackNumber()));
			return;
		}
		position.setLatitude(latitude);
		position.setLongitude(longitude);
		position.setTimestamp(getTimeNow());
		if (session.isOwnTrack())
		{
			// Only the own track refreshes dead reckoning from the new position.
			app.getNetworkManager().updateDeadReckoning();
		}
		CallSign ownUnit = new CallSign(app.getConfig().getCallSign().getValue());
		SessionState session2 = LifeRingApplication.getInstance().getTrackManager().findTrack(ownUnit);
		if (session2 != null)
		{
			session.getEngine().setLocation(session2.getLatitude(),
					session2.getLongitude(),
					(int) session2.getHeading(),
					app.getConfig().getCallSign().getValue());
		}
		addTrack(session, true, false);
		LifeRingApplication.getInstance().mapRefreshNeeded = true;
		app.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_REFRESH_MAP"));
	}

	/**
	 * Creates the own track from the configuration and the application's current position and adds
	 * it. selfTrack is assigned before the session is filled in, and trackBlockIndex is reset so
	 * that the own track gets number 0, the number findTrack and the profile paths use. Calling it
	 * again replaces selfTrack with a new session and restarts the numbering.
	 */
	public void initSelfTrack()
	{
		Log.d(LOG_TAG, String.format("%s - initSelfTrack() - preparing to add to Address book for phone number [%s] - name [%s]", CLASS_NAME, app.getLocalDeviceId(), app.getConfig().getLocation().getText()));
		ensureAddressEntry(app.getLocalDeviceId(), app.getConfig().getLocation().getText());
		// currentCount restarts at 1, and addTrack raises it again when the new session is
		// inserted.
		currentCount = 1;
		SessionState session = new SessionState();
		trackBlockIndex = -1;
		selfTrack = session;

		session.setOwnTrack(true);
		session.createTrack(app.getLocalDeviceId());
		session.setTrackNumber(nextTrackBlock());
		session.setNameValue(app.getConfig().getLocation().getText());
		// An empty configured name falls back to the short form of the call sign, which is also
		// written back to the configuration.
		if (session.getTrackName().getLength() <= 0)
		{
			session.setNameValue(session.getTrack().getShortForm());
			app.getConfig().setLocationName(session.getTrackName().getText());
		}
		session.setRadioMode(app.getConfig().getCommsDuplex());
		session.setPowerMode(LifeRingApplication.getInstance().getNavigationMode());
		session.setInterval(app.getConfig().getUpdateRate());
		session.setTimeTag(LifeRingApplication.getInstance().getTimeTag());
		session.setNetworkType(LifeRingApplication.getInstance().getNetworkType());
		session.setEnabled(true);
		session.clearHistory();
		session.setMessageCount(0);
		session.setSymbol(app.getConfig().getStartingSymbol());
		session.setStartTime(DelimitedMessage.currentTimeMillis());
		LocInitConfig config = LifeRingApplication.getInstance().getConfig();
		if (config != null)
		{
			String photoPath = config.getPhotoFilename();
			// A configured photo with a positive time is attached to the own track.
			if (photoPath != null && photoPath.length() > 0 && config.getPhotoTime() > 0L)
			{
				session.getEngine().setPhotoEnabled(true);
				session.getEngine().setPhotoPath(photoPath);
				session.getEngine().setPhotoSize(config.getPhotoTime());
				session.setAckState(2);
			}
		}
		MessageState engine = session.getEngine().getConfig();
		GpsFix pos = session.getEngine().getSettings();
		engine.setLocationSource(AppConstants.NetworkPath.LOCAL);
		engine.setSource(AppConstants.SourceType.SRC_MANUAL);
		engine.setRetryCount(0);
		if (app.getConfig().getLocationNote() == null)
		{
			engine.setPayload(new TrackDetail());
		}
		else
		{
			engine.setPayloadText(app.getConfig().getLocationNote());
		}
		engine.setTargetType(AppConstants.TrackType.TT_GRND);
		engine.setIdentityType(AppConstants.IdentityType.ID_FRIEND);
		engine.setAction(null);
		pos.setTimestamp(getTimeNow());
		pos.setLatitude(app.getLatitude());
		pos.setLongitude(app.getLongitude());
		pos.setAltitude(app.getAltitude());
		pos.setFixStatus('?');
		pos.setHeading(0.0d);
		pos.setSpeed(0.0d);
		pos.setFixQuality('O');
		// Builds the envelope, header and counters chain before the add, so the biometric paths
		// find it in place.
		ensureTrackFields(session);
		// Not forced, so processLocalTrack transmits only if the new track counts as moved or
		// aged.
		addTrack(session, false, false);
	}

	/**
	 * Inserts a report record into the report database, opening and closing it around the insert,
	 * then passes a new item to the report listener. When the application has no database a new
	 * one is created here. A SQLException closes the database and skips the listener; other
	 * exceptions propagate.
	 */
	public void sendReportMessage(Object obj)
	{
		ReportDatabase database = LifeRingApplication.getInstance().getLogger();
		if (database == null)
		{
			database = new ReportDatabase(LifeRingApplication.getInstance());
		}
		try
		{
			database.open();
			database.insertReport(new TypedItem(obj));
			database.close();
			ReportListener listener = LifeRingApplication.getInstance().getReportListener();
			if (listener != null)
			{
				listener.onReport(new TypedItem(obj));
			}
		} catch (SQLException e)
		{
			e.getMessage();
			database.close();
		}
	}

	/**
	 * Returns the first track, in list order, whose call sign value contains the given value as a
	 * substring, so "12" matches "U123". Returns null for an empty name or no match, and also when
	 * an exception occurs during the scan.
	 */
	public SessionState findTrackByName(CallSign name)
	{
		try
		{
			if (name != null && name.length2() > 0)
			{
				if (tracks != null && !tracks.isEmpty())
				{
					for (int i = 0; i < tracks.size(); i++)
					{
						SessionState track = tracks.get(i);
						CallSign value = track.getTrack();
						if (value != null &&
								value.getValue().contains(name.getValue()))
						{
							return track;
						}
					}
				}
			}
		} catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Identity of a track in the list is decided by SessionState.equals through indexOf.
	 */
	public int indexOfTrack(SessionState session)
	{
		if (session == null || tracks.isEmpty())
		{
			return -1;
		}
		return tracks.indexOf(session);
	}

	/**
	 * Compares call signs without case and returns the first listed match: any track of the unit
	 * when number is negative, otherwise the one with exactly that number. Example: ("u1", -1)
	 * returns the first "U1" track, while ("u1", 0) returns only track number 0. Null sender or an
	 * empty list gives null.
	 */
	public SessionState findTrackByNumber(CallSign sender, int number)
	{
		synchronized (tracks)
		{
			if (sender != null && !tracks.isEmpty())
			{
				String unit = sender.getValue().toUpperCase();
				for (SessionState track : tracks)
				{
					if (track.getTrack().getValue().toUpperCase().equals(unit))
					{
						if (number < 0)
						{
							return track;
						}
						if (track.getTrackNumber() == number)
						{
							return track;
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * Returns a new list holding the site tracks, so callers may change the main list while
	 * walking it.
	 */
	public ArrayList<SessionState> getSiteTracks()
	{
		ArrayList<SessionState> list = new ArrayList<>();
		for (SessionState site : tracks)
		{
			if (site.isSite())
			{
				list.add(site);
			}
		}
		return list;
	}

	/**
	 * Track number 0 is the unit's base track: handleOwnPosition creates it with that number and
	 * initSelfTrack gives it to the own track.
	 */
	public SessionState findTrack(CallSign sender)
	{
		return findTrackByNumber(sender, 0);
	}

	public SessionState getTrackAt(int index)
	{
		if (index >= 0 && index < tracks.size() && !tracks.isEmpty())
		{
			return tracks.get(index);
		}
		return null;
	}

	/**
	 * True when the counters chain exists and any of the six slots that handleBiometrics fills is
	 * positive.
	 */
	public boolean hasBiometricData(SessionState session)
	{
		return session != null && session.getEngine() != null &&
				session.getEngine().getSource() != null &&
				session.getEngine().getSource().getHeader() != null &&
				session.getEngine().getSource().getHeader().getCounters() != null &&
				(session.getEngine().getSource().getHeader().getCounters().getTotal() > 0 ||
						session.getEngine().getSource().getHeader().getCounters().getSent() > 0 ||
						session.getEngine().getSource().getHeader().getCounters().getReceived() > 0 ||
						session.getEngine().getSource().getHeader().getCounters().getRetries() > 0 ||
						session.getEngine().getSource().getHeader().getCounters().getErrors() > 0 ||
						session.getEngine().getSource().getHeader().getCounters().getRatio() > 0.0f);
	}

	/**
	 * Returns the live list that the manager itself changes under its lock.
	 */
	public ArrayList<SessionState> getTracks()
	{
		return tracks;
	}

	public int getTrackTotal()
	{
		if (app.getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG))
		{
			FileLogger.verbose(LOG_TAG,
					String.format("%s - getTrackCount [%d] ", CLASS_NAME, tracks.size()));
		}
		return tracks.size();
	}

	/**
	 * Sends a track's amplify text, media, sea data and title to uid, preceded by an 'F' report
	 * when initial is set. For the own track with biometric data a BiometricMessage built from its
	 * envelope follows.
	 */
	public void sendTrackMessages(SessionState trackFile, CallSign uid, boolean initial)
	{
		if (trackFile == null)
		{
			Log.w(LOG_TAG, String.format("%s - Warning: unable to send all track messages - trackFile was null", CLASS_NAME));
			return;
		}
		if (initial)
		{
			app.getMessenger().sendReport('F', uid);
		}
		sendTrackUpdates(trackFile, uid);
		if (trackFile.isOwnTrack() && hasBiometricData(trackFile))
		{
			app.getMessenger().send(new BiometricMessage(trackFile.getEngine().getSource()));
		}
	}

	public void sendTrackUpdate(SessionState trackFile, CallSign uid)
	{
		sendTrackData(trackFile, uid, false);
	}

	/**
	 * Sends position, amplify text, media and sea data in that order, and the dlspec message only
	 * when the track has notes or a non-empty engine name.
	 */
	public void sendTrackData(SessionState trackFile, CallSign uid, boolean initial)
	{
		if (trackFile == null)
		{
			Log.w(LOG_TAG, String.format("%s - Warning: unable to send all track messages - trackFile was null", CLASS_NAME));
			return;
		}
		sendPositionMessage(trackFile, uid, false, initial);
		if (hasAmplifyText(trackFile))
		{
			sendTrackAmplifyMsg(trackFile, uid, false, initial);
		}
		if (hasMedia(trackFile))
		{
			sendAllMessages(trackFile, uid);
		}
		if (trackFile.getEngine().getConfig().getTargetType() ==
				AppConstants.TrackType.TT_SEA)
		{
			sendSeaAmplify(trackFile, initial);
		}
		// With neither notes nor a name there is nothing for the dlspec message, so the method
		// returns before sending it.
		if ((trackFile.getEngine().getNotes() == null || trackFile.getEngine().getNotes().length() <= 0))
		{
			String sourceName = trackFile.getEngine().getConfig().getName();
			if (sourceName == null || sourceName.length() <= 0)
			{
				return;
			}
		}
		sendDlspec(trackFile, uid);
	}

	public void sendAllMessages(SessionState trackFile, CallSign uid)
	{
		sendAttachedMessages(trackFile, uid, false);
	}

	/**
	 * The messenger is reached only for a track with a valid position; anything else logs a
	 * warning and sends nothing.
	 */
	public void sendPositionMessage(SessionState trackFile, CallSign uid, boolean updateDevice, boolean initial)
	{
		if (trackFile != null && trackFile.hasValidPosition())
		{
			app.getMessenger().sendPosition(trackFile, uid, updateDevice, initial);
		}
		else
		{
			Log.w(LOG_TAG, String.format("%s - Warning:  unable to send track position message - trackFile was null", CLASS_NAME));
		}
	}

	public void sendSeaAmplify(SessionState trackFile, boolean track)
	{
		if (trackFile != null)
		{
			app.getMessenger().sendSeaAmplify(trackFile, track);
		}
		else
		{
			Log.w(LOG_TAG, String.format("%s - Warning:  unable to send sea amplify message - trackFile was null", CLASS_NAME));
		}
	}

	public void sendTrackAmplify(SessionState trackFile, CallSign uid, boolean updateDevice)
	{
		sendTrackAmplifyMsg(trackFile, uid, updateDevice, false);
	}

	public void sendTrackAmplifyMsg(SessionState trackFile, CallSign uid, boolean updateDevice, boolean initial)
	{
		if (trackFile != null)
		{
			app.getMessenger().sendTrackAmplify(trackFile, uid, updateDevice, initial);
		}
		else
		{
			Log.w(LOG_TAG, String.format("%s - Warning:  unable to send track amplify message - trackFile was null", CLASS_NAME));
		}
	}

	public void sendAttachedMessage(SessionState trackFile, CallSign uid, char attachmentType, boolean updateDevice, boolean initial)
	{
		if (trackFile != null)
		{
			app.getMessenger().sendAttached(trackFile, uid, attachmentType, updateDevice, initial);
		}
		else
		{
			Log.w(LOG_TAG, String.format("%s - Warning:  unable to send track attached message - trackFile was null", CLASS_NAME));
		}
	}

	public void sendDlspec(SessionState trackFile, CallSign uid)
	{
		if (trackFile != null)
		{
			app.getMessenger().sendDlspec(trackFile, uid);
		}
		else
		{
			Log.w(LOG_TAG, String.format("%s - Warning:  unable to send dlspec message - trackFile was null", CLASS_NAME));
		}
	}

	/**
	 * Like sendTrackData but without the position and dlspec messages, adding the title message
	 * when there is an attached title.
	 */
	public void sendTrackUpdates(SessionState trackFile, CallSign uid)
	{
		if (hasAmplifyText(trackFile))
		{
			sendTrackAmplify(trackFile, uid, false);
		}
		if (hasMedia(trackFile))
		{
			sendAllMessages(trackFile, uid);
		}
		if (trackFile.getEngine().getConfig().getTargetType() ==
				AppConstants.TrackType.TT_SEA)
		{
			sendSeaAmplify(trackFile, false);
		}
		if (hasAttachedFile(trackFile))
		{
			app.getMessenger().sendTitle(trackFile);
		}
	}

	/**
	 * Sends one attached announcement per enabled media kind with a non-empty path, coded 'P', 'A'
	 * and 'V'; the photo is left out while login is required.
	 */
	public void sendAttachedMessages(SessionState trackFile, CallSign uid, boolean initial)
	{
		if (trackFile == null)
		{
			Log.w(LOG_TAG, String.format("%s - Warning: unable to send all attached messages - trackFile was null", CLASS_NAME));
			return;
		}
		MediaItem engine = trackFile.getEngine();
		if (engine.isPhotoEnabled() &&
				engine.getPhotoPath() != null &&
				engine.getPhotoPath().length() > 0 && !LifeRingApplication.getInstance().getConfig().isLoginRequired())
		{
			sendAttachedMessage(trackFile, uid, 'P', false, initial);
		}
		if (engine.isAudioEnabled() &&
				engine.getAudioPath() != null &&
				engine.getAudioPath().length() > 0)
		{
			sendAttachedMessage(trackFile, uid, 'A', false, initial);
		}
		if (engine.isVideoEnabled() &&
				engine.getVideoPath() != null &&
				engine.getVideoPath().length() > 0)
		{
			sendAttachedMessage(trackFile, uid, 'V', false, initial);
		}
	}

	/**
	 * Releases a number only if it belongs to a non-fixed track owned by this device. The number is
	 * removed from trackNumbers by value. ownedTrackCount is decremented even when the number is out of range.
	 */
	void freeTrackBlock(int trackNumber)
	{
		SessionState track = selfTrack;
		// The lookup uses the own call sign, or the local device id when there is no own track
		// yet, so numbers of other units' tracks are never released.
		SessionState session = findTrackByNumber(
				track != null ? track.getTrack() : new CallSign(app.getLocalDeviceId()),
				trackNumber);
		if (session != null &&
				session.getEngine().getConfig().getTargetType() != AppConstants.TrackType.TT_FIXED)
		{
			// Numbers of 999 or more return here before the count is touched; a number below 999
			// that is missing from the pool, negatives included, is logged and still counted down.
			if (trackNumber >= 999)
			{
				return;
			}
			if (trackNumber >= 0 && trackNumbers.contains(trackNumber))
			{
				synchronized (trackNumbers)
				{
					// Integer.valueOf makes this remove by value; a plain int would remove by
					// position.
					trackNumbers.remove(Integer.valueOf(trackNumber));
				}
			}
			else
			{
				Log.e(LOG_TAG, String.format("%s - Error: free track block - trackNum [%d] not found - Exiting", CLASS_NAME, trackNumber));
			}
			ownedTrackCount--;
		}
	}

	/**
	 * Empties the track list and the number pool when they hold anything; counters and selfTrack
	 * are left as they are.
	 */
	public void reset()
	{
		if (tracks != null && tracks.size() > 0)
		{
			clearTracks();
		}
		if (trackNumbers != null && trackNumbers.size() > 0)
		{
			clearTrackBlocks();
		}
	}

	void updateTrackPosition(SessionState trackFile)
	{
		if (trackFile == null)
		{
			return;
		}
		GpsFix position = trackFile.getEngine().getSettings();
		if (position == null)
		{
			return;
		}
		// The settings point is appended to the history unless it lies within 0.00001 of the
		// latest entry in both latitude and longitude. Example: a move from 10.000000 to 10.000005
		// adds nothing, while one to 10.00002 adds a point.
		GpsFix point2 = trackFile.getLatestHistory();
		if (point2 != null &&
				Math.abs(position.getLatitude() - point2.getLatitude()) < 0.00001d &&
				Math.abs(position.getLongitude() - point2.getLongitude()) < 0.00001d)
		{
			return;
		}
		trackFile.addHistory(position);
	}

	public void updateTrackVelocity(SessionState trackFile)
	{
		if (trackFile == null)
		{
			return;
		}
		float[] results = new float[3];
		GpsFix lastSent = trackFile.getCurrentPoint();
		// The reference point is the last sent point, unless it is missing or has a zero
		// coordinate, in which case the settings point is used.
		GpsFix point2 = lastSent == null || lastSent.getLatitude() == 0.0d || lastSent.getLongitude() == 0.0d
				? trackFile.getEngine().getSettings() : lastSent;
		if (point2 != null)
		{
			Location.distanceBetween(trackFile.getLatitude(), trackFile.getLongitude(), point2.getLatitude(), point2.getLongitude(), results);
			long deltaTime = trackFile.getLastTime() - point2.getTimestamp();
			// Heading and speed change only when the reference is between 1 and 59999 ms old and
			// at least 10 m away. The heading is the bearing from the reference to the track: a
			// move due east gives 90, and a move due north gives 360 rather than 0 because 180 is
			// added to an atan2 result of 180.
			if (deltaTime > 0 && deltaTime < 60000 && results[0] >= 10.0f)
			{
				// course in degrees from the bearing of the displacement, speed in knots
				trackFile.setHeading(
						(int) (Math.atan2(point2.getLongitude() - trackFile.getLongitude(),
								point2.getLatitude() - trackFile.getLatitude()) * 57.29578d) + 180.0d);
				// Speed is the distance in kilometres times a fixed factor times the number of
				// intervals per hour. Example: 100 m over 10000 ms gives 0.1 × 0.5382131324 × 360 ≈ 19.38.
				trackFile.setSpeedKnots(results[0] / 1000.0f * 0.5382131324d * (3600.0d / (deltaTime / 1000.0d)));
				trackFile.setPowerMode(LifeRingApplication.getInstance().getNavigationMode());
			}
		}
	}

	/**
	 * Builds any missing link of the engine, envelope, header and counters chain and leaves
	 * existing links as they are.
	 */
	public void ensureTrackFields(SessionState session)
	{
		if (session.getEngine() == null)
		{
			session.setEngine(new MediaItem());
		}
		if (session.getEngine().getSource() == null)
		{
			session.getEngine().setSource(new Envelope());
		}
		if (session.getEngine().getSource().getHeader() == null)
		{
			session.getEngine().getSource().setHeader(new Envelope.CountersHolder());
		}
		if (session.getEngine().getSource().getHeader().getCounters() == null)
		{
			session.getEngine().getSource().getHeader().setCounters(new Envelope.Counters());
		}
	}

	/**
	 * Returns the address entry for the call sign and makes sure it matches the given values, or
	 * null when either argument is null. A missing entry is created with the registry label when
	 * the registry knows the call sign, otherwise with the given name. An existing entry has its
	 * number and name overwritten when they differ.
	 */
	public AddressEntry ensureAddressEntry(String callSign, String name)
	{
		if (callSign != null && name != null)
		{
			AddressEntry addressEntry = LifeRingApplication.getInstance().getAddressBook().findEntryByNumber(callSign);
			if (addressEntry == null)
			{
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				AddressPair entry = LifeRingApplication.getInstance().getEntryRegistry().findByKey(callSign);
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				addressEntry = LifeRingApplication.getInstance().getAddressBook().addEntry(callSign,
						entry != null ? entry.getLabel().getText() : name, "", "");
			}
			else
			{
				if (!addressEntry.getNumber().getValue().equals(callSign))
				{
					addressEntry.setNumber(callSign);
				}
				if (!addressEntry.getName().getText().equals(name))
				{
					addressEntry.setName(name);
				}
			}
			return addressEntry;
		}
		return null;
	}

	public boolean isReady()
	{
		return ready;
	}

	/**
	 * Copies a location fix onto the own track and re-adds it unforced, so processLocalTrack
	 * decides whether it is transmitted. Null locations or a missing own track change nothing.
	 * Speed is copied only when the fix has one, and the fix time comes from the application
	 * rather than from the location.
	 */
	public void updateOwnPosition(Location position)
	{
		if (position == null)
		{
			return;
		}
		if (selfTrack == null)
		{
			return;
		}
		long timestamp = LifeRingApplication.getInstance().getFixTime();
		selfTrack.setLatitude(position.getLatitude());
		selfTrack.setLongitude(position.getLongitude());
		selfTrack.setAltitude(position.getAltitude(), AppConstants.DistanceUnit.METERS);
		selfTrack.setAltitudeSource('G');
		selfTrack.setHeading(position.getBearing());
		if (position.hasSpeed())
		{
			selfTrack.setSpeed(position.getSpeed(), AppConstants.DistanceUnit.METERS_PER_SECOND);
		}
		selfTrack.setLastFix(timestamp);
		selfTrack.setPowerMode(LifeRingApplication.getInstance().getNavigationMode());
		selfTrack.setChannelValue(LifeRingApplication.getInstance().getChannelNumber());
		selfTrack.setTimeTag(LifeRingApplication.getInstance().getTimeTag());
		selfTrack.setNetworkType(LifeRingApplication.getInstance().getNetworkType());
		LifeRingApplication.getInstance().mapRefreshNeeded = true;
		app.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_REFRESH_MAP"));
		addTrack(selfTrack, false, false);
	}

	public int getLastIndex()
	{
		return lastIndex;
	}

	/**
	 * Queues an upload of this device's attachment for the requested track number and attachment
	 * kind. Nothing is queued when the track is missing, has no path, or has that kind turned off.
	 * A file larger than the configured maximum is refused with a toast unless the downsize
	 * override is set.
	 */
	public void handleFileRequest(AttachedRequestMessage request)
	{
		if (request == null)
		{
			return;
		}
		CallSign ownUnit = new CallSign(app.getLocalDeviceId());
		SessionState session = findTrackByNumber(ownUnit, request.getTrackNumber());
		if (session == null)
		{
			return;
		}
		app.hasFeature(AppConstants.LogLevel.DEBUG);
		char attachmentType = request.getAttachmentType();
		String fileName = session.getEngine().getPathForChar(attachmentType);
		if (fileName != null && fileName.length() > 0)
		{
			if (!session.getEngine().isEnabledForChar(attachmentType))
			{
				return;
			}
			long fileSize = request.getFileSize();
			if (fileSize > app.getConfig().getMaxTransferSize() && !app.getConfig().isDownsizeOverrideValue())
			{
				LifeRingApplication.getInstance()
						.showToast(String.format("The requested file: \n%s\n is too big [%d]\n to transmit", fileName,
								fileSize), 1, 'N', request.getSender().toString(), true);
				return;
			}
			long requestTime = request.getRequestTime();
			String path = FilePath.directoryOf(fileName);
			// When the stored path gives no directory, the transfer directory is used as the local
			// source.
			if (path == null || path.length() <= 0)
			{
				Log.d(LOG_TAG, String.format("%s - File transfer from track attached file name [%s] and empty path", CLASS_NAME, fileName));
				path = AppConstants.xferDir.getAbsolutePath();
			}
			Log.d(LOG_TAG, String.format("%s - File transfer from track attached file at time [%d] - name [%s] and path [%s]",
					CLASS_NAME, LifeRingApplication.getInstance().nowMillis(), fileName, path));
			FileAttachment transfer = new FileAttachment();
			transfer.setTypeCode(TypeCode.PUT);
			transfer.setSender(new ShortName(ownUnit.getValue()));
			// Track number 0 (the own profile) uses the "profile" remote folder, as the receiver
			// expects; other tracks use the unit folder.
			transfer.setPath(request.getTrackNumber() == 0 ? ownUnit.getValue() + "/profile" : ownUnit.getValue());
			transfer.setFileName(FilePath.baseName(fileName));
			transfer.setRecipient(new ShortName(request.getCallSign().getValue()));
			transfer.setAttachType(attachmentType);
			transfer.setSessionNumber(request.getTrackNumber());
			transfer.setMode('P');
			transfer.setFileSize(fileSize);
			transfer.setTimestamp(new Date(requestTime));
			transfer.setLocalPath(path);
			LifeRingApplication.getInstance().getConnection().addTransfer(transfer);
		}
	}

	/**
	 * Each getter below returns the live list that the manager also uses.
	 */
	public ArrayList<PendingMessage> getPendingMessages()
	{
		return pendingMessages;
	}

	public ArrayList<String> getPendingIds()
	{
		return pendingIds;
	}

	public ArrayList<PendingAck> getPendingAcks()
	{
		return pendingAcks;
	}

	public ArrayList<PendingRequest> getPendingRequests()
	{
		return pendingRequests;
	}

	public ArrayList<QueuedTrack> getQueuedTracks()
	{
		return queuedTracks;
	}

	public ArrayList<String> getAttachmentNames()
	{
		return attachmentNames;
	}

	public ArrayList<PendingTrackUpdate> getPeriodicQueue()
	{
		return periodicQueue;
	}

	public ArrayList<TrackMeta> getPendingAttached()
	{
		return pendingAttached;
	}

	/**
	 * Hides and removes enabled tracks that fail the range check (signal range included). LOCAL
	 * tracks and sites always stay, and the removal happens only when hideTrack actually disabled
	 * the track; the expired flag makes REMOTE_NET tracks announce a drop.
	 */
	public void removeOutOfRangeTracks()
	{
		synchronized (tracks)
		{
			Iterator<SessionState> iterator = tracks.iterator();
			while (iterator.hasNext())
			{
				SessionState track = iterator.next();
				if (!track.isEnabled() || track.getEngine().getConfig().getLocationSource() == AppConstants.NetworkPath.LOCAL || track.isSite()
						|| isInRange(track.getLatitude(), track.getLongitude(), false) || !hideTrack(track, false, true))
				{
					continue;
				}
				iterator.remove();
			}
		}
	}

	/**
	 * Hands the result for one attachment kind to the matching track; unknown tracks are ignored.
	 */
	public void updateAttachmentState(CallSign sender, int trackNumber, char attachmentType, int state)
	{
		SessionState session = findTrackByNumber(sender, trackNumber);
		if (session != null)
		{
			session.applyResult(attachmentType, state);
		}
	}

	public void onNewUnit(CallSign sender, boolean added)
	{
	}

	/**
	 * Every timestamp the manager sets comes from this shared clock.
	 */
	public long getTimeNow()
	{
		return DelimitedMessage.currentTimeMillis();
	}

	public void sendAllTracks(CallSign uid)
	{
		sendAllTracks(uid, false);
	}

	/**
	 * Sends the own track's messages to uid and then each enabled track of this device's call sign
	 * that is LOCAL or REMOTE_NET, other than the own track. With packing these are only flagged
	 * for a later packed send. Nothing happens for a null uid or an empty list.
	 */
	public void sendAllTracks(CallSign uid, boolean initial)
	{
		app.hasFeature(AppConstants.LogLevel.DEBUG);
		if (uid != null && !tracks.isEmpty())
		{
			app.hasFeature(AppConstants.LogLevel.DEBUG);
			sendTrackMessages(selfTrack, uid, initial);
			int count = 0;
			for (SessionState track : tracks)
			{
				count++;
				if (!track.isEnabled())
				{
					continue;
				}
				app.hasFeature(AppConstants.LogLevel.DEBUG);
				if ((track.getEngine().getConfig().getLocationSource() == AppConstants.NetworkPath.LOCAL
						|| track.getEngine().getConfig().getLocationSource() == AppConstants.NetworkPath.REMOTE_NET)
						&& track.getTrack().equals(app.getConfig().getCallSign()) && !track.equals(selfTrack))
				{
					if (app.getConfig().isUsePacking())
					{
						track.setSendPending(true);
					}
					else
					{
						// The pause of 100 ms follows every 20th list position; count includes
						// disabled and foreign tracks, so the pauses do not fall on every 20th
						// track actually sent.
						sendTrackUpdate(track, uid);
						// throttle every 20 tracks
						if (count % 20 == 0)
						{
							try
							{
								Thread.sleep(100L);
							} catch (InterruptedException e)
							{
							}
						}
					}
				}
				if (track.getEngine().getConfig().getLocationSource() == AppConstants.NetworkPath.LOCAL)
				{
					track.getEngine().getConfig().isEmergency();
					track.updateStaleState();
				}
				if (app.getConfig().getSystemType() == AppConstants.AppFlavor.AISI
						&& app.getConfig().getRole() == AppConstants.UserRole.ADMIN)
				{
					SessionState own = getSelfTrack();
					if (own != null && !own.getEngine().getNotes().equals(""))
					{
						sendDlspec(own, new CallSign("*"));
					}
				}
			}
		}
	}

	public int getUnitTrackCount(CallSign sender)
	{
		// Always 0; handleOwnPosition stores this as a new track's track count.
		return 0;
	}

	// The map overlay (LifeRingApplication.toggleMapOverlay flips the visibility when one is there).
	public static boolean overlayAvailable = false;
	public static boolean overlayVisible = false;

	// Distress PTT: our voice user sits in a channel with others that is not the current one.
	private boolean distressPtt;

	public void setDistressPtt(boolean value)
	{
		distressPtt = value;
	}

	public boolean isDistressPtt()
	{
		return distressPtt;
	}

	/**
	 * Asks the unit with this call sign for a refresh of its tracks ('F' command); "*" asks every unit.
	 */
	public void requestUpdate(CallSign callSign)
	{
		app.getMessenger().sendCommand('F', callSign);
	}

	/**
	 * Announces the attached photo of the own unit's track with this number to the call sign, once
	 * its upload has finished.
	 */
	public void sendFile(CallSign target, int trackNumber)
	{
		// Looks the track up by the local device id, not the configured call sign, and sends the
		// announcement with updateDevice set.
		SessionState session = findTrackByNumber(new CallSign(app.getLocalDeviceId()), trackNumber);
		if (session != null)
		{
			sendAttachedMessage(session, target, 'P', true, false);
		}
	}
}
