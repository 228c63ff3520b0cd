/*
 * Holds one protocol record entry: a source id from which the start time is derived, a callsign
 * address, a sequence number, a count and a flag stored as '1' or '0'. parseFields fills it from
 * delimited text starting at an offset and leaves offset past the four fields it read, so a caller
 * can find the next record. The byte-array constructor fills it from a fixed binary layout and
 * also sets the count, which the text path never does.
 */
package app.message;

import android.util.Log;

import java.util.List;

import app.comm.DelimitedMessage;
import app.model.CallSign;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ProtocolRecordMessage {
    
    /** The tag used to identify log messages. */
    private static final String logTag = AppConstants.appName;

    /** The name of the class we are running in. */
    private static final String className = ProtocolRecordMessage.class.getSimpleName();

    // The data model to use for decoding fields.
    DelimitedMessage fieldList;

    // fields of protocol record entry
    private long sourceId; 
    private long startTime;
    private long sequence;
    private CallSign address;
    private int count;
    private char flag;
    
    /**
     * Next field to read after parseFields; set to the list size when the list ran short.
     */
    private int offset;
    

    public ProtocolRecordMessage() {
        offset = 0;
    }

    public ProtocolRecordMessage(DelimitedMessage msgList, int offset) {
        parseFields(msgList, offset);
    }

    public ProtocolRecordMessage(List<String> records, int offset) {
        parseList(records, offset);
    }

    public String describeSequence() {
        String result =  String.format("%d ", sequence);
        return result;
    }

    /**
     * Source, address value, sequence and flag joined by colons, in the same order parseFields
     * reads them; the address must have been set.
     */
    public String describe() {
        StringBuffer sb = new StringBuffer();
        String result = sb.append(this.sourceId).append(":")
                .append(this.address.getValue()).append(":")
                .append(this.sequence).append(":")
                .append(this.getFlag())
                .toString();
        return result;
    }

    public char getFlag() {
        return flag;
    }

    public long getSourceId() {
        return sourceId;
    }

    public long getSequence() {
        return sequence;
    }

    public int getOffset() {
        return offset;
    }

    public CallSign getAddress() {
        return address;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getCount() { return this.count; }

    public boolean isFlagSet() { return  (this.flag == '1' ? true : false); }

    /**
     * Any character other than '1' is stored as '0', so the flag only ever holds those two values.
     */
    public void setFlag(char flag) {
        if (flag == '1') {
            this.flag = '1';
        }
        else {
            this.flag = '0';
        }
    }
    
    public void setFlag(boolean flag) {
        if (flag) {
            this.flag = '1';
        }
        else {
            this.flag = '0';
        }
    }

    public void setSourceId(long sourceId) { this.sourceId = sourceId; }

    /**
     * Stores the converted value, but unlike the parse paths it does not update the start time.
     */
    public void setSourceIdEncoded(long sourceId) {
        this.sourceId = DelimitedMessage.toSeconds(sourceId);
    }

    /**
     * Reads source id, address, sequence and flag in that order, and derives the start time from
     * the source id with toMillis. Example: offset 2 reads fields 2 to 5 and leaves offset at 6. A
     * null list or a bad offset is logged and leaves every value except offset unchanged.
     */
    public void parseFields(DelimitedMessage msgList, int offset) {

        this.offset = offset;
        if ((msgList == null) || (offset < 0) || (offset >= msgList.getFields().size())) {
            Log.e(logTag, String.format(
                    "%s - Parsing Error - fields list was null or offset [%d] was invalid",
                    className, Integer.valueOf(offset)));
            return;
        }

        try {
            setSourceId(msgList.getLong(this.offset++));
            setStartTimeDecoded(getSourceId());
            setAddress(msgList.getField(this.offset++));
            setSequence(msgList.getLong(this.offset++));

            setFlag(msgList.getChar(this.offset++));
        }
        catch (IndexOutOfBoundsException ex) {
            // Move the fields pointer past the end.
            this.offset = msgList.getFields().size();
            Log.e(logTag, String.format(
                    "%s - Incomplete message - not enough fields - number of fields [%s]", 
                        className, Integer.valueOf(msgList.getFields().size())));
            return;
        }
    }

    public void parseList(List<String> records, int offset) {
        this.fieldList = new DelimitedMessage(records, ":");
        parseFields(fieldList, offset);
    }

    /**
     * Creating a message based off byte codec
     * @param incomingMessage incoming message
     */
    public ProtocolRecordMessage(byte[] incomingMessage) {
        byte[] localBytes = new byte[4];
        byte[] callsignBytes = new byte[16];
        System.arraycopy(incomingMessage, 0, localBytes, 0, 4);
        // The first 4 bytes split into widths 12, 1, 3 and 16: count, local flag, a 3-bit field
        // this constructor ignores, and sequence. Bytes 4 to 7 hold the source word and bytes 8 to
        // 23 the callsign text, so the array must hold at least 24 bytes.
        int[] unpack = new int[] { 12, 1, 3, 16 };
        int values[] = ByteCodec.unpackBits(localBytes, unpack);
        int count = values[0];
        boolean isLocal = values[1] == 1;
        int sequence = values[3];
        System.arraycopy(incomingMessage, 4, localBytes, 0, 4);
        long src = ByteCodec.readWord(localBytes);
        System.arraycopy(incomingMessage, 8, callsignBytes, 0, 16);
        CallSign callsign = new CallSign(ByteCodec.decodeText(callsignBytes));
        setCount(count);
        setSourceId(src);
        setStartTimeDecoded(getSourceId());
        setAddress(callsign);
        setSequence(sequence);
        setFlag(isLocal);
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setAddress(String addressStr) {
        this.address = new CallSign(addressStr);
    }

    public void setAddress(CallSign callSign) {
        this.address = callSign;
    }
    
    public void setStartTime( long startTime ) {
      this.startTime = startTime;
    }

    public void setStartTimeDecoded(long startTime) {
        this.startTime = DelimitedMessage.toMillis(startTime);
    }
    
    public void setCount(int count) {
      this.count = count;
    }
}
