/*
 * Holds the live state of one tracked unit. That state covers its identity, timing values,
 * acknowledgement and media result codes, a history of at most 20 GpsFix points, and a MediaItem
 * engine whose settings and config hold position, speed, heading and category. The constructor
 * sets the result codes to -1 and then calls reset(), which installs a fresh CallSign, MediaItem
 * and last point. The engine-backed accessors depend on that call having run. isStale and
 * isTimedOut compare the application clock with lastTime and interval, and they only do so for
 * idle tracks (deviceType 0) that are neither connected nor the self track. addHistory and
 * clearHistory lock on the history list, while the other fields are plain unsynchronized state.
 */
package app.model;

import android.content.Intent;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import app.comm.DelimitedMessage;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class SessionState {
    
    private static final String logTag = AppConstants.appName;
    private static final String className = SessionState.class.getSimpleName();
    /**
     * Static, so one value is shared by every SessionState instance.
     */
    public static double scratchValue = 0.0;
    
    /**
     * Taken once per instance from the application singleton and used for feature checks, alarm
     * and display state, and broadcasts.
     */
    private final LifeRingApplication app = LifeRingApplication.getInstance();
    
    private int index;
    private CallSign track;
    private int sampleCount;
    private long interval;
    private boolean dirty;
    private long lastTime;
    private boolean active;
    private char marker;
    private boolean locked;
    
    private long lastFix;
    private int phase;
    private int lastPairSeen = -1;
    private long lastSeen = 0;
    /**
     * A TreeSet keeps the tags sorted and ignores duplicates; the field is public, so callers
     * change it directly.
     */
    public Set<String> tags = new TreeSet<String>();
    private boolean ready;
    private boolean paired;
    private boolean sent;
    private boolean connected;
    /**
     * Set from the system wall clock when the instance is created, not from the application's
     * nowMillis(); reset() leaves it alone.
     */
    public long startMillis = System.currentTimeMillis();
    
    private GpsFix lastPoint;
    
    private MediaItem engine;
    
    private char kind;
    private char statusChar;
    private char modeCodeA;
    private char modeCodeB;
    private char modeCodeC;
    private AppConstants.TrackStatus powerMode;
    
    private char signal;
    private int level;
    private int priority;
    private boolean streaming;
    
    private int deviceType;
    private boolean waiting;
    
    private CallSign previousTrack;
    
    private String name;
    private String label;
    private long previousSelectionTime;
    private boolean autoSync;
    private AppConstants.MessageOrigin source;
    private boolean syncing;
    private ShortText note;
    
    private boolean verbose;
    private boolean debugMode;
    private boolean enabled;
    private boolean statusValid;
    private AppConstants.TrackStatus statusKind;
    
    private int retries;
    /**
     * Kept to at most 20 entries by addHistory, which drops the oldest first; writers lock on this
     * list object.
     */
    private ArrayList<GpsFix> history;
    private int ackState;
    private int audioResult;
    private int videoResult;
    
    private int mode;
    private int errorCode;
    private int channel;
    private int count;
    private long elapsed;
    private int retryCount;
    private int pending;
    private int retryLimit;
    private int counter;

    /**
     * Starts at -1, which reset() also restores.
     */
    private int trackNumber = -1;
    private boolean ownTrack;
    private boolean stale;
    private boolean fault;
    private boolean referenced;
    private boolean targetDenied;
    private boolean sendPending;
    /**
     * Starts at -1 and is not touched by reset().
     */
    private int addressIndex = -1;
    private int trackCount;
    private int messageCount;
    private long timeTag;
    private int networkType;
    private char statusSource;
    private String extraData;
    private ShortCode3 identifier;
    private String symbol;
    /**
     * Defaults to XMIT_RCV; reset() does not change it.
     */
    private AppConstants.RadioMode radioMode = AppConstants.RadioMode.XMIT_RCV;

    /**
     * The three result codes start at -1, a value the setters also use for any unrecognised code.
     */
    public SessionState() {
                
        this.ackState = -1;
        this.audioResult = -1;
        this.videoResult = -1;

        this.pending = 0;
        this.retryLimit = 0;
        
        this.debugMode = false;
        this.verbose = false;

        // Must exist before reset() runs below, because reset() calls clearHistory(), which
        // synchronizes on this list and would throw a NullPointerException if it were null.
        this.history = new ArrayList<GpsFix>(20);

        this.counter = 0;
        
        reset();
    }
    
    /**
     * True only in a 45-second window after an idle track has been silent for more than two
     * intervals. With interval 60 it is true from 121 to 164 seconds of silence and false again
     * from 165 on. Because reset() sets deviceType to -1, a freshly reset track is never stale
     * until deviceType becomes 0.
     */
    public boolean isStale() {
        // An active monitor state suppresses staleness for every track at once.
        if (LifeRingApplication.getInstance().getMonitorState().isActive())
        {
            return false;
        }
                
        if (!this.isEnabled()) {
            return false;
        }
        
        // Uses the application's clock, so tests or time adjustments made there apply here too.
        long currentTime = LifeRingApplication.getInstance().nowMillis();
        
        // If moving, skip everything:
        if ( this.isConnected() || TrackManager.getSelfTrack().getTrack().equals(this.getTrack()) ) {
            // Connected tracks, and the track whose call sign matches the self track, never go
            // stale.
            return false;
            
        // If idle, deviceType 0:
        } else if (this.isIdle()) {
            
            // lastTime is in milliseconds and integer division truncates, so 1999 ms of silence
            // counts as 1 second; interval is then compared as seconds.
            long elapsedSeconds = (currentTime - this.getLastTime()) / 1000;  // Convert to seconds
            if (elapsedSeconds < 0)
            {
                // A lastTime later than the current clock gives a negative age, which is treated
                // as not stale rather than compared.
                return false;       // Get out if negative value
            }
            
            // Calc stale time as twice the interval, plus a 45 second window:
            long staleTimeCount = this.getInterval() * 2;
            // With interval 60 this is 120 + 45 = 165; both bounds below are exclusive.
            long staleTimeCountPlusPadding = (long)(staleTimeCount + 45.0);
            this.app.hasFeature(AppConstants.LogLevel.DEBUG);
            
            if (elapsedSeconds > staleTimeCount && elapsedSeconds < staleTimeCountPlusPadding) {
                return true;
            } else {
                return false;
            }
        }
        
        else {
            return false;
        }
    }
    
    /**
     * Unlike isStale, this ignores the monitor state. The limit is three intervals, with any
     * interval under 100 seconds raised to 100. Interval 60 times out after more than 300 seconds
     * of silence, and interval 150 after more than 450. With interval 60 a track is therefore
     * stale from 121 to 164 seconds, neither stale nor timed out from 165 to 300, and timed out
     * after that.
     */
    public boolean isTimedOut() {

        if (!this.isEnabled()) {
            return false;
        }
        
        long currentTime = LifeRingApplication.getInstance().nowMillis();
        
        // If moving, skip everything:
        if ( this.isConnected() || TrackManager.getSelfTrack().getTrack().equals(this.getTrack()) ) {
            return false;
            
        // If idle, deviceType 0:
        } else if (this.isIdle()) {
            
            // Same millisecond-to-second truncation and negative-age guard as in isStale.
            long elapsedSeconds = (currentTime - this.getLastTime()) / 1000;  // Convert to seconds
            if (elapsedSeconds < 0)
            {
                return false;       // Get out if negative value
            }
            
            // Timeout after three intervals, with an interval of at least 100 seconds:
            long staleTimeCount = (this.getInterval() >= 100) ? this.getInterval() : 100;
            // The floor of 100 is applied before tripling, so the shortest possible timeout is 300
            // seconds.
            staleTimeCount *= 3;
            
            boolean isTimedOut = false;
            if (app.hasFeature(AppConstants.LogLevel.DEBUG)) {
                if (elapsedSeconds > staleTimeCount) {
                    isTimedOut = true;
                }
            } else {
                if (elapsedSeconds > staleTimeCount) {
                    isTimedOut = true;                    
                }
            }
            return isTimedOut;
        }
        
        else {
            return false;
        }
    }

    /**
     * Clears the history of this track state.
     */
    public void clearHistory() {
        // Locks the same list that addHistory locks, so a clear cannot interleave with an add.
        synchronized (history) {
            history.clear();
        }
    }
    
    /**
     * Sets the engine category to 'E' and turns the alarm state off. It then sets display marker
     * 'F' with a null second argument, refreshes the display manager, and finally broadcasts the
     * map-refresh intent action so receivers redraw.
     */
    public void refreshMap() {
        this.getEngine().getConfig().setCategory('E');
        this.app.getAlarmState().setActive(false);

        this.app.getDisplayManager().setMarker('F', null);
        this.app.getDisplayManager().refresh();
        
        this.app.sendBroadcast(new Intent("com.lornevex.android.private.ACTION_REFRESH_MAP"));
    }
    
    /**
     * reset() sets deviceType to -1, so a reset track is not idle until deviceType is set to 0.
     */
    public boolean isIdle() {
        return (this.deviceType == 0);
    }
    
    /**
     * Attempts to add a copy of the provided history point to the track's history,
     * keeping at most 20 points.
     */
    public void addHistory(GpsFix historyPoint) {
        // A null point is ignored without changing the history.
        if (historyPoint == null)
        {
            return;
        }
        synchronized (history) {
            // At 20 entries the oldest (index 0) is removed before adding, so the list never grows
            // past 20; the 21st add evicts the first.
            if (history.size() >= 20) {
                history.remove(0);
            }
            history.add(new GpsFix(historyPoint));
        }
    }

    /**
     * A faux accessor, used to retrieve the most recent GpsFix received for
     * this track.
     */
    public GpsFix getLatestHistory() {
        // Returns the element appended most recently by addHistory, or null when nothing has been
        // added since the last clear.
        if (this.history == null || this.history.size() <= 0)
        {
            return null;
        }
        else
        {
            return this.history.get(this.history.size() - 1);
        }
            
    }
    
    /**
     * This and the position, speed, altitude and timestamp accessors below read straight through
     * to the engine's settings, so they reflect whichever MediaItem reset() or setEngine last
     * installed.
     */
    public double getHeading() {
        return this.engine.getSettings().getHeading();
    }
    
    public double getSpeed() {
        return this.engine.getSettings().getSpeed();
    }

    public double getAltitude() {
        return this.engine.getSettings().getAltitude();
    }
    
    public long getEngineTimestamp() {
        return this.engine.getSettings().getTimestamp();
    }
    
    public double getLongitude() {
        return this.engine.getSettings().getLongitude();
    }
    
    public double getLatitude() {
        return this.engine.getSettings().getLatitude();
    }

    public void setEngineFlag(boolean flag) {
        // true stores 'E' and false stores a blank, and hasCustomEngineMode treats both as not
        // custom.
        this.engine.getConfig().setCategory(flag ? 'E' : ' ');
    }
    
    public void setAltitude(double value, AppConstants.DistanceUnit unit) {
        // The unit is handed to the settings object, which does any conversion.
        this.engine.getSettings().setAltitudeInUnit(value, unit);
    }

    public boolean isFlagged() {
        return this.engine.isFlagged();
    }
    
    /**
     * True when the engine mode is set to something other than blank or 'E'.
     */
    public boolean hasCustomEngineMode() {
        char mode = this.engine.getConfig().getCategory();
        // A category of 'X' gives true, while blank, 'E' or the NUL character give false.
        return mode != ' ' && mode != 'E' && mode != '\0';
    }
    
    public boolean isDropped() {
        String temp = this.engine.getConfig().getAction();
        // Matches case-insensitively, so "drop" and "Drop" both count; a null action gives false.
        return (temp != null ? temp.equalsIgnoreCase("DROP") : false);
    }
    
    public void setSpeedKnots(double value) {
        // Stores the value with no unit argument, unlike setSpeed(double, DistanceUnit), which
        // passes a unit to the settings.
        this.engine.getSettings().setSpeed(value);
    }

    public void setLongitude(double value) {
        this.engine.getSettings().setLongitude(value);
    }

    public void setEngineMode(char value) {
        this.engine.getConfig().setCategory(value);
    }
    
    public void setAltitudeSource(char value) {
        // Writes the settings' fix status character.
        this.engine.getSettings().setFixStatus(value);
    }

    public void setSpeed(double value, AppConstants.DistanceUnit unit) {
        this.engine.getSettings().setSpeedInUnit(value, unit);
    }
    
    public void setEngineTimestamp(long value) {
        this.engine.getSettings().setTimestamp(value);
    }

    public void setLatitude(double latitude) {
        this.engine.getSettings().setLatitude(latitude);
    }

    public void setHeading(double heading) {
        this.engine.getSettings().setHeading(heading);
    }
    
    public boolean isMoving() {
        // True when the track is connected and its current point is older than one interval in
        // seconds. For example, with interval 30 a point 45 seconds old gives true. After
        // resetLastPoint the timestamp is 0, so the age is measured from the clock's zero.
        boolean moving = this.isConnected() && (LifeRingApplication.getInstance().nowMillis() - this.getCurrentPoint().getTimestamp()) / 1000 > this.getInterval();
        return moving;
    }

    public void applyResult(AppConstants.MediaType type, int successValue) {
        // Audio and video codes go to their own fields and every other media type goes to the ack
        // state; a null type makes the enum switch throw a NullPointerException.
        switch (type) {
            case AUDIO:
                this.setAudioResult(successValue);
                break;
            case VIDEO:
                this.setVideoResult(successValue);
                break;
            default:
                this.setAckState(successValue);
                break;
        }
    }
    
    public void applyResult(char typeCode, int successValue) {
        // The character is mapped to a media type by AppConstants.getMediaType and then handled
        // like the enum overload.
        this.applyResult(AppConstants.getMediaType(typeCode), successValue);
    }
    
    /**
     * Returns the track to its initial values. Fields not set here keep their current values,
     * including enabled, paired, tags, ackState, audioResult, videoResult, addressIndex, radioMode
     * and startMillis.
     */
    public void reset() {
        
        this.setTrackValue(new CallSign());
        this.setDeviceTypeValue(-1);
        this.setConnected(false);
        
        // A new MediaItem replaces the old one, so the engine-backed getters start from its
        // defaults.
        this.engine = new MediaItem();
        this.clearHistory();
        
        this.setPriority(0);
        this.setWaiting(false);
        this.setStreaming(false);
        
        this.setRetries(-1);
        
        this.setInterval(0);

        this.setIndex(0);
        this.setSampleCountValue(0);
        this.setPowerMode(AppConstants.TrackStatus.OFF);
        
        this.setKind('Y');
        this.setStatusChar('N');

        this.setModeCodeAValue('Y');
        this.setModeCodeBValue('Y');
        this.setModeCodeCValue('Y');
        
        this.setElapsed(-1);
        this.setLastFix(0);
        this.setLastTime(0);
        this.setSource(AppConstants.MessageOrigin.MSG_SRC_UNSET);
        this.setLocked(false);
        
        this.setRetryCount(-1);
        this.setErrorCodeValue(-1);
        this.setMode(-1);
        this.setCount(0);
        
        this.setNameValue("");
        this.setLevel(0);
        this.setTrackNumber(-1);
        
        this.resetLastPoint();
        this.setAutoSyncFlag(true);
    }
    
    public void resetLastPoint() {
        // Builds a fresh point with zero timestamp and zero coordinates; getCurrentPoint returns
        // this object.
        this.lastPoint = new GpsFix();
        this.lastPoint.setTimestamp(0);
        this.lastPoint.setLatitude(0);
        this.lastPoint.setLongitude(0);
    }
    
    public void setAckState(int msgCode) {
        // Only codes 0, 1 and 2 are kept and any other code becomes -1.
        if (msgCode == 0 || msgCode == 1 || msgCode == 2)
        {
            this.ackState = msgCode;
            if (msgCode == 2)
            {
                // Code 2 sets both the display manager's alertPending and the application's
                // ackFailurePending flags; this method never clears them.
                this.app.getDisplayManager().alertPending = true;
                LifeRingApplication.getInstance().ackFailurePending = true;
            }
        }
        else
        {
            this.ackState = -1;
        }
    }
    
    public void setAudioResult(int msgCode) {
        // Accepts the same 0, 1 and 2 as setAckState, but raises no flags; for example 5 is stored
        // as -1.
        this.audioResult = (msgCode == 0 || msgCode == 1 || msgCode == 2)
            ? msgCode
            : -1;
    }

    public void setVideoResult(int msgCode) {
        this.videoResult = (msgCode == 0 || msgCode == 1 || msgCode == 2)
            ? msgCode
            : -1;
    }
    
    public ShortText getNote() {
        // When no note is set, each call returns a new empty ShortText that is not stored, so
        // changes to it are lost.
        return (this.note != null) ? this.note : new ShortText();
    }

    public void setNote(String note) {
        this.note = new ShortText(note);
    }
    
    public void setElapsed(long theDate) {
        this.elapsed = theDate;
    }
    
    public int getErrorCode() {
        return this.errorCode;
    }
    
    public void setErrorCodeValue(int value) {
        this.errorCode = value;
    }
    
    public int getPhase() {
        return this.phase;
    }
    
    public void setPhaseValue(int value) {
        this.phase = value;
    }

    public char getModeCodeA() {
        return this.modeCodeA;
    }
    
    public void setModeCodeAValue(char value) {
        this.modeCodeA = value;
    }
    
    public char getModeCodeB() {
        return this.modeCodeB;
    }
    
    public void setModeCodeBValue(char value) {
        this.modeCodeB = value;
    }
    
    public char getModeCodeC() {
        return this.modeCodeC;
    }
    
    public void setModeCodeCValue(char value) {
        this.modeCodeC = value;
    }
    
    public char getKind() {
        return this.kind;
    }
    
    public void setKind(char theKind) {
        this.kind = theKind;
    }
    
    public char getStatus() {
        return this.statusChar;
    }
    
    public void setStatusChar(char theStatus) {
        this.statusChar = theStatus;
    }
    
    public void setAutoSyncFlag(boolean autoSync) {
        this.autoSync = autoSync;
    }
    
    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    // Accepts 0..6 and 255; anything else falls back to 0.
    public void setLevel(int level) {
        this.level = (level == 255 || (level >= 0 && level <= 6)) ? level : 0;
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
    }
    
    public boolean isValid() {
        // Validity comes entirely from the engine's file information, not from position or timing.
        return this.engine.hasValidFileInfo();
    }
    
    public char getSignalValue() {
        return this.signal;
    }
    
    public void setSignal(char value) {
        this.signal = value;
    }
    
    public boolean isPaired() {
        return this.paired;
    }
    
    public void setPaired(boolean value) {
        this.paired = value;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    public MediaItem getEngine() {
        return this.engine;
    }
    
    public void setEngine(MediaItem engine) {
        this.engine = engine;
    }
    
    public boolean isSent() {
        return this.sent;
    }
    
    public void setSent(boolean sent) {
        this.sent = sent;
    }
    
    public long getLastTime() {
        return this.lastTime;
    }
    
    public int getSampleCount() {
        return this.sampleCount;
    }
    
    public void setSampleCountValue(int value) {
        this.sampleCount = value;
    }
    
    public long getInterval() {
        return this.interval;
    }
    
    public void setInterval(long value) {
        this.interval = value;
    }
    
    public void createTrack(String value) {
        // Replaces the call sign with one built from the string; the previous track field is not
        // updated.
        this.track = new CallSign(value);
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(boolean value) {
        this.enabled = value;
    }
    
    public CallSign getPreviousTrack() {
        return this.previousTrack;
    }
    
    public void setMarkerChar(char marker) {
        this.marker = marker;
    }
    
    public char getMarker() {
        return this.marker;
    }

    public void setSource(AppConstants.MessageOrigin source) {
        this.source = source;
    }

    public void setConnected(boolean value) {
        this.connected = value;
    }
    
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
    
    public void setLastFix(long lastFix) {
        this.lastFix = lastFix;
    }
    
    /**
     * Returns a GpsFix reflecting the current state of this track.
     */
    public GpsFix getCurrentPoint() {
        // Returns the stored point itself rather than a copy, so a caller that changes it changes
        // this track's state.
        return this.lastPoint;
    }

    /**
     * Returns the name of this track, or an empty string if there is none.
     */
    public String getName() {
        // A null name comes back as an empty string, so callers such as getTrackName never see
        // null.
        return DelimitedMessage.emptyIfNull(this.name);
    }
    
    public void setNameValue(String value) {
        this.name = value;
    }
    
    public void setLabelValue(String value) {
        this.label = value;
    }
    
    public CallSign getTrack() {
        return this.track;
    }
    
    public void setTrackValue(CallSign track) {
        this.track = track;
    }
    
    public long getPreviousSelectionTime() {
        return previousSelectionTime;
    }

    public void setPreviousSelectionTime(long value) {
        this.previousSelectionTime = value;
    }

    public void setSyncing(boolean flag) {
        this.syncing = flag;
    }
    
    public void setChannelValue(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return this.channel;
    }
    
    public boolean isAutoSync() {
        return autoSync;
    }

    public boolean isSyncing() {
        return syncing;
    }
    
    public int getDeviceType() {
        return this.deviceType;
    }
    
    public void setDeviceTypeValue(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AppConstants.TrackStatus getPowerMode() {
        return this.powerMode;
    }

    public void setPowerMode(AppConstants.TrackStatus value) {
        this.powerMode = value;
    }
    
    public AppConstants.TrackStatus getStatusKind() {
        return this.statusKind;
    }

    public void setStatusKind(AppConstants.TrackStatus value) {
        this.statusKind = value;
    }
    
    public void setActive(boolean flag) {
        this.active = flag;
    }
    
    public void setRetries(int value) {
        this.retries = value;
    }
    
    public void setRetryCount(int value) {
        this.retryCount = value;
    }

    public void setDirty(boolean flag) {
        this.dirty = flag;
    }

    public void setLocked(boolean flag) {
        this.locked = flag;
    }

    public int getAckState() {
        return this.ackState;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isStatusValid() {
        return this.statusValid;
    }

    public void setStatusValid(boolean statusValid) {
        this.statusValid = statusValid;
    }

    public int getLastPairSeen() {
        return this.lastPairSeen;
    }

    public void setLastPairSeen(int value) {
        this.lastPairSeen = value;
    }

    public boolean isConnected() {
        return connected;
    }
    
    public void setReady(boolean ready) {
        this.ready = ready;
    }
    
    public boolean isReady() {
        return this.ready;
    }
    
    /**
     * Track numbers are handed out by TrackManager (0..998); -1 means none yet.
     */
    public int getTrackNumber() {
        return this.trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    /**
     * The display name of the track, capped at 20 characters.
     */
    public TruncatedName getTrackName() {
        return new TruncatedName(getName());
    }

    public boolean isOwnTrack() {
        return this.ownTrack;
    }

    public void setOwnTrack(boolean ownTrack) {
        this.ownTrack = ownTrack;
    }

    /**
     * A site is a fixed track (a place rather than a moving unit).
     */
    public boolean isSite() {
        // Compares the engine config's target type with TT_FIXED.
        return this.engine.getConfig().getTargetType() == AppConstants.TrackType.TT_FIXED;
    }

    public boolean isPinned() {
        // Reports the locked flag, which setLocked sets and reset() clears.
        return this.locked;
    }

    public boolean isEmergency() {
        return this.engine.getConfig().isEmergency();
    }

    public void setStale(boolean stale) {
        this.stale = stale;
    }

    /**
     * Re-evaluates isStale() and returns true when the track is stale now.
     */
    public boolean updateStaleState() {
        // Stores the fresh result in the stale field as well as returning it, so later reads of
        // that field match the last evaluation.
        this.stale = isStale();
        return this.stale;
    }

    public void setFault(boolean fault) {
        this.fault = fault;
    }

    /**
     * Marks the track as waiting for its initial report (1) or not (0).
     */
    public void setPending(boolean pending) {
        // Stores true as 1 and false as 0; the constructor starts it at 0.
        this.pending = pending ? 1 : 0;
    }

    public void setReferenced(boolean referenced) {
        this.referenced = referenced;
    }

    public void setTargetDenied(boolean targetDenied) {
        this.targetDenied = targetDenied;
    }

    public void setSendPending(boolean sendPending) {
        this.sendPending = sendPending;
    }

    public void setAddressIndex(int addressIndex) {
        this.addressIndex = addressIndex;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public long getTimeTag() {
        return this.timeTag;
    }

    public void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setStatusSource(char statusSource) {
        this.statusSource = statusSource;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public ShortCode3 getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(ShortCode3 identifier) {
        this.identifier = identifier;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public AppConstants.RadioMode getRadioMode() {
        return this.radioMode;
    }

    public void setRadioMode(AppConstants.RadioMode radioMode) {
        this.radioMode = radioMode;
    }

    public long getStartTime() {
        return this.startMillis;
    }

    public void setStartTime(long startTime) {
        this.startMillis = startTime;
    }

    /**
     * True once the track has a position other than 0/0.
     */
    public boolean hasValidPosition() {
        // Only a point with both coordinates exactly 0.0 counts as invalid; latitude 0 with
        // longitude 12.5 is valid.
        return getLatitude() != 0.0 || getLongitude() != 0.0;
    }

    @Override
    public boolean equals(Object compare) {
        if (compare == null || !(compare instanceof SessionState)) {
            return false;
        }
        // Equality needs the same deviceType and equal call signs; a state with a null track is
        // never equal to anything, itself included.
        return (this.deviceType == ((SessionState)compare).deviceType)
                && this.track != null
                && this.track.equals(((SessionState)compare).track);
    }
    
}
