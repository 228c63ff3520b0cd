package app.message;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.List;
import java.util.Locale;

import app.comm.DelimitedMessage;
import app.model.CallSign;
import app.model.ShortCode;
import app.model.ShortCode3;

/**
 * TrackReport<br>
 * Used For:	Create a basic track report object<br>
 *
 */
public class TrackReport extends BaseMessage {
	/**
	 * Tag used in the parse error log; it is not the class name.
	 */
	private static final String CLASS_NAME = "z0";
	private final LifeRingApplication app = LifeRingApplication.getInstance();

	private char category;

	private double longitude;

	private char dimension;
	private int index;
	private AppConstants.IdentityType identity;
	private double latitude;
    private char dismounted;
	private double speed;
	private boolean valid;
	private double altitude;
	private double heading;
	private boolean pending;
	private char simulated;
	private CallSign remarks = new CallSign("");
	private int trackNumber;
	private AppConstants.SourceType source;
	private int status;
	private int quality;
	private boolean extended;
	private boolean verified;
	private boolean confirmed;
	private ShortCode3 callSign;
	private char subType;
	private char exercise;
	private ShortCode uniqueId;
	private AppConstants.TrackType trackType;

	/**
	 * Cursor into the delimited fields during parse(), left one past the last field read.
	 */
	private int cursor = 0;
	/**
	 * Wire length in bytes, 28 without remarks and 44 with them, as returned by getByteOffset().
	 */
	private int size = 0;

	public TrackReport() {
		super();
		this.type = MessageConstants.MessageType.MSG_TRACK_POSITION;
		setEnabled(true);
		// A new report is never extended here, so this always sets 28.
		size = isExtended() ? 44 : 28;
	}

	public TrackReport(List<String> fields, int offset) {
		super();
		this.type = MessageConstants.MessageType.MSG_TRACK_POSITION;
		setEnabled(true);
		parseList(fields, offset);
		// Computed after parsing, but parse() never sets the extended flag, so this is 28.
		size = isExtended() ? 44 : 28;
	}

	/**
	 * Constructor to make track object from byte array
	 * 
	 * @param data = encoded track data bytes
	 */
	public TrackReport(byte[] data) {
		// Reads seven 32-bit words (28 bytes), then 16 remark bytes if the extended bit is set.
		// The caller must supply at least 28 bytes, or 44 when extended; shorter arrays make
		// arraycopy throw.
		super();
		this.type = MessageConstants.MessageType.MSG_TRACK_POSITION;
		setEnabled(true);
		
		byte[] tmp = new byte[4];
		System.arraycopy(data, 0, tmp, 0, 4);  // first 4 bytes
		// Word 0 holds 25 + 7 bits: encoded latitude, then source code. The widths must match the
		// first word packed in toBytes().
		int[] temp = ByteCodec.unpackBits(data, new int[]{25, 7});
		setLatitude(ByteCodec.decodeLatitude(temp[0]));
		setSource(temp[1]);
		
		System.arraycopy(data, 4, tmp, 0, 4);  // second 4 bytes
		// Word 1 holds 26 + 1 + 4 + 1 bits: longitude, category-valid bit, track number,
		// dismounted bit. Track number has only 4 bits, so values are 0..15.
		temp = ByteCodec.unpackBits(tmp, new int[]{26, 1, 4, 1});
		setLongitude(ByteCodec.decodeLongitude(temp[0]));
		// The wire carries only a "category valid" bit here. Setting 'E' makes hasValidCategory()
		// true so setCategoryCode() below fills in the actual letter. If the bit is 0, category
		// stays unset and setCategoryCode() does nothing.
		if (temp[1] == 1) setCategory('E');
		setTrackNumber(temp[2]);
		setDismounted(temp[3] == 1);
		
		System.arraycopy(data, 8, tmp, 0, 4);  // third 4 bytes
		// Word 2 holds 13 + 11 + 1 + 1 + 3 + 3 bits: speed, altitude, simulated, exercise,
		// dimension code, category code.
		temp = ByteCodec.unpackBits(tmp, new int[]{13, 11, 1, 1, 3, 3});
		setSpeed(ByteCodec.decodeSpeed(temp[0]));
		setAltitude(ByteCodec.decodeAltitude(temp[1]));
		setSimulated(temp[2] == 1);
		setExercise(temp[3] == 1);
		setDimension(temp[4]);
		setCategoryCode(temp[5]);
		
		System.arraycopy(data, 12, tmp, 0, 4);  // next 4 bytes
		// Word 3 holds 16 + 9 + 1 + 1 + 1 + 1 + 3 bits: index, heading, extended, one unused bit,
		// status, valid, type code. temp[3] is skipped. toBytes() writes 0 into all four flag
		// bits.
		temp = ByteCodec.unpackBits(tmp, new int[]{16, 9, 1, 1, 1, 1, 3});
		setIndex(temp[0]);
		setHeading(ByteCodec.decodeHeading(temp[1]));
		setExtended(temp[2] == 1);
		setStatus(temp[4]);
		setValid(temp[5] == 1);
		setTypeCode(temp[6]);

		int extra;
		System.arraycopy(data, 16, tmp, 0, 4);  // next 4 bytes
		// Word 4 holds 5 + 6 + 4 + 1 + 1 + 2 + 13 bits. The leading 5 bits and trailing 13 bits
		// are not used as track data. The 6-bit char is the sixth call-sign character.
		temp = ByteCodec.unpackBits(tmp, new int[]{5, 6, 4, 1, 1, 2, 13});
		extra = temp[0];
		// Stored before the call sign is decoded so it can be appended to it below.
		subType = ByteCodec.decodeChar(temp[1]);
		setIdentityCode(temp[2]);
		setVerified(temp[3] == 1);
		setConfirmed(temp[4] == 1);
		setQuality(temp[5]);

		System.arraycopy(data, 20, tmp, 0, 4);  // next 4 bytes
		// Words 5 and 6 are two 4-byte strings: unique ID, then call sign.
		setUniqueId(ByteCodec.decodeText(tmp));
		System.arraycopy(data, 24, tmp, 0, 4);  // next 4 bytes
		setCallSign(ByteCodec.decodeText(tmp));
		// Rebuilds the full call sign by appending the sixth character carried in word 4.
		// toBytes() takes charAt(5) for that field. Example: "ABCDE" plus 'F' gives "ABCDEF".
		setCallSign((getShortCallSign().getText().trim() + subType).trim());
		
		// Only the extended bit decides whether 16 more bytes are read. It must agree with the
		// length the sender wrote.
		if (isExtended()) {
			tmp = new byte[16];
			System.arraycopy(data, 28, tmp, 0, 16);  // next 16 bytes
			setRemarks(new CallSign(ByteCodec.decodeText(tmp)));
			size = 44;
		}
		else size = 28;

		if (isValid3()) setSpeed(getSpeed() * -1);
	}

	public CallSign getRemarks() { return this.remarks; }

	/**
	 * Set exercise
	 * 
	 * @param _exerciseCode - to set true or false
	 */
	public void setExerciseCode(char _exerciseCode) {
		if (_exerciseCode == 'Y') exercise = 'Y';
		else exercise = 'N';
	}
	
	/**
	 * Get source type for track
	 * 
	 * @return track source type
	 */
	public AppConstants.SourceType getSource() { return this.source; }

	/**
	 * Set exercise
	 * 
	 * @param _exercise - boolean value to set
	 */
	public void setExercise(boolean _exercise) { exercise = _exercise ? 'Y' : 'N'; }

	/**
	 * Wire code for the source, 7 bits wide. SAR and CSAR both map to 6, and setSource(6) gives
	 * CSAR, so SAR comes back as CSAR. FAA has no case here and returns 0, which setSource(int)
	 * decodes as MANUAL.
	 */
	public int getSourceCode() {
		switch (source) {
			case SRC_AIS: return 1;
			case SRC_TADILJ: return 2;
			case SRC_MSS: return 3;
			case SRC_SPI: return 4;
			case SRC_VMF: return 5;
			case SRC_CSAR:
			case SRC_SAR: return 6;
			case SRC_REL: return 7;
			case SRC_ADSB: return 20;
			case SRC_ECHO: return 21;
			case SRC_KLEOS: return 22;
			case SRC_HE360: return 23;
			case SRC_OPT: return 24;
			case SRC_VIDEO: return 25;
			case SRC_SANDBOX: return 26;
			case SRC_DRONE: return 27;
			case SRC_SPCTRK: return 28;
			case SRC_VST: return 29;
			case SRC_BEAM: return 30;
			case SRC_ALARM: return 31;
			case SRC_HRADAR: return 32;
			case SRC_BBEAR: return 33;
			case SRC_OTHT: return 8;
			case SRC_DIS: return 9;
			case SRC_SPIDER: return 10;
			case SRC_COT: return 11;
			case SRC_NFFI: return 12;
			case SRC_TAG: return 13;
			case SRC_JDSS: return 14;
			case SRC_FLIR: return 15;
			case SRC_CAP: return 16;
			case SRC_SIMON: return 17;
			case SRC_XHAIR: return 18;
		}

		return 0;
	}

	/**
	 * Consumes the constant "0" field that serialize() writes after the exercise flag; the value
	 * is discarded.
	 */
	public void setDimensionIgnored(char _dimensionIgnored) {}

	public char getDismounted() { return this.dismounted; }

	/**
	 * Set track altitude
	 * 
	 * @param _altitude - altitude to set
	 */
	public void setAltitude(double _altitude) {
		// impose minimum altitude
		altitude = (_altitude < 0) ? 0 : _altitude;
		// impose maximum altitude
		altitude = (altitude > 3000) ? 3000 : altitude;
	}

	/**
	 * Only 'D' sets the 1-bit dismounted flag.
	 */
	public int getDismountedFlag() {
        return (dismounted == 'D' ? 1 : 0);
	}

	/**
	 * Get unique ID for track
	 * 
	 * @return track unique ID
	 */
	public ShortCode getUniqueId() { return uniqueId; }
	
	/**
	 * Set unique ID for track
	 * 
	 * @param _uniqueId - unique ID to set
	 */
	public void setUniqueId(String _uniqueId) { this.uniqueId = new ShortCode(_uniqueId); }

	/**
	 * Get category of the track
	 * 
	 * @return the track category
	 */
	public char getCategory() { return category; }

	/**
	 * Set verified if track is verified
	 * 
	 * @param _member - boolean value to set
	 */
	public void setVerified(boolean _member) { verified = _member; }

	/**
	 * 3-bit category code. 'E', 'C' and any other value give 0; decoding 0 yields 'E'.
	 */
	public int getCategoryCode() {
		switch (category) {
		case 'S': return 1;
		case 'A': return 2;
		case 'I': return 3;
		case 'C': return 4;
		default: return 0;
		}
	}

	/**
	 * set track call sign
	 * 
	 * @param _callSign - call sign to set
	 */
	public void setCallSign(String _callSign) { this.callSign = new ShortCode3(_callSign); }

	/**
	 * Get call sign for the track
	 * 
	 * @return call sign of the track
	 */
	public ShortCode3 getShortCallSign() { return callSign; }

	/**
	 * Get heading for the track
	 * 
	 * @return heading of the track
	 */
	public double getHeading() { return heading; }

	/**
	 * set track call sign
	 * 
	 * @param _callSign - call sign to set
	 */
	public void setCallSign(ShortCode3 _callSign) { callSign = _callSign; }

	/**
	 * Get track identity
	 * 
	 * @return identity of track
	 */
	public AppConstants.IdentityType getIdentity() { return identity; }

	/**
	 * Set track order index
	 * 
	 * @param _trackIndex - index to set
	 */
	public void setIndex(int _trackIndex) { this.index = _trackIndex; }

	/**
	 * Get track order index
	 * 
	 * @return track index
	 */
	public int getIndex() { return index; }

	/**
	 * 4-bit identity code. UNKNOWN and any identity not listed give 1, which setIdentityCode()
	 * decodes back to UNKNOWN.
	 */
	public int getIdentityCode() {
		switch (identity) {
			case ID_AFRIEND: return 2;
			case ID_FRIEND:  return 3;
			case ID_NEUTRAL: return 4;
			case ID_SUSPECT: return 5;
			case ID_HOSTILE: return 6;
			case ID_FAKER:   return 8;
			case ID_JOKER:   return 9;
			case ID_PENDING: return 0;
			default:
		}

		return 1;
	}

	/**
	 * Set track number
	 * 
	 * @param _trackNumber - number to set
	 */
	public void setTrackNumber(int _trackNumber) { this.trackNumber = _trackNumber; }

	/**
	 * Get the latitude value of the track
	 * 
	 * @return the latitude of the track
	 */
	public double getLatitude() { return latitude; }

	/**
	 * Set track type
	 * 
	 * @param _type - char value to associate with track type
	 */
	public void setType(char _type) { this.trackType = AppConstants.getTrackType(_type); }

	/**
	 * Inverse of getTypeCode(). Code 5 and any unlisted code decode to ground.
	 */
	public void setTypeCode(int _typeCode) {
		AppConstants.TrackType type;
		switch(_typeCode) {
			case 1: type = AppConstants.TrackType.TT_POINT; break;
			case 2: type = AppConstants.TrackType.TT_AIR; break;
			case 3: type = AppConstants.TrackType.TT_SEA; break;
			case 4: type = AppConstants.TrackType.TT_SUB; break;
			case 6: type = AppConstants.TrackType.TT_SPACE; break;
			case 0: type = AppConstants.TrackType.TT_SENSOR; break;
			case 7: type = AppConstants.TrackType.TT_EW; break;
			// GROUND is the default
			default: type = AppConstants.TrackType.TT_GRND;
		}
		setType(type);
	}

	/**
	 * Get altitude for the track
	 * 
	 * @return altitude of the track
	 */
	public double getAltitude() { return altitude; }

	/**
	 * Set track type
	 * 
	 * @param _type - value to associate with track type
	 */
	public void setType(AppConstants.TrackType _type) { this.trackType = _type; }

	/**
	 * Get the longitude value of the track
	 * 
	 * @return the longitude of the track
	 */
	public double getLongitude() { return longitude; }

	/**
	 * Get track number
	 * 
	 * @return track number
	 */
	public int getTrackNumber() { return trackNumber; }

	/**
	 * Get track type
	 * 
	 * @return track type
	 */
    public AppConstants.TrackType getTrackType() { return trackType; }

	/**
	 * 3-bit type code. Ground and any unlisted type give 5.
	 */
	public int getTypeCode() {
		switch(trackType) {
			case TT_POINT: return 1;
			case TT_AIR: return 2;
			case TT_SEA: return 3;
			case TT_SUB: return 4;
			case TT_SPACE: return 6;
			case TT_SENSOR: return 0;
			case TT_EW: return 7;
			default: return 5; // GROUND
		}
	}

	/**
	 * Test to see if track has remarks
	 * 
	 * @return boolean
	 */
	public boolean hasRemarks() { return this.remarks != null && !this.remarks.getValue().equals(""); }

	/**
	 * Return the valid flag of the track
	 * 
	 * @return boolean value
	 */
	public boolean isValid3() { return this.valid; }

	/**
	 * Return true is track is pending
	 * 
	 * @return boolean value
	 */
	public boolean isPending() { return this.pending; }

	/**
	 * Return true if the track category is one of E, S, A, I or C
	 * 
	 * @return boolean value
	 */
	public boolean hasValidCategory() {
		char ch = this.category;
		return (ch == 'E' || ch == 'S' || ch == 'A' || ch == 'I' || ch == 'C');
	}

	/**
	 * Return true is track is simulated
	 * 
	 * @return boolean value
	 */
	public boolean isSimulated() { return (this.simulated == 'Y'); }

	/**
	 * Return true is track is confirmed
	 * 
	 * @return boolean value
	 */
	public boolean isConfirmed() { return this.confirmed; }

	/**
	 * Return true is track is an EXERCISE track
	 * 
	 * @return boolean value
	 */
	public boolean isExercise() { return (exercise == 'Y'); }

	/**
	 * Return the byte offset of a track message(28 for message without remarks, 44 for message with remarks)
	 * 
	 * @return int byte offset value
	 */
	@Override
	public int getByteOffset() { return size; }

	/**
	 * Return true is track is verified
	 * 
	 * @return verified value
	 */
	public boolean isVerified() { return verified; }

	/**
	 * Set speed of a track
	 * 
	 * @param _speed - speed value to set
	 */
	public void setSpeed(double _speed) { this.speed = _speed; }

    @Override
	public String serialize() {
        StringBuffer buffer = new StringBuffer();
        // A count of 2 switches numbers to fixed precision: 6 decimals for position, 1 for the
        // rest. Otherwise Double.toString output is used.
        boolean isTestDrive = (app.getCount() == 2);
        // The field order here must match the read order in parse(). The "0" placeholder fills the
        // slot parse() passes to setDimensionIgnored().
        buffer.append(fields.describe())
                .append(":").append(isTestDrive ? String.format(Locale.US, "%.6f", latitude) : latitude)
                .append(":").append(isTestDrive ? String.format(Locale.US, "%.6f", longitude) : longitude)
                .append(":").append(isTestDrive ? String.format(Locale.US, "%.1f", speed) : speed)
                .append(":").append(isTestDrive ? String.format(Locale.US, "%.1f", altitude) : altitude)
                .append(":").append(isTestDrive ? String.format(Locale.US, "%.1f", heading) : heading)
                .append(":").append(uniqueId.getValue())
                .append(":").append(index)
                .append(":").append(AppConstants.getIdentityCode(identity))
                .append(":").append(AppConstants.getTrackTypeCode(trackType))
                .append(":").append(dismounted)
                .append(":").append(category)
                .append(":").append(AppConstants.getSourceName(source))
                .append(":").append(trackNumber)
                .append(":").append(callSign.getText())
                .append(":").append(dimension)
                .append(":").append(simulated)
                .append(":").append(exercise)
				.append(":").append("0")
                .append(":").append(remarks != null ? remarks.getValue() : "");
	    return buffer.toString();
	}

	/**
	 * Set valid flag for track
	 * 
	 * @param _value - valid flag to set
	 */
	public void setValid(boolean _value) { valid = _value; }

	/**
	 * Set dimension
	 * 
	 * @param _dimension - char dimension value to set
	 */
	public void setDimension(char _dimension) { dimension = _dimension; }

	/**
	 * Inverse of getDimensionCode(). Unknown codes become '?', which encodes back as 1 and so
	 * returns as 'M'.
	 */
	public void setDimension(int dimensionCode) {
		char ch;
		switch (dimensionCode) {
			case 1: ch = 'M'; break;
			case 2: ch = 'G'; break;
			case 3: ch = '3'; break;
			case 4: ch = 'C'; break;
			case 6: ch = 'E'; break;
			// Unknown is the default
			default: ch = '?';
		}
		setDimension(ch);
	}

	/**
	 * Get display string
	 * 
	 * @return string formatted for display
	 */
	@Override
	public String toDisplayString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toDisplayString())
				.append(index)
				.append(" ");
		return buffer.toString();
	}

	/**
	 * Set track status
	 * 
	 * @param _status - track status to set
	 */
	public void setStatus(int _status) {
		status = _status;
	}

	/**
	 * Set track quality
	 * 
	 * @param _quality - track quality to set
	 */
	public void setQuality(int _quality) {
		quality = _quality;
	}

	/**
	 * Return true is track is an extended track
	 * 
	 * @return boolean value
	 */
	public boolean isExtended() { return this.extended; }

	/**
	 * Set the extended state
	 * 
	 * @param _isExtended - flag to set
	 */
	public void setExtended(boolean _isExtended) {
		extended = _isExtended;
	}

	/**
	 * Set remarks
	 * 
	 * @param _remarks - remarks to set
	 */
	public void setRemarks(String _remarks) { this.remarks = new CallSign(_remarks); }

	@Override
	public byte[] toBytes() {
		// Packs the same seven-word layout the byte[] constructor reads, each bit-width array
		// summing to 32. Remark bytes follow only when hasRemarks() is true, and the extended bit
		// tells the reader to expect them.
		byte[] buffer = new byte[0];
		int[] data1 = new int[] { ByteCodec.encodeLatitude(getLatitude()), getSourceCode()};
		buffer = ByteCodec.concat(buffer, ByteCodec.packBits(data1, new int[] { 25, 7}));
		int[] data2 = new int[] { ByteCodec.encodeLongitude(getLongitude()), ByteCodec.boolToInt(hasValidCategory()), getTrackNumber(), getDismountedFlag() };
		buffer = ByteCodec.concat(buffer, ByteCodec.packBits(data2, new int[] { 26, 1, 4, 1}));
		int[] data3 = new int[] { ByteCodec.encodeSpeed(getSpeed()), ByteCodec.encodeAltitude(getAltitude()), ByteCodec.boolToInt(isSimulated()), ByteCodec.boolToInt(isExercise()), getDimensionCode(), getCategoryCode()};
		buffer = ByteCodec.concat(buffer, ByteCodec.packBits(data3, new int[] { 13, 11, 1, 1, 3, 3}));
		// Spare, status and valid bits are sent as 0.
		int[] data4 = new int[] {getIndex(), ByteCodec.encodeHeading(getHeading()), ByteCodec.boolToInt(hasRemarks()), 0, 0, 0, getTypeCode()};
		buffer = ByteCodec.concat(buffer, ByteCodec.packBits(data4, new int[] { 16, 9, 1, 1, 1, 1, 3}));
		String callSign = getShortCallSign().getText();
		// Only the sixth call-sign character travels in this word, with space if the call sign is
		// shorter. The first 5 and last 13 bits are sent as 0.
		int[] data5 = new int[] { 0, ByteCodec.encodeChar((callSign != null && callSign.length() > 5) ? callSign.charAt(5) : ' '), getIdentityCode(), ByteCodec.boolToInt(isVerified()),  ByteCodec.boolToInt(isConfirmed()), getQuality(), 0 };
		buffer = ByteCodec.concat(buffer, ByteCodec.packBits(data5, new int[] { 5, 6, 4, 1, 1, 2, 13}));
		buffer = ByteCodec.concat(buffer, ByteCodec.textToBytes(getUniqueId().getValue()));
		buffer = ByteCodec.concat(buffer, ByteCodec.textToBytes(getShortCallSign().getText()));
		if (hasRemarks()) buffer = ByteCodec.concat(buffer, ByteCodec.encodeText(getRemarks().getValue(), 4));
		return buffer;
	}

	/**
	 * Set remarks
	 * 
	 * @param _remarks - remarks to set
	 */
	public void setRemarks(CallSign _remarks) { this.remarks = _remarks; }

	/**
	 * Inverse of getSourceCode(). 0 and any code above 33 become MANUAL.
	 */
	public void setSource(int _sourceCode) {
		AppConstants.SourceType type;
		switch (_sourceCode) {
			case 1: type = AppConstants.SourceType.SRC_AIS; break;
			case 2: type = AppConstants.SourceType.SRC_TADILJ; break;
			case 3: type = AppConstants.SourceType.SRC_MSS; break;
			case 4: type = AppConstants.SourceType.SRC_SPI; break;
			case 5: type = AppConstants.SourceType.SRC_VMF; break;
			case 6: type = AppConstants.SourceType.SRC_CSAR; break;
			case 7: type = AppConstants.SourceType.SRC_REL; break;
			case 8: type = AppConstants.SourceType.SRC_OTHT; break;
			case 9: type = AppConstants.SourceType.SRC_DIS; break;
			case 10: type = AppConstants.SourceType.SRC_SPIDER; break;
			case 11: type = AppConstants.SourceType.SRC_COT; break;
			case 12: type = AppConstants.SourceType.SRC_NFFI; break;
			case 13: type = AppConstants.SourceType.SRC_TAG; break;
			case 14: type = AppConstants.SourceType.SRC_JDSS; break;
			case 15: type = AppConstants.SourceType.SRC_FLIR; break;
			case 16: type = AppConstants.SourceType.SRC_CAP; break;
			case 17: type = AppConstants.SourceType.SRC_SIMON; break;
			case 18: type = AppConstants.SourceType.SRC_XHAIR; break;
			case 19: type = AppConstants.SourceType.SRC_FAA; break;
			case 20: type = AppConstants.SourceType.SRC_ADSB; break;
			case 21: type = AppConstants.SourceType.SRC_ECHO; break;
			case 22: type = AppConstants.SourceType.SRC_KLEOS; break;
			case 23: type = AppConstants.SourceType.SRC_HE360; break;
			case 24: type = AppConstants.SourceType.SRC_OPT; break;
			case 25: type = AppConstants.SourceType.SRC_VIDEO; break;
			case 26: type = AppConstants.SourceType.SRC_SANDBOX; break;
			case 27: type = AppConstants.SourceType.SRC_DRONE; break;
			case 28: type = AppConstants.SourceType.SRC_SPCTRK; break;
			case 29: type = AppConstants.SourceType.SRC_VST; break;
			case 30: type = AppConstants.SourceType.SRC_BEAM; break;
			case 31: type = AppConstants.SourceType.SRC_ALARM; break;
			case 32: type = AppConstants.SourceType.SRC_HRADAR; break;
			case 33: type = AppConstants.SourceType.SRC_BBEAR; break;
			default: type = AppConstants.SourceType.SRC_MANUAL;
		}
		setSource(type);
	}

	/**
	 * Set source
	 * 
	 * @param _source - source to set
	 */
	public void setSource(AppConstants.SourceType _source) { this.source = _source; }

	/**
	 * Set source
	 * 
	 * @param _source - source to set
	 */
	public void setSource(String _source) { this.source = AppConstants.getSourceType(_source); }

	/**
	 * Set char dismounted
	 * 
	 * @param _dismounted
	 */
	public void setDismounted(char _dismounted) {
		// Only 'D' counts as dismounted; everything else is stored as a space.
		if(_dismounted == 'D') {
			dismounted = 'D';
		} else {
			dismounted = ' ';
		}
	}

	@Override
	public void parse(DelimitedMessage message, int offset) {
		cursor = offset;
		// Rejects a null message, null fields, or an offset outside the field list. In that case
		// it only logs, leaving every field at its previous value.
		if((message != null) && (message.getFields() != null) && (offset >= 0) && (offset < message.getFields().size())) {
			fields = new ProtocolRecordMessage(message, offset);
			int fieldOffset = fields.getOffset();
			// Latitude is read from fieldOffset, one before the cursor, and later reads advance
			// the cursor. The read order must mirror serialize().
			cursor = fieldOffset + 1;

			setLatitude(message.getDouble(cursor - 1));
			setLongitude(message.getDouble(cursor++));
			setSpeed(message.getDouble(cursor++));
			setAltitude(message.getDouble(cursor++));
			setHeading(message.getDouble(cursor++));

			setUniqueId(message.getField(cursor++));
			setIndex(message.getInt(cursor++));
			setIdentity(message.getChar(cursor++));

			setType(message.getChar(cursor++));
			setDismounted(message.getChar(cursor++));
			setCategory(message.getChar(cursor++));
			setSource(message.getField(cursor++));
			setTrackNumber(message.getInt(cursor++));
			setCallSign(message.getField(cursor++));

			setDimension(message.getChar(cursor++));
			setSimulated(message.getChar(cursor++));
			setExerciseCode(message.getChar(cursor++));
			setDimensionIgnored(message.getChar(cursor++));
			setRemarks(message.getField(cursor++));
		} else {
			Log.e(logTag, String.format(
					"%s - Parsing Error - fields list was null or offset [%d] was invalid",
					CLASS_NAME, offset)
			);
		}
	}

	/**
	 * Set char dismounted
	 * 
	 * @param _dismounted
	 */
	public void setDismounted(boolean _dismounted) {
		dismounted = _dismounted ? 'D' : ' ';
	}

	@Override
	public void parseList(List<String> fields, int offset) {
		// Fields are joined with newlines so DelimitedMessage can index them again.
		DelimitedMessage message = new DelimitedMessage(fields, "\n");
		parse(message, offset);
	}

	/**
	 * Set the category of the track
	 * 
	 * @param _category - char to set as category
	 */
	public void setCategory(char _category) {
		// Case-insensitive. Anything other than S, A, I, C or E is stored as a space, which
		// hasValidCategory() rejects.
		char ch = Character.toUpperCase(_category);
		category = (ch == 'S' || ch == 'A'
					|| ch == 'I' || ch == 'C'
					|| ch == 'E') ? Character.toUpperCase(_category) : ' ';
	}

	public void setCategoryCode(int _categoryCode) {
		// Only overwrites a category that is already valid. The byte constructor arranges this by
		// setting 'E' first when the wire bit is 1.
		if (!hasValidCategory()) return;

        switch (_categoryCode) {
            case 2: setCategory('A'); break;
            case 3: setCategory('I'); break;
            case 4: setCategory('C'); break;
            case 1: setCategory('S'); break;
			// E is the default
            default: setCategory('E');
        }
	}

	/**
	 * Set simulated
	 * 
	 * @param _simulated - 'Y' sets simulated, anything else sets 'N'
	 */
	public void setSimulated(char _simulated) {
		// Only an exact uppercase 'Y' marks simulated.
		if (_simulated == 'Y') simulated = 'Y';
		else simulated = 'N';
	}

	public void setSimulated(boolean _simulated) { simulated = _simulated ? 'Y' : 'N'; }

	/**
	 * Clamped to 0..360 inclusive. Example: -5 becomes 0 and 400 becomes 360.
	 */
	public void setHeading(double _heading) {
		// impose minimum heading
		heading = (_heading < 0) ? 0 : _heading;
		// impose maximum heading
		heading = (heading > 360) ? 360 : heading;
	}

	/**
	 * Set track identity char
	 * @param _identity - identity to set
	 */
	public void setIdentity(char _identity) { this.identity = AppConstants.getIdentityType(_identity); }

	/**
	 * Inverse of getIdentityCode(). 1, 7 and any unlisted code decode to UNKNOWN.
	 */
	public void setIdentityCode(int _identityCode) {
		AppConstants.IdentityType type;
		switch (_identityCode) {
			case 2: type = AppConstants.IdentityType.ID_AFRIEND; break;
			case 3: type = AppConstants.IdentityType.ID_FRIEND; break;
			case 4: type = AppConstants.IdentityType.ID_NEUTRAL; break;
			case 5: type = AppConstants.IdentityType.ID_SUSPECT; break;
			case 6: type = AppConstants.IdentityType.ID_HOSTILE; break;
			case 8: type = AppConstants.IdentityType.ID_FAKER; break;
			case 9: type = AppConstants.IdentityType.ID_JOKER; break;
			case 0: type = AppConstants.IdentityType.ID_PENDING; break;
			// Unknown is the default
			default: type = AppConstants.IdentityType.ID_UNKNOWN;
		}
		setIdentity(type);
	}

	/**
	 * Get speed of the track
	 * 
	 * @return speed of the track
	 */
	public double getSpeed() { return this.speed; }

	/**
	 * Set track identity
	 * 
	 * @param _identity - identity to set
	 */
	public void setIdentity(AppConstants.IdentityType _identity) { this.identity = _identity; }

	/**
	 * Get dimension for track
	 * 
	 * @return dimension for track
	 */
	public char getDimension() { return dimension; }

	/**
	 * Get dimension code for track
	 *
	 * @return dimension code for track
	 */
	public int getDimensionCode() {
		// 'M', '?' and any other char share code 1.
		switch (this.dimension) {
			case 'G': return 2;
			case '3': return 3;
			case 'C': return 4;
			case 'E': return 6;
			// 'M' and anything else
			default: return 1;
		}
	}

	/**
	 * Set latitude for a track
	 * 
	 * @param _latitude - latitude to set
	 */
	public void setLatitude(double _latitude) { this.latitude = _latitude; }

	/**
	 * Set longitude for a track
	 * 
	 * @param _longitude - longitude to set
	 */
	public void setLongitude(double _longitude) { this.longitude = _longitude; }

	/**
	 * Get quality for track
	 * 
	 * @return track quality
	 */
	public int getQuality() { return quality; }

	/**
	 * Set confirmed
	 * 
	 * @param _confirmed - value to set
	 */
	public void setConfirmed(boolean _confirmed) { confirmed  = _confirmed; }

}
