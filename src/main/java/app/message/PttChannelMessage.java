package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import app.model.DisplayName;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * PTT Channel message
 * 
 */
public class PttChannelMessage extends BaseMessage
{
  // static variables
  private final static String logTag = AppConstants.appName;
	private final static String TAG = PttChannelMessage.class.getSimpleName();
  
  // logic variables
	private int size = 0;
	private int index = 0;

  // model variables
  private int channel;
  private long timestamp;
  private DisplayName label;
  
  //
  // constructor
  //
  
  public PttChannelMessage()
  {
    super();
    
    // Unlike the list constructor, which sets MSG_GROUP_ADMIN, this one marks the message as
    // MSG_PTT_CHANNEL.
    this.type = MessageConstants.MessageType.MSG_PTT_CHANNEL;
    
    setEnabled( true );
    
    setFields( LifeRingApplication.getInstance().getMessenger().createFields(true) );

    // Eleven 4-byte words plus 2 bytes, 46, matching the 4-byte header plus 42-byte label read by
    // the byte constructor.
    size = (11 * 4) + 2;
  }
  
  public PttChannelMessage(List<String> fields, int offset)
  {
    super();
    
    this.type = MessageConstants.MessageType.MSG_PTT_CHANNEL;

    // disabled by default
    setEnabled( false );
    
    parseList(fields, offset);

    size = (11 * 4) + 2;
  }
  
  public PttChannelMessage(byte[] bBuffer)
  {
    // Any failure, such as a buffer shorter than 46 bytes, is swallowed and leaves the fields as
    // far as they were set, with size 0.
    try
    {
      this.type = MessageConstants.MessageType.MSG_PTT_CHANNEL;

      setEnabled( true );

      byte[] bData = new byte[4];
      int[] iData;

      final int[] messageOrder = new int[] { 2, 9, 5, 16 };

      // size of message record
      final int recordsize = 42;

      // create buffer for record
      byte[] bRecord = new byte[recordsize];

      System.arraycopy(bBuffer, 0, bData, 0, 4);
      // The first word holds channel (2 bits, 0 to 3), timestamp (9 bits), then 5 and 16 unused
      // bits.
      iData = ByteCodec.unpackBits(bData, messageOrder);
      setChannel(iData[0]);
      setTimestamp(iData[1]);
      if (label == null)
        setLabel( new DisplayName() );

      // the label text follows the first 4-byte word
      System.arraycopy(bBuffer, 4, bRecord, 0, recordsize);
      // 42 bytes of UTF-16LE are 21 characters; trim removes the zero-byte padding written by
      // toBytes.
      getLabel().setName( new String(bRecord, StandardCharsets.UTF_16LE).trim() );

      size = (recordsize + 4);
    } catch (Exception ex)
    {
      // malformed buffers are ignored
    }
  }

  public void setChannel(int channel) {
    this.channel = channel;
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

    // %0 create record with proper delimiter
    line.append(fields.describe());
    line.append(":");

    // %1
    line.append(channel);
    line.append(":");

    // %2
    line.append(timestamp);
    line.append(":");

    // %3 - name
    line.append(label.getName());

    return (line.toString());
  }
  
  @Override
  public String toDisplayString() {
    StringBuffer line = new StringBuffer();

    line.append(super.toDisplayString());

    line.append(channel + " ");

    return (line.toString());
  }
  
  
  @Override
  public byte[] toBytes() {
    byte[] bBuffer = new byte[0], bTemp, bPad;

    // encode ptt channel and timestamp
    bBuffer = ByteCodec.concat(bBuffer, ByteCodec.packBits(new int[] { channel, (int) timestamp, 0, 0 }, new int[] {
        2, 9, 5, 16 }));

    // encode label
    bTemp = getLabel().getName().trim().getBytes(StandardCharsets.UTF_16LE);
    bBuffer = ByteCodec.concat(bBuffer, bTemp);

    // now pad the bytes to size
    bPad = new byte[1];
    bPad[0] = (byte) 0;
    // Pads by one byte per missing byte up to markerSizeI, so the label area has a fixed length
    // only when that constant matches the 42-byte record less the two trailing bytes.
    for (int i = bTemp.length; i < AppConstants.markerSizeI; i++)
    {
      bBuffer = ByteCodec.concat(bBuffer, bPad);
    }
    // --- append reserved
    bBuffer = ByteCodec.concat(bBuffer, bPad);
    // --- append attr
    bBuffer = ByteCodec.concat(bBuffer, bPad);

    return (bBuffer);
  }
  
  @Override
  /*
   * Parse the fields from the message and set the proper variables in this class. Make sure to adjust the offset
   */
  public void parse(final DelimitedMessage dm, int offset) {
    index = offset;

    // sanity check, log error if invalid offset
    if (dm == null || dm.getFields() == null || offset < 0 || offset >= dm.getFields().size()) {
      Log.e(logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", TAG, offset));
      return;
    }
    
    // The base offset from the record tells where this message's own fields start; index then
    // steps through timestamp and label.
    fields = new ProtocolRecordMessage(dm, offset);

    // retrieve the base offset and adjust index for the next offset
    final int baseOffset = fields.getOffset();
    index = baseOffset + 1;

    setChannel(dm.getInt(baseOffset));
    setTimestamp(dm.getLong(index++));
    setLabelText(dm.getField(index++));
  }
  
  @Override
  public void parseList(List<String> fields, int offset) {
    parse( new DelimitedMessage(fields, "\n"), offset );
  }
  
  //
  // accessor methods
  //
  
  /**
   * @return the label
   */
  public DisplayName getLabel()
  {
    return label;
  }
  
  //
  // mutator methods
  //
  
  public void setLabelText(String label)
  {
    setLabel( new DisplayName(label) );
  }
  public void setLabel(DisplayName displayName)
  {
    this.label = displayName;
  }
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  
}
