/*
 * Holds the app's shared constants: storage folders under the external files directory, preference
 * label and value arrays, code tables, enums, and static helpers that turn enums into one-letter
 * or short text codes and back. Every static field is set when the class is first loaded, in
 * declaration order. Many of them call LifeRingApplication.getInstance() for string resources or
 * storage paths, so that instance must be ready before any member is touched. Label arrays pair
 * with their value arrays by index, and several code arrays line up with enum ordinals. The
 * converters return a default code for input they do not recognise, so some encodings do not
 * round-trip.
 */
package com.lornevex.android.apps.liferingwatch.jv.utils;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import java.io.File;
import java.util.Hashtable;

public class AppConstants {
    /**
     * Resource strings are looked up once, at class load. They keep the language in effect at that
     * moment even if the locale changes later.
     */
    public final static String appName = LifeRingApplication.getInstance().getString(R.string.app_name);
    public final static String appPath = LifeRingApplication.getInstance().getString(R.string.app_path);
    /**
     * getExternalFilesDir(null) gives the app-specific external directory. It can return null when
     * shared storage is unavailable, and new File(null, child) then builds a path relative to the
     * working directory.
     */
    public final static File externalFilesDir = LifeRingApplication.getInstance().getExternalFilesDir(null);
    /**
     * This is the same call as externalFilesDir, so both hold equal paths. baseDir hangs off this
     * field and tilesDir off the other.
     */
    public final static File externalFilesRoot = LifeRingApplication.getInstance().getExternalFilesDir(null);

    /**
     * Root of the app's folder tree: every directory below except tilesDir descends from it, e.g.
     * profileDir is external/appPath/config/profile. Only File objects are built here; no folder
     * is created on disk.
     */
    public final static File baseDir = new File(externalFilesRoot, appPath);
    /**
     * Uses a fixed relative path rather than appPath, so this folder does not move if the app_path
     * resource changes.
     */
    public final static File tilesDir = new File(externalFilesDir, "lifering/.tiles");
    /**
     * Parent of the apk, photo, audio, video, overlay and font folders.
     */
    public final static File xferDir = new File(baseDir,"xfer");
    public final static File apkDir = new File(xferDir,"apk");
    public final static File dbXferDir = new File(baseDir,"db_xfer");
    public final static File photoDir = new File(xferDir,"photo");
    public final static File audioDir = new File(xferDir,"audio");
    public final static File videoDir = new File(xferDir, "video");
    public final static File overlayDir = new File(xferDir, "overlay");
    public final static File fontDir = new File(xferDir, "font");
    public final static File dbDir = new File(baseDir,"db");
    public final static File cameraDir = new File(baseDir,"LR_Camera");
    public final static File configDir = new File(baseDir,"config");
    public final static File cryptoDir = new File(baseDir,"crypto");
    public final static File initDir = new File(baseDir,"init");
    public final static File logsDir = new File(baseDir,"logs");
    /**
     * Nested one level deeper than its siblings, under configDir rather than baseDir.
     */
    public final static File profileDir = new File(configDir,"profile");

    public final static Double thresholdValue = 50.0;

    public static String publicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAp8yF4D7MOg+IU9aJzeB+PYMV+6zjeQXVqBdbnHR+ks93HJHrOeO0Td0+tx9mgiu4Bt0KuFotv6GxWoum8glR+A2NdjYv2v0zuB409J5A9mDl8TmUvLL6GxieYCxH1OMW0Ooa+BxKrKNEEQqWQxGWHIBMwvyjdhtWDppZqR2c9sWwH/+owsLFRoTnKzk4D9wF35BK9cIYxV+6dsg3feXdHZkPgsOIOGfClQUe9pqDGXR0n9W3QPW5gQnHTqj0uMkuIwIcBHTZ3pULTFH1gsfu9PkdZWRvIh/CuHq49HcIJmJ1tzZHJ2I8tCxGy2cjfu0oJZtqmHFuw375E+uS7Q/IYwIDAQAB";
    /**
     * Milliseconds, so 30000 is 30 seconds. The field is public and non-final, so any code can
     * change it at runtime for every reader.
     */
    public static long refreshIntervalMs = 30000;

    public final static String meterCommand =  LifeRingApplication.getInstance().getString(R.string.command_meter);
    public final static String metersCommand = LifeRingApplication.getInstance().getString(R.string.command_meters);
    public final static String clickCommand =  LifeRingApplication.getInstance().getString(R.string.command_click);
    public final static String KILOMETER_TEXT = LifeRingApplication.getInstance().getString(R.string.command_kilometer);

    public static int defaultSize = 40;
    public static int zeroA = 0;
    public static int zeroB = 0;
    public static int sizeB = 40;

    /**
     * Whole-degree limits of the coordinate range: longitude spans 360 degrees and latitude 180.
     */
    public static int minLongitude = -180;
    public static int maxLongitude =  180;
    public static int minLatitude = -90;
    public static int maxLatitude =  90;

    /**
     * These numbers fill queryModeValues as decimal strings. Those strings are computed once at
     * class load, so reassigning these fields later leaves queryModeValues unchanged.
     */
    public static int modeZero = 0;
    public static int modeOne =  1;
    public static int modeTwo =  2;

    /**
     * Labels pair with queryModeValues by index: "None" stores "0", "Query" "1" and "AUTO" "2".
     */
    public final static String[] queryModeNames = { "None", "Query", "AUTO"};
    public final static String[] queryModeValues = { String.valueOf(AppConstants.modeZero),
                                                    String.valueOf(AppConstants.modeOne),
                                                    String.valueOf(AppConstants.modeTwo) };

    /**
     * Three rows of nine. Each row climbs in steps of 5 and sits 10 below the row above, so
     * strengthSteps[1][0] is 15 and strengthSteps[2][8] is 45.
     */
    public final static int[][] strengthSteps = {
            { 25, 30, 35, 40, 45, 50, 55, 60, 65 },
            { 15, 20, 25, 30, 35, 40, 45, 50, 55 },
            {  5, 10, 15, 20, 25, 30, 35, 40, 45 }
    };

    public final static String[] monitorStateNames = { "Unmonitored", "Primary", "Secondary"};

    /**
     * These strings are referenced by strengthLabels and strengthCountLabels. They must stay
     * declared above those arrays: static fields initialise in text order, and an array built
     * first would capture nulls.
     */
    public static String strengthCount0 = "0";
    public static String strengthCount1 = "1";
    public static String strengthCount2 = "2";
    public static String strengthCount3 = "3";
    public static String strengthCount4 = "4";
    public static String strengthCount5 = "5";
    public static String strengthCount6 = "6";
    public static String strengthCount7 = "7";
    public static String strengthCount8 = "8";
    public static String strengthCount9 = "9";

    public static String strengthCount10 = "10";
    public static String strengthCount11 = "11";
    public static String strengthCount12 = "12";
    public static String strengthFew = "FEW";
    public static String strengthMany = "MANY";
    public static String strengthOver12 = ">12";

    public static String strengthTeam = "TEAM";
    public static String strengthSquad = "SQUAD";
    public static String strengthSection = "SECTION";
    public static String strengthPlatoon = "PLATOON";

    public static String strengthCompany = "COMPANY";
    public static String strengthBattalion = "BATTALION";
    public static String strengthRegiment = "REGIMENT";
    public static String strengthBrigade = "BRIGADE";

    public static String strengthDivision = "DIVISION";
    public static String strengthCorps = "CORPS";
    public static String strengthArmy = "ARMY";
    public static String strengthFront = "FRONT";

    public static String strengthRegion = "REGION";

    /**
     * Entry i matches StrengthType ordinal i, e.g. index 0 "0" for STRENGTH_UNSET, 13 "FEW" for
     * STRENGTH_FEW, 28 "REGION" for STRENGTH_REGION. The array has 29 entries, so STRENGTH_LAST's
     * ordinal 29 lies outside it. A new StrengthType constant needs a label here at the same
     * position.
     */
    public final static String[] strengthLabels = new String[]{
            strengthCount0, strengthCount1, strengthCount2, strengthCount3, strengthCount4, strengthCount5,
            strengthCount6, strengthCount7, strengthCount8, strengthCount9, strengthCount10, strengthCount11,
            strengthCount12, strengthFew, strengthMany, strengthOver12, strengthTeam, strengthSquad,
            strengthSection, strengthPlatoon, strengthCompany, strengthBattalion, strengthRegiment, strengthBrigade,
            strengthDivision, strengthCorps, strengthArmy, strengthFront, strengthRegion };

    /**
     * The first 16 entries of strengthLabels, covering ordinals 0 through 15 (up to
     * STRENGTH_GREATER_12), without the unit-size names.
     */
    public final static String[] strengthCountLabels = new String[]{
            strengthCount0, strengthCount1, strengthCount2, strengthCount3, strengthCount4, strengthCount5,
            strengthCount6, strengthCount7, strengthCount8, strengthCount9, strengthCount10, strengthCount11,
            strengthCount12, strengthFew, strengthMany, strengthOver12 };

    public final static String[] compassModeNames = {
            LifeRingApplication.getInstance().getString(R.string.north_up),
            LifeRingApplication.getInstance().getString(R.string.compass_map_north),
            LifeRingApplication.getInstance().getString(R.string.compass_map_rotate),
            LifeRingApplication.getInstance().getString(R.string.heading_up)
    };

    /**
     * screenLockNames and screenLockValues pair by index: the sensor label stores "0", portrait
     * "1" and landscape "2". Reordering one array without the other changes what a saved value
     * means.
     */
    public final static String[] screenLockNames = {
            LifeRingApplication.getInstance().getString(R.string.screen_lock_sensor),
            LifeRingApplication.getInstance().getString(R.string.screen_lock_portrait),
            LifeRingApplication.getInstance().getString(R.string.screen_lock_landscape)
    };
    public final static String[] screenLockValues = {
            String.valueOf(0),
            String.valueOf(1),
            String.valueOf(2)
    };

    public final static String[] zeroToThreeValues = {
            String.valueOf(0),
            String.valueOf(1),
            String.valueOf(2),
            String.valueOf(3)
    };

    /**
     * Two localised labels followed by two fixed ones. Index 0 to 3 pairs with
     * coordinateFormatValues "0" to "3", so "MGRS" stores "3".
     */
    public final static String[] coordinateFormatNames = {
            LifeRingApplication.getInstance().getString(R.string.lat_lon_deg),
            LifeRingApplication.getInstance().getString(R.string.lat_lon_dms),
            "UTM", "MGRS"
    };
    public final static String[] coordinateFormatValues = {
            String.valueOf(0),
            String.valueOf(1),
            String.valueOf(2),
            String.valueOf(3)
    };

    /**
     * Entries follow the first three TransportProtocol constants by ordinal; NORM, at ordinal 3,
     * has no entry.
     */
    public final static String[] protocolNames = { "NONE", "TCP", "UDP" };
    public final static String[] protocolValues = {
            String.valueOf(0),
            String.valueOf(1),
            String.valueOf(2)
    };

    /**
     * Pairs with multicastModeValues by index, so "UDP" here stores "1", unlike its position 2 in
     * protocolNames.
     */
    public final static String[] multicastModeNames = { "NONE", "UDP", "MULTICAST" };
    public final static String[] multicastModeValues = {
            String.valueOf(0),
            String.valueOf(1),
            String.valueOf(2)
    };

    /**
     * Pairs with distanceUnitValues by index: nautical miles store "0", kilometers "1" and statute
     * miles "2".
     */
    public final static String[] distanceUnitNames = {
            LifeRingApplication.getInstance().getString(R.string.nautical_miles),
            LifeRingApplication.getInstance().getString(R.string.kilometers),
            LifeRingApplication.getInstance().getString(R.string.statute_miles)
    };
    public final static String[] distanceUnitValues = {
            String.valueOf(0),
            String.valueOf(1),
            String.valueOf(2)
    };

    /**
     * Index 0 is the Zulu label and index 1 the local-time label.
     */
    public final static String[] timeZoneNames = {
            LifeRingApplication.getInstance().getString(R.string.zulu),
            LifeRingApplication.getInstance().getString(R.string.local_time)
    };
    /**
     * The index 0 label (thirty seconds) matches the default refreshIntervalMs of 30000. The
     * stored values are the indices "0" to "3", not milliseconds.
     */
    public final static String[] refreshIntervalNames= {
            LifeRingApplication.getInstance().getString(R.string.thirty_secs),
            LifeRingApplication.getInstance().getString(R.string.sixty_secs),
            LifeRingApplication.getInstance().getString(R.string.five_mins),
            LifeRingApplication.getInstance().getString(R.string.ten_mins)
    };
    public final static String[] refreshIntervalValues = {
            String.valueOf(0),
            String.valueOf(1),
            String.valueOf(2),
            String.valueOf(3)
    };

    public final static String[] rangeNames = {
            LifeRingApplication.getInstance().getString(R.string.zero_miles),
            LifeRingApplication.getInstance().getString(R.string.half_mile),
            LifeRingApplication.getInstance().getString(R.string.one_mile),
            LifeRingApplication.getInstance().getString(R.string.two_miles)
    };
    /**
     * The stored values are metres rounded to whole numbers: 0.5 mile × 1609.34 ≈ 805, and 2 miles
     * ≈ 3218.7, which rounds to 3219.
     */
    public final static String[] rangeValues = {
            String.valueOf(0),      // 0 miles
            String.valueOf(805),    // 0.5 miles
            String.valueOf(1609),   // 1.0 miles
            String.valueOf(3219)    // 2.0 miles
    };

    public static double zeroDouble = 0.0;
    public static float zeroFloat = 0.0f;

    /**
     * identityCodes follows the first nine IdentityType constants by ordinal, from ID_UNKNOWN
     * "UNK" to ID_PENDING "PND". sourceCodes follows NetworkPath, from LOCAL "LCL" to IN_NET_EXT
     * "EXT".
     */
    public static String[] identityCodes = { "UNK", "FRD", "HST", "AFD", "SUS", "FKR", "JKR", "NEU", "PND" };
    public static String[] sourceCodes = { "LCL", "SMS", "TCP", "PDT", "RMT", "EXT" };
    /**
     * Eleven entries for the eleven TrackType constants. Ordinals 9 (TT_LAST) and 10 (TT_UNSET)
     * both read "UNSET".
     */
    public static String[] trackCodes = { "GND", "AIR", "SEA", "FIX", "EW", "PT", "SNSR", "SUB", "SPACE", "UNSET", "UNSET" };
    /**
     * Starts null, so any user must assign it before reading entries.
     */
    public static String[] cachedNames = null;

    /**
     * Order matches ReportType: index 0 MEDEVAC, 1 SPOT, 2 UXO. Both Alt arrays keep the same
     * length and "MEDEVAC" at index 0, with Cyrillic labels at 1 and 2.
     */
    public static String[] reportTypeNames = { "MEDEVAC", "SPOT", "UXO"};
    public static String[] reportTypeNamesAlt = { "MEDEVAC", "Донесення", "НВП"};
    public static String[] reportTypeNamesAlt2 = { "MEDEVAC", "Донесення", "НВП"};


    /**
     * Only PHOTO, AUDIO, VIDEO and MAP get their own letter in getMediaTypeCode. The other four
     * all encode to 'F' and decode back as GENERAL.
     */
    public enum MediaType {
        PHOTO,
        AUDIO,
        VIDEO,
        MAP,
        GENERAL,
        SATELLITE,
        WEATHER,
        RASTER
    }

    /**
     * STRENGTH_LAST's ordinal, 29, equals the number of constants declared before it.
     */
    public enum StrengthType {
        STRENGTH_UNSET,
        STRENGTH_1,
        STRENGTH_2,
        STRENGTH_3,
        STRENGTH_4,
        STRENGTH_5,
        STRENGTH_6,
        STRENGTH_7,
        STRENGTH_8,
        STRENGTH_9,
        STRENGTH_10,
        STRENGTH_11,
        STRENGTH_12,
        STRENGTH_FEW,
        STRENGTH_MANY,
        STRENGTH_GREATER_12,
        STRENGTH_TEAM,
        STRENGTH_SQUAD,
        STRENGTH_SECTION,
        STRENGTH_PLATOON,
        STRENGTH_COMPANY,
        STRENGTH_BATTALION,
        STRENGTH_REGIMENT,
        STRENGTH_BRIGADE,
        STRENGTH_DIVISION,
        STRENGTH_CORPS,
        STRENGTH_ARMY,
        STRENGTH_FRONT,
        STRENGTH_REGION,
        STRENGTH_LAST
    }

    /**
     * Ordinals index trackCodes. TT_FIXED, TT_LAST and TT_UNSET all share the code 'F' in
     * getTrackTypeCode.
     */
    public enum TrackType {
        TT_GRND,
        TT_AIR,
        TT_SEA,
        TT_FIXED,
        TT_EW,
        TT_POINT,
        TT_SENSOR,
        TT_SUB,
        TT_SPACE,
        TT_LAST,
        TT_UNSET
    }

    public enum StatusColor {
        YELLOW,
        RED,
        GREEN,
        BLUE,
        CLEAR
    }

    public enum ReportType {
        MEDEVAC,
        SPOT,
        UXO
    }

    public enum EntityType {
        OBJECT,
        PERSON,
        PLACE,
        EVENT
    }

    public enum RoutingType {
        FIXEDPT,
        REPORTS,
        YYP,
        NPANXX,
        S2S,
        LOCATION
    }

    public enum NetworkPath {
        LOCAL,          // local path
        IN_NET_SMS,     // In net SMS path
        IN_NET_TCP,     // In net TCP path
        IN_NET_PDT,     // PDT TCP path
        REMOTE_NET,     // Remote Network
        IN_NET_EXT      // External
    }

    /**
     * Only the first nine constants have an entry in identityCodes. From ID_UNSPECIFIED onward the
     * ordinal lies outside that nine-entry array.
     */
    public enum IdentityType {
        ID_UNKNOWN,
        ID_FRIEND,
        ID_HOSTILE,
        ID_AFRIEND,             // Assumed friend
        ID_SUSPECT,
        ID_FAKER,
        ID_JOKER,
        ID_NEUTRAL,
        ID_PENDING,
        ID_UNSPECIFIED,
        ID_OTHER,
        ID_UNSET,
        ID_LAST,
    }

    /**
     * getSourceName and getSourceType handle only part of this list. Every other constant,
     * SRC_LAST included, is named "Manual".
     */
    public enum SourceType {
        SRC_MANUAL,
        SRC_AIS,

        SRC_TADILJ,
        SRC_MSS,

        SRC_SPI,

        SRC_ELINT,
        SRC_VMF,

        SRC_REL,

        SRC_TRAP,
        SRC_TIBS,
        SRC_GDFS,

        SRC_SAR,

        SRC_FAA,
        SRC_COT,

        SRC_FOCUS,

        SRC_TAG,
        SRC_OTHT,

        SRC_NFFI,
        SRC_MICROOBSERVER,
        SRC_DTCS,
        SRC_CPOF,
        SRC_SE,
        SRC_CSAR,

        SRC_DIS,

        SRC_SPIDER,
        SRC_JDSS,
        SRC_CAP,

        SRC_SIMON,

        SRC_XHAIR,
        SRC_COMRIC,
        SRC_DELTA,
        SRC_LYNX,
        SRC_NVG,
        SRC_APP11,
        SRC_LIS,
        SRC_FURUNO,
        SRC_VIDEO,
        SRC_ADSB,
        SRC_ECHO,
        SRC_KLEOS,
        SRC_HE360,
        SRC_ROCK,
        SRC_OPT,
        SRC_HEX,
        SRC_SANDBOX,
        SRC_DRONE,
        SRC_SPCTRK,
        SRC_VST,
        SRC_BEAM,
        SRC_ALARM,
        SRC_HRADAR,
        SRC_BBEAR,
        SRC_FLIR,

        SRC_LAST,
    }

    public enum FovShape {
        SPI_FOV_BOX,
        SPI_FOV_ELLIPSE,
        SPI_FOV_BEARING,
        SPI_FOV_POINT
    }

    public enum RadioMode {
        RCV_ONLY,
        XMIT_RCV,
        XMIT_ONLY,
    }

    public enum PositionMethod {
        GPS,
        DEADRECKONING,
        NETWORK
    }

    public enum TrackStatus {
        OFF,
        ON,
        SYNC,
        COAST,
        FAULT,
        STATIONARY,
        WAIT,
        BMF,
        PDTGPS,
        GOTENNA
    }

    public enum TransportProtocol {
        NONE,
        TCP,
        UDP,
        NORM
    }

    public enum ConnectionMode {
        SERVER,
        BROADCAST,
        UDP_RECEIVE
    }

    public enum CommChannel {
        NONE,
        TCP,
        UDP,
        SMS,
        BLUETOOTH,
        PDT,
        SERVER
    }

    /**
     * A switch maps each status to one letter; OFF and any status without a case keep the 'X'
     * default. A null status throws NullPointerException, since switching on an enum reads its
     * ordinal.
     */
    public static char getTrackStatusCode(TrackStatus status) {

        char uCode = 'X';
        switch (status) {
            case ON:           uCode = 'O';  break;
            case SYNC:         uCode = 'Y';  break;
            case COAST:        uCode = 'C';  break;
            case STATIONARY:   uCode = 'S';  break;
            case BMF:          uCode = 'B';  break;
            case PDTGPS:       uCode = 'P';  break;
            case FAULT:        uCode = 'F';  break;
            case WAIT:         uCode = 'W';  break;
        }

        return uCode;
    }

    /**
     * ID_UNKNOWN and ID_LAST keep the 'U' default. Decoding through getIdentityType is not
     * symmetric: 'O' from ID_UNSPECIFIED and 'X' from ID_OTHER both come back as ID_UNKNOWN.
     */
    public static char getIdentityCode(IdentityType identity) {

        char uCode = 'U';
        switch (identity) {
            case ID_PENDING:     uCode = 'P';   break;
            case ID_HOSTILE:     uCode = 'H';   break;
            case ID_SUSPECT:     uCode = 'S';   break;
            case ID_AFRIEND:     uCode = 'A';   break;
            case ID_FRIEND:      uCode = 'F';   break;
            case ID_NEUTRAL:     uCode = 'N';   break;
            case ID_JOKER:       uCode = 'J';   break;
            case ID_FAKER:       uCode = 'K';   break;
            case ID_UNSET:       uCode = '?';   break;
            case ID_UNSPECIFIED: uCode = 'O';   break;
            case ID_OTHER:       uCode = 'X';   break;
        }
        return uCode;
    }

    /**
     * The 'F' default covers TT_FIXED, TT_LAST and TT_UNSET. getTrackType turns 'F' back into
     * TT_FIXED, so the last two do not survive a round trip.
     */
    public static char getTrackTypeCode(TrackType trackType) {

        char uCode = 'F';

        switch (trackType) {
            case TT_GRND:    uCode = 'G';   break;
            case TT_AIR:     uCode = 'A';   break;
            case TT_SEA:     uCode = 'S';   break;
            case TT_SENSOR:  uCode = 'D';   break;
            case TT_EW:      uCode = 'E';   break;
            case TT_SPACE:   uCode = 'P';   break;
            case TT_SUB:     uCode = 'U';   break;
            case TT_POINT:   uCode = 'T';   break;
        }
        return uCode;
    }

    /**
     * PHOTO, VIDEO, AUDIO and MAP get their own letter; every other media type encodes as 'F'. A
     * null argument throws NullPointerException in the switch.
     */
    public static char getMediaTypeCode(MediaType mediaType) {

        char uCode = 'F';

        switch (mediaType) {
            case PHOTO:    uCode = 'P';   break;
            case VIDEO:    uCode = 'V';   break;
            case AUDIO:    uCode = 'A';   break;
            case MAP:      uCode = 'M';   break;
        }
        return uCode;
    }

    /**
     * Matching is case-sensitive, so 'p' falls to GENERAL just as any unknown letter does. The
     * explicit 'F' case gives the same result as the default.
     */
    public static MediaType getMediaType(char mediaCode) {

        MediaType retCode = MediaType.GENERAL;

        switch (mediaCode) {
            case 'P':   retCode = MediaType.PHOTO;   break;
            case 'V':   retCode = MediaType.VIDEO;   break;
            case 'A':   retCode = MediaType.AUDIO;   break;
            case 'M':   retCode = MediaType.MAP;     break;
            case 'F':   retCode = MediaType.GENERAL; break;
        }
        return retCode;
    }

    /**
     * Upper-cases the input first, so 'h' and 'H' both give ID_HOSTILE. 'O', 'X', 'U' and any
     * unmatched character yield ID_UNKNOWN.
     */
    public static IdentityType getIdentityType(char combatType) {

        IdentityType idType = IdentityType.ID_UNKNOWN;

        char uType = Character.toUpperCase(combatType);

        switch (uType) {
            case 'F':   idType = IdentityType.ID_FRIEND;                break;
            case 'A':   idType = IdentityType.ID_AFRIEND;               break;
            case 'H':   idType = IdentityType.ID_HOSTILE;               break;
            case 'N':   idType = IdentityType.ID_NEUTRAL;               break;
            case 'S':   idType = IdentityType.ID_SUSPECT;               break;
            case 'O':
            case 'X':   idType = IdentityType.ID_UNKNOWN;               break;
            case 'U':   idType = IdentityType.ID_UNKNOWN;               break;
            case 'J':   idType = IdentityType.ID_JOKER;                 break;
            case 'K':   idType = IdentityType.ID_FAKER;                 break;
            case 'P':   idType = IdentityType.ID_PENDING;               break;
            case '?':   idType = IdentityType.ID_UNSET;                 break;
        }
        return idType;
    }

    /**
     * Unlike getIdentityType, this does not change case. So 'g' falls through to the TT_FIXED
     * default, along with any unknown code.
     */
    public static TrackType getTrackType(char trkCode) {

        TrackType retCode = TrackType.TT_FIXED;

        switch (trkCode) {
            case 'F':   retCode = TrackType.TT_FIXED;                   break;
            case 'G':   retCode = TrackType.TT_GRND;                    break;
            case 'A':   retCode = TrackType.TT_AIR;                     break;
            case 'S':   retCode = TrackType.TT_SEA;                     break;
            case 'D':   retCode = TrackType.TT_SENSOR;                  break;
            case 'P':   retCode = TrackType.TT_SPACE;                   break;
            case 'E':   retCode = TrackType.TT_EW;                      break;
            case 'U':   retCode = TrackType.TT_SUB;                     break;
            case 'T':   retCode = TrackType.TT_POINT;                   break;
        }
        return retCode;
    }

    /**
     * Maps a name to an id, ignoring case, e.g. "water" returns 2. Null or any other text gives
     * -1, which getOriginName maps back to null.
     */
    public static int getOriginId(String originName) {

        if (originName == null) return -1;

        if (originName.equalsIgnoreCase("COAST"))   return 0;
        if (originName.equalsIgnoreCase("POLIT"))   return 1;

        if (originName.equalsIgnoreCase("WATER"))   return 2;
        if (originName.equalsIgnoreCase("USER"))    return 3;

        return  -1;
    }


    /**
     * Inverse of getOriginId for ids 0 to 3, returning upper-case names. Any other id, including
     * -1, returns null, so callers must check before using the result.
     */
    public static String getOriginName(int originId) {

        String retStrg = null;

        switch (originId) {
            case 0: retStrg = "COAST";      break;
            case 1: retStrg = "POLIT";      break;
            case 2: retStrg = "WATER";      break;
            case 3: retStrg = "USER";       break;
        }

        return retStrg;
    }

    /**
     * Ids 0 to 7 give fixed names and anything else returns null. getMapTypeId is the inverse and
     * ignores case, e.g. "sat" gives 3, which maps back to "SAT".
     */
    public static String getMapTypeName(int mapTypeId) {

        String retStrg = null;

        switch (mapTypeId) {
            case 0: retStrg = "USGS";       break;
            case 1: retStrg = "ADRG";       break;
            case 2: retStrg = "ROADS";      break;
            case 3: retStrg = "SAT";        break;
            case 4: retStrg = "OTHER";      break;
            case 5: retStrg = "CVECTOR";    break;
            case 6: retStrg = "MVECTOR";    break;
            case 7: retStrg = "DYNAMIC";    break;
        }

        return retStrg;
    }

    /**
     * SRC_MANUAL and any constant without a case keep the "Manual" default. Two names differ from
     * what getSourceType accepts: SRC_SPIDER gives "SPDR" and SRC_MICROOBSERVER gives "MO", while
     * the parser expects "SPIDER" and "MICRO". Those two names therefore read back as SRC_MANUAL.
     */
    public static String getSourceName(SourceType sourceType) {

        String retStrg = "Manual";

        switch (sourceType) {
            case SRC_AIS:    retStrg = "AIS";       break;
            case SRC_TADILJ: retStrg = "TADILJ";    break;
            case SRC_MSS:    retStrg = "MSS";       break;
            case SRC_ELINT:  retStrg = "ELINT";     break;
            case SRC_VMF:    retStrg = "VMF";       break;
            case SRC_TRAP:   retStrg = "TRAP";      break;
            case SRC_TIBS:   retStrg = "TIBS";      break;
            case SRC_GDFS:   retStrg = "GDFS";      break;
            case SRC_SAR:    retStrg = "SAR";       break;
            case SRC_FAA:    retStrg = "FAA";       break;
            case SRC_COT:    retStrg = "COT";       break;
            case SRC_FOCUS:  retStrg = "FOCUS";     break;
            case SRC_OTHT:   retStrg = "OTHT";      break;
            case SRC_TAG:    retStrg = "TAG";       break;
            case SRC_NFFI:   retStrg = "NFFI";      break;
            case SRC_MICROOBSERVER: retStrg = "MO"; break;
            case SRC_DTCS:   retStrg = "DTCS";      break;
            case SRC_CPOF:   retStrg = "CPOF";      break;
            case SRC_SE:     retStrg = "SE";        break;
            case SRC_CSAR:   retStrg = "CSAR";      break;
            case SRC_DIS:    retStrg = "DIS";       break;
            case SRC_SPIDER: retStrg = "SPDR";      break;
            case SRC_JDSS:   retStrg = "JDSS";      break;
            case SRC_CAP:    retStrg = "CAP";       break;
            case SRC_XHAIR:  retStrg = "XHAIR";     break;
            case SRC_SIMON:  retStrg = "SIMON";     break;
        }

        return retStrg;
    }

    /**
     * Null or unknown text gives -1. Matching ignores case, so "Roads" returns 2.
     */
    public static int getMapTypeId(String mapType) {

        if (mapType == null) return -1;

        if (mapType.equalsIgnoreCase("USGS"))           return 0;
        if (mapType.equalsIgnoreCase("ADRG"))           return 1;
        if (mapType.equalsIgnoreCase("ROADS"))          return 2;
        if (mapType.equalsIgnoreCase("SAT"))            return 3;
        if (mapType.equalsIgnoreCase("OTHER"))          return 4;
        if (mapType.equalsIgnoreCase("CVECTOR"))        return 5;
        if (mapType.equalsIgnoreCase("MVECTOR"))        return 6;
        if (mapType.equalsIgnoreCase("DYNAMIC"))        return 7;

        return -1;
    }

    /**
     * Compares the name against each known name in turn, ignoring case, and returns on the first
     * match; unknown names give SRC_MANUAL. A null argument throws NullPointerException at the
     * first equalsIgnoreCase call.
     */
    public static SourceType getSourceType(String sourceName) {

        if (sourceName.equalsIgnoreCase("Manual"))   return SourceType.SRC_MANUAL;
        if (sourceName.equalsIgnoreCase("AIS"))      return SourceType.SRC_AIS;
        if (sourceName.equalsIgnoreCase("TADILJ"))   return SourceType.SRC_TADILJ;
        if (sourceName.equalsIgnoreCase("MSS"))      return SourceType.SRC_MSS;
        if (sourceName.equalsIgnoreCase("ELINT"))    return SourceType.SRC_ELINT;
        if (sourceName.equalsIgnoreCase("VMF"))      return SourceType.SRC_VMF;
        if (sourceName.equalsIgnoreCase("TRAP"))     return SourceType.SRC_TRAP;
        if (sourceName.equalsIgnoreCase("TIBS"))     return SourceType.SRC_TIBS;
        if (sourceName.equalsIgnoreCase("GDFS"))     return SourceType.SRC_GDFS;
        if (sourceName.equalsIgnoreCase("SAR"))      return SourceType.SRC_SAR;
        if (sourceName.equalsIgnoreCase("FAA"))      return SourceType.SRC_FAA;
        if (sourceName.equalsIgnoreCase("COT"))      return SourceType.SRC_COT;
        if (sourceName.equalsIgnoreCase("FOCUS"))    return SourceType.SRC_FOCUS;
        if (sourceName.equalsIgnoreCase("OTHT"))     return SourceType.SRC_OTHT;
        if (sourceName.equalsIgnoreCase("TAG"))      return SourceType.SRC_TAG;
        if (sourceName.equalsIgnoreCase("NFFI"))     return SourceType.SRC_NFFI;
        if (sourceName.equalsIgnoreCase("MICRO"))    return SourceType.SRC_MICROOBSERVER;
        if (sourceName.equalsIgnoreCase("DTCS"))     return SourceType.SRC_DTCS;
        if (sourceName.equalsIgnoreCase("CPOF"))     return SourceType.SRC_CPOF;
        if (sourceName.equalsIgnoreCase("SE"))       return SourceType.SRC_SE;
        if (sourceName.equalsIgnoreCase("CSAR"))     return SourceType.SRC_CSAR;
        if (sourceName.equalsIgnoreCase("DIS"))      return SourceType.SRC_DIS;
        if (sourceName.equalsIgnoreCase("SPIDER"))   return SourceType.SRC_SPIDER;
        if (sourceName.equalsIgnoreCase("JDSS"))     return SourceType.SRC_JDSS;
        if (sourceName.equalsIgnoreCase("CAP"))      return SourceType.SRC_CAP;
        if (sourceName.equalsIgnoreCase("XHAIR"))    return SourceType.SRC_XHAIR;
        if (sourceName.equalsIgnoreCase("SIMON"))    return SourceType.SRC_SIMON;

        return SourceType.SRC_MANUAL;
    }

    public enum ShapeType {
        SHAPE_POINT,
        SHAPE_CIRCLE,
        SHAPE_ARC,
        SHAPE_ARCBAND,
        SHAPE_POLYPOINT,
        SHAPE_CORRIDOR,
        SHAPE_TEXT,
        SHAPE_LAST
    }

/**
 *      Supported Graphics Types
 */

    public enum GraphicsType {
        GRAPHICS_GENERAL,
        GRAPHICS_OBSTACLE,
        GRAPHICS_HAZARD,
        GRAPHICS_ASSEMBLE,
        GRAPHICS_ROUTE,
        LINE_OF_DEPARTURE_CONTACT,
        LINE_OF_DEPARTURE,
        LINE_OF_CONTACT,
        BOUNDARIES,
        AXIS_OF_ADVANCE_GROUND,
        DIRECTION_OF_ATTACK,
        PHASE_LINE,
        FORWARD_L,
        ITION,
        ATTACK_POSITION,
        GENERAL_AREA,
        ASSEMBLY_AREA,
        DROP_ZONE,
        LANDING_ZONE,
        EXTRACTION_ZONE,
        PICKUP_ZONE,
        BLOCK,
        BREACH,
        BYPASS,
        CANALIZE,
        CLEAR,
        CONTAIN,
        COUNTER_ATTACK,
        DELAY,
        DISRUPT,
        FIX,
        FOLLOW_AND_SUPPORT,
        ISOLATE,
        ELEVATION,
        GRAPHICS_FILE,
        GRAPHICS_LAST
    }

    public enum DistanceUnit {
        FEET,
        MILES,
        METERS,
        KILOMETERS,
        KNOTS,
        DEGREES,
        MINUTES,
        SECONDS,
        MILES_PER_HOUR,
        METERS_PER_SECOND
    }

    public enum TrackInputMode {
        TRK_INPUT_OFF,
        TRK_ADD,
        TRK_UPDATE
    }

    public enum DetectionType {
        DETECT_UNKNOWN,
        DETECT_RADAR,
        DETECT_AIS,
        DETECT_OPTICAL,
        DETECT_ACOUSTIC,
        DETECT_ELINT
    }


    /**
     * Null or empty input returns false. Otherwise the command is upper-cased and compared with a
     * fixed set of words, so "stop" and "STOP" both return true. Only whole-word equality counts:
     * "STOPALL", or a word with spaces around it, returns false.
     */
    public static boolean isTrackRequestCommand(String command) {

        boolean result = false;

        if (command != null && command.length() > 0) {

            String lCommand = command.toUpperCase();

            if (lCommand.equals("TRKRQST")  || lCommand.equals("STOP")      || lCommand.equals("START")
            ||  lCommand.equals("CALL")     || lCommand.equals("CCALL")     || lCommand.equals("800CALL")
            ||  lCommand.equals("A800CALL") || lCommand.equals("RPHOTO")    || lCommand.equals("RAUDIO") ||  lCommand.equals("RVIDEO")
            ||  lCommand.equals("CHALERT")  || lCommand.equals("EMRGNCY")   || lCommand.equals("CANEMR")
            ||  lCommand.equals("ERASEDWG") || lCommand.equals("FALERT")    || lCommand.equals("FCANCEL")
            ||  lCommand.equals("TALERT"))
                result = true;
        }

        return result;
    }

    /**
     * Follows the same steps as isTrackRequestCommand with its own word list. "cancel" returns
     * true here, while "CANEMR" and "FCANCEL" appear only in the other list.
     */
    public static boolean isFireCommand(String command) {

        boolean result = false;

        if (command != null && command.length() > 0) {

            String lCommand = command.toUpperCase();

            if (lCommand.equals("HOLD") || lCommand.equals("WITHDRAW") || lCommand.equals("ATTACK")
                    ||  lCommand.equals("INFO") || lCommand.equals("CANCEL") || lCommand.equals("FIRES") || lCommand.equals("HOLDFIRE"))
                result = true;
        }

        return result;
    }

    /**
     * Shared by the whole process and starts empty. Hashtable locks each single get or put, and it
     * rejects null keys and values with NullPointerException.
     */
    public static Hashtable<Integer, Double> distanceCache = new Hashtable<>();

    public static int pollCount = 10;

    public static int listenPort = 48698;

    public static String localIP = "0.0.0.0";

    public final static String cancelLabel =
            LifeRingApplication.getInstance().getResources().getString(R.string.cancel);

    public static int markerSizeA = 60;
    public static int markerSizeB = 50;
    public static int markerSizeC = 200;
    public static int markerSizeD = 102;
    public static int markerSizeE = 160;
    public static int markerSizeF = 200;
    public static int markerSizeG = 510;
    public static int markerSizeH = 24;
    public static int markerSizeI = 42;

    /**
     * Bare file names with no folder, so a caller must resolve them against a directory.
     */
    public static String addMarkerVideo       = "add-marker.mp4";
    public static String addReportVideo       = "add-report.mp4";
    public static String attachPhotoMarkerVideo = "attach-photo-marker.mp4";
    public static String attachSizeMarkerVideo  = "attach-size-marker.mp4";
    public static String changeMapsVideo      = "change-maps.mp4";
    public static String changeServersVideo   = "change-servers.mp4";
    public static String declareEmergencyVideo = "declare-emergency.mp4";
    public static String drawWhiteboardVideo  = "draw-whiteboard.mp4";
    public static String getDirectionsMarkerVideo = "get-directions-marker.mp4";
    public static String hookPttVideo         = "hook-ptt.mp4";
    public static String joinGroupsVideo      = "join-groups.mp4";
    public static String screenDisplayVideo   = "screen-display.mp4";
    public static String sendMessageVideo     = "send-message.mp4";
    public static String stackedSymbolsVideo  = "stacked-symbols.mp4";
    public static String viewReportVideo      = "view-report.mp4";

    public enum MessageOrigin {
        MSG_SRC_TCP,
        MSG_SRC_SMS,
        MSG_SRC_SERVER,
        MSG_SRC_PDT,
        MSG_SRC_PLAYBACK,
        MSG_SRC_UNSET,
        MSG_SRC_EXT
    }

    public enum VoiceEngine {
        NONE,
        LOUDTALKS,
        MUMBLE,
        VIASAT
    }

    public enum UserRole {
        ADMIN,
        COMMANDER,
        RESPONDER,
        LITE
    }

/**
 * Flavors Version Types
 */
    public enum AppFlavor {
        LIFERING,
        DISTRESS,
        AISI
    }

/**
 * Notification Types
 */

    public enum NotificationType {
        ALERT,
        ALERT_RESPONSE,
        BREACH,
        INCOMING_CALL,
        CHAT_RECEIVED,
        CHAT_ALERT,
        CONF_CALL,
        CONF_CALL_800,
        DEFAULT_PING,
        EMERGENCY_RECEIVED,
        FENCE_CROSSING,
        FRIES,
        GPS_ACQUIRED,
        GPS_FOUND,
        GPS_LOST,
        MESSAGE_RECEIVED,
        PHOTO_RECEIVED,
        PHOTO_TAKEN,
        PTT_BUSY,
        PTT_START,
        REAL_EMERGENCY,
        TRACK_RECEIVED,
        VIDEO_RECEIVED,
        DRONE_EMERGENCY,
    }

    public enum CompressionMode {
        COMPRESSED,
        NORMAL,
        EXTENDED
    }

    public enum LogLevel {
        ERROR_ONLY,
        NORMAL,
        DEBUG,
        VERBOSE
    }

    public enum AlertLevel {
        OFF
    }

    public enum DisplayMode {
        DEBUG
    }

    /**
     * Order matches DetectionType, from index 0 "UNKNOWN" for DETECT_UNKNOWN to index 5 "ELINT"
     * for DETECT_ELINT.
     */
    public static String[] sensorTypeNames = { "UNKNOWN", "RADAR", "AIS", "OPTICAL", "ACOUSTIC", "ELINT" };

    public static String[] positionSourceNames = {
            "UNSET", "MANUAL", "ESTIMATE", "CALCULATED", "TRANSCRIBED", "COPIED",
            "TACP", "GPS", "IMAGERY", "MAGNETIC", "INS", "INSGPS", "SIM", "CONFIG",
            "RELAYED", "PASSED", "FUSED", "ALGORTIHM", "DOPPLER", "RADIO", "PLRS",
            "EPLRS", "VMF", "LINK11", "LINK11B", "LINK16", "USMTF"};


    /**
     * statusCodes and statusNames pair by index, e.g. "ENGAG" at 3 with "ENGAGE", and "NONOP" at 8
     * with "NONOPERATIONAL".
     */
    public static String[] statusCodes = { "UNKWN", "STAT", "MOVE", "ENGAG", "REST", "OFFLN", "ONLIN", "OPER", "NONOP" };
    public static String[] statusNames = { "UNKNOWN", "STATION", "MOVE", "ENGAGE", "REST", "OFFLINE", "ONLINE", "OPERATIONAL", "NONOPERATIONAL" };

    public static String[] interrogationResponses = { "Not Interegated", "No Response", "Invalid Response", "Valid" };
}
