package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * POINTER message
 * 
 */
public class PointerMessage extends BaseMessage
{
  // static variables
	private final static String TAG = "q0";
  
  // logic variables
	private int size = 0;
	private int offset7 = 0;

	
  // model variables
	private AppConstants.SourceType source;
	private double latitude;
	private double longitude;
	private char status;
	private char mode;
	
  
  //
  // constructor
  //
  
  public PointerMessage()
  {
    super();
    
    // specify message type
    this.type = MessageConstants.MessageType.MSG_POINTER;
    
    setEnabled(false);
    
    // Two packed 32-bit words, the same length the byte constructor reports.
    size = 2 * 4;
  }
  
  public PointerMessage(byte[] bBuffer)
  {
    super();
    
    // specify message type
    this.type = MessageConstants.MessageType.MSG_POINTER;
    
    setEnabled(false);
    
    final int[] bitsPlacement = new int[] { 26, 1, 4, 1 };

		byte[] bData = new byte[4];
		int[] ibData;

		System.arraycopy(bBuffer, 0, bData, 0, 4);
		// Latitude is unpacked from the whole buffer, not from the copied first word, so it relies
		// on unpackBits reading only the leading 32 bits; fields are 25 latitude bits, then 2 and
		// 5 bits that are not read here.
		ibData = ByteCodec.unpackBits(bBuffer, (new int[]{25, 2, 5}));

		setLatitude(ByteCodec.decodeLatitude(ibData[0]));

		// The second 4-byte word holds longitude (26 bits), emergency flag (1), an unused 4-bit
		// field and the mode flag (1), the same layout toBytes writes.
		System.arraycopy(bBuffer, 4, bData, 0, 4);
		ibData = ByteCodec.unpackBits(bData, bitsPlacement);

		setLongitude(ByteCodec.decodeLongitude(ibData[0]));
		// Status is only set when the flag is 1, so a cleared flag leaves whatever status was
		// already held instead of resetting it.
		if (ibData[1] == 1)
			this.setStatus('E');
		this.setModeFlag(ibData[3] == 1 ? true : false);

		// Two 4-byte words were consumed, so the next message in the buffer starts 8 bytes on.
		size = 8;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	public boolean isEmergency() {
		return (status == 'E');
	}

	public void setSource(String source) {
		this.source = AppConstants.getSourceType(source);
	}

	public void setMode(char c) {
		// Any character other than 'D' is stored as a space, so mode is always either 'D' or ' '.
		if (c == 'D')
			this.mode = 'D';
		else
			this.mode = ' ';
	}

	public void setModeFlag(boolean b) {
		this.mode = ((b == true) ? 'D' : ' ');
	}

	/**
	 * @param c
	 *            - status value
	 */
	public void setStatus(char c) {
		// Only 'E' or 'e' is kept, stored in upper case; any other character becomes a space,
		// which isEmergency treats as no emergency.
		this.status = ((Character.toUpperCase(c) == 'E') ? Character.toUpperCase(c) : ' ');
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
  
  
	//
	// implementation of BaseMessage methods
	//

	@Override
	public int getByteOffset() {
		return size;
	}

	@Override
	public String serialize() {
		StringBuffer line = new StringBuffer();

		line.append(fields.describe()).append(":");
		line.append(latitude);
		line.append(":");
		line.append(longitude);
		line.append(":");
		// The two adjacent colons leave an empty field between longitude and mode.
		line.append(":");
		line.append(mode);
		line.append(":");
		line.append(status);
		line.append(":");
		line.append(source != null ? AppConstants.getSourceName(source) : "Manual");

		return (line.toString());
	}

	@Override
	public String toDisplayString() {
		StringBuffer line = new StringBuffer();

		line.append(super.toDisplayString());
		line.append(getMode());

		return (line.toString());
	}

	@Override
	public byte[] toBytes() {
		byte[] byteBuffer = new byte[0];

		// encode latitude, flag is zero and source ID is added
		byteBuffer = ByteCodec.concat(byteBuffer,
				ByteCodec.packBits(new int[] { ByteCodec.encodeLatitude(getLatitude()), 0, getSourceId() },
						new int[] { 25, 3, 4 }));

		// encode: longitude, emergency flag and mode
		byteBuffer = ByteCodec.concat(byteBuffer,
				ByteCodec.packBits(new int[] { ByteCodec.encodeLongitude(getLongitude()), ByteCodec.boolToInt(isEmergency()), 0, getModeValue() },
						new int[] { 26, 1, 4, 1 }));

		return (byteBuffer);
	}

	@Override
	/*
	 * Parse the fields from the message and set the proper variables in this
	 * class. Make sure to adjust the offset7 for any additional variables parsed
	 */
	public void parse(final DelimitedMessage dm, int offset) {
		// Set before the check, so an invalid input still records the requested offset.
		offset7 = offset;

		// sanity check, log error if invalid offset
		if (dm == null || dm.getFields() == null || offset < 0 || offset >= dm.getFields().size()) {
			Log.e(BaseMessage.logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", TAG, offset));
			return;
		}
		
		fields = new ProtocolRecordMessage(dm.getFields(), offset);

		// retrieve the base offset and adjust offset7 for the next offset
		final int baseOffset = fields.getOffset();
		// Latitude sits at the base offset and each later field follows it in turn; offset7 ends
		// one past the source field.
		offset7 = baseOffset + 1;

		setLatitude(dm.getDouble(baseOffset));
		setLongitude(dm.getDouble(offset7++));
		offset7++; // the empty field after the longitude
		setMode(dm.getChar(offset7++));
		setStatus(dm.getChar(offset7++));

		setSource(dm.getField(offset7++));
	}

  /**
   * Converts the source to the ID used by the protocol
   * @return The appropriate source ID based on the source, 0=NONE.
   */
  public int getSourceId() {
    int iSource=0;
    
    // Sources with no case here, and unset ones, give 0; SRC_CSAR and SRC_SAR share ID 6. A null
    // source also gives 0.
    if (source == null)
      return (iSource);
    switch (source) {
      case SRC_DIS:
        iSource=9;
        break;
      case SRC_SPIDER:
        iSource=10;
        break;
      case SRC_COT:
        iSource=11;
        break;
      case SRC_NFFI:
        iSource=12;
        break;
      case SRC_TAG:
        iSource=13;
        break;
      case SRC_JDSS:
        iSource=14;
        break;
      case SRC_DTCS:
        iSource=15;
        break;
      case SRC_CAP:
        iSource=16;
        break;
      case SRC_SIMON:
        iSource=17;
        break;
      case SRC_XHAIR:
        iSource=18;
        break;
      case SRC_MSS:
        iSource=3;
        break;
      case SRC_VMF:
        iSource=5;
        break;
      case SRC_TADILJ:
        iSource=2;
        break;
      case SRC_CSAR:
      case SRC_SAR:
        iSource=6;
        break;
      case SRC_AIS:
        iSource=1;
        break;
      case SRC_OTHT:
        iSource=8;
        break;
    }
    
    return (iSource);
	}

	/**
	 * @return the mode
	 */
	public char getMode() {
		return mode;
	}

	public int getModeValue() {
		if (mode == 'D')
			return 1;
		return 0;
	}

  /**
   * @return the latitude
   */
  public double getLatitude() {
    return latitude;
  }
  
}
