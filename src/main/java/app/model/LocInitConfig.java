/*
 * Holds the device's startup settings and moves them between key/value definition files and typed
 * fields. The constructor sets defaults and runs initialize(), which checks the license and copies
 * default definition files from the app assets. It then calls loadStartupLocInit(), which passes
 * every line of the startup file and then the user file through applyEntry(); applyEntry()
 * dispatches on the first field to the matching setter. loadGroupsFile() can then replace the
 * group list from a downloaded file. buildLocInitLines() works in the other direction: it renders
 * the current state as "KEY value" lines, which writeLocInitFile() stores as the user file and
 * dumpToLog() logs with credentials masked. The group list, the direct-maps value and the restore
 * mode are static, so every instance shares them, and several setters also push values into the
 * application object or other global state.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.ActionButtonPanel;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.AppFlavor;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.RadioMode;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.CommChannel;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.DistanceUnit;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.ConnectionMode;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.LogLevel;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.TransportProtocol;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.UserRole;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.VoiceEngine;
import com.lornevex.android.apps.liferingwatch.jv.utils.MapHelper;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;

import app.fenlalix.CsvFile;
import app.fenlalix.FileLogger;
import app.fenlalix.LicenseReader;
import app.fenlalix.StreamCopier;
import app.comm.DelimitedMessage;
import app.comm.ServerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;

import org.velrolor.osm.tileprovider.AgisTileProvider;
import org.velrolor.osm.views.RotateView;

public class LocInitConfig {
    /**
     * Result of the last loadLicense() call. The constructor resets it to false, so every new
     * instance reads and validates the license again before any definition file is loaded.
     */
    public static boolean licenseChecked;

    private static final String logTag = AppConstants.appName;
    private static final String className = LocInitConfig.class.getSimpleName();

    /**
     * Set true only after the startup file yields at least one line, and false when it yields
     * none. Because it is static, it reflects the most recent load by any instance, not by this
     * one.
     */
    private static boolean startupLoaded = false;
    /**
     * Filled by GROUP entries from applyEntry and loadGroupsFile and by addDefaultGroup. It is
     * static, so every instance reads and clears the same list, and each constructor empties it
     * before reloading the files.
     */
    private static GroupBook groupStore = new GroupBook();
    /**
     * Shared by all instances through setDirectMaps and getDirectMaps. Any non-null value is
     * written back as a DIRECT_MAPS line by buildLocInitLines.
     */
    private static String directMaps = null;

    // restore mode: 0 = none, 1 = query, 2 = auto
    private static int restoreMode = 0;

    /**
     * Captured once at construction. Later calls reach the application through this field for
     * plugin mode, state codes, assets, resources and the notification table.
     */
    private final LifeRingApplication app = LifeRingApplication.getInstance();

    private int startupIndex;
    private int systemIndex;
    /**
     * The display name. getLocation() substitutes the call sign's short form when this is null or
     * has zero length, so readers never see it empty.
     */
    private TruncatedName location;
    private CallSign callSign;
    private CallSign phoneNumber;
    private String labelName;
    private String labelTn;
    private String serverAddress = null;
    private String serverName = null;
    /**
     * Filled from the PORT entry through setGroupId. -1 marks text that did not parse as an
     * integer.
     */
    private int group = 0;
    private String serverNameHost = null;
    private String serverNameAlias = null;
    private String sapAddress;
    String dcgName;
    String rpName;
    private String locationNote;
    private String symbolName;
    private String startingSymbol;
    private String photoFilename;
    private long photoTime;
    private AppFlavor systemType;
    private UserRole role;
    private VoiceEngine pttProtocol;

    /**
     * Starting position, altitude, heading, speed, time and fix details. The setStarting* methods
     * write into this object, and setLocationData replaces the reference as a whole.
     */
    private GpsFix locationData = new GpsFix();

    private final double zoomScale;
    private final double mapScale;
    private int startingZoom;
    private int minZoom;
    private int updateRate;
    private int updateDistance;
    private int distanceFilter;
    private CommChannel commsMethod;

    private boolean acknowledge;
    private boolean persistent;
    private LogLevel debugLevel;
    private int units;
    private int coordFormat;
    private boolean autoSendAttached;
    private boolean readoutTime;
    private boolean autoRasterMaps;
    private boolean autoVectorMaps;
    private boolean voiceAlert;
    private boolean downsizeOverride;
    /**
     * The constructor default is also the value setMaxTransferSizeText falls back to when its text
     * fails to parse.
     */
    private long maxTransferSize;
    private boolean militaryUse;
    private boolean binary;
    private boolean staleQueryUse;
    private boolean quietMode;
    private boolean encoding;
    private boolean blackBackground;
    private boolean badGallery;
    private String reportMode;
    private boolean tether;
    private boolean gpsSleepOverride;
    private int gpsSleepDuration;
    private boolean gpsSleepEnabled;
    private boolean gpsAssist;
    private boolean softSwitches;
    private boolean ignoreGpsAccuracy;

    private boolean pocketRotation;

    private String photoTransfer;
    private String audioTransfer;
    private String videoTransfer;
    private String cameraTransfer;
    private boolean tacticalMode;
    private String internetMapUrl;
    private String relativeSource;
    /**
     * Indexed by map type id 0–7 and overlay id 0–3, the ids AppConstants.getMapTypeId and
     * getOriginId return. Both arrays are read from and written back as MAPS lines.
     */
    private boolean[] mapEnabled;
    private boolean[] overlayEnabled;
    /**
     * Distinct, non-empty RASTER_SOURCE values in order of first appearance. addRasterSource drops
     * exact repeats.
     */
    private ArrayList<String> rasterSources;
    /**
     * Raised whenever a raster entry is parsed. Nothing in this class lowers them again, so
     * consumers must reset them through the setters.
     */
    private boolean rasterTypesChanged;
    private boolean rasterDisplayChanged;
    /**
     * Upper-cased, semicolon-terminated lists such as "TOPO;SAT;". buildLocInitLines splits them
     * back into one line per item.
     */
    private String rasterTypes;
    private String rasterDisplayTypes;
    private String rasterDisplaySources;

    /**
     * Set together by a UDP_RECEIVE or UDP_FORWARD entry, and written back on whichever of those
     * two lines applies.
     */
    private int udpPort;
    private String udpTarget;
    private String connectionType;
    private boolean gpsFixRequired;
    private boolean udpForward;
    boolean debugSpeedMode;

    /**
     * Set only from a PTT_SIGNIN_OVERRIDE entry with exactly two numbers. They are written back
     * only when at least one of them is non-zero.
     */
    int pttOverrideA;
    int pttOverrideB;
    /**
     * Set by setPttCredentials from the PTT entry, and written on the PTT line only while the
     * application's pttEnabled flag is set. Both logging paths replace that line's values with
     * asterisks.
     */
    String pttUser;
    String pttPassword;

    private int fileTransferPort;
    private int zoomOffset;
    private int labelSize;
    private boolean whiteboard;
    private boolean legalMapAcknowledge;
    private boolean mapCacheEnabled;
    private boolean eulaAcknowledged;
    private String handsfreeDeviceName;

    private boolean dbPeriodicRefresh;
    private boolean nieExercise;
    private boolean duetto;

    private boolean cwsIntegration;
    private boolean customSymbol;
    boolean thirdPartyVideo;

    private String videoSource;
    private String extraIp;

    // bluetooth terminal settings
    String bluetoothMode;
    /**
     * Filled only for Bluetooth mode "1", through setBluetoothPair. In every other mode it keeps
     * its previous value.
     */
    String bluetoothName;
    String bluetoothCode;

    private RadioMode commsDuplex;
    private boolean ampPref;
    private boolean pampPref;
    private boolean pttPref;
    private boolean videoPref;
    private boolean serverNameTagFlag;
    private boolean reportsPref;
    private boolean gridPref;
    private boolean iterativeUpdate;
    private boolean usePacking;
    private boolean autoStart;
    /**
     * Becomes true in initConfigFiles once the config folder exists. While it is false, the
     * constructor loads no file and adds no default group.
     */
    public boolean configInitialized;

    private int jumpUnit;
    /**
     * Limited to 0–3 by setOrientation. 0 is never written back, so a saved file only carries
     * orientations above zero.
     */
    private int orientation;
    /**
     * Stored upper-cased from a non-empty TTL entry. It is written back only when non-empty.
     */
    private String ttl;
    private boolean satTerminal;
    private boolean loginRequired;
    private int maxTrack;

    private TransportProtocol fileTransferMode;

    private boolean p25Enabled;
    private boolean gtEnabled;
    private boolean gtForward;
    private boolean rockstarEnabled;
    private boolean rockstarForward;
    private String rockstarSource;

    private boolean pttChirp;

    /**
     * Appended to by every IGNORE_ADAPTER entry without a duplicate check, so applying the same
     * entry twice lists each adapter twice.
     */
    private final ArrayList<String> ignoredAdapters;

    // initialize our variables
    public LocInitConfig() {
        this.zoomScale = 1.0;
        this.mapScale = 1.0;
        this.startingZoom = 3;
        this.minZoom = 2;
        this.updateRate = 30;
        this.updateDistance = 1000;
        this.distanceFilter = 0;       // don't filter
        this.commsMethod = CommChannel.SERVER;
        this.acknowledge = false;
        this.persistent = false;
        this.debugLevel = LogLevel.NORMAL;
        // 2 is the value getUnitsName reports as ENGLISH.
        this.units = 2;
        // 0 is the value getCoordFormat reports as DEGREES.
        this.coordFormat = 0;
        this.autoSendAttached = true;
        this.readoutTime = true;
        this.autoRasterMaps = true;
        this.autoVectorMaps = false;
        this.voiceAlert = false;
        this.downsizeOverride = false;
        this.maxTransferSize = 1536000L;
        this.militaryUse = false;
        this.binary = true;
        this.staleQueryUse = false;
        this.quietMode = false;
        this.encoding = true;
        this.ignoreGpsAccuracy = false;
        this.blackBackground = false;
        this.badGallery = false;
        this.reportMode = "IMMEDIATE";
        this.gpsSleepDuration = 0;
        this.gpsSleepEnabled = false;
        this.gpsAssist = false;
        this.pocketRotation = false;
        this.photoTransfer = AppConstants.photoDir.getPath();
        this.audioTransfer = AppConstants.audioDir.getPath();
        this.videoTransfer = AppConstants.videoDir.getPath();
        this.cameraTransfer = AppConstants.cameraDir.getPath();
        this.tacticalMode = false;
        this.internetMapUrl = "http://cartography.example/";
        this.tether = false;
        this.gpsSleepOverride = false;

        this.mapEnabled = new boolean[8];
        this.overlayEnabled = new boolean[4];
        this.rasterSources = new ArrayList<String>();
        this.rasterTypesChanged = true;
        this.rasterDisplayChanged = true;
        this.commsDuplex = RadioMode.XMIT_RCV;
        this.iterativeUpdate = false;
        this.usePacking = false;
        this.autoStart = true;
        this.pttPref = true;
        this.videoPref = true;
        this.ampPref = true;
        this.pampPref = true;
        this.reportsPref = true;
        this.gridPref = false;
        this.configInitialized = false;
        this.nieExercise = false;
        this.fileTransferMode = TransportProtocol.TCP;
        this.handsfreeDeviceName = "";
        this.softSwitches = true;
        this.gpsFixRequired = true;
        this.mapCacheEnabled = true;
        this.dbPeriodicRefresh = true;
        this.serverNameTagFlag = true;
        this.cwsIntegration = false;
        this.sapAddress = "172.31.16.150";

        this.systemType = AppFlavor.LIFERING;
        this.role = UserRole.ADMIN;
        this.pttProtocol = VoiceEngine.NONE;
        this.dcgName = "";

        this.ignoredAdapters = new ArrayList<String>();
        this.maxTrack = 4000;

        this.thirdPartyVideo = false;
        this.pttChirp = true;
        for (int i = 0; i < 8; i++) {
            mapEnabled[i] = false;
        }
        for (int i = 0; i < 4; i++) {
            overlayEnabled[i] = false;
        }

        FileLogger.debug(logTag, String.format("%s - locinit constructor - is null? [%b] - handsetName [%s]", className, location == null, location == null ? "null" : location));

        // Forces initialize() to run loadLicense() again, even when an earlier instance already
        // passed the check.
        licenseChecked = false;

        // Must run before any loading. initConfigFiles sets configInitialized and copies the
        // default startup file that loadStartupLocInit then reads.
        initialize();
        if (configInitialized) {
            // groupStore is static, so groups left by a previous instance are discarded here
            // before the files are parsed again.
            if (groupStore != null && groupStore.size() > 0) {
                groupStore.clear();
            }
            // The startup file and then the user file are read first. loadGroupsFile runs
            // afterwards, so whenever it finds lines, its GROUP entries replace those from the
            // definition files rather than joining them.
            loadStartupLocInit();
            loadGroupsFile();

            // The system type and role tested below are the values just loaded from the files, not
            // the constructor defaults. In plugin mode no default group is ever added.
            if (groupStore != null && groupStore.size() <= 0 &&
                    !app.isPluginMode()) {
                if (getSystemType() == AppFlavor.DISTRESS &&
                        getRole() == UserRole.LITE) {
                    // no default group for this system and role
                    return;
                }
                // Uses the DCG name when one was loaded, otherwise a fixed name. addDefaultGroup
                // makes the same choice when it receives an empty argument.
                addDefaultGroup((dcgName != null && dcgName.length() > 0 ? dcgName : "WATCH"));
            }
        }
    }

    public static void setStartupLoaded(boolean startupLoaded) {
        LocInitConfig.startupLoaded = startupLoaded;
    }

    public static GroupBook getGroupStore() {
        return groupStore;
    }

    private int getPttOverrideA() {
        return pttOverrideA;
    }

    private int getPttOverrideB() {
        return pttOverrideB;
    }

    private void setUdpForward(boolean udpForward) {
        this.udpForward = udpForward;
    }

    private void setPttOverrideA(int pttOverrideA) {
        this.pttOverrideA = pttOverrideA;
    }

    private void setPttOverrideB(int pttOverrideB) {
        this.pttOverrideB = pttOverrideB;
    }

    /**
     * Inverse of setRestoreMode and written as the RESTORE line. Any value outside 0–2 reports
     * NONE, because the default case falls into case 0.
     */
    private String getRestoreModeName() {
        String result = "NONE";

        switch (restoreMode) {
            default:
            case 0:
                break;

            case 1:
                result = "QUERY";
                break;

            case 2:
                result = "AUTO";
                break;
        }
        return result;
    }

    /**
     * Matching is exact and case-sensitive, so unrecognised text such as "auto" leaves restoreMode
     * at 0. A null argument throws NullPointerException before any comparison.
     */
    private void setRestoreMode(String s) {

        restoreMode = 0;        // don't restore

        if (s.equals("NONE")) {
            restoreMode = 0;
        } else if (s.equals("QUERY")) {
            restoreMode = 1;
        } else if (s.equals("AUTO")) {
            restoreMode = 2;
        }
    }

    // the addresses are converted but not used; always returns null
    private String readDhcpAddresses() {

        // get an instance of the DhcpInfo class
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // getDhcpInfo reports each address as an int with the first octet in the low byte, the
        // layout intToIp expects.
        DhcpInfo lanInfo = wifi.getDhcpInfo();

        intToIp(lanInfo.dns1);
        intToIp(lanInfo.dns2);
        intToIp(lanInfo.gateway);
        intToIp(lanInfo.ipAddress);
        intToIp(lanInfo.netmask);
        intToIp(lanInfo.serverAddress);

        return null;
    }

    private void setRockstarSource(String source) {
        this.rockstarSource = source;
    }

    public int getStartupIndex() {
        return this.startupIndex;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setAcknowledgeText(String acknowledgeText) {
        this.acknowledge = DelimitedMessage.parseBool(acknowledgeText);
    }

    public void setLabelTn(String labelTn) {
        this.labelTn = labelTn;
    }

    public void setSapAddress(String sapAddress) {
        this.sapAddress = sapAddress;
    }

    public LogLevel getDebugLevel() {
        return debugLevel;
    }

    public int getFileTransferPort() {
        return fileTransferPort;
    }

    public void setAcknowledge(boolean acknowledge) {
        this.acknowledge = acknowledge;
    }

    public void setStartingLat(double startingLat) {
        this.locationData.setLatitude(startingLat);
    }

    /**
     * Literal addresses and resolvable host names are stored as the numeric string from
     * getHostAddress. When toInetAddress throws IllegalArgumentException, the text is kept exactly
     * as given. Null or empty input stores a fixed default host name instead of keeping the
     * previous address.
     */
    public void setServerAddress(String serverAddress) {

        // serverAddress may be a hostname, in which case we will try and convert to an IP

        if (serverAddress != null && serverAddress.length() > 0) {
            try {
                InetAddress addr = ServerConnection.toInetAddress(serverAddress);
                this.serverAddress = addr.getHostAddress();
            } catch (IllegalArgumentException invalid) {
                this.serverAddress = serverAddress;
            }
        }
        else {
            this.serverAddress = "server.example";
        }
    }

    /**
     * Written as the DEBUG_LEVEL line and read back through setDebugLevel, which accepts exactly
     * this ordinal.
     */
    public int getDebugLevelIndex() {
        return debugLevel.ordinal();
    }

    public int getUpdateDistance() {
        return updateDistance;
    }

    /**
     * Expects the whole entry, key included. For {"IGNORE_ADAPTER","wlan1","eth0"} it adds wlan1
     * and eth0. A null array, or one holding only the key, adds nothing.
     */
    public void addIgnoredAdapters(String[] fields) {
        int i = 1;     // skip first identifier

        while (fields != null && i < fields.length) {
            ignoredAdapters.add(fields[i]);
            i++;
        }
    }

    /**
     * The text setters for the starting fix hand parsing to DelimitedMessage helpers, which decide
     * what malformed text turns into.
     */
    public void setStartingLatText(String startingLatText) {
        setStartingLat(DelimitedMessage.parseDoubleSafe(startingLatText));
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getDcgName() {
        return dcgName;
    }

    public int getUpdateRate() {
        return updateRate;
    }

    public void setStartingAlt(double startingAlt) {
        this.locationData.setAltitude(startingAlt);
    }

    public void setLegalMapAcknowledge(boolean enabled) {
        this.legalMapAcknowledge = enabled;
    }

    /**
     * The second part may be null when the SERVER_NAME entry had only one value. buildLocInitLines
     * writes both parts through emptyIfNull.
     */
    public void setServerNameParts(String host, String prod) {
        this.serverNameHost = host;
        this.serverNameAlias = prod;
    }

    /**
     * Never returns null, so applyEntry can call contains and concat on the result without a
     * check. The same holds for getRasterDisplayTypes.
     */
    public String getRasterDisplaySources() {
        return rasterDisplaySources == null ? "" : rasterDisplaySources;
    }

    public boolean isEncoding() {
        return encoding;
    }

    public void setStartingAltWithUnits(double startingAlt, DistanceUnit units) {
        this.locationData.setAltitudeInUnit(startingAlt, units);
    }

    /**
     * Also copies the value into the application's softSwitchesEnabled field. The two stay equal
     * only while changes go through this setter.
     */
    public void setSoftSwitches(boolean switches) {
        this.softSwitches = switches;
        LifeRingApplication.getInstance().softSwitchesEnabled = switches;
    }

    public String getRasterDisplayTypes() {
        return rasterDisplayTypes == null ? "" : rasterDisplayTypes;
    }

    public String getVideoTransfer() {
        return videoTransfer;
    }

    public void setStartingAltText(String startingAltText) {
        setStartingAlt(DelimitedMessage.parseDoubleSafe(startingAltText));
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setStartingSpeed(double startingSpeed) {
        this.locationData.setSpeed(startingSpeed);
    }

    public int getDistanceFilter() {
        return distanceFilter;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setAltitudeType(char aType) {
        this.locationData.setFixStatus(aType);
    }

    public void setStartingLon(double startingLon) {
        this.locationData.setLongitude(startingLon);
    }

    public void setStartingSpeedWithUnits(double startingSpeed, DistanceUnit units) {
        this.locationData.setSpeedInUnit(startingSpeed, units);
    }

    public String getExtraIp() {
        return extraIp;
    }

    /**
     * One past the value parsed from PORT. When setGroupId stored -1 for bad text, this yields 0.
     */
    public int getNextGroupIndex() {
        return this.group+1;
    }

    /**
     * Only the first character of the text is kept, through DelimitedMessage.firstChar.
     * setPrecisionText uses the same rule.
     */
    public void setStartingAltType(String startingAltType) {
        setAltitudeType(DelimitedMessage.firstChar(startingAltType));
    }

    public void setStartingLonText(String startingLonText) {
        setStartingLon(DelimitedMessage.parseDoubleSafe(startingLonText));
    }

    public void setStartingSpeedText(String startingSpeedText) {
        setStartingSpeed(DelimitedMessage.parseDoubleSafe(startingSpeedText));
    }

    public TransportProtocol getFileTransferMode() {
        return this.fileTransferMode;
    }

    public CommChannel getCommsMethod() {
        return this.commsMethod;
    }

    public void setAudioTransfer(String audioTransfer) {
        this.audioTransfer = audioTransfer;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public void setStaleQueryUse(String staleQueryUse) {
        this.staleQueryUse = DelimitedMessage.parseBool(staleQueryUse);
    }

    public int getStartingZoom() {
        return startingZoom;
    }

    public void setAutoSendAttached(String autoSendAttached) {
        this.autoSendAttached = DelimitedMessage.parseBool(autoSendAttached);
    }

    public void setMaxTrack(int maxTrack) {
        this.maxTrack = maxTrack;
    }

    public void setStartingSymbol(String startingSymbol) {
        this.startingSymbol = startingSymbol;
    }

    public String getHandsfreeDeviceName() {
        return this.handsfreeDeviceName;
    }

    public int getZoomOffset() {
        return this.zoomOffset;
    }

    public void setBluetoothMode(String mode) {
        this.bluetoothMode = mode;
    }

    public void setMaxTransferSize(long maxTransferSize) {
        this.maxTransferSize = maxTransferSize;
    }

    /**
     * Inverse of the ordinal written on the SYSTEM line, so the round trip holds only while
     * AppFlavor's ordinals match these case numbers. Any other number, negatives included, selects
     * LIFERING.
     */
    public void setSystemType(int systemType) {
        switch (systemType) {

            case 0:
            default:
                this.systemType = AppFlavor.LIFERING;
                break;

            case 1:
                this.systemType = AppFlavor.DISTRESS;
                break;

            case 2:
                this.systemType = AppFlavor.AISI;
                break;
        }
    }

    public String getInternetMapUrl() {
        return internetMapUrl;
    }

    /**
     * Besides storing the name and code, moves the application to state 2. applyEntry calls this
     * for Bluetooth mode "1".
     */
    public void setBluetoothPair(String bluetoothName, String bluetoothCode) {
        this.bluetoothName = bluetoothName;
        this.bluetoothCode = bluetoothCode;
        this.app.setAppState(2);
    }

    /**
     * Any parse failure, including null or empty text, restores the constructor default rather
     * than keeping the previous size. Example: "abc" gives the default, while "2048000" gives
     * 2048000.
     */
    public void setMaxTransferSizeText(String maxTxText) {
        try {
            setMaxTransferSize(Long.parseLong(maxTxText));
        }
        catch (Exception e) {
            setMaxTransferSize(1536000L);
        }
    }

    public void setTether(boolean tether) {
        this.tether = tether;
    }

    public int getJumpUnit() {
        return jumpUnit;
    }

    public void setBadGallery(boolean badGallery) {
        this.badGallery = badGallery;

    }
    public void setMilitaryUse(String milTemplate) {
        this.militaryUse = DelimitedMessage.parseBool(milTemplate);
    }

    public void setThirdPartyVideo(boolean state) {
        this.thirdPartyVideo = state;
    }

    public String getPttUser() {
        return pttUser;
    }

    public int getGpsSleepDuration() {
        return gpsSleepDuration;
    }

    public void setBinary(String binary) {
        this.binary = DelimitedMessage.parseBool(binary);
    }

    /**
     * Sets only a lower bound. Unlike setStartingZoom, no upper limit is applied, so 30 is stored
     * as 30.
     */
    public void setMinZoom(int minZoom) {
        // lowest zoom with decent resolution is 2
        this.minZoom = (minZoom < 2 ? 2 : minZoom);

    }

    public void setStartingTime(long startingTime) {
        this.locationData.setTimestamp(startingTime);
    }

    public String getPttPassword() {
        return pttPassword;
    }

    public boolean isGpsSleepEnabled() {
        return gpsSleepEnabled;
    }

    public void setCwsIntegration(boolean cws) {
        this.cwsIntegration = cws;
    }

    public void setUsePacking(boolean usePacking) {
        this.usePacking = usePacking;
    }

    public void setStartingTimeText(String startingTimeText) {
        setStartingTime(DelimitedMessage.toLongSafe(startingTimeText));
    }

    public String getLabelName() {
        return this.labelName;
    }

    // copies the startup config files as needed
    void initConfigFiles() {
        try {
            // Target folder for the definition files. If it is absent and cannot be created, the
            // method returns before configInitialized is set, and the constructor then skips all
            // loading.
            File danger = new File(AppConstants.configDir, "");

            if (!danger.exists()) {
                if (!danger.mkdirs()) {
                    FileLogger.debug(logTag, String.format("%s - initConfigFiles problem - no SD card available", className));
                    return;
                }
            }

            // Set as soon as the folder exists and before the copies below, so a failed copy still
            // lets the constructor load whatever files are already there.
            this.configInitialized = true;

            // .nomedia marker files for the map folders
            File[] folders = new File[] {
                                        new File(AppConstants.baseDir+"/.tiles", ".nomedia"),
                                        new File(AppConstants.baseDir+"/mapdata", ".nomedia")
            };

            // A .nomedia file hides its folder and all subfolders from the media scanner. Deleting
            // the base marker leaves only the two map folders hidden.
            File main = new File(AppConstants.baseDir, ".nomedia");

            if (main.exists()) {
                main.delete();
            }

            // create each marker file if it doesn't exist already
            boolean forceRefresh = false;

            // forceRefresh ends with the outcome of the last marker it tried to create. A marker
            // that already exists leaves the flag as it was.
            for (int i=0; i<folders.length; i++) {
                File dir = folders[i];

                if (dir != null && !dir.exists()) {
                    try {
                        // Opening and closing an output stream creates an empty marker file.
                        // FileNotFoundException means the parent folder is missing or cannot be
                        // written.
                        FileOutputStream stream = new FileOutputStream(dir);
                        stream.close();
                        forceRefresh = true;
                    }
                    catch (FileNotFoundException notFound) {
                        forceRefresh = false;
                    }
                }
            }

            if (forceRefresh) {
                try {
                    // Asks the platform to rescan external storage so the new markers take effect.
                    // The platform may refuse this broadcast with a SecurityException, which is
                    // only logged.
                    LifeRingApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
                catch (SecurityException notAllowed) {
                    FileLogger.debug(logTag, String.format("%s - initConfigFiles - media refresh not permitted [%s]", className, notAllowed.getMessage()));
                }
            }

            File net = new File(AppConstants.configDir, "agis_network.def");
            File startup = new File(AppConstants.configDir, "agis_startup_loc_init.def");

            // An absent file and a zero-length file are treated the same, so an emptied network
            // file is restored from the assets. In plugin mode no default network file is copied.
            if (!net.exists() || net.length() == 0) {
                // no network file found
                FileLogger.debug(logTag, String.format("%s - initConfigFiles - using default network file", className));
                if (!this.app.isPluginMode()) {
                    StreamCopier.copy(app.getAssets().open("config/agis_network.def"), new FileOutputStream(net));
                }
            }

            if (!startup.exists() || startup.length() == 0) {

                FileLogger.debug(logTag, String.format("%s - initConfigFiles - using default locinit file", className));

                // The default user definition asset is copied under the startup file name, so a
                // fresh install reads it as its startup file. The user file itself is only written
                // by writeLocInitFile.
                StreamCopier.copy(app.getAssets().open("config/agis_loc_init.def"), new FileOutputStream(startup));

            }
        }
        catch (Exception copyException) {
            // Any failure, such as a missing asset or an unwritable file, is logged and ends the
            // copying. Files already handled are left as they are.
            FileLogger.debug(logTag, String.format("%s - initConfigFiles exception - [%s]", className, copyException.getMessage()));
        }
    }

    public void setCameraTransfer(String cameraTransfer) {
        this.cameraTransfer = cameraTransfer;
    }

    public void setPhotoTransfer(String photoTransfer) {
        this.photoTransfer = photoTransfer;
    }

    public void setNieExercise(String nieExercise) {
        this.nieExercise = DelimitedMessage.parseBool(nieExercise);
    }

    public int getLabelSize() {
        return labelSize;
    }

    /**
     * Prefers a non-empty license file in the config folder, and otherwise looks up a raw resource
     * by name at run time; if no such resource exists, getIdentifier returns 0 and nothing is
     * read. The parsed reader is stored on the application before it is checked. The result is
     * true only when the reader is non-null and accepts its own key. Every exception is swallowed
     * and yields false.
     */
    public boolean loadLicense() {
        boolean result = false;

        try {
            File license = new File(AppConstants.configDir, "agis_license.def");

            if (license.exists() && license.length() > 0) {
                Log.i(logTag, String.format("%s - Pulling license file from SD CARD", className));
                FileInputStream stream = new FileInputStream(license);

                app.setLocalStore(LicenseReader.readLicense(stream));

                LicenseReader check = app.getLocalStore();

                if (check != null) {
                    result = check.isValid(check.getKey());
                }
            } else {
                Log.i(logTag, String.format("%s - Pulling license file from RAW", className));

                int id = app.getResources().getIdentifier("agis_license", "raw", app.getPackageName());

                if (id > 0) {
                    InputStream is = app.getResources().openRawResource(id);
                    if (is != null) {
                        app.setLocalStore(LicenseReader.readLicense(is));

                        LicenseReader check = app.getLocalStore();

                        if (check != null) {
                            result = check.isValid(check.getKey());
                        }
                    }
                }
            }
        } catch (Exception init) {

        }
        return result;
    }

    public void setConnectionType(String s) {
        this.connectionType = s;
    }

    public void setLocationName(String name) {
        setLocation(new TruncatedName(name));
    }

    public void setUdpTarget(String s) {
        this.udpTarget = s;
    }

    // converts an address stored with its lowest byte first into dotted form
    public String intToIp(int i) {
        try {
            String ip = "";

            ip = (i & 0xFF) + "."
                    + ((i >>> 8) & 0xFF) + "."
                    + ((i >>> 16) & 0xFF) + "."
                    + ((i >>> 24) & 0xFF);
            return ip;
        }
        catch (Exception convert) {
            return null;
        }
    }

    /**
     * Null is ignored, so locationData is never null. The given object is stored by reference, and
     * later setStarting* calls modify that same object.
     */
    public void setLocationData(GpsFix loc) {
        if (loc != null) {
            this.locationData = loc;
        }

    }

    public void setLocation(TruncatedName name) {
        this.location = name;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;

    }

    public double getStartingLat() {
        return this.locationData.getLatitude();
    }

    public boolean isAcknowledge() {
        return this.acknowledge;
    }

    public void setCustomSymbol(boolean customSymbol) {
        this.customSymbol = customSymbol;
    }

    /**
     * Values outside 0–3 become 0. buildLocInitLines writes ORIENTATION only when the stored value
     * is above 0.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;

            default:
                orientation = 0;
                break;
        }
        this.orientation = orientation;
    }

    public void setFileTransferPort(int fileTransferPort) {
        this.fileTransferPort = fileTransferPort;
    }

    public double getStartingLon() {
        return this.locationData.getLongitude();
    }

    public boolean isBadGallery () {
        return badGallery;
    }

    public void setDbPeriodicRefresh(boolean dbRefresh) {
        this.dbPeriodicRefresh = dbRefresh;
    }

    /**
     * Writes the static field, so the value is visible to every instance. applyEntry also hands
     * the same value to the application.
     */
    public void setDirectMaps(String s) {
        LocInitConfig.directMaps = s;
    }

    public void setUpdateDistance(int updateDistance) {
        this.updateDistance = updateDistance;
    }

    /**
     * No range check here: mapType must be 0–7 or the array access throws. applyEntry only ever
     * asks about index 0.
     */
    public boolean isMapEnabled(int mapType) {
        return mapEnabled[mapType];
    }

    public boolean isBinary() {
        return binary;
    }

    /**
     * Maps an ordinal back to a LogLevel, assuming the ordinals from ERROR_ONLY to VERBOSE form
     * one unbroken block. Example: 99 or -1 both give NORMAL.
     */
    public void setDebugLevel(int debugLevel) {
        // make sure it is a friendly/compatible value - use normal by default

        if (debugLevel >= LogLevel.ERROR_ONLY.ordinal() && debugLevel <= LogLevel.VERBOSE.ordinal()) {
            this.debugLevel = LogLevel.values()[debugLevel];
        }
        else {
            this.debugLevel = LogLevel.NORMAL;
        }
    }

    public void setDownsizeOverride(String value) {
        this.downsizeOverride = DelimitedMessage.parseBool(value);
    }

    public void setUpdateDistanceText(String updateDistanceText) {
        setUpdateDistance(DelimitedMessage.toIntSafe(updateDistanceText));
    }

    public int getMaxTrack() {
        return maxTrack;
    }

    public boolean isCwsIntegration() {
        return cwsIntegration;
    }

    public void setDebugSpeedMode(boolean goFast) {
        this.debugSpeedMode = goFast;
    }

    public void setP25Enabled(boolean enabled) {
        this.p25Enabled = enabled;
    }

    public void setUpdateRate(int updateRate) {
        this.updateRate = updateRate;
    }

    public long getMaxTransferSize() {
        return this.maxTransferSize;
    }

    public boolean isDbPeriodicRefresh() {
        return dbPeriodicRefresh;
    }

    public void setDcgName(String dcg) {
        this.dcgName = dcg;
    }

    public void setPttChirp(boolean pttChirp) {

        this.pttChirp = pttChirp;
    }

    public void setUpdateRateText(String updateRateText) {
        setUpdateRate(DelimitedMessage.toIntSafe(updateRateText));
    }

    public int getMinZoom() {
        return minZoom;
    }

    public boolean isDuetto() {
        return this.duetto;
    }

    public void setAmpPref(boolean enabled) {
        this.ampPref = enabled;
    }

    public void setPersistent(String value) {
        this.persistent = DelimitedMessage.parseBool(value);
    }

    public void setRasterDisplayChanged(boolean rasterDisplayChanged) {
        this.rasterDisplayChanged = rasterDisplayChanged;
    }

    public RadioMode getCommsDuplex() {
        return commsDuplex;
    }

    public boolean isEulaAcknowledge() {
        return eulaAcknowledged;
    }

    public void setGridPref(boolean enabled) {
        this.gridPref = enabled;
    }

    /**
     * Upper-cases the text and builds a CallSign of type 0. setPhoneNumber then ignores it if its
     * length2() is 0, which keeps the previous number.
     */
    public void setPhoneNumberText(String phoneNumberText) {
        setPhoneNumber(new CallSign(phoneNumberText.toUpperCase(), 0));
    }

    public void setRasterTypesChanged(boolean rasterTypesChanged) {
        this.rasterTypesChanged = rasterTypesChanged;
    }

    /**
     * Never returns a null or empty name. A missing location is replaced by a new TruncatedName
     * built from the call sign's short form, which in turn falls back as getCallSign does. The
     * replacement is built on each call and never stored.
     */
    public TruncatedName getLocation() {

        if (this.location == null || this.location.getLength() <=0) {

            return new TruncatedName(getCallSign().getShortForm());
        }

        return this.location;
    }

    public boolean isGtEnabled() {
        return gtEnabled;
    }

    public void setPampPref(boolean enabled) {
        this.pampPref = enabled;
    }

    /**
     * Null values and values whose length2() is 0 are ignored, so once a number is set it cannot
     * be cleared through this setter.
     */
    public void setPhoneNumber(CallSign phoneNumber) {
        if (phoneNumber != null && phoneNumber.length2() > 0) {
            this.phoneNumber = phoneNumber;
        }
    }

    public void setEncoding(boolean setting) {
        this.encoding = setting;
    }

    /**
     * Ids outside 0–7, including the negative ids applyEntry filters out before calling, are
     * ignored without any message.
     */
    public void setMapEnabled(int mapType, boolean value) {
        if (mapType >= 0 && mapType <= 7) {
            mapEnabled[mapType] = value;
        }
    }

    public int getOrientationValue() {
        return this.orientation;
    }

    public boolean isGtForward() {
        return gtForward;
    }

    public void setPttPref(boolean pttPref) {
        this.pttPref = pttPref;
    }

    public void setCallSignText(String callSignText) {
        setCallSign(new CallSign(callSignText.toUpperCase(), 0));
    }

    public void setReadoutTime(String readoutTime) {
        this.readoutTime = DelimitedMessage.parseBool(readoutTime);
    }

    public void setMapByName(String mapName, String value) {
        setMapEnabled(AppConstants.getMapTypeId(mapName), DelimitedMessage.parseBool(value));
    }

    public String getDirectMaps() {
        return LocInitConfig.directMaps;
    }

    /**
     * True only when the sensor service exists, all five sensor types have a default sensor, and
     * gpsAssist is set. buildLocInitLines saves this result as GPS_ASSIST, so on a device lacking
     * any one sensor the saved value becomes false.
     */
    public boolean hasRequiredSensors() {
        LifeRingApplication app = LifeRingApplication.getInstance();
        SensorManager mSensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

        if (mSensorManager == null) {
             return false;
        }
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null ||
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null ||
                mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null ||
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) == null ||
                mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) == null) {

            return false;
        }

        return this.gpsAssist;
    }

    public void setReportsPref(boolean enabled) {
        this.reportsPref = enabled;
    }

    public void setCallSignWithType(String callSignText, int type) {
        setCallSign(new CallSign(callSignText.toUpperCase(), type));
    }

    public void setAutoRasterMaps(String autoRasterMaps) {
        this.autoRasterMaps = DelimitedMessage.parseBool(autoRasterMaps);
    }

    /**
     * Exact duplicates are skipped, and the order of first appearance is kept. Null or empty input
     * is only logged and leaves the list unchanged.
     */
    public void addRasterSource(String source) {
        if (source != null && source.length() > 0) {
            if (!rasterSources.contains(source)) {
                rasterSources.add(source);
            }
        }
        else {
            Log.e(logTag, String.format("%s - Error adding raster option - String was null", className));
        }
    }

    /**
     * Returns a fresh empty CallSign instead of null when nothing usable is stored. The
     * replacement is not saved into the field.
     */
    public CallSign getPhoneNumberValue() {
        // check to make sure setting has not been purged somehow

        if (this.phoneNumber == null || this.phoneNumber.getValue() == null || this.phoneNumber.getValue().length() <= 0) {

            return new CallSign();
        }
        return this.phoneNumber;
    }

    public boolean isGpsSleepOverride() {
        return gpsSleepOverride;
    }

    public void setVideoPref(boolean enabled) {
        this.videoPref = enabled;
    }

    /**
     * Same rule as setPhoneNumber: null values and values whose length2() is 0 leave the current
     * call sign in place.
     */
    public void setCallSign(CallSign callSign) {
        if (callSign != null && callSign.length2() > 0) {
            this.callSign = callSign;
        }
    }

    public void setAutoVectorMaps(String autoVectorMaps) {
        this.autoVectorMaps = DelimitedMessage.parseBool(autoVectorMaps);
    }

    public void setOverlayEnabled(int overlayType, boolean value) {
        if (overlayType >= 0 && overlayType <= 3) {
            overlayEnabled[overlayType] = value;
        }
    }

    /**
     * Fallback order is the stored call sign if its value is non-empty, then one built from the
     * application's local device id, then an empty CallSign. Fallbacks are created on each call
     * and never stored.
     */
    public CallSign getCallSign() {
        // check to make sure setting has not been purged somehow

        if (this.callSign == null || this.callSign.getValue() == null || this.callSign.getValue().length() <= 0) {
            if (app.getLocalDeviceId() != null && app.getLocalDeviceId().length() > 0) {
                return new CallSign(app.getLocalDeviceId());
            }
            else {
                return new CallSign();
            }
        }
        return this.callSign;
    }

    public boolean isIgnoreGpsAccuracy() {
        return this.ignoreGpsAccuracy;
    }

    /**
     * Upper-cases the whole list. A null argument throws NullPointerException.
     * setRasterDisplayTypesText and setRasterTypes follow the same rule.
     */
    public void setRasterDisplaySourcesText(String rasterDisplaySourcesText) {
        rasterDisplaySources = rasterDisplaySourcesText.toUpperCase();
    }

    public void setPhotoFilename(String photoFilename) {
        this.photoFilename = photoFilename;
    }

    public void setVoiceAlert(String voiceAlert) {
        this.voiceAlert = DelimitedMessage.parseBool(voiceAlert);
    }

    public void setOverlayByName(String overlayName, String value) {
        setOverlayEnabled(AppConstants.getOriginId(overlayName), DelimitedMessage.parseBool(value));
    }

    public String getPhotoFilename() {
        return photoFilename;
    }

    public boolean isIterativeUpdate() {
        return iterativeUpdate;
    }

    public void setRasterDisplayTypesText(String rasterDisplayTypesText) {
        rasterDisplayTypes = rasterDisplayTypesText.toUpperCase();
    }

    public void setPhotoTime(long photoTime) {
        this.photoTime = photoTime;
    }

    public void setSatTerminal(boolean satTerminal) {
        this.satTerminal = satTerminal;
    }

    /**
     * Compares enum ordinals, treating a higher ordinal as more verbose. Example: with NORMAL set,
     * a request for VERBOSE returns false and one for ERROR_ONLY returns true.
     */
    public boolean isLogLevelAtLeast(LogLevel logLevel) {
        return debugLevel.ordinal() >= logLevel.ordinal();
    }

    public long getPhotoTime() {
        return photoTime;
    }

    public boolean isLegalMapAcknowledgeValue() {
        return this.legalMapAcknowledge;
    }

    public void setDistanceFilterValue(int distanceFilterValue) {
        this.distanceFilter = distanceFilterValue;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    // removes the match and the character following it
    public String removeAfterMatch(String inputString, String match)
    {
        // Always drops three characters starting at the first match, whatever the match length,
        // which fits a two-letter match followed by its separator: ("OS;TOPO;", "OS") returns
        // "TOPO;". Only the first occurrence is removed. If fewer than three characters remain
        // from the match start, substring throws.
        int index = inputString.indexOf(match);

        if(index!=-1){
            return inputString.substring(0, index) + inputString.substring(index + 3);
        }
        else{
            return inputString;
        }
    }

    public String getPhotoTransferValue() {
        return this.photoTransfer;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setDistanceFilter(String distanceFilter) {
        setDistanceFilterValue(DelimitedMessage.toIntSafe(distanceFilter));
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getLocationNote() {
        return locationNote;
    }

    public void setLocationNote(String locationNote) {
        this.locationNote = locationNote;
    }

    /**
     * Runs loadLicense only while licenseChecked is false, so a failed check is retried on each
     * call and a passed one is not. initConfigFiles runs on every call.
     */
    public void initialize() {
        if (!licenseChecked) {
            licenseChecked = loadLicense();
        }
        initConfigFiles();
    }

    public int getGroup() {
        return group;
    }

    public boolean isMilitaryUse() {
        return militaryUse;
    }

    public void setDuetto(boolean duetto) {
        this.duetto = duetto;
    }

    /**
     * Example: "12" stores 12, while "abc", an empty string or null stores -1, because
     * Integer.parseInt throws NumberFormatException for each of them.
     */
    public void setGroupId(String groupId) {
        try {
            setGroup(Integer.parseInt(groupId));
        }
        catch (Exception e) {
            setGroup(-1);
        }
    }

    public void setVideoTransferText(String videoTransferText) {
        this.videoTransfer = videoTransferText;
    }

    public boolean isAmpPref() {
        return ampPref;
    }

    public VoiceEngine getPttProtocol() {
        return this.pttProtocol;
    }

    public boolean isUsePacking() {
        return usePacking;
    }

    public void setEulaAcknowledge(boolean eulaAcknowledged) {
        this.eulaAcknowledged = eulaAcknowledged;
    }

    public void setPrecision(char precision) {
        this.locationData.setFixQuality(precision);
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public boolean isGridPref() {
        return true;
    }

    /**
     * Returns null, not an empty array, for null or empty input. String.split drops trailing empty
     * strings, so "TOPO;SAT;" gives {"TOPO","SAT"}, while an empty item between two separators
     * stays as an empty string.
     */
    public String[] splitSemicolon (String rasterTypes) {

        if (rasterTypes != null && rasterTypes.length() > 0) {
            return rasterTypes.split(";");
        }
        return null;
    }

    public boolean isNieExercise() {
        return nieExercise;
    }

    public void setExtraIp(String extraIp) {
        this.extraIp = extraIp;
    }

    public void setPrecisionText(String s) {
        setPrecision(DelimitedMessage.firstChar(s));
    }

    public void setCommsMethodValue(CommChannel mode) {
        this.commsMethod = mode;
    }

    public boolean isPampPref() {
        return pampPref;
    }

    public String getRasterTypes() {
        return rasterTypes;
    }

    public boolean isP25Enabled() {
        return this.p25Enabled;
    }

    public void setWhiteboard(boolean whiteboard) {
        this.whiteboard = whiteboard;
    }

    /**
     * Inverse of the ordinal written on the PTT_PROTOCOL line, valid only while VoiceEngine's
     * ordinals match these case numbers. Unknown numbers select NONE.
     */
    public void setPttProtocol(int protocol) {
        VoiceEngine value = VoiceEngine.NONE;

        switch (protocol) {
            default:
            case 0:
                value = VoiceEngine.NONE;
                break;
            case 1:
                value = VoiceEngine.LOUDTALKS;
                break;
            case 2:
                value = VoiceEngine.MUMBLE;
                break;
            case 3:
                value = VoiceEngine.VIASAT;
                break;
        }
        this.pttProtocol = value;
    }

    /**
     * Clamps to 2–19: 0 becomes 2, 25 becomes 19, and 10 stays 10.
     */
    public void setStartingZoom(int startingZoom) {
        if (startingZoom < 2) {
            startingZoom = 2;
        }
        this.startingZoom = startingZoom;
        this.startingZoom = (startingZoom > 19 ? 19 : startingZoom);
    }

    public boolean isPttPref() {
        return pttPref;
    }

    /**
     * The name written on the READOUT line. setCoordFormatText maps these same names back, and any
     * stored value outside 0–3 reports DEGREES.
     */
    public String getCoordFormat() {
        String result = "DEGREES";

        switch (this.coordFormat) {
            default:
            case 0:
                result = "DEGREES";
                break;
            case 1:
                result = "DMS";
                break;
            case 2:
                result = "UTM";
                break;
            case 3:
                result = "MGR";
                break;
        }
        return result;
    }

    public boolean isPersistentValue() {
        return this.persistent;
    }

    /**
     * TransportProtocol.valueOf needs the exact constant name and throws for anything else,
     * including lower case or null, which leaves the current mode. Inside applyEntry that throw
     * ends the entry silently.
     */
    public void setFileXferMode(String fileTransferMode) {
        this.fileTransferMode = TransportProtocol.valueOf(fileTransferMode);
    }

    public void setQuietMode(String quietMode) {
        this.quietMode = DelimitedMessage.parseBool(quietMode);
    }

    /**
     * Also writes the static AgisTileProvider.MAP_ZOOM_TILE_OFFSET, so the offset takes effect for
     * the tile provider globally, not only for this instance.
     */
    public void setZoomOffset(int zoomOffset) {
        this.zoomOffset = zoomOffset;
        AgisTileProvider.MAP_ZOOM_TILE_OFFSET = zoomOffset;
    }

    public boolean isReportsPrefValue() {
        return reportsPref;
    }

    public int getUnits() {
        return units;
    }

    public boolean isQuietMode() {
        return quietMode;
    }

    public void setGtForward(boolean enabled) {
        this.gtForward = enabled;
    }

    /**
     * Replaces the whole list with the upper-cased text. applyEntry builds the list by passing the
     * old content plus the new item, then a separator.
     */
    public void setRasterTypes(String rasterTypesText) {
        rasterTypes = rasterTypesText.toUpperCase();
    }

    public boolean isVideoPrefValue() {
        return videoPref;
    }

    /**
     * Any value outside 0–2 gives an empty name. Reading that empty name back through setUnits
     * leaves the units unchanged.
     */
    public String getUnitsName() {
        String result = "";

        switch (this.units) {
            case 0:
                result = "NAUTICAL";
                break;
            case 1:
                result = "METRIC";
                break;
            case 2:
                result = "ENGLISH";
                break;
        }
        return result;
    }

    public boolean isBlackBackground() {
        return blackBackground;
    }

    public void setGtEnabled(boolean enabled) {
        this.gtEnabled = enabled;
    }

    /**
     * Values outside 0–3 fall back to 0, which getCoordFormat reports as DEGREES.
     */
    public void setCoordFormat(int coordFormat) {
        // only some are currently supported
        switch (coordFormat) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                coordFormat = 0;
                break;
        }
        this.coordFormat = coordFormat;
    }

    /**
     * Lines are numbered from 000. Lines starting with "PTT " or "BLUETOOTH " keep only their key,
     * so a PTT line is logged as "PTT ***" and its user name and password are left out.
     */
    public void dumpToLog() {
        ArrayList<String> lines = buildLocInitLines();

        if (lines != null && !lines.isEmpty()) {
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);

                // credentials are kept out of the log
                if (line != null && (line.startsWith("PTT ") || line.startsWith("BLUETOOTH "))) {
                    line = line.substring(0, line.indexOf(' ')) + " ***";
                }
                FileLogger.debug(logTag, String.format("%s - dumpToLog - %03d. %s", className, i, line));
            }
        } else {
            FileLogger.debug(logTag, String.format("%s - dumpToLog - no entries to dump", className));
        }
    }

    public String getRelativeSource() {
        return relativeSource;
    }

    public boolean isSoftSwitches() {
        return softSwitches;
    }

    /**
     * Stores the flag first because hasRequiredSensors returns it. The warning is logged whenever
     * that check is false, which includes the case where false was passed.
     */
    public void setGpsAssist(boolean gpsAssist) {
        this.gpsAssist = gpsAssist;

        if (!hasRequiredSensors()) {
            LifeRingApplication.getInstance().getLogManager().addLogToType('W', AppConstants.appName, "Missing required sensors for GPS Assist - Not turning on", LogManager.TYPE_DEFAULT);
        }
    }

    /**
     * Names are tested in the order DEGREES, DMS, UTM, MGR, and the first match wins. Text that
     * matches none of them leaves the format unchanged. Each test is DelimitedMessage.contains2
     * with its third argument true.
     */
    public void setCoordFormatText(String cidText) {
        if (DelimitedMessage.contains2(cidText, "DEGREES", true)) {
            this.setCoordFormat(0);
        } else if (DelimitedMessage.contains2(cidText, "DMS", true)) {
            this.setCoordFormat(1);
        } else if (DelimitedMessage.contains2(cidText, "UTM", true)) {
            this.setCoordFormat(2);
        } else if (DelimitedMessage.contains2(cidText, "MGR", true)) {
            this.setCoordFormat(3);
        }
    }

    /**
     * Example: ("30","1") sets the duration to 30 and the enable flag from parseBool("1"). ("x",
     * anything) sets the duration to 10 and skips the enable flag, because parsing throws first. A
     * null enable text leaves the flag as it was.
     */
    public void setGpsSleep(String sleepInterval, String sleepModeEnable) {
        try {
            this.gpsSleepDuration = Integer.parseInt(sleepInterval);
            if (sleepModeEnable != null) {
                this.gpsSleepEnabled = DelimitedMessage.parseBool(sleepModeEnable);
            }
        } catch (Exception noEntry) {
            this.gpsSleepDuration = 10;
        }
    }

    public ArrayList<String> getIgnoredAdapters() {
        return ignoredAdapters;
    }

    public String getReportMode() {
        return reportMode;
    }

    public boolean isStaleQueryUseValue() {
        return this.staleQueryUse;
    }

    public void setGpsSleepOverride(boolean gpsSleepOverride) {
        this.gpsSleepOverride = gpsSleepOverride;
    }

    public void setUnitsValue(int units) {
        this.units = units;
    }

    public boolean isDownsizeOverrideValue() {
        return this.downsizeOverride;
    }

    /**
     * Joins with single spaces and trims, so ["wlan1","eth0"] gives "wlan1 eth0" and an empty list
     * gives "". buildLocInitLines puts the result after the IGNORE_ADAPTER key, the layout
     * addIgnoredAdapters reads back.
     */
    public String joinIgnoredAdapters () {
        String result = "";

        try {

            StringBuffer temp = new StringBuffer();

            for (String s : ignoredAdapters) {
                s = s + " ";
                temp.append(s);
            }

            if (temp.length() > 0) {
                result = temp.toString();
                result = result.trim();
            }
        }
        catch (Exception noEntries) {
            result = "";
        }

        return result;
    }

    public boolean isTetherValue() {
        return tether;
    }

    public void setHandsfreeDeviceName(String handsfreeDeviceName) {
        this.handsfreeDeviceName = handsfreeDeviceName;
    }

    /**
     * METRIC maps to 1, ENGLISH to 2 and NAUTICAL to 0, the numbers getUnitsName reads. Text that
     * matches none of them leaves the current units.
     */
    public void setUnits(String unitsText) {
        if (DelimitedMessage.contains2(unitsText, "METRIC", true)) {
            setUnitsValue(1);
        } else if (DelimitedMessage.contains2(unitsText, "ENGLISH", true)) {
            setUnitsValue(2);
        } else if (DelimitedMessage.contains2(unitsText, "NAUTICAL", true)) {
            setUnitsValue(0);
        }
    }

    public boolean isPttChirpValue() {
        return pttChirp;
    }

    public int getSystemIndex () {
        return systemIndex;
    }

    public UserRole getRole() {
        return this.role;
    }

    public boolean isUdpForward() {
        return udpForward;
    }

    public void setStartingHeading(double startingHeading) {
        this.locationData.setHeading(startingHeading);
    }

    public void setRelativeSource(String relativeSource) {
        this.relativeSource = relativeSource;
    }

    public boolean isCustomSymbol() {
        return customSymbol;
    }

    public double getStartingAlt() {
        return this.locationData.getAltitude();
    }

    public String getSapAddress() {
        return sapAddress;
    }

    public boolean isSatTerminalValue() {
        return satTerminal;
    }

    public void setStartingHeadingText(String startingHeadingText) {
        setStartingHeading(DelimitedMessage.parseDoubleSafe(startingHeadingText));
    }

    /**
     * Example: " queued " becomes "QUEUED", and null or "" becomes IMMEDIATE. Text made only of
     * spaces has non-zero length, so it trims to an empty mode instead of the default.
     */
    public void setReportMode(String reportMode) {
        this.reportMode = (reportMode != null && reportMode.length() > 0 ? reportMode.trim().toUpperCase() : "IMMEDIATE");
    }

    public boolean isAutoSendAttached() {
        return autoSendAttached;
    }

    public String getAudioTransfer() {
        return audioTransfer;
    }

    public String getServerAddressValue() {
        return serverAddress;
    }

    public boolean isDisabled() {
        return false;
    }

    public void setIgnoreGpsAccuracy(String ignoreGpsAccuracy) {
        this.ignoreGpsAccuracy = DelimitedMessage.parseBool(ignoreGpsAccuracy);
    }

    public void setRpName(String rpName) {
        this.rpName = rpName;
    }

    public boolean isReadoutTime() {
        return readoutTime;
    }

    public String getBluetoothMode() {
        return bluetoothMode;
    }

    public String getServerName() {
        return this.serverName;
    }

    // sets a default group when one is not already set, usually means an empty agis_groups.def
    public void addDefaultGroup(String groupName) {
        GroupInfo group = null;

        // Does nothing when groupStore already holds a group, so repeated calls add at most one
        // group.
        if (groupStore != null && groupStore.size() <= 0) {
            group = new GroupInfo();

            if (groupName != null && groupName.length() > 0) {
                group.setGroupNameText(groupName);
            }
            else{
                group.setGroupNameText((dcgName != null && dcgName.length() > 0 ? dcgName : "WATCH"));
            }
            group.setActive(true);
            group.setPtt(true);
            group.setStealth(false);
            group.setC2(true);
            group.setCol(true);
            group.setCmd(true);
            // Type 0 and an empty member name match what the nine-field GROUP layout in applyEntry
            // produces.
            group.setTimeout(0L);
            group.setType(0L);
            group.setMemberName("");
            group.setPinned(false);
            group.setFlagged(false);

            groupStore.addGroup(group);
        }
    }

    public void setInternetMapUrl(String internetMapUrl) {
        this.internetMapUrl = internetMapUrl;
    }

    public boolean isAutoRasterMaps() {
        return autoRasterMaps;
    }

    public String getBluetoothCode() {
        return bluetoothCode;
    }

    public String getServerNameHost() {
        return serverNameHost;
    }

    // loads the groups file from the download folder and deletes it afterwards
    public void loadGroupsFile() {
        try {
            File download = new File(Environment.getExternalStorageDirectory(), "download");

            try {
                // Reads from the "download" folder on external storage, not from the config
                // folder.
                ArrayList<String[]> groups = CsvFile.readFile(download, "agis_groups.def");

                // Only a non-empty read replaces the groups. The store is cleared here even when
                // none of the file's lines turns out to be a GROUP entry.
                if (groups != null && groups.size() > 0) {

                    if (groupStore != null && groupStore.size() > 0) {
                        groupStore.clear();
                    }

                    FileLogger.debug(logTag, String.format("%s - Load startup locationInit - number of lines [%d]", className, groups.size()));

                    for (int i = 0; i < groups.size(); i++) {
                        String[] fields = groups.get(i);
                        // Only GROUP entries are applied, so other keys in this file cannot change
                        // any other setting.
                        if (fields != null && fields.length > 0 && "GROUP".equals(fields[0])) {
                            applyEntry(fields);
                        }
                    }
                }

                // Deleted after every successful read, empty or not, so each downloaded file is
                // applied only once. When the file was not found, nothing is deleted.
                File finalizeHelper = new File(download, "agis_groups.def");
                finalizeHelper.delete();

            } catch (FileNotFoundException notfound) {
                Log.i(logTag, String.format("%s - no download file found for groups", className));
            }
        } catch (Exception systemError) {
            Log.e(logTag, String.format("%s - Exception in loadSystem", className));
            systemError.printStackTrace();
        }
    }

    public void setIterativeUpdate(String iterativeUpdate) {
        this.iterativeUpdate = DelimitedMessage.parseBool(iterativeUpdate);
    }

    public void setBlackBackground(boolean blackBackground) {
        this.blackBackground = blackBackground;

    }

    public boolean isAutoVectorMaps() {
        return this.autoVectorMaps;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getServerNameAlias() {
        return serverNameAlias;
    }

    // loads the startup definition file, then the user definition file
    public void loadStartupLocInit() {
        // Becomes true only when reading the startup file raises FileNotFoundException. Only that
        // case, not an empty file, leads to the call-sign fallback and a save.
        boolean startupMissing = false;

        try {

            try {
                ArrayList<String[]> entries = CsvFile.readFile(AppConstants.configDir, "agis_startup_loc_init.def");

                if (entries != null && entries.size() > 0) {

                    FileLogger.debug(logTag, String.format("%s - Load startup locationInit - number of lines [%d]", className, entries.size()));

                    for (int i = 0; i < entries.size(); i++) {
                        String[] fields = entries.get(i);
                        // Lines apply in file order, so for single-valued keys the later line
                        // wins. GROUP, RASTER_SOURCE, RASTER_TYPE, IGNORE_ADAPTER and
                        // OTHER_SYMBOL_SET lines accumulate instead.
                        applyEntry(fields);
                    }

                    setStartupLoaded(true);
                }
                else {
                    setStartupLoaded(false);
                }
            } catch (FileNotFoundException notfound) {
                startupMissing = true;
            }

            if (!startupMissing) {
                try {
                    // Applied on top of the startup file, so its lines override single-valued keys
                    // and add to list-valued ones. A missing user file is normal and ignored.
                    ArrayList<String[]> finalization = CsvFile.readFile(AppConstants.configDir, "agis_loc_init.def");

                    if (finalization != null && finalization.size() > 0) {

                        FileLogger.debug(logTag, String.format("%s - Load user locationInit - number of lines [%d]", className, finalization.size()));

                        for (int i = 0; i < finalization.size(); i++) {
                            String[] fields = finalization.get(i);
                            applyEntry(fields);
                        }
                    }
                }
                catch (FileNotFoundException fresh) {
                }
                // Every path that found the startup file returns here, so the fallback below runs
                // only when that file is missing.
                return;
            }
        } catch (Exception systemError) {
            // Any other failure ends the load without saving, keeping whatever entries were
            // already applied before it.
            Log.e(logTag, String.format("%s - Exception in loadSystem", className));
            systemError.printStackTrace();
            return;
        }

        // no startup file: fall back to the device call sign and save the user file
        FileLogger.debug(logTag, String.format("%s - loadUserItems - file not found", className));
        // Uses the application's default call sign when it has one. Otherwise the platform
        // ANDROID_ID becomes a type-2 call sign, and the location name is taken from it.
        CallSign defaultCallSign = app.getDefaultCallSign();

        if (defaultCallSign != null) {
            setLocationName(defaultCallSign.getShortForm());
            setCallSign(defaultCallSign);
        }
        else {
            setCallSignWithType(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), 2);
            // Reads getCallSign back instead of the raw id, so if setCallSign rejected the id, the
            // device-id or empty fallback supplies the name.
            setLocationName(getCallSign().getShortForm());
        }
        // Writes the user file from the current state. The startup file is still missing
        // afterwards, so the next start takes this same path again.
        saveUserItems();
    }

    public void setJumpUnit(int jumpUnit) {
        this.jumpUnit = jumpUnit;
    }

    public void setRockstarEnabled(boolean enabled) {
        this.rockstarEnabled = enabled;
    }

    public boolean isVoiceAlert() {
        return voiceAlert;
    }

    public String getStartingSymbol() {
        return this.startingSymbol;
    }

    // process a single line from a locinit file and assign the parts to actual values
    public void applyEntry(String[] fields) {
        // Every exception in the body, such as an index past the end of fields or a failed enum
        // lookup, is caught and dropped silently. Setters that ran before the throw keep their
        // effect.
        try {
            // read the item and populate the correct variable

            if (fields != null && fields.length > 0) {
                String item = fields[0];
                // Single-value keys read their value from here. A missing value becomes "" rather
                // than null, so setters receive an empty string.
                String value = (fields.length > 1 ? fields[1] : "");

                if (item == null) {
                    return;
                }

                // A key whose trimmed form starts with ";" marks a comment line. All other keys
                // are matched exactly and case-sensitively, without trimming.
                if (item.trim().startsWith(";")) {
                    // this is a comment and must be ignored
                    return;
                }
                else {
                    // credentials are kept out of the log
                    boolean hideValue = item.equals("PTT") || item.equals("BLUETOOTH");

                    if (fields.length > 2) {
                        // value is not just two parts
                        String combined = fields[1];

                        // Joined only for the log message. The branches below still read the
                        // individual fields.
                        for (int i=2; i<fields.length; i++) {
                            combined = combined + " " + fields[i];
                        }
                        FileLogger.debug(logTag, String.format("%s - populate - key is [%s], value (multi-field) is [%s]", className, item, hideValue ? "***" : combined));
                    }
                    else {
                        FileLogger.debug(logTag, String.format("%s - populate - key is [%s], value is [%s]", className, item, hideValue ? "***" : value));
                    }

                    // validate each of our potential values
                    if (item.equals("LOC_NAME")) {
                        setLocationName(value);
                    } else if (item.equals("PHONE_NUMBER")) {
                        // do not set phoneNumber if we've been synced
                        if (!LifeRingApplication.getInstance().getSyncManager().isSynced()) {
                            setPhoneNumberText(value);
                        }
                    } else if (item.equals("SERVER")) {
                        setServerAddress(value);
                    } else if (item.equals("SERVER_NAME")) {
                        // if the normal and environment variation are set, save both.
                        if (fields.length > 2) {
                            setServerNameParts(fields[1], fields[2]);
                        }
                        else {
                            // just assume it's the normal
                            setServerNameParts(fields[1], null);
                        }

                    } else if (item.equals("PORT")) {
                        // PORT supplies the group number: "5" sets group 5, and non-numeric text
                        // sets -1.
                        setGroupId(value);
                    } else if (item.equals("STARTING_LAT")) {
                        setStartingLatText(value);
                    } else if (item.equals("STARTING_LON")) {
                        setStartingLonText(value);
                    } else if (item.equals("STARTING_ALT")) {
                        setStartingAltText(value);
                    } else if (item.equals("STARTING_ALTTYPE")) {
                        setStartingAltType(value);
                    } else if (item.equals("STARTING_PRECISION")) {
                        setPrecisionText(value);
                    } else if (item.equals("STARTING_HEADING")) {
                        setStartingHeadingText(value);
                    } else if (item.equals("STARTING_SPEED")) {
                        setStartingSpeedText(value);
                    } else if (item.equals("STARTING_TIME")) {
                        setStartingTimeText(value);
                    } else if (item.equals("STARTING_ZOOM")) {
                        // Whatever toIntSafe returns is then clamped to 2–19 by setStartingZoom.
                        setStartingZoom(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("MIN_ZOOM")) {
                        setMinZoom(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("NO_ENCODING")) {
                        // The key alone disables encoding and any value is ignored.
                        // buildLocInitLines writes the bare key only when encoding is off.
                        setEncoding(false);
                    } else if (item.equals("UPDATE_RATE")) {
                        setUpdateRateText(value);
                    } else if (item.equals("UPDATE_DISTANCE")) {
                        setUpdateDistanceText(value);
                    } else if (item.equals("DISTANCE_FILTER")) {
                        setDistanceFilter(value);
                    } else if (item.equals("GROUP")) {
                        GroupInfo group = null;

                        // Nine fields: GROUP, name, active, ptt, timeout, stealth, c2, col, cmd,
                        // with the type fixed at 0. Example: "GROUP ALPHA Y Y 0 N Y Y Y". A null
                        // name becomes "???".
                        if (fields.length == 9) {
                            // old style
                            group = new GroupInfo();
                            group.setGroupNameText((fields[1] != null ? fields[1].toUpperCase() : "???"));
                            group.setActive(DelimitedMessage.parseBool(fields[2]));
                            group.setPtt(DelimitedMessage.parseBool(fields[3]));
                            group.setTimeout(DelimitedMessage.toLongSafe(fields[4]));
                            group.setStealth(DelimitedMessage.parseBool(fields[5]));
                            group.setC2(DelimitedMessage.parseBool(fields[6]));
                            group.setCol(DelimitedMessage.parseBool(fields[7]));
                            group.setCmd(DelimitedMessage.parseBool(fields[8]));
                            group.setType(0L);
                            group.setMemberName("");
                            group.setPinned(false);
                            group.setPinned(false);
                        }
                        else if (fields.length >= 10) {
                            // new with member number
                            group = new GroupInfo();
                            // Ten or more fields insert the type after the name and shift every
                            // flag by one. Fields 10 and 11 add pinned and flagged. Field 12 is
                            // the member name, which is ignored when the type is 1.
                            group.setGroupNameText((fields[1] != null ? fields[1].toUpperCase() : "???"));
                            group.setType(DelimitedMessage.toLongSafe(fields[2]));
                            group.setActive(DelimitedMessage.parseBool(fields[3]));
                            group.setPtt(DelimitedMessage.parseBool(fields[4]));
                            group.setTimeout(DelimitedMessage.toLongSafe(fields[5]));
                            group.setStealth(DelimitedMessage.parseBool(fields[6]));
                            group.setC2(DelimitedMessage.parseBool(fields[7]));
                            group.setCol(DelimitedMessage.parseBool(fields[8]));
                            group.setCmd(DelimitedMessage.parseBool(fields[9]));

                            if (fields.length >= 12) {
                                group.setPinned(DelimitedMessage.parseBool(fields[10]));
                                group.setFlagged(DelimitedMessage.parseBool(fields[11]));
                            }

                            if (group.getType() != 1L && fields.length >= 13) {
                                group.setMemberName((fields[12] != null ? fields[12].toUpperCase() : ""));
                            }
                        }
                        else {
                            // not a valid entry
                            return;
                        }
                        // Lines with 2–8 fields returned above, so a group is added only when one
                        // of the two layouts matched. No check against groups of the same name is
                        // made here.
                        groupStore.addGroup(group);
                    } else if (item.equals("COMMS_METHOD")) {
                        // A value that matches neither name leaves the method unchanged and is
                        // only logged.
                        if (DelimitedMessage.contains2(value, "SERVER", true)) {
                            setCommsMethodValue(CommChannel.SERVER);
                        } else if (DelimitedMessage.contains2(value, "UDP", true)) {
                            setCommsMethodValue(CommChannel.UDP);
                        }
                        else {
                            FileLogger.debug(logTag, String.format("%s - populate - item value [%s] was found, but is not yet implemented", className, value));
                        }
                    } else if (item.equals("ACKNOWLEDGE")) {
                        setAcknowledgeText(value);
                    } else if (item.equals("PERSISTENT")) {
                        setPersistent(value);
                        // The parsed flag is also pushed into the application.
                        app.setPersistent(persistent);

                    } else if (item.equals("PTT")) {
                        // The PTT key alone turns PTT off in the application, and a user name
                        // turns it on. The password comes from the third field only when there are
                        // exactly three fields; with any other count a built-in default is stored.
                        if (fields.length >= 2) {
                            LifeRingApplication.getInstance().pttEnabled = true;

                            String user = fields[1];
                            String pass = "changeme";

                            if (fields.length == 3) {
                                pass = fields[2];
                            }

                            if (user != null && pass != null) {
                                setPttCredentials(user, pass);
                            }
                        } else {
                            LifeRingApplication.getInstance().pttEnabled = false;
                        }
                    } else if (item.equals("PTT_SIGNIN_OVERRIDE")) {
                        // Ignored unless exactly two numbers follow the key.
                        if (fields.length == 3) {
                            setPttOverrideA(DelimitedMessage.toIntSafe(fields[1]));
                            setPttOverrideB(DelimitedMessage.toIntSafe(fields[2]));
                        }
                    } else if (item.equals("BLUETOOTH")) {
                        // Mode "1" needs a name and a code after it; with fewer fields, fields[3]
                        // throws, leaving the mode stored and the pairing unset. Modes "2" and "3"
                        // set application states 4 and 7. Any other mode returns before
                        // acknowledge is cleared.
                        setBluetoothMode(fields[1]);

                        if (fields[1].equals("1")) {
                            setBluetoothPair(fields[2], fields[3]);
                        } else if (fields[1].equals("2")) {
                            app.setAppState(4);

                        } else if (fields[1].equals("3")) {
                            app.setAppState(7);
                        } else {
                            // invalid option
                            return;
                        }
                        // Reached only for modes 1–3.
                        setAcknowledge(false);

                    } else if (item.equals("ITERATIVE_UPDATE")) {
                        setIterativeUpdate(value);
                    } else if (item.equals("USE_PACKING")) {
                        setUsePacking(DelimitedMessage.parseBool(value));
                    } else if (item.equals("DEBUG_LEVEL")) {
                        setDebugLevel(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("STARTING_SYMBOL")) {
                        setStartingSymbol(value);
                    } else if (item.equals("UNITS")) {
                        setUnits(value);
                    } else if (item.equals("READOUT")) {
                        setCoordFormatText(value);
                    } else if (item.equals("ORIENTATION")) {
                        setOrientation(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("LOGIN_REQUIRED")) {
                        // The key alone sets the flag and any value is ignored, so no file line
                        // can clear it. CWS_INTEGRATION, P25_ENABLED, GT_ENABLED, GT_FORWARD,
                        // ROCKSTAR_*, CUSTOM_SYMBOL, THIRD_PARTY_VIDEO, DEBUG_SPEED_MODE and
                        // SAT_TERMINAL work the same way.
                        setLoginRequired(true);
                    } else if (item.equals("READOUT_TIME")) {
                        setReadoutTime(value);
                    } else if (item.equals("AUTO_SEND_ATTACHED")) {
                        setAutoSendAttached(value);
                    } else if (item.equals("LABEL_NAME")) {
                        setLabelName(value);
                    } else if (item.equals("LABEL_TN")) {
                        setLabelTn(value);
                    } else if (item.equals("MILITARY_USE")) {
                        setMilitaryUse(value);
                    } else if (item.equals("NIE_EXERCISE")) {
                        setNieExercise(value);
                    } else if (item.equals("BINARY")) {
                        setBinary(value);
                    } else if (item.equals("TETHER")) {
                        setTether(DelimitedMessage.parseBool(value));
                    } else if (item.equals("GPS_SLEEP_OVERRIDE")) {
                        setGpsSleepOverride(DelimitedMessage.parseBool(value));
                    } else if (item.equals("RESTORE")) {
                        setRestoreMode(value);
                    } else if (item.equals("STALEQUERY_USE")) {
                        setStaleQueryUse(value);
                    } else if (item.equals("QUIET_MODE")) {
                        setQuietMode(value);
                    } else if (item.equals("IGNORE_GPS_ACCURACY")) {
                        setIgnoreGpsAccuracy(value);
                    } else if (item.equals("BACKGROUND")) {
                        // The background is black when the value contains BLACK. buildLocInitLines
                        // writes either BLACK or an empty value.
                        setBlackBackground(DelimitedMessage.contains2(value, "BLACK", true));
                    } else if (item.equals("CAMERA_TRANSFER")) {
                        setCameraTransfer(value);
                    } else if (item.equals("PHOTO_TRANSFER")) {
                        setPhotoTransfer(value);
                    } else if (item.equals("AUDIO_TRANSFER")) {
                        setAudioTransfer(value);
                    } else if (item.equals("VIDEO_TRANSFER")) {
                        setVideoTransferText(value);
                    } else if (item.equals("RELATIVE_SOURCE")) {
                        setRelativeSource(value);
                    } else if (item.equals("AUTO_RASTER_MAPS")) {
                        setAutoRasterMaps(value);
                    } else if (item.equals("AUTO_VECTOR_MAPS")) {
                        setAutoVectorMaps(value);
                    } else if (item.equals("INTERNET_MAP_URL")) {
                        setInternetMapUrl(value);
                    } else if (item.equals("VOICE_ALERT")) {
                        setVoiceAlert(value);
                    } else if (item.equals("DOWNSIZE_OVERRIDE")) {
                        setDownsizeOverride(value);
                    } else if (item.equals("MAX_TRANSFER_SIZE")) {
                        setMaxTransferSizeText(value);
                    } else if (item.equals("RASTER_SOURCE")) {
                        // Marks only the raster types as changed, not the display lists.
                        addRasterSource(value);
                        setRasterTypesChanged(true);
                    } else if (item.equals("RASTER_TYPE")) {

                        // Builds an upper-cased, semicolon-terminated list. Starting from null,
                        // "topo" gives "TOPO;", and then "sat" gives "TOPO;SAT;". Repeated values
                        // are not filtered, unlike the display lists below.
                        if (getRasterTypes() != null) {
                            setRasterTypes(getRasterTypes().concat(value));
                        } else {
                            setRasterTypes(value);
                        }
                        setRasterTypes(getRasterTypes().concat(";"));

                        setRasterTypesChanged(true);
                    } else if (item.equals("RASTER_DISPLAY_SOURCE")) {

                        // Duplicates are found by substring match. With "OSM;" stored, "OS" is not
                        // added, because it already occurs inside OSM.
                        if (getRasterDisplaySources() != null) {
                            if (!getRasterDisplaySources().contains(value)) {
                                setRasterDisplaySourcesText(getRasterDisplaySources().concat(value + ";"));
                            }
                        } else {
                            setRasterDisplaySourcesText(value + ";");
                        }
                        setRasterDisplayChanged(true);
                    } else if (item.equals("RASTER_DISPLAY_TYPE")) {
                        if (getRasterDisplayTypes() != null) {
                            // This test includes the separator, so a new "OS" is still added next
                            // to a stored "OSM;", because "OS;" does not occur in it.
                            if (!getRasterDisplayTypes().contains(value+";")) {
                                setRasterDisplayTypesText(getRasterDisplayTypes().concat(value+";"));
                            }
                        }
                        else {
                            setRasterDisplayTypesText(value+";");
                        }
                        setRasterDisplayChanged(true);
                    } else if (item.equals("MAPS")) {
                        // Needs a name and a value after MAPS. Shorter lines are ignored.
                        if (fields.length <= 2) {
                            return;
                        }

                        // Names that are not map types are tried as overlays. Names that are
                        // neither are dropped without a message.
                        if (AppConstants.getMapTypeId(fields[1]) < 0) {
                            if (AppConstants.getOriginId(fields[1]) >= 0) {
                                setOverlayByName(fields[1], fields[2]);
                            }
                            return;
                        }

                        setMapByName(fields[1], fields[2]);

                        // Disabling an OTHER map with any value containing the letter N, while map
                        // type 0 is also off, removes the first "OS" item from the display
                        // sources. Example: "OS;TOPO;" becomes "TOPO;".
                        if (fields[1].contains("OTHER") &&
                                fields[2].contains("N")) {
                            if (getRasterDisplaySources() != null &&
                                    !isMapEnabled(0) &&
                                    getRasterDisplaySources().contains("OS")) {

                                String temp = removeAfterMatch(getRasterDisplaySources(), "OS");

                                setRasterDisplaySourcesText(temp);
                                setRasterDisplayChanged(true);
                            }
                        }
                    } else if (item.equals("VIDEO_SOURCE")) {
                        setVideoSource(value);
                    } else if (item.equals("BIG_BUTTONS")) {
                        value.equals("1");
                    } else if (item.equals("GPS_SLEEP")) {
                        // Needs both the interval and the enable field. A shorter line throws, and
                        // the entry is dropped.
                        setGpsSleep(fields[1], fields[2]);
                    } else if (item.equals("POCKET_ROTATION")) {
                        pocketRotation = DelimitedMessage.parseBool(value);
                    } else if (item.equals("ENCRYPTION_TYPE")) {
                        // Only the exact value AES changes the map helper mode. Any other value
                        // leaves the current mode.
                        if (value.equals("AES")) {
                            app.getMapHelper().setMode(MapHelper.EncryptionType.AES_ENCRYPT);
                        }
                    } else if (item.equals("PTT_PREF")) {
                        setPttPref(DelimitedMessage.parseBool(value));
                    } else if (item.equals("DIRECT_MAPS")) {
                        setDirectMaps(value);
                        app.setDirectMaps(value);
                    } else if (item.equals("VIDEO_PREF")) {
                        setVideoPref(DelimitedMessage.parseBool(value));
                    } else if (item.equals("AMP_PREF")) {
                        setAmpPref(DelimitedMessage.parseBool(value));
                    } else if (item.equals("PAMP_PREF")) {
                        setPampPref(DelimitedMessage.parseBool(value));
                    } else if (item.equals("REPORTS_PREF")) {
                        setReportsPref(DelimitedMessage.parseBool(value));
                    } else if (item.equals("GRID_PREF")) {
                        setGridPref(DelimitedMessage.parseBool(value));
                    } else if (item.equals("BAD_GALLERY")) {
                        setBadGallery(DelimitedMessage.parseBool(value));
                    } else if (item.equals("REPORT_MODE")) {
                        setReportMode(value);
                    } else if (item.equals("FILE_XFER_MODE")) {
                        setFileXferMode(value);
                    } else if (item.equals("CONNECTION_TYPE")) {
                        setConnectionType(value);
                    } else if (item.equals("HANDSFREE_BTDEVICE_NAME")) {
                        setHandsfreeDeviceName(value);
                    } else if (item.equals("GPS_ASSIST")) {
                        setGpsAssist(DelimitedMessage.parseBool(value));
                    } else if (item.equals("IGNORE_ADAPTER")) {
                        // Passes the whole entry, because addIgnoredAdapters skips the key itself.
                        addIgnoredAdapters(fields);
                    } else if (item.equals("SOFTSWITCHES")) {
                        setSoftSwitches(DelimitedMessage.parseBool(value));
                    } else if (item.equals("LEGAL_MAP_ACKNOWLEDGE")) {
                        setLegalMapAcknowledge(DelimitedMessage.parseBool(value));
                    } else if (item.equals("EULA_ACKNOWLEDGE")) {
                        setEulaAcknowledge(DelimitedMessage.parseBool(value));
                    } else if (item.equals("FILE_TRANSFER_PORT_OVERRIDE")) {
                        setFileTransferPort(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("EXTRA_WHITEBOARD")) {
                        setWhiteboard(DelimitedMessage.parseBool(value));
                    } else if (item.equals("CWS_INTEGRATION")) {
                        setCwsIntegration(true);
                    } else if (item.equals("DB_PERIODIC_REFRESH")) {
                        setDbPeriodicRefresh(DelimitedMessage.parseBool(value));
                    } else if (item.equals("ZOOM_OFFSET")) {
                        setZoomOffset(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("LABEL_SIZE")) {
                        setLabelSize(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("DUETTO")) {
                        setDuetto(DelimitedMessage.parseBool(value));
                    } else if (item.equals("PHOTO_FILENAME") && fields.length > 2) {
                        // This branch needs both a name and a time. With only one value, the key
                        // falls through to the not-implemented log.
                        setPhotoFilename(fields[1]);
                        setPhotoTime(DelimitedMessage.toLongSafe(fields[2]));
                    } else if (item.equals("EXTRA_IP")) {
                        setExtraIp(value);
                    } else if (item.equals("P25_ENABLED")) {
                        setP25Enabled(true);
                    } else if (item.equals("GT_ENABLED")) {
                        setGtEnabled(true);
                    } else if (item.equals("GT_FORWARD")) {
                        setGtForward(true);
                    } else if (item.equals("ROCKSTAR_ENABLED")) {
                        setRockstarEnabled(true);
                        setRockstarSource(value);
                    } else if (item.equals("ROCKSTAR_FORWARD")) {
                        setRockstarForward(true);
                    } else if (item.equals("NEWUI")) {
                        app.setNewUi(DelimitedMessage.parseBool(value));
                    } else if (item.equals("HEADING_UP")) {
                        // Sets the static RotateView.headingRotate for the whole app. No file line
                        // turns it off again.
                        RotateView.headingRotate = true;
                    } else if (item.equals("UDP_RECEIVE") || item.equals("UDP_FORWARD")) {

                        // UDP_RECEIVE moves the application to state 5 and records the connection
                        // type, while UDP_FORWARD only sets the forward flag. Both then read a
                        // port and an optional target.
                        if (item.equals("UDP_RECEIVE")) {
                            app.setAppState(5);
                            setConnectionType(ConnectionMode.UDP_RECEIVE.name().trim());
                        }
                        else {
                            setUdpForward(true);
                        }

                        try {
                            // An empty value uses AppConstants.listenPort. Without a third field,
                            // the target comes from readDhcpAddresses, which returns null.
                            setUdpPort((value != null && value.length() > 0 ? DelimitedMessage.toIntSafe(value) : AppConstants.listenPort));

                            if (fields.length > 2  && fields[2] != null && fields[2].length() > 0) {
                                setUdpTarget(fields[2]);
                            }
                            else {
                                setUdpTarget(readDhcpAddresses());
                            }
                        }
                        catch (Exception error) {
                            // Any failure while reading the port or the target resets both to the
                            // application defaults.
                            setUdpPort(AppConstants.listenPort);
                            setUdpTarget(AppConstants.localIP);
                        }

                    } else if (item.equals("AUDIO_PORT")) {

                        // The audio port is kept on the application, and buildLocInitLines writes
                        // no AUDIO_PORT line.
                        app.setAudioPort(DelimitedMessage.toIntSafe(value));

                    } else if (item.equals("CUSTOM_SYMBOL")) {
                        this.setCustomSymbol(true);
                    } else if (item.equals("SYSTEM")) {
                        // SYSTEM, ROLE and PTT_PROTOCOL carry the ordinals buildLocInitLines
                        // writes. Unknown numbers fall to the default case of each switch.
                        setSystemType(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("ROLE")) {
                        setRole(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("PTT_PROTOCOL")) {
                        setPttProtocol(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("SAP_ADDRESS")) {
                        setSapAddress(value);
                    } else if (item.equals("RP")) {
                        setRpName(value);
                    } else if (item.equals("DCG")) {
                        setDcgName(value);
                    } else if (item.equals("THIRD_PARTY_VIDEO")) {
                        setThirdPartyVideo(true);
                    } else if (item.equals("DEBUG_SPEED_MODE")) {
                        this.setDebugSpeedMode(true);
                    } else if (item.equals("TTL") && value != null && value.length() > 0) {
                        // An empty TTL value falls through to the not-implemented log instead of
                        // clearing the stored value.
                        setTtl(value.toUpperCase());
                    } else if (item.equals("SAT_TERMINAL")) {
                        this.setSatTerminal(true);
                    } else if (item.equals("MAX_TRACK")) {
                        this.setMaxTrack(DelimitedMessage.toIntSafe(value));
                    } else if (item.equals("PTT_CHIRP")) {
                        setPttChirp(DelimitedMessage.parseBool(value));
                    } else if (item.equals("OTHER_SYMBOL_SET")) {
                        if (value == null) {
                            return;
                        }

                        // Needs an integer id and a name. The pair goes into the application's
                        // notification table, which buildLocInitLines writes back, and is also
                        // loaded into SymbolLibrary. A bad id only prints a stack trace.
                        if (fields.length > 2) {
                            try {
                                Hashtable<Integer, String> notifications = app.getNotificationIds();
                                int id = Integer.parseInt(fields[1]);

                                notifications.put(id, fields[2]);

                                // also attempt to add it here as well
                                SymbolLibrary.loadSymbolSet(id, fields[2]);

                            } catch (Exception noGo) {
                                noGo.printStackTrace();
                            }
                        }
                    } else if (item.equals("JU")) {
                        try {
                            boolean isRadix8 = false;

                            // Accepts only the digits 0–7, but parses the accepted text in base
                            // ten: "17" gives 17, while "18" or "" gives 0. The loop stops at the
                            // first other character, leaving isRadix8 false.
                            for (char c : value.trim().toCharArray()) {
                                isRadix8 =  (c >= '0' && c <= '7');

                                if (!isRadix8) {
                                    break;
                                }
                            }
                            if (isRadix8) {
                                setJumpUnit(Integer.parseInt(value.trim()));
                            }
                            else {
                                // just set to zero if the value is weird
                                setJumpUnit(0);
                            }
                        } catch (Exception jumpUnitIgnore) {
                            jumpUnitIgnore.printStackTrace();
                            setJumpUnit(0);
                        }
                    } else {
                        // Unknown keys are logged and otherwise ignored, so an unrecognised line
                        // does not stop the load.
                        FileLogger.debug(logTag, String.format("%s - populate - item key [%s] was found, but is not yet implemented", className, item));
                    }
                }
            }
        } catch (Exception parsingError) {
        }
    }

    /**
     * Stored as given. They are written back on the PTT line only while the application's
     * pttEnabled flag is set.
     */
    public void setPttCredentials(String user, String pass) {
        this.pttUser = user;
        this.pttPassword = pass;
    }

    public void setRockstarForward(boolean enabled) {
        this.rockstarForward = enabled;
    }

    /**
     * Each line is the key, a space and its values, in the order of the statements below. Plugin
     * mode leaves out the phone, server name, rate, Bluetooth, PTT and most display and transfer
     * lines. An exception stops the list where it occurred, and the partial list is still
     * returned, so writeLocInitFile may store a shortened file.
     */
    public ArrayList<String> buildLocInitLines() {
        ArrayList<String> lines = new ArrayList<String>();

        try {
            FileLogger.debug(logTag, String.format("%s - userItemsToArray - getName is null? [%b] - name [%s]", className, getLocation() == null, getLocation()==null ? "null" : getLocation().getText()));

            // getLocation never returns null, so the name comes either from the stored location or
            // from the call-sign fallback.
            lines.add("LOC_NAME " + DelimitedMessage.emptyIfNull(getLocation() == null ? "" : getLocation().getText()));
            // Enums are written as ordinals, matching the numeric switches in setSystemType,
            // setRole and setPttProtocol.
            lines.add("SYSTEM " + getSystemType().ordinal());
            lines.add("ROLE " + getRole().ordinal());
            lines.add("PTT_PROTOCOL " + getPttProtocol().ordinal());
            lines.add("SAP_ADDRESS " + getSapAddress());

            if (this.dcgName != null && dcgName.length() > 0) {
                lines.add("DCG " + dcgName);
            }

            if (!this.app.isPluginMode()) {
                lines.add("PHONE_NUMBER " + DelimitedMessage.emptyIfNull(getPhoneNumberValue() == null ? "" : getPhoneNumberValue().getValue()));
                // Both parts are written through emptyIfNull, so a missing alias still leaves the
                // host followed by a space.
                lines.add("SERVER_NAME " + DelimitedMessage.emptyIfNull(getServerNameHost()) + " " + DelimitedMessage.emptyIfNull(getServerNameAlias()));
            }

            lines.add("STARTING_LAT " + getStartingLat());
            lines.add("STARTING_LON " + getStartingLon());
            lines.add("STARTING_ZOOM " + getStartingZoom());

            try {
                // only set the photo as necessary
                String photo = TrackManager.getSelfTrack().getEngine().getPhotoPath();

                // A queued photo is written with its size in bytes. applyEntry stores that second
                // number back through setPhotoTime.
                if (photo != null && photo.length() > 0) {
                    File queued = new File(photo);
                    if (queued.exists() && queued.length() > 0) {
                        lines.add("PHOTO_FILENAME " + photo + " " + queued.length());
                    }
                }
            } catch (Exception nopics) {
                // fail silently
            }

            if (!this.app.isPluginMode()) {
                lines.add("MIN_ZOOM " + getMinZoom());
                lines.add("UPDATE_RATE " + getUpdateRate());
                lines.add("UPDATE_DISTANCE " + getUpdateDistance());
                lines.add("DISTANCE_FILTER " + getDistanceFilter());
            }

            // groups are skipped for distress lite users without a field roster
            if (app.getConfig() != null &&
                    (app.getConfig().getSystemType() != AppFlavor.DISTRESS ||
                            app.getConfig().getRole() != UserRole.LITE ||
                            (TrackManager.getSelfTrack() != null &&
                                    !TrackManager.getSelfTrack().getEngine().getTags().isEmpty()))) {
                // Groups here come from the application's group book, while applyEntry and
                // loadGroupsFile fill this class's static groupStore. Unnamed groups, and type-1
                // groups with no members, are skipped.
                for (int i = 0; i < LifeRingApplication.getInstance().getGroupBook().size(); i++) {
                    GroupInfo group = LifeRingApplication.getInstance().getGroupBook().getGroup(i);
                    if (group != null && group.getGroupName().getText().length() > 0 && (group.getType() != 1L || group.getMemberCount() > 0)) {
                        lines.add("GROUP " + group.toConfigLine());
                    }
                }
            }

            if (!this.app.isPluginMode()) {
                // Always written outside plugin mode. On an unconfigured device, Java's string
                // concatenation gives "BLUETOOTH null null null", which applyEntry later rejects
                // as an invalid mode.
                lines.add("BLUETOOTH " + getBluetoothMode() + " " + getBluetoothName() + " " + getBluetoothCode());

                // Written only while the application's pttEnabled flag is set. applyEntry sets
                // that flag again when it reads this line.
                if (LifeRingApplication.getInstance().pttEnabled) {
                    lines.add("PTT " + getPttUser() + " " + getPttPassword());
                }
                lines.add("COMMS_METHOD " + DelimitedMessage.emptyIfNull(getCommsMethod() == null ? "" : getCommsMethod().toString()));
                lines.add("ACKNOWLEDGE " + DelimitedMessage.boolToString(isAcknowledge(), true));
                lines.add("ITERATIVE_UPDATE " + DelimitedMessage.boolToString(isIterativeUpdate(), true));
                lines.add("USE_PACKING " + DelimitedMessage.boolToString(isUsePacking(), true));
                lines.add("PERSISTENT " + DelimitedMessage.boolToString(isPersistentValue(), true));
                lines.add("RESTORE " + DelimitedMessage.emptyIfNull(getRestoreModeName()));
                lines.add("DEBUG_LEVEL " + getDebugLevelIndex());
                // assign the correct symbol if we have it
                if (TrackManager.getSelfTrack() != null) {
                    lines.add("STARTING_SYMBOL " + DelimitedMessage.emptyIfNull(getStartingSymbol()));
                }
                lines.add("UNITS " + getUnitsName());
                lines.add("READOUT " + getCoordFormat());
                if (getOrientationValue() > 0) {
                    lines.add("ORIENTATION " + getOrientationValue());
                }

                // AUTO_SEND_ATTACHED and STALEQUERY_USE are written only when they differ from the
                // constructor defaults.
                if (!isAutoSendAttached()) {
                    lines.add("AUTO_SEND_ATTACHED " + DelimitedMessage.boolToString(isAutoSendAttached(), true));
                }
                lines.add("READOUT_TIME " + DelimitedMessage.boolToString(isReadoutTime(), true));
                lines.add("LABEL_NAME " + DelimitedMessage.emptyIfNull(getLabelName()));

                lines.add("LABEL_TN " + DelimitedMessage.emptyIfNull(getLabelTn()));

                if (this.staleQueryUse) {
                    lines.add("STALEQUERY_USE " + DelimitedMessage.boolToString(isStaleQueryUseValue(), true));
                }

                if (!encoding) {
                    lines.add("NO_ENCODING");
                }
                lines.add("MILITARY_USE " + DelimitedMessage.boolToString(isMilitaryUse(), true));
                lines.add("BINARY " + DelimitedMessage.boolToString(isBinary(), true));
                if (app.getMapHelper().getMode() == MapHelper.EncryptionType.AES_ENCRYPT) {
                    lines.add("ENCRYPTION_TYPE AES");
                }
                lines.add("TETHER " + DelimitedMessage.boolToString(isTetherValue(), true));
                lines.add("GPS_SLEEP_OVERRIDE " + DelimitedMessage.boolToString(isGpsSleepOverride(), true));
                lines.add("QUIET_MODE " + DelimitedMessage.boolToString(isQuietMode(), true));
                lines.add("IGNORE_GPS_ACCURACY " + DelimitedMessage.boolToString(isIgnoreGpsAccuracy(), true));
                // An empty value reads back as not black.
                lines.add("BACKGROUND " + (isBlackBackground() ? "BLACK" : ""));
                lines.add("AUTO_RASTER_MAPS " + DelimitedMessage.boolToString(isAutoRasterMaps(), true));
                lines.add("AUTO_VECTOR_MAPS " + DelimitedMessage.boolToString(isAutoVectorMaps(), true));
                lines.add("VOICE_ALERT " + DelimitedMessage.boolToString(isVoiceAlert(), true));
                lines.add("DOWNSIZE_OVERRIDE " + DelimitedMessage.boolToString(isDownsizeOverrideValue(), true));
                lines.add("MAX_TRANSFER_SIZE " + getMaxTransferSize());
                lines.add("PHOTO_TRANSFER " + DelimitedMessage.emptyIfNull(getPhotoTransferValue()));
                lines.add("AUDIO_TRANSFER " + DelimitedMessage.emptyIfNull(getAudioTransfer()));
                lines.add("VIDEO_TRANSFER " + DelimitedMessage.emptyIfNull(getVideoTransfer()));
                lines.add("CAMERA_TRANSFER " + DelimitedMessage.emptyIfNull(getCameraTransfer()));
                // Taken from the static ActionButtonPanel.enabled rather than from a field here.
                lines.add("BIG_BUTTONS " + (ActionButtonPanel.enabled ? "1" : "0"));
                // Writes the duration and a 0/1 flag, the two fields setGpsSleep expects.
                lines.add("GPS_SLEEP " + getGpsSleepDuration() + " " + (!isGpsSleepEnabled() ? "0" : "1"));
                lines.add("DB_PERIODIC_REFRESH " + DelimitedMessage.boolToString(isDbPeriodicRefresh(), true));
                lines.add("NIE_EXERCISE " + DelimitedMessage.boolToString(isNieExercise(), true));

                if (getRelativeSource() != null && getRelativeSource().length() > 0) {
                    lines.add("RELATIVE_SOURCE " + DelimitedMessage.emptyIfNull(getRelativeSource()));
                }

                lines.add("INTERNET_MAP_URL " + DelimitedMessage.emptyIfNull(getInternetMapUrl()));

                // One line per source, in the order the sources were added.
                for (int i = 0; i < rasterSources.size(); i++) {
                    String source = rasterSources.get(i);

                    if (source != null) {
                        lines.add("RASTER_SOURCE " + source);
                    }
                }

                String[] tokenized = splitSemicolon(rasterTypes);
                if (tokenized != null) {
                    for (int i = 0; i < tokenized.length; i++) {
                        if (tokenized[i] != null) {
                            lines.add("RASTER_TYPE " + tokenized[i]);
                        }
                    }
                }
                boolean added = false;

                tokenized = splitSemicolon(rasterDisplayTypes);
                if (tokenized != null) {
                    for (int i = 0; i < tokenized.length; i++) {
                        if (tokenized[i] != null) {
                            lines.add("RASTER_DISPLAY_TYPE " + tokenized[i]);
                        }
                    }
                }
                // only the first source containing "OS" is written
                tokenized = splitSemicolon(rasterDisplaySources);
                if (tokenized != null) {
                    for (String field : tokenized) {
                        // Example: "OS;OSM;TOPO" writes OS and TOPO, but not OSM, because OSM also
                        // contains "OS".
                        if (field != null && !(field.contains("OS") && added)) {
                                if (field.contains("OS")) {
                                    added = true;
                                }
                                lines.add("RASTER_DISPLAY_SOURCE " + field);
                                if (getDebugLevel() == LogLevel.DEBUG) {
                                    FileLogger.info(logTag, "Adding locInit entry: RASTER_DISPLAY_SOURCE " + field);
                                }
                        }
                    }
                }
                // One MAPS line per map type and per overlay that AppConstants can name. Ids with
                // no name are skipped, so their state is not saved.
                for (int i = 0; i < mapEnabled.length; i++) {
                    String name = AppConstants.getMapTypeName(i);
                    boolean value = mapEnabled[i];

                    if (name != null) {
                        lines.add(new StringBuffer("MAPS ").append(DelimitedMessage.emptyIfNull(name) + " ").append(DelimitedMessage.boolToString(value, mapEnabled[i])).toString());
                    }
                }
                for (int i = 0; i < overlayEnabled.length; i++) {
                    String name = AppConstants.getOriginName(i);
                    boolean value = overlayEnabled[i];

                    if (name != null) {
                        lines.add(new StringBuffer("MAPS ").append(DelimitedMessage.emptyIfNull(name) + " ").append(DelimitedMessage.boolToString(value, overlayEnabled[i])).toString());
                    }
                }

                if (getVideoSource() != null && getVideoSource().length() > 0) {
                    lines.add("VIDEO_SOURCE " + getVideoSource());
                }
                lines.add("PTT_PREF " + DelimitedMessage.boolToString(isPttPref(), true));

                if (getPttOverrideA() != 0 ||
                        getPttOverrideB() != 0) {
                    lines.add("PTT_SIGNIN_OVERRIDE " + getPttOverrideA() + " " + getPttOverrideB());
                }
                lines.add("VIDEO_PREF " + DelimitedMessage.boolToString(isVideoPrefValue(), true));
            }
            lines.add("AMP_PREF " + DelimitedMessage.boolToString(isAmpPref(), true));
            if (!this.app.isPluginMode()) {
                lines.add("PAMP_PREF " + DelimitedMessage.boolToString(isPampPref(), true));
                lines.add("REPORTS_PREF " + DelimitedMessage.boolToString(isReportsPrefValue(), true));
                lines.add("GRID_PREF " + DelimitedMessage.boolToString(isGridPref(), true));
                lines.add("BAD_GALLERY " + DelimitedMessage.boolToString(isBadGallery(), true));
                lines.add("REPORT_MODE " + getReportMode());
                lines.add("FILE_XFER_MODE " + getFileTransferMode().name());
                // A missing connection type is saved as SERVER.
                String type = getConnectionType();

                if (type == null) {
                    type = "SERVER";
                }
                lines.add("CONNECTION_TYPE " + type);
                lines.add("HANDSFREE_BTDEVICE_NAME " + getHandsfreeDeviceName());
                // Saved from the sensor check rather than the raw flag, so a device without the
                // sensors stores false.
                lines.add("GPS_ASSIST " + DelimitedMessage.boolToString(hasRequiredSensors(), true));
                // An empty adapter list still writes the bare key, which adds nothing when read
                // back.
                lines.add("IGNORE_ADAPTER " + joinIgnoredAdapters());
                lines.add("SOFTSWITCHES " + DelimitedMessage.boolToString(isSoftSwitches(), true));
            }
            if (isLegalMapAcknowledgeValue()) {
                lines.add("LEGAL_MAP_ACKNOWLEDGE " + DelimitedMessage.boolToString(isLegalMapAcknowledgeValue(), true));
            }
            if (!this.app.isPluginMode()) {
                lines.add("FILE_TRANSFER_PORT_OVERRIDE " + getFileTransferPort());
            }
            lines.add("EULA_ACKNOWLEDGE " + DelimitedMessage.boolToString(isEulaAcknowledge(), true));

            // Zoom offset, label size and jump unit are written only when positive, so zero and
            // negative values are not saved.
            if (getZoomOffset() > 0) {
                lines.add("ZOOM_OFFSET " + getZoomOffset());
            }
            if (getLabelSize() > 0) {
                lines.add("LABEL_SIZE " + getLabelSize());
            }
            // Taken from the static field shared by all instances.
            if (getDirectMaps() != null) {
                lines.add("DIRECT_MAPS " + getDirectMaps());
            }

            if (isDuetto()) {
                lines.add("DUETTO " + DelimitedMessage.boolToString(true, true));
            }
            if (isUdpForward()) {
                // Writes the port and, if one is known, the target. With no target the line ends
                // in a space.
                lines.add("UDP_FORWARD " + getUdpPort() + " " + ((getUdpTarget() != null && getUdpTarget().length() > 0) ? getUdpTarget() : ""));
            }
            // Written when connectionType equals the enum name that applyEntry stored for the
            // UDP_RECEIVE key.
            if (getConnectionType() != null && getConnectionType().equals(ConnectionMode.UDP_RECEIVE.name())) {
                lines.add("UDP_RECEIVE " + getUdpPort() + " " + ((getUdpTarget() != null && getUdpTarget().length() > 0) ? getUdpTarget() : ""));
            }

            String eIp = getExtraIp();
            if (eIp != null && eIp.length() > 0) {
                lines.add("EXTRA_IP " + eIp);
            }
            if (p25Enabled) {
                lines.add("P25_ENABLED");
            }
            if (gtEnabled) {
                lines.add("GT_ENABLED");
            }
            if (gtForward) {
                lines.add("GT_FORWARD");
            }
            if (rockstarEnabled) {
                lines.add("ROCKSTAR_ENABLED");
            }
            if (rockstarForward) {
                lines.add("ROCKSTAR_FORWARD");
            }
            lines.add("NEWUI " + DelimitedMessage.boolToString(app.isNewUi(), true));

            if (RotateView.headingRotate) {
                lines.add("HEADING_UP");
            }
            if (customSymbol) {
                lines.add("CUSTOM_SYMBOL");
            }
            if (getJumpUnit() > 0) {
                try {
                    lines.add("JU " + getJumpUnit());
                } catch (Exception noField) {
                }
            }
            if (this.thirdPartyVideo) {
                lines.add("THIRD_PARTY_VIDEO");
            }
            if (this.debugSpeedMode) {
                lines.add("DEBUG_SPEED_MODE");
            }
            if (this.ttl != null && this.ttl.length() > 0) {
                lines.add("TTL " + this.ttl);
            }
            if (this.satTerminal) {
                lines.add("SAT_TERMINAL");
            }
            lines.add("MAX_TRACK " + this.maxTrack);
            // Written as Java's true/false text rather than through boolToString like the other
            // flags.
            lines.add("PTT_CHIRP " + this.isPttChirpValue());


            // Each id and name in the application's notification table becomes one
            // OTHER_SYMBOL_SET line.
            for (int id : app.getNotificationIds().keySet()) {
                lines.add("OTHER_SYMBOL_SET " + id + " " + app.getNotificationIds().get(id));
            }

            FileLogger.debug(logTag, String.format("%s - userItemsToArray - array contains [%d] lines", className, lines.size()));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return lines;
    }

    public String getCameraTransfer() {
        return cameraTransfer;
    }

    public AppFlavor getSystemType() {
        return systemType;
    }

    /**
     * Only the user file is written here. The startup file is never rewritten by this path.
     */
    public void saveUserItems() {
        writeLocInitFile(false);

    }

    public void setLabelName(String value) {
        this.labelName = value;
    }

    public String getLabelTn() {
        return this.labelTn;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getUdpTarget() {
        return udpTarget;
    }

    /**
     * Rebuilds every line from the current state and replaces agis_loc_init.def. A write failure
     * only prints a stack trace, and the caller is not told.
     */
    public void writeLocInitFile(boolean modify) {
        try {
            CsvFile.writeLines(AppConstants.configDir, "agis_loc_init.def", buildLocInitLines());
        } catch (Exception writeFailed) {
            writeFailed.printStackTrace();
        }
    }

    public void setLabelSize(int labelSize) {
        this.labelSize = labelSize;
    }

    /**
     * Unknown numbers select ADMIN, the same as the constructor default.
     */
    public void setRole(int role) {
        UserRole result = UserRole.ADMIN;

        switch (role) {
            default:
            case 0:
                result = UserRole.ADMIN;
                break;
            case 1:
                result = UserRole.COMMANDER;
                break;
            case 2:
                result = UserRole.RESPONDER;
                break;
            case 3:
                result = UserRole.LITE;
                break;
        }
        this.role = result;
    }

    // Settings without a locinit entry, read from the default shared preferences (as ServerConnection
    // reads server_address / listen_port).
    private android.content.SharedPreferences getPrefs() {
        // Each call fetches the default preferences again, so a value changed elsewhere is seen on
        // the next read.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(LifeRingApplication.getInstance());
    }

    // MapRequestHandler downloads map files above getMaxTransferSize() only when set
    public boolean isLargeDownloadAllowed() {
        return getPrefs().getBoolean("large_download_allowed", false);
    }

    // text capacity of TextMessage / TrackAmplifyMessage: 800 characters when set, else 100
    public boolean useLargeBuffer() {
        return getPrefs().getBoolean("large_buffer", false);
    }

    // the PTT channel join ('J') waits for active voice when set
    public boolean isManualJoin() {
        return getPrefs().getBoolean("manual_join", false);
    }

    // the option bit of the NETUSERS header
    public boolean isOptionEnabled() {
        return getPrefs().getBoolean("option_enabled", false);
    }

    // ReceiveFileOperation in proxy mode; 0 = the transfer port plus one
    public int getProxyPort() {
        return DelimitedMessage.toIntSafe(getPrefs().getString("proxy_port", "0"));
    }

}
