/*
 * Holds one own-position report and converts it among three forms: a colon-delimited text record,
 * a 56-byte packed binary record, and the typed fields in between. Text input goes through
 * parseList into parse, which reads fields in the same order serialize writes them. Binary input
 * is decoded in the byte-array constructor, and toBytes packs the same bit-field layout back. Many
 * fields are stored as single letters and translated to and from small numeric codes by paired
 * setter and getter methods, which the binary path depends on. Static receive and transmit
 * counters, keyed by status letter, are shared by every instance and are bumped by parse, toBytes
 * and serialize.
 */
package app.message;

import app.message.MessageConstants.MessageType;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.LogLevel;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.PositionMethod;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.TrackStatus;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.TrackType;

import app.fenlalix.FileLogger;
import app.comm.DelimitedMessage;
import app.comm.MessageProcessor;
import app.model.ShortCode;
import app.model.ShortCode3;
import app.model.TextValue;
import app.model.TrackManager;
import app.model.TruncatedName;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Each constructor sets the message type and then sets the enabled state from the application's
 * count, before any field is filled.
 */
public class OwnPositionMessage extends BaseMessage {

    /**
     * Prefix placed before every log line this class writes.
     */
    private static final String tagPrefix = "p0";
    /**
     * Receive counters at slots 0, 1 and 2 for status letters I, L and T; other letters are not
     * counted. Being static, the totals span all instances for the life of the process.
     */
    private static final int[] rxCounts = new int[3];
    /**
     * Transmit counters with the same letter-to-slot layout as rxCounts, bumped by toBytes and
     * serialize.
     */
    private static final int[] txCounts = new int[3];

    private double latitude;
    private double longitude;
    private double heading;
    private ShortCode    sourceInfo;
    /**
     * Status letter; setStatusCode keeps it to L, F, T, I, X, R or P and falls back to I. It also
     * selects the rx/tx counter slot.
     */
    private char statusCode;
    /**
     * Alert letter written by setTrackType and the setAlertStatus methods; on the binary path it
     * travels as the 4-bit code from getStatusCodeValue.
     */
    private char alertStatus;
    private char navStatus;
    /**
     * These flag chars hold 'Y' or 'N' once set; before any setter runs they hold the char
     * default, which the matching is-method reads as false.
     */
    private char specialFlag;
    private char checkedFlag;
    private char ackFlag;
    private char emergencyFlag;
    private long  timeStamp;
    private long timeTag;
    /**
     * Filled by setVelocity and clamped to 0..1000; the binary form stores it divided by ten.
     */
    private int    accuracy;
    private double speed;
    private double course;
    private ShortCode3   identifier;
    private TruncatedName shipName;
    private char fixType;
    private int    percentage;
    private long   trackCount;
    private TextValue callCode;
    private char positionSource;
    private char displayMode;
    /**
     * Holds the char code chosen by setUnit ('A', 'W', 'R' or 'w') as an int.
     */
    private int rangeUnit;
    /**
     * Holds the squared-and-scaled value from setAltitudeFromFeet on the binary path; toBytes
     * inverts that with a square root.
     */
    private int    altitude;
    private char reservedFlag;
    private char qualityFlag;
    private TrackType targetType;
    private boolean enabled3;
    private boolean valid;
    /**
     * Read cursor into the delimited fields during parse; afterwards it points one past the last
     * field read.
     */
    private int index = 0;
    /**
     * Size in bytes of the binary form, returned by getByteOffset; every constructor sets it to
     * 56.
     */
    private int messageLength = 0;
    /**
     * Application singleton captured at construction, used for count checks and time-index
     * conversion.
     */
    private final LifeRingApplication app = LifeRingApplication.getInstance();
    /**
     * Sixth identifier character as decoded from the binary record.
     */
    private char region;

    /**
     * Creates an empty message; the object fields declared here, such as identifier and shipName,
     * stay null until setters or parse fill them.
     */
    public OwnPositionMessage() {
        super();
        type = MessageType.MSG_OWN_POSITION;
        setEnabled(isSupportedVersion());
        messageLength = 56;
    }

    /**
     * Builds a message from delimited text fields starting at index, through parseList and parse.
     */
    public OwnPositionMessage(List<String> list, int index) {
        super();
        type = MessageType.MSG_OWN_POSITION;
        setEnabled(isSupportedVersion());
        parseList(list, index);
        messageLength = 56;
    }

    /**
     * Decodes the 56-byte binary record: nine 4-byte words (bit fields, two text words and a
     * 32-bit time tag), then a 20-byte UTF-16LE ship name. A buffer shorter than 56 bytes makes
     * System.arraycopy throw. The width arrays here must stay identical, field by field, to those
     * in toBytes.
     */
    public OwnPositionMessage(byte[] buffer) {
        super();
        type = MessageType.MSG_OWN_POSITION;
        setEnabled(isSupportedVersion());

        // One reusable 4-byte scratch buffer; each copy overwrites all four bytes before
        // unpacking, so nothing carries over between words.
        byte[] tmp = new byte[4];
        System.arraycopy(buffer, 0, tmp, 0, 4);
        // Word 0: a 25-bit latitude and a 7-bit percentage; raw percentages 101 to 127 are clamped
        // to 100 by setPercentage.
        final int[] p1 = ByteCodec.unpackBits(tmp, new int[] { 25, 7 });
        setLatitude(ByteCodec.decodeLatitude(p1[0]));
        setPercentage(p1[1]);

        System.arraycopy(buffer, 4, tmp, 0, 4);
        // Word 1: the 4-bit code goes through setTrackTypeCode into alertStatus, not statusCode.
        // The first 1-bit flag sets navStatus to 'E', so isRegionValid is true later when
        // setNavStatusCode runs; with the bit clear, navStatus stays unset and the nav code in
        // word 6 is ignored.
        final int[] p2 = ByteCodec.unpackBits(tmp, new int[] { 26, 4, 1, 1});
        setLongitude(ByteCodec.decodeLongitude(p2[0]));
        setTrackTypeCode(p2[1]);
        if (p2[2] == 1) {
            setNavStatus('E');
        }
        if (p2[3] == 1) {
            setSpecialFlagBool(true);
        }

        System.arraycopy(buffer, 8, tmp, 0, 4);
        // Word 2: the 7-bit field is scaled by ten, so raw 12 gives 120, and raw 127 gives 1270,
        // which setVelocity clamps to 1000.
        final int[] p3 = ByteCodec.unpackBits(tmp, new int[] { 13, 11, 7, 1 });
        setHeading(ByteCodec.decodeHeading(p3[0]));
        setSpeed(ByteCodec.decodeSpeed(p3[1]));
        setVelocity(p3[2]*10);
        if (p3[3] == 1) {
            setCheckedFlagBool(true);
        }

        System.arraycopy(buffer, 12, tmp, 0, 4);
        // Word 3: the 4-bit field is the status code (setPositionSourceCode fills statusCode) and
        // the 3-bit field the position source index; the last 2 bits are not read.
        final int[] p4 = ByteCodec.unpackBits(tmp, new int[] { 12, 4, 9, 3, 2, 2 });
        setTrackCount(p4[0]);
        setPositionSourceCode(p4[1]);
        setCourse(ByteCodec.decodeCourse(p4[2]));
        setPositionSourceIndex(p4[3]);
        setDisplayModeCode(p4[4]);

        System.arraycopy(buffer, 16, tmp, 0, 4);
        // Words 4 and 5 are text; the identifier is completed later with the region character.
        setIdentifier(ByteCodec.decodeText(tmp));

        System.arraycopy(buffer, 20, tmp, 0, 4);
        setSourceInfo(ByteCodec.decodeText(tmp));

        System.arraycopy(buffer, 24, tmp, 0, 4);
        // Word 6: the widths total 32. The leading 2-bit field and the 7-bit field are not read,
        // so enabled3 stays false on this path.
        final int[] p5 = ByteCodec.unpackBits(tmp,  new int[] { 2, 1, 3, 8, 1, 1, 4, 7, 3, 1, 1});
        setValid(p5[1] == 1);
        setTargetTypeCode(p5[2]);
        // The 8-bit raw value is squared and scaled: raw 10 gives 10*10*0.3048 = 30.48, stored as
        // 30.
        setAltitudeFromFeet(p5[3]);
        // This bit sets qualityFlag through setEmergencyBool; the separate emergencyFlag comes
        // from the bit at p5[9].
        if (p5[4] == 1) {
            setEmergencyBool(true);
        }
        if (p5[5] == 1) {
            setReservedBool(true);
        }

        // The 4-bit field is a time index that the application converts to seconds; toBytes
        // applies the reverse conversion.
        setTimeStamp(app.indexToSeconds(p5[6]));
        // Must come after the word-1 flag had its chance to set navStatus to 'E'; moved earlier,
        // isRegionValid would be false and the nav code would be dropped.
        setNavStatusCode(p5[8]);
        if (p5[9] == 1) {
            setEmergencyFlagBool(true);
        }
        if (p5[10] == 1) {
            setAckFlagBool(true);
        }

        System.arraycopy(buffer, 28, tmp, 0, 4);
        // Word 7: a 5-bit version, the 6-bit region character, then the fix type and unit codes;
        // the last 17 bits are not read.
        final int[] p6 = ByteCodec.unpackBits(tmp,  new int[] { 5, 6, 2, 2, 1, 16 });
        final int version = p6[0];
        region = ByteCodec.decodeChar(p6[1]);
        // Appends the region character to the trimmed identifier text; the outer trim drops a
        // trailing blank, for example when the region character is a space.
        setIdentifier((getIdentifier().getText().trim() + region).trim());
        setFixTypeCode(p6[2]);
        setUnit(p6[3]);

        System.arraycopy(buffer, 32, tmp, 0, 4);
        // Word 8: all 32 bits form the time tag.
        setTimeTag(ByteCodec.unpackBits(tmp, new int[] { 32 })[0]);
        byte[] nameBuffer = new byte[20];
        System.arraycopy(buffer, 36, nameBuffer, 0, 20);
        // 20 bytes of UTF-16LE are ten code units; trim removes the zero-byte padding that toBytes
        // writes, because String.trim strips chars at or below U+0020.
        setShipNameText(new String(nameBuffer, StandardCharsets.UTF_16LE).trim());

        messageLength = 56;
    }

    /**
     * Returns the receive total for status letter I, L or T in either case; any other letter reads
     * as 0.
     */
    public static int rxCount(char statusCode) {
        switch (statusCode) {
            case 'I':
            case 'i':
                return rxCounts[0];
            case 'L':
            case 'l':
                return rxCounts[1];
            case 'T':
            case 't':
                return rxCounts[2];
        }
        return 0;
    }

    /**
     * Transmit counterpart of rxCount, with the same letter rules.
     */
    public static int txCount(char statusCode) {
        switch (statusCode) {
            case 'I':
            case 'i':
                return txCounts[0];
            case 'L':
            case 'l':
                return txCounts[1];
            case 'T':
            case 't':
                return txCounts[2];
        }
        return 0;
    }

    /**
     * Bumps the receive slot for I, L or T; other letters, such as F or X, are not counted.
     */
    public static void incrementRxCount(char statusCode) {
        switch (statusCode) {
            case 'I':
            case 'i':
                rxCounts[0]++;
                break;
            case 'L':
            case 'l':
                rxCounts[1]++;
                break;
            case 'T':
            case 't':
                rxCounts[2]++;
                break;
        }
    }

    /**
     * Transmit counterpart of incrementRxCount, with the same letter rules.
     */
    public static void incrementTxCount(char statusCode) {
        switch (statusCode) {
            case 'I':
            case 'i':
                txCounts[0]++;
                break;
            case 'L':
            case 'l':
                txCounts[1]++;
                break;
            case 'T':
            case 't':
                txCounts[2]++;
                break;
        }
    }

    /**
     * True only when the application count is 1, 2 or 5; any exception, including one from
     * getInstance, yields false.
     */
    private boolean isSupportedVersion() {
        boolean enabled = false;
        try {
            final int appCount = LifeRingApplication.getInstance().getCount();
            enabled = (appCount == 1 || appCount == 2 || appCount == 5);
        } catch (Exception exception) {
            // use default of false
        }
        return enabled;
    }

    public char getAlertStatus() { return alertStatus; }

    public char getDisplayMode() { return displayMode; }

    public char getFixType() { return fixType; }

    public char getNavStatus() { return navStatus; }

    public char getPositionSource() { return positionSource; }

    public char getSpecialFlag() { return specialFlag; }

    public char getStatusCode() { return statusCode; }

    public double getCourse() { return course; }

    public double getHeading() { return heading; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public double getSpeed() { return speed; }

    public int getAccuracy() { return altitude; }

    /**
     * Returns accuracy as clamped by setVelocity; toBytes divides it by ten.
     */
    public int getAccuracyValue() { return accuracy; }

    /**
     * Inverse of setDisplayModeCode: Y gives 1, S gives 2, and N or any other letter gives 0.
     */
    public int getDisplayModeIndex() {
        switch (displayMode) {
            case 'Y': return 1;
            case 'S': return 2;
        }
        return 0;
    }

    /**
     * Inverse of setNavStatusCode: 'E', a blank or any other letter gives 0.
     */
    public int getNavStatusCode() {
        switch (navStatus) {
            case 'S' : return 1;
            case 'A' : return 2;
            case 'I' : return 3;
            case 'C' : return 4;
        }
        return 0;
    }

    public int getPercentage() { return percentage; }

    /**
     * Inverse of setPositionSourceIndex; the 3-bit binary field holds 0..7, so code 6 for 'E'
     * fits.
     */
    public int getPositionSourceCode() {
        switch (positionSource) {
            case 'G' : return 2;
            case 'C' : return 4;
            case 'M' : return 1;
            case '3' : return 3;
            case 'E' : return 6;
        }
        return 0;
    }

    /**
     * Maps statusCode to the 4-bit binary code; on decode, setPositionSourceCode reads 7 as 'F'.
     */
    public int getStatusCodeIndex() {
        switch (statusCode) {
            case 'L' : return 1;
            case 'F': return 2;
            case 'T': return 3;
            case 'I' : return 4;
            case 'X' : return 5;
            case 'R' : return 6;
            case 'P' : return 7;
        }
        return 0;
    }

    /**
     * Maps alertStatus to the 4-bit code that setTrackTypeCode reads back: 'A' gives 9 and decodes
     * to 'A', while 'X' and 'P' give 0, which decodes to 'X'.
     */
    public int getStatusCodeValue() {
        switch (alertStatus) {
            case 'O' : return  1;
            case 'F': return 2;
            case 'S' : return 3;
            case 'Y' : return 4;
            case 'C' : return 5;
            case 'B' : return 6;
            case 'A' : return 9;
            case 'W' : return 8;
        }
        return 0;
    }

    public long getTimeStamp() { return timeStamp; }

    public long getTimeTag() { return timeTag; }

    /**
     * Logs the stored count next to the owned track count when the DEBUG level check passes;
     * toBytes and serialize both call this, so each encode can log too.
     */
    public long getTrackCount() {
        final LifeRingApplication application = LifeRingApplication.getInstance();
        if (application.getConfig().isLogLevelAtLeast(LogLevel.DEBUG)) {
            final int ownedTrackCount = TrackManager.getOwnedTrackCount();
            FileLogger.debug(logTag, String.format("%s - getTrackCount - %d %d", tagPrefix, trackCount, ownedTrackCount));
        }
        return trackCount;
    }

    public TextValue getCallCode() { return callCode; }

    public ShortCode3 getIdentifier() { return identifier; }

    public TrackType getTargetType() { return targetType; }

    /**
     * Numeric form of targetType, matching setTargetTypeCode; TT_GRND and any unlisted type give
     * 5. toBytes writes it into 3 bits, so results stay within 0..7.
     */
    public int getTargetTypeCode() {
        int result = 5;
        switch (targetType) {
            case TT_SENSOR: return 0;
            case TT_POINT: return 1;
            case TT_AIR: return 2;
            case TT_SEA: return 3;
            case TT_SUB: return 4;
            case TT_GRND: return 5;
            case TT_SPACE: return 6;
            case TT_EW: return 7;
            default:
                break;
        }
        return result;
    }

    public ShortCode getSourceInfo() { return sourceInfo; }

    public TruncatedName getShipName() { return shipName; }

    public boolean isAckFlag() { return ackFlag == 'Y'; }

    public boolean isCheckedFlag() { return checkedFlag == 'Y'; }

    public boolean isEmergencyFlag() { return emergencyFlag == 'Y'; }

    public boolean isEnabled3() { return enabled3; }

    public boolean isQualityFlag() { return qualityFlag == 'Y'; }

    public boolean isReservedFlag() { return reservedFlag == 'Y'; }

    public boolean isSpecialFlag() { return specialFlag == 'Y'; }

    public boolean isValid2() { return valid; }

    /**
     * True for the five nav letters that setNavStatus accepts; a blank or unset status gives
     * false. toBytes sends this as the 1-bit flag that the decoder turns into 'E'.
     */
    public boolean isRegionValid() { return (navStatus == 'E' || navStatus == 'S' || navStatus == 'A' || navStatus == 'I' || navStatus == 'C'); }

    /**
     * Consumes the last delimited field without storing it.
     */
    public void clearUnused(char value) {
        // do nothing
    }

    /**
     * 'y' in either case stores 'Y'; every other char, including a blank, stores 'N'.
     */
    public void setAckFlag(char value) {
        if (Character.toUpperCase(value) == 'Y') {
            ackFlag = 'Y';
        } else {
            ackFlag = 'N';
        }
    }

    public void setAckFlagBool(boolean value) { ackFlag = (value) ? 'Y' : 'N'; }

    /**
     * When useDeadReckoning is set and the map type is DEADRECKONING, 'B' is forced and value is
     * ignored. Otherwise only the ten listed letters are kept, matched case-sensitively, and
     * anything else becomes 'X'.
     */
    public void setAlertStatusChecked(char value, boolean useDeadReckoning) {
        if (useDeadReckoning) {
            final boolean useGps = (LifeRingApplication.getInstance().getMapType() == PositionMethod.DEADRECKONING);
            if (useGps) {
                alertStatus = 'B';
                return;
            }
        }

        switch (value) {
            case 'X', 'O', 'Y', 'C', 'S', 'B', 'P', 'F', 'W', 'A' -> alertStatus = value;
            default -> alertStatus = 'X';
        }
    }

    /**
     * Same dead-reckoning override as setAlertStatusChecked; otherwise the letter comes from
     * AppConstants for the track status, with no letter check here.
     */
    public void setAlertStatusFrom(TrackStatus trackStatus, boolean useDeadReckoning) {
        if (useDeadReckoning) {
            final boolean useGps = (LifeRingApplication.getInstance().getMapType() == PositionMethod.DEADRECKONING);
            if (useGps) {
                alertStatus = 'B';
                return;
            }
        }

        alertStatus = AppConstants.getTrackStatusCode(trackStatus);
    }

    /**
     * Squares the raw value, scales by 0.3048 and truncates; zero or negative input gives 0. Raw
     * 255, the 8-bit maximum, gives 19819.
     */
    public void setAltitudeFromFeet(int value) {
        altitude = 0;
        if (value > 0) {
            double tmp = 0.3048 * (Math.pow(value, 2.0));
            altitude = (int) tmp;
        }
    }

    /**
     * Divides by 0.3048, takes the square root and truncates: 30 gives 98.43, whose root 9.92 is
     * stored as 9.
     */
    public void setAltitudeFromMeters(int value)  {
        final double f = (double) value / (double) 0.3048;
        final double s = Math.sqrt(f);
        altitude = (int) s;
    }

    public void setCallCode(String text) { callCode = new TextValue(text); }

    public void setCheckedFlag(char value) {
        if (Character.toUpperCase(value) == 'Y') {
            checkedFlag = 'Y';
        } else {
            checkedFlag = 'N';
        }
    }

    public void setCheckedFlagBool(boolean value) { checkedFlag = (value) ? 'Y' : 'N'; }

    /**
     * Clamps to 0..360; the binary form then uses a 9-bit field.
     */
    public void setCourse(double value) {
        double theCourse = value;
        if (value < 0) {
            theCourse = 0;
        }
        if (value > 360) {
            theCourse = 360;
        }
        course = theCourse;
    }

    public void setDisplayMode(char value) { displayMode = Character.toUpperCase(value); }

    /**
     * 1 gives 'Y', 2 gives 'S', and 0 or any other code gives 'N'.
     */
    public void setDisplayModeCode(int code) {
        char result = 'N';
        switch (code) {
            case 1:
                result = 'Y';
                break;
            case 2 :
                result = 'S';
                break;
            case 0:
            default:
        }
        setDisplayMode(result);
    }

    /**
     * Writes qualityFlag, which isQualityFlag reads, not emergencyFlag.
     */
    public void setEmergencyBool(boolean value) { qualityFlag = (value) ? 'Y' : 'N'; }

    /**
     * Like setEmergencyBool this sets qualityFlag; parse feeds it the field after the reserved
     * flag.
     */
    public void setEmergencyChar(char value) {
        if (Character.toUpperCase(value) == 'Y') {
            qualityFlag = 'Y';
        } else {
            qualityFlag = 'N';
        }
    }

    /**
     * Sets emergencyFlag, which isEmergencyFlag reports and toBytes packs as the p5[9] bit.
     */
    public void setEmergencyFlag(char value) {
        if (Character.toUpperCase(value) == 'Y') {
            emergencyFlag = 'Y';
        } else {
            emergencyFlag = 'N';
        }
    }

    public void setEmergencyFlagBool(boolean value) { emergencyFlag = (value) ? 'Y' : 'N'; }

    public void setEnabled3(boolean value) { this.enabled3 = value; }

    public void setFixType(char value) {
        if (value == 'H' || value == 'P' || value == 'A' || value == 'I' || value == 'R') {
            fixType = value;
        } else {
            fixType = 'A';
        }
    }

    /**
     * Code 0 gives 'P', 2 gives 'I', and 1 or any other code gives 'A'; 'H' and 'R' are never
     * produced here.
     */
    public void setFixTypeCode(int code) {
        char fix = 'A';
        switch (code) {
            case 1:
                fix = 'A';
                break;
            case 0:
                fix = 'P';
                break;
            case 2 :
                fix = 'I';
                break;
        }
        setFixType(fix);
    }

    public void setHeading(double value) { heading = value; }

    public void setIdentifier(String text) { identifier = new ShortCode3(text); }

    public void setIdentifierObject(ShortCode3 value) { identifier = value; }

    public void setLatitude(double value) { this.latitude = value; }

    public void setLongitude(double value) { longitude = value; }

    /**
     * Matches ignoring case and stores the uppercase letter; anything else becomes a blank, which
     * isRegionValid treats as invalid.
     */
    public void setNavStatus(char value) {
        final char upperValue = Character.toUpperCase(value);
        if (upperValue == 'A' || upperValue == 'C' || upperValue == 'E' || upperValue == 'I' || upperValue == 'S') {
            navStatus = Character.toUpperCase(value);
        } else {
            navStatus = ' ';
        }
    }

    public void setNavStatusCode(int code) {
        char result = 'E';
        if (isRegionValid()) {
            switch (code) {
                case 0:
                    result = 'E';
                    break;
                case 1:
                    result = 'S';
                    break;
                case 2:
                    result = 'A';
                    break;
                case 3:
                    result = 'I';
                    break;
                case 4:
                    result = 'C';
                    break;
            }
            setNavStatus(result);
        }
    }

    /**
     * Clamps into 0..100; a raw 7-bit value of 120 becomes 100.
     */
    public void setPercentage(int value) {
        int theValue = value;
        if (value < 0) {
            theValue = 0;
        }
        if (value > 100) {
            theValue = 100;
        }
        percentage = theValue;
    }

    /**
     * Accepts '3', G, C, M or E; anything else, including the '?' from setPositionSourceIndex,
     * becomes 'M'.
     */
    public void setPositionSource(char value) {
        if (value == '3' || value == 'G' || value == 'C' || value == 'M' || value == 'E') {
            positionSource = value;
        } else {
            positionSource = 'M';
        }
    }

    /**
     * Decodes the 4-bit status field into statusCode: 1 L, 2 or 7 F, 3 T, 4 I, 5 X, 6 R. Other
     * codes pick '0', which setStatusCode rejects, so they end as 'I'.
     */
    public void setPositionSourceCode(int code) {
        char source;
        switch (code) {
            case 1 :
                source = 'L';
                break;
            case 2 :
            case 7 :
                source = 'F';
                // Returns early after the same call the other cases reach below, so the result is
                // identical.
                setStatusCode(source);
                return;
            case 3 :
                source = 'T';
                break;
            case 4 :
                source = 'I';
                break;
            case 5 :
                source = 'X';
                break;
            case 6 :
                source = 'R';
                break;
            default:
                source = '0';
                break;
        }
        setStatusCode(source);
    }

    /**
     * Decodes the 3-bit position source field: 1 M, 2 G, 3 '3', 4 C, 6 E; 0, 5 and 7 give '?',
     * which setPositionSource turns into 'M'.
     */
    public void setPositionSourceIndex(int index) {
        char source;
        switch (index) {
            case 1 :
                source = 'M';
                break;
            case 2 :
                source = 'G';
                break;
            case 3 :
                source = '3';
                break;
            case 4 :
                source = 'C';
                break;
            case 6 :
                source = 'E';
                break;
            default:
                source = '?';
                break;
        }
        setPositionSource(source);
    }

    public void setReservedBool(boolean value) { reservedFlag = (value) ? 'Y' : 'N'; }

    public void setReservedChar(char value) {
        if (Character.toUpperCase(value) == 'Y') {
            reservedFlag = 'Y';
        } else {
            reservedFlag = 'N';
        }
    }

    public void setShipNameObject(TruncatedName value) { shipName = value; }

    public void setShipNameText(String text) { setShipNameObject(new TruncatedName(text)); }

    public void setSourceInfo(String text) { sourceInfo = new ShortCode(text); }

    public void setSpecialFlagBool(boolean value) { specialFlag = (value) ? 'Y' : 'N'; }

    public void setSpecialFlagChar(char value) {
        if (Character.toUpperCase(value) == 'Y') {
            specialFlag = 'Y';
        } else {
            specialFlag = 'N';
        }
    }

    /**
     * Clamps to 0..3000 before storing.
     */
    public void setSpeed(double value) {
        double theSpeed = value;
        if (value < 0) {
            theSpeed = 0;
        }
        if (value > 3000) {
            theSpeed = 3000;
        }
        speed = theSpeed;
    }

    public void setStatusCode(char value) {
        if (value == 'L' || value == 'F' || value == 'T' || value == 'I' || value == 'X' || value == 'R' || value == 'P' || value == 'I') {
            statusCode = value;
        } else {
            statusCode = 'I';
        }
    }

    /**
     * The letter-to-type mapping is delegated to AppConstants; parse hands it the letter that
     * serialize writes with getTrackTypeCode.
     */
    public void setTargetTypeChar(char value) { targetType = AppConstants.getTrackType(value); }

    /**
     * Codes 0 to 4, 6 and 7 map to their types; 5 and any other code give TT_GRND, mirroring
     * getTargetTypeCode.
     */
    public void setTargetTypeCode(int code) {
        TrackType theTrack = TrackType.TT_GRND;
        switch (code) {
            case 0:
                theTrack = TrackType.TT_SENSOR;
                break;
            case 1:
                theTrack = TrackType.TT_POINT;
                break;
            case 2:
                theTrack = TrackType.TT_AIR;
                break;
            case 3:
                theTrack = TrackType.TT_SEA;
                break;
            case 4:
                theTrack = TrackType.TT_SUB;
                break;
            case 6:
                theTrack = TrackType.TT_SPACE;
                break;
            case 7:
                theTrack = TrackType.TT_EW;
                break;
            case 5:
            default:
                break;
        }
        setTargetTypeValue(theTrack);
    }

    public void setTargetTypeValue(TrackType value) { targetType = value; }

    public void setTimeStamp(long value) { timeStamp = value; }

    public void setTimeTag(long value) { this.timeTag = value; }

    /**
     * Stores the count after an optional DEBUG log; toBytes later packs it into 12 bits, where
     * only 0..4095 fit.
     */
    public void setTrackCount(long value) {
        if (LifeRingApplication.getInstance().getConfig().isLogLevelAtLeast(LogLevel.DEBUG)) {
            FileLogger.debug(logTag, String.format("%s -setTrackCount - %d", tagPrefix, value));
        }
        trackCount = value;
    }

    /**
     * Routes to setAlertStatusChecked without the dead-reckoning override, so the letter lands in
     * alertStatus.
     */
    public void setTrackType(char value) { setAlertStatusChecked(value, false); }

    /**
     * Inverse of getStatusCodeValue: 1 O, 2 F, 3 S, 4 Y, 5 C, 6 B, 8 W, 9 A; 0, 7 and codes above
     * 9 give 'X'.
     */
    public void setTrackTypeCode(int code) {
        char result = 'X';
        switch (code) {
            case 9: result = 'A'; break;
            case 2: result = 'F'; break;
            case 6: result = 'B'; break;
            case 5: result = 'C'; break;
            case 8: result = 'W'; break;
            case 1: result = 'O'; break;
            case 3: result = 'S'; break;
            case 4: result = 'Y'; break;
        }
        setTrackType(result);
    }

    /**
     * 2-bit unit code: 0 'A', 1 'W', 2 'R', 3 lowercase 'w'; the char is widened to its int code,
     * so 'A' stores 65.
     */
    public void setUnit(int code) {
        char result = 'A';
        switch (code) {
            case 0:
                result = 'A';
                break;
            case 1:
                result = 'W';
                break;
            case 2 :
                result = 'R';
                break;
            case 3 :
                result = 'w';
                break;
        }
        rangeUnit = result;
    }

    /**
     * Consumes a delimited field without storing it.
     */
    public void setUnusedText(String text) {
        // do nothing
    }

    public void setValid(boolean value) { valid = value; }

    /**
     * Clamps to 0..1000 and stores the result as accuracy.
     */
    public void setVelocity(int velocity) {
        int velo = velocity;
        if (velocity < 0) {
            velo = 0;
        }

        if (velocity > 1000) {
            velo = 1000;
        }

        accuracy = velo;
    }

    /**
     * Reads 30 fields in a fixed order that must match serialize. ProtocolRecordMessage locates
     * the first data field; latitude is read at that offset, and index then advances one field per
     * call.
     */
    @Override
    public void parse(DelimitedMessage dm, int startIndex) {
        index = startIndex;
        // Null input, a null field list or an out-of-range start index logs an error and returns
        // with every field untouched.
        if (dm == null || dm.getFields() == null || startIndex < 0 || startIndex >= dm.getFields().size()) {
            Log.e(logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", tagPrefix, startIndex));
            return;
        }
        fields = new ProtocolRecordMessage(dm, startIndex);
        final int offset = fields.getOffset();
        // The cursor starts one past the offset because latitude is read directly at the offset
        // without advancing it.
        index = offset + 1;
        setLatitude(dm.getDouble(offset));
        setLongitude(dm.getDouble(index++));
        setHeading(dm.getDouble(index++));
        setSourceInfo(dm.getField(index++));
        setStatusCode(dm.getChar(index++));
        // The sixth field is the alert letter, stored in alertStatus through the path without the
        // override.
        setTrackType(dm.getChar(index++));
        setNavStatus(dm.getChar(index++));
        setSpecialFlagChar(dm.getChar(index++));
        setCheckedFlag(dm.getChar(index++));
        setAckFlag(dm.getChar(index++));
        setEmergencyFlag(dm.getChar(index++));
        setTimeStamp(dm.getLong(index++));
        setTimeTag(dm.getLong(index++));
        // This slot holds what serialize writes from accuracy.
        setVelocity(dm.getInt(index++));
        setSpeed(dm.getDouble(index++));
        setCourse(dm.getDouble(index++));
        setIdentifier(dm.getField(index++));
        setShipNameText(dm.getField(index++));
        setFixType(dm.getChar(index++));
        setPercentage(dm.getInt(index++));
        setTrackCount(dm.getLong(index++));
        setCallCode(dm.getField(index++));
        setPositionSource(dm.getChar(index++));
        // serialize always writes 'N' here, so a round trip through text resets displayMode to
        // 'N'.
        setDisplayMode(dm.getChar(index++));
        // Stored as it arrives, without the squaring applied on the binary path.
        altitude = dm.getInt(index++);
        setReservedChar(dm.getChar(index++));
        // The field after the reserved flag sets qualityFlag, in the same order serialize uses.
        setEmergencyChar(dm.getChar(index++));
        setTargetTypeChar(dm.getChar(index++));
        setUnusedText(dm.getField(index++));
        clearUnused(dm.getChar(index++));
        // Counts the receive only after all fields are set, so the counter slot follows the parsed
        // status letter.
        incrementRxCount(getStatusCode());
    }

    /**
     * Wraps the list in a DelimitedMessage with a newline delimiter and parses from offset.
     */
    @Override
    public void parseList(List<String> fields, int offset) {
        final DelimitedMessage message = new DelimitedMessage(fields, "\n");
        parse(message, offset);
    }

    /**
     * Packs the layout that the byte-array constructor reads: nine 4-byte words, then the ship
     * name; the decoder reads four bytes for each text word. Each call also counts a transmit and
     * resets the message timer for this record's sequence, so calling it twice counts two
     * transmits.
     */
    @Override
    public byte[] toBytes() {
        // Each group is packed into bit fields whose widths are given by the second array
        byte[] result = new byte[0];

        final byte[] b1 = ByteCodec.packBits(new int[] {
                ByteCodec.encodeLatitude(getLatitude()),
                getPercentage()
        }, new int[] { 25, 7 });
        result = ByteCodec.concat(result, b1);

        // alertStatus goes out as its 4-bit code, followed by the nav-valid bit that the decoder
        // turns into 'E'.
        final byte[] b2 = ByteCodec.packBits(new int[] {
                ByteCodec.encodeLongitude(getLongitude()),
                getStatusCodeValue(),
                ByteCodec.boolToInt(isRegionValid()),
                ByteCodec.boolToInt(isSpecialFlag())
        }, new int[] { 26, 4, 1, 1} );
        result = ByteCodec.concat(result, b2);

        // Accuracy is divided by ten with truncation: 57 is sent as 5 and decodes to 50.
        final byte[] b3 = ByteCodec.packBits(new int[] {
                ByteCodec.encodeHeading(getHeading()),
                ByteCodec.encodeSpeed(getSpeed()),
                getAccuracyValue()/10,
                ByteCodec.boolToInt(isCheckedFlag())
        }, new int[] { 13, 11, 7, 1 });
        result = ByteCodec.concat(result, b3);

        // Only track counts 0..4095 fit the 12-bit field; the final 2 bits are always sent as
        // zero.
        final byte[] b4 = ByteCodec.packBits(new int[] {
                (int) getTrackCount(),
                getStatusCodeIndex(),
                ByteCodec.encodeCourse(getCourse()),
                getPositionSourceCode(),
                getDisplayModeIndex(),
                0
        }, new int[] { 12, 4, 9, 3, 2, 2 });
        result = ByteCodec.concat(result, b4);

        // Track identifier and source info as encoded strings
        final String name = getIdentifier().getText();
        // The identifier's full text is sent here; the decoder reads back four bytes of it and
        // takes the sixth character separately from word 7.
        result = ByteCodec.concat(result, ByteCodec.textToBytes(name));
        result = ByteCodec.concat(result, ByteCodec.textToBytes(getSourceInfo().getValue()));

        // Mirrors the decoder's widths. The altitude field inverts the squaring: 30 gives
        // sqrt(98.43) = 9.92, rounded to 10. The time index comes from secondsToIndex, and the
        // 7-bit field is sent as 0.
        final byte[] b5 = ByteCodec.packBits(new int[] {
                ByteCodec.boolToInt(isEnabled3()),
                ByteCodec.boolToInt(isValid2()),
                getTargetTypeCode(),
                (int) Math.round(Math.sqrt(altitude / 0.3048)), // meters back to the field the decoder squares
                ByteCodec.boolToInt(isQualityFlag()),
                ByteCodec.boolToInt(isReservedFlag()),
                (int) app.secondsToIndex((int) getTimeStamp()),
                0,
                getNavStatusCode(),
                ByteCodec.boolToInt(isEmergencyFlag()),
                ByteCodec.boolToInt(isAckFlag())
        }, new int[] { 2, 1, 3, 8, 1, 1, 4, 7, 3, 1, 1 });
        result = ByteCodec.concat(result, b5);

        // Sixth character of the identifier, if present
        final char identifierLetter = (name != null && name.length() > 5) ? name.charAt(5) : ' ';
        // The version is sent as 0, the region slot as the identifier's sixth character or a
        // blank, and the fix and unit codes as the constants 1 and 3 whatever fixType and
        // rangeUnit hold; the decoder reads those as 'A' and 'w'.
        final byte[] b6 = ByteCodec.packBits(new int[] {
                0,
                ByteCodec.encodeChar(identifierLetter),
                1,
                3,
                0,
                0
        },
                new int[] { 5, 6, 2, 2, 1, 16 } );
        result = ByteCodec.concat(result, b6);
        // Word 8: the time tag, cast to int and packed into 32 bits.
        result = ByteCodec.concat(result, ByteCodec.packBits(new int[] { (int) getTimeTag() }, new int[] { 32 }));
        // Ship name in UTF-16LE, cut or padded with zero bytes to 20 bytes
        byte[] nameBytes = getShipName().getText().trim().getBytes(StandardCharsets.UTF_16LE);
        // Cuts the name to 20 bytes, which is at most ten UTF-16 code units.
        if (nameBytes.length > 20) {
            nameBytes = Arrays.copyOf(nameBytes, 20);
        }
        byte[] name2 = ByteCodec.concat(result, nameBytes);
        // A single zero byte is appended once per missing byte: a 3-char name of 6 bytes gets 14,
        // so the name always fills 20 bytes.
        final byte[] filler = new byte[1];
        filler[0] = 0;
        // Pads with zero bytes until the name reaches 20.
        for (int i = nameBytes.length; i < 20; i++) {
            name2 = ByteCodec.concat(name2, filler);
        }

        // Counted only after the full buffer is built, in the slot for the current status letter.
        incrementTxCount(statusCode);
        MessageProcessor.resetTimer(fields.getSequence());
        return name2;
    }

    /**
     * Writes a colon-joined text record in the order parse reads it, led by the record's own
     * description. When the application count is 2, coordinates get six decimals and heading,
     * speed and course one, with Locale.US so the separator is a dot; otherwise Java's default
     * double text is used, giving 51.5 rather than 51.500000.
     */
    @Override
    public String serialize() {
        StringBuffer result = new StringBuffer();
        final boolean needsX10 = app.getCount() == 2;
        result.append(fields.describe()).append(":");
        result.append(needsX10 ? String.format(Locale.US, "%.6f", latitude) : latitude).append(":");
        result.append(needsX10 ? String.format(Locale.US, "%.6f", longitude) : longitude).append(":");
        result.append(needsX10 ? String.format(Locale.US, "%.1f", heading) : heading).append(":");
        result.append(sourceInfo.getValue()).append(":");
        result.append(statusCode).append(":");
        result.append(alertStatus).append(":");
        result.append(navStatus).append(":");
        result.append(specialFlag).append(":");
        result.append(checkedFlag).append(":");
        result.append(ackFlag).append(":");
        result.append(emergencyFlag).append(":");
        result.append(timeStamp).append(":");
        result.append(timeTag).append(":");
        result.append(accuracy).append(":");
        result.append(needsX10 ? String.format(Locale.US, "%.1f", speed) : speed).append(":");
        result.append(needsX10 ? String.format(Locale.US, "%.1f", course) : course).append(":");
        result.append(identifier.getText()).append(":");
        result.append(shipName.getText()).append(":");
        result.append(fixType).append(":");
        result.append(percentage).append(":");
        // Goes through getTrackCount, so a DEBUG log line may also be written.
        result.append(this.getTrackCount()).append(":");
        result.append(callCode.getValue()).append(":");
        result.append(positionSource).append(":");
        // Display mode is always written as 'N', whatever displayMode holds.
        result.append('N').append(":");
        result.append(altitude).append(":");
        result.append(reservedFlag).append(":");
        result.append(qualityFlag).append(":");
        // Target type as the letter that parse hands to setTargetTypeChar.
        result.append(AppConstants.getTrackTypeCode(targetType)).append(":");
        // An empty field and a literal '0' fill the two slots that parse consumes and drops.
        result.append(":");
        result.append('0');

        // As in toBytes, each call counts a transmit and resets the timer for the record's
        // sequence.
        incrementTxCount(statusCode);
        MessageProcessor.resetTimer(fields.getSequence());

        return result.toString();
    }

    /**
     * Appends the record address and the status letter, each followed by a space, to the base
     * display text.
     */
    @Override
    public String toDisplayString() {
        StringBuffer result = new StringBuffer();
        result.append(super.toDisplayString());
        result.append(fields.getAddress().getValue() + " ");
        result.append(statusCode + " ");
        return result.toString();
    }

    /**
     * Returns the fixed binary length of 56 that every constructor sets.
     */
    @Override
    public int getByteOffset() {
        return messageLength;
    }
}
