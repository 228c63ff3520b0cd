package com.lornevex.android.apps.liferingwatch.jv;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.wear.ongoing.OngoingActivity;
import androidx.wear.ongoing.Status;

import com.lornevex.android.apps.liferingwatch.CommandActivity;
import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import com.lornevex.android.apps.liferingwatch.jv.utils.MapHelper;
import com.lornevex.android.apps.liferingwatch.jv.utils.NetworkManager;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.fenlalix.LicenseReader;
import app.message.ItemRecord;
import app.message.MessagePacket;
import app.message.OutboundMessage;
import app.model.AcknowledgePool;
import app.model.AlertContact;
import app.model.ChatList;
import app.model.DbRecord;
import app.model.DrawingQueue;
import app.model.DrawingSegmentLog;
import app.model.DxLog;
import app.model.LogManager;
import app.model.NetworkDefBook;
import app.model.SessionState;
import app.model.StatusLineBuilder;
import app.model.Subscription;
import app.model.TrackManager;
import app.model.TransferQueue;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.TimeZone;

public class LifeRingApplication extends BaseApplication implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int stateTimeoutMs;
    public final int chunkSize;
    public final int bufferSize;
    public final int sampleRate;
    public final int channelConfig;
    public final int channelCount;
    public final int bitsPerSample;
    public final int serverPort;
    public final int timeoutMs;
    public final int dataVersion;
    public final int alertId;
    public final int maxSymbolSize;
    public Set<String> ignoredNames = new HashSet<>();
    public boolean rootName;
    public boolean vibrateEnabled;
    public boolean audioEnabled;
    public char tagT;
    public Set<String> blockedNames = new HashSet<>();
    public boolean muteAllowed;
    public Activity activity;
    PendingIntent repeatIntent;
    public Activity activity2;
    public String currentGroup = null;
    public String lastRoute = null;
    public String lastCommand = null;
    public AppConstants.PositionMethod mapType;
    public int frameCounter;
    public int alertCount = 0;
    public int messageCount = 0;
    private TrackManager ownPosition;
    private boolean active;
    private boolean paused;
    private boolean active2;
    private boolean locked2;
    private boolean channelJoined = false;
    private int index;
    private int appState;
    private int pendingState;
    private int pendingCount;
    private int badgeCount;
    private int stateCount = 0;
    private double lastLatitude;
    private boolean gpsEnabled;
    private boolean broadcastEnabled;
    private boolean connectionActive;
    private boolean chatEnabled;
    private boolean ready;
    private boolean audioReady;
    private String deviceName;
    private boolean batteryLow;
    private int batteryLevel2;
    private long lastUpdateTime;
    private String currentHost;
    private boolean audioMuted;
    private LicenseReader localStore;
    private LogManager clock;
    private long lastUpdateTime2;
    private NetworkDefBook appSettings;
    private DxLog alarmStore;
    private GoogleMap googleMap;
    private Locale locale;
    private ArrayList entries;
    private NetworkManager preferenceHelper;
    private ChatList chatList;

    private DrawingQueue contactStore3;
    private DrawingSegmentLog contactStore2;
    private TransferQueue locationProvider;
    private StatusLineBuilder mediaStore;
    private long lastPingTime;
    private int retryCount3;
    private OutboundMessage dataStore2;
    private AcknowledgePool dataStore;
    private MapHelper dataRecorder;
    private SymbolLibrary.Symbol distressLayout;

    private OrientationTracker callState;
    private HashMap<String,Context> contexts;
    private HashMap<String, Marker> markers;
    Toolbar toolbar;
    TextView titleText;
    boolean uiReady;
    private ImageView iconView;
    private ImageView badgeView;
    private AppConstants.CompressionMode errorReporter;
    private Queue<Intent> intentQueue;

    private final Set<String> alertedKeys;
    Set<String> pendingKeys;

    private Intent lastIntent2;

    public void sendOwnPosition(SessionState track){
        if(track != null){
            Intent intent = new Intent("WATCH_OWN_POS");
            intent.putExtra("lat", track.getLatitude());
            intent.putExtra("lon", track.getLongitude());
            intent.putExtra("uid", track.getIdentity().getUid());
            intent.putExtra("trkNum", track.getTrackNumber());
            intent.putExtra("emergency", track.getEmergency());
            sendBroadcast(intent);
        }
    }


    public void setAudioReady(boolean flag){
        audioReady = flag;
    }

    /**
     * Converts a distance in kilometres to a display string in the unit chosen by
     * getDistanceUnits(): 2 gives miles, 0 gives nautical miles, anything else gives metric.
     * Inputs above 9999 km return "ALOT" in every unit. At or below one unit the value falls back
     * to feet (imperial and nautical) or metres (metric), truncated toward zero.
     */
    public String formatDistance(double distanceKm) {
        DecimalFormat temp =new DecimalFormat("##.#");
        StringBuffer buff=new StringBuffer();
        double d;
        switch (getConfig2().getDistanceUnits()) {
            case 2:
                // Kilometres to statute miles. Example: 20 km * 0.621371192 = 12.43, shown as "12
                // MI" because values above 9 are truncated to an int.
                d = 0.621371192;
                if(distanceKm > 9999.0){
                    return "ALOT";
                }else if(distanceKm*d > 9.0){
                    buff.append((int)(d*distanceKm));
                    buff.append(" MI");
                }else if(distanceKm*d > 1.0){
                    // Between 1 and 9 units one decimal place is kept by the "##.#" pattern, so 5
                    // km shows as "3.1 MI".
                    buff.append(temp.format(d*distanceKm));
                    buff.append(" MI");
                }else{
                    // Below one mile the distance is shown in feet: 1 km is 3280.839895 ft, so 0.5
                    // km shows as "1640 FT".
                    buff.append((int)(3280.839895*distanceKm));
                    buff.append(" FT");
                }
                break;
            case 0:
                d = 0.5382131324;

                if(distanceKm > 9999.0){
                    return "ALOT";
                }else if(distanceKm*d > 9.0){
                    buff.append((int)(d*distanceKm));
                    buff.append(" NM");
                }else if(distanceKm*d > 1.0){
                    buff.append(temp.format(d*distanceKm));
                    buff.append(" NM");
                }else{
                    // Short nautical distances are also shown in feet, not in metres, using the
                    // same km-to-feet factor as the miles branch.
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
                    // Below 1 km the metric branch shows whole metres, so 0.25 km gives "250 M".
                    buff.append((int)(1000*distanceKm));
                    buff.append(" M");
                }
        }
        return buff.toString();
    }

    public String getVersionName() {
        return getString(R.string.svn_version);
    }

    public boolean isTestBuild() {
        return false;
    }



    public void setPaused(boolean flag) {
        paused = flag;
    }

    public void setLocked2(boolean flag) {
        locked2 = flag;
    }


    public DrawingSegmentLog getContactStore2() {
        return contactStore2;
    }


    public boolean isActive() {
        return active;
    }

    /**
     * Returns the value of the first network definition entry whose trimmed name equals the
     * trimmed key, whose type equals classificationType, and whose level text matches the level
     * name for sourceLevel. Returns null for a null or empty key, when nothing matches, or when
     * any lookup throws, since all exceptions are swallowed.
     */
    public String findNetworkValue(String key, int classificationType, int sourceLevel) {
        String result = null;
        NetworkDefBook pt =null;
        try {

            if (key != null && key.length() > 0) {
                pt = getNetworkDefBook();

                for (int j = 0; j < pt.getCount(); j++) {
                    if (!(pt.getEntry(j).getName().trim().equals(key.trim())
                            && pt.getEntry(j).getType() == classificationType))
                        continue;

                    // Name and type alone are not enough; an entry is taken only when its level
                    // also matches, so entries with the same name at other levels are skipped.
                    if (pt.getEntry(j).getLevel().trim().equals(pt.getEntry(j).getLevelName(sourceLevel).trim())) {
                        result = pt.getEntry(j).getValue();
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
     * Rounds to the nearest pixel by adding 0.5 before truncation. Example: 10 dp at density 1.5
     * is 15.0 + 0.5, which gives 15 px.
     */
    public int dpToPx(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    public DxLog getAlarmStore() {
        return alarmStore;
    }

    public NetworkDefBook getNetworkDefBook() {
        return appSettings;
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
        return dataRecorder;
    }

    public double getLastLatitude() {
        return lastLatitude;
    }



    /**
     * True when the license type contains "public" in any letter case. Any failure while reading
     * the license, such as no local store being set, yields false.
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

    public void setLocalStore(LicenseReader localStore) {
        this.localStore = localStore;
    }



    public void initOrientationTracker() {
        this.callState = new OrientationTracker(this);
        final OrientationTracker.OrientationCallback listener = createRotationListener();
        this.callState.setListener(listener);
    }

    /**
     * Linear search of the shared symbol list for a symbol matching affiliation ordinal, battle
     * dimension ordinal and trimmed short name. Returns the list index, or -1 when there is no
     * match or when s is null, since the resulting exception is swallowed.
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
        return this.locationProvider;
    }

    public Set<String> getIgnoredNames() {
        return this.ignoredNames;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    /**
     * Reuses the launch intent when one exists, so extras put here are added to that shared
     * intent. Otherwise a new CommandActivity intent is created and stored as the last intent.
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
                // The alert symbol is put under both "alertText" and "command", so receivers can
                // read it under either key.
                result.putExtra("command", alert.getSymbol());
                result.putExtra("refNum", alert.getStatus());
                result.putExtra("voiceAlert", alert.getType());
            } catch (Exception err) {
            }
        }

        return result;
    }



    /**
     * Any message type not listed falls through and returns false.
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
     * Creating a channel that already exists with the same id is allowed by NotificationManager,
     * so this method can be called repeatedly. The channel id is the package name.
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
                .t(true)
                .h(nc.getId())
                .x(R.drawable.icon)
                .l(this.getString(R.string.app_name))
                .m(-1)
                .u(4)
                .g(Notification.CATEGORY_LOCATION_SHARING)
                .a(R.drawable.ic_walk, stopString, this.repeatIntent)
               ;
        Status status = new Status.Builder()
                .b("LR_WATCH")
                .c();
        // The ongoing activity is attached to the same builder before build() is called, so its
        // settings are carried into the returned notification.
        new OngoingActivity.Builder(getInstance(), 1234561, notificationBuilder)
                .b(R.drawable.icon)
                .d( repeatIntent )
                .c(status)
                .a()
                .a(getInstance());
        result = notificationBuilder.b();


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
     * The first call, when lastPingTime is still 0, refreshes the interval and always reports a
     * ping as due. Later calls report due once the time since the last update reaches
     * lastPingTime, which here acts as an interval in milliseconds.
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
     * Sends the pending outbound payload, if it holds any data, and then resets it. Failures are
     * swallowed, and the store is not reset if sending throws.
     */
    public void flushOutbound() {
        try {
            // This synchronizes on dataStore2 itself, so the later null check cannot be reached
            // with null: a null store throws at this line and is absorbed by the catch.
            synchronized (this.dataStore2) {
                if (this.dataStore2 == null) {
                    return;
                }
                if (this.dataStore2.getTransport().getLength() == 0) {
                    return;
                }
                LongRunningService.sendPayload(this.dataStore2.getPayloadBytes());
                this.resetDataStore();
            }
        } catch (Exception e) {
        }
    }

    public Subscription getSubscription() {
        return null;
    }

    /**
     * Builds a label such as "AFFILIATION-DIMENSION-code-STATUS". The item record's fields are
     * used when it has both affiliation and dimension; otherwise the record's own fields are used.
     * Reports give only the report type name. A report type other than 0 to 2 gives an empty
     * string, and any exception gives null.
     */
    public String describeRecord(DbRecord rec) {
        String result = null;
        try {
            final StringBuilder sb = new StringBuilder();

            ItemRecord fRec;

            fRec = rec.getItemRecord();
            if (rec.getRoutingType() == AppConstants.RoutingType.REPORTS) {
                switch (rec.getReportType()) {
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
                        || fRec.getAffiliation() == null
                        || fRec.getDimension() == null) {
                    sb.append(rec.getAffiliation().name() + "-" + rec.getDimension().name());
                    sb.append("-" + rec.getCode() );
                    sb.append("-" + rec.getStatus().name() );
                } else {
                    sb.append(fRec.getAffiliation().name() + "-" + fRec.getDimension().name());
                    sb.append("-" + fRec.getCode());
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
     * secondsGMT is passed straight to setTimeInMillis, so it is actually read as milliseconds.
     * Values of 0 or less return "". In mode modeZero the result is a time for today, the
     * "yesterday" string for the previous day, or a date otherwise. Other modes always return a
     * time.
     */
    public String formatDateTime(long secondsGMT, int format) {
        String result = "";
        /*get current date*/
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar date = Calendar.getInstance();

        LocationConfig cfg = this.getConfig2();
        if(secondsGMT > 0) {
            try {
                if (cfg.isLocalTime()) {

                    TimeZone tz = TimeZone.getDefault();
                    gmt.setTimeZone(tz);
                    gmt.setTimeInMillis(secondsGMT);
                    // In local-time mode the reference date is shifted forward by the zone offset
                    // before the day-of-year comparison.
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
     * UTC has no raw offset and no daylight saving, so both offsets are 0 and the calendar is
     * returned unchanged.
     */
    public Calendar getUtcCalendar() {
        final Calendar cal = Calendar.getInstance();
        final TimeZone tz = TimeZone.getTimeZone("UTC");

        int offset = tz.getRawOffset();
        if (tz.inDaylightTime( cal.getTime() )) {
            offset = offset + tz.getDSTSavings();
        }
        // The offset is in milliseconds. Example: 19800000 ms gives 5 hours and 30 minutes.
        int offsetHrs = offset / 1000 / 60 / 60;
        int offsetMins = offset / 1000 / 60 % 60;

        cal.add(Calendar.HOUR_OF_DAY, (-(offsetHrs)));
        cal.add(Calendar.MINUTE, (-(offsetMins)));

        return cal;
    }

    public String describeTrackFile(SessionState track) {
        String result = null;
        try {
            final StringBuilder sb = new StringBuilder();

            if (track == null
                    || track.getTrackFile().getSymbolInfo().getAffiliation() == null
                    || track.getTrackFile().getSymbolInfo().getDimension() == null) {

            } else {
                sb.append(track.getTrackFile().getSymbolInfo().getAffiliation().name() + "-" + track.getTrackFile().getSymbolInfo().getDimension().name());
                sb.append("-" + track.getTrackFile().getSymbolInfo().getFunction().getCode());
                sb.append("-" + track.getTrackFile().getSymbolInfo().getStatus().name());
            }
            result = sb.toString();
        } catch (final Exception e1) {
            result = null;
        }
        return result;
    }



    /**
     * Only 0, 1 and 2 are kept. Any other value resets the index to 0.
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
     * Returns "HH:mm:ss". In local-time mode both the raw offset and the DST savings are added to
     * the millisecond value, whether or not daylight time applies on that date.
     */
    public String formatTimeOfDay(long secondsGMT) {
        final Calendar cal = Calendar.getInstance();
        final LocationConfig c = this.getConfig2();
        String result = "";

        if (secondsGMT > 0) {
            try {
                if (c.isLocalTime()) {
                    final TimeZone tz = TimeZone.getDefault();
                    cal.setTimeZone(tz);
                    cal.setTimeInMillis(secondsGMT + tz.getRawOffset() + tz.getDSTSavings());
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
     * Levels 1 to 5 return milliseconds: 5 min, 30 min, 1 h, 1 day and 7 days. Level 7 day is
     * 604800000, which still fits in an int. Levels 6 and 7 return the raw values 2 and 1, and any
     * other level returns 0.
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
        return dataStore;
    }

    public GoogleMap getGoogleMap() {
        return this.googleMap;
    }

    public Queue<Intent> getIntentQueue() {
        return intentQueue;
    }

    public void setDataStore2(OutboundMessage out2) {
        dataStore2 = out2;
    }



    public void showToast(String text, int length, char place, String label, boolean logIt) {
        // Nothing is shown or logged for null or empty text, or for a length other than
        // LENGTH_SHORT or LENGTH_LONG.
        if(text != null && text.length() > 0 && (length == Toast.LENGTH_SHORT || length == Toast.LENGTH_LONG)) {
            Toast toast = Toast.makeText(this.getInstance(), text, length);
            toast.show();
            if(logIt){
                clock.addLogAtTime(this.nowMillis(),place, label, text);
            }
        }
    }



    public String getDeviceName() {
        return deviceName;
    }



    public int getRetryCount3() {
        return retryCount3;
    }

    public long getLastPingTime() {
        return this.lastPingTime;
    }

    /**
     * Case-insensitive match against "drone", "track", the three track type labels, "see" and "c".
     * Null returns false.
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
        this.distressLayout = symbol;
    }






    /**
     * Failures while starting the service or resetting the self track are swallowed, so the caller
     * gets no sign that either failed.
     */
    public void startLongRunningService() {
        try {
            startForegroundService(new Intent(this, LongRunningService.class));

            TrackManager.getSelfTrack().clearTracks().setUpdateTime(this.nowMillis());

        } catch (Exception e) {
        }
    }


    public AppConstants.PositionMethod getMapType() {
        return this.mapType;
    }

    public long getLastUpdateTime2() {
        return lastUpdateTime2;
    }




    /**
     * Lazily creates the track manager on first use, then keeps returning that same instance.
     */
    public TrackManager getTrackManager() {
        TrackManager result = this.ownPosition;

        if (result == null) {
            result = new TrackManager();
            this.ownPosition = result;
        }

        return result;
    }

    /**
     * Returns true for "hostile", "hostel", "friend", "friendly" and "unknown", compared
     * case-insensitively. Null and any other value return false.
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


}
