/*
 * Models a paged text message of type MSG_GRND_AMPLIFY, read either from a fixed 384-byte binary
 * payload or from a delimited text record. The byte constructor slices the payload into two packed
 * header words, a text field, a label field and three fixed-width page strings, filling the
 * setters below. The text path fills only the session id and the text. getByteOffset reports 384
 * after every constructor, and serialize writes the session id and text in the order parse reads
 * them.
 */
package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import app.model.CallSign;
import app.model.SessionState;
import app.model.ShortLabel2;
import app.model.ShortName2;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import java.util.List;

public class  PagedTextMessage extends BaseMessage {

    private static final String tagName = "x";
    private static final String parseErrorFormat = "%s - Parsing Error - fields list was null or offset [%d] was invalid";

    private int pageSize;
    private int pageCount;
    private int pageIndex;
    private int pageOffset;

    private int channel;
    private int sessionId;

    private ShortName2 text;
    private ShortLabel2 label;
    private int size = 0;
    private String title;
    private String subtitle;
    private String body;
    private boolean ackRequired;
    private boolean compressed;
    private boolean urgent;
    private boolean verified;
    /**
     * Index of the next text field to read during parse.
     */
    private int fieldIndex = 0;

    public PagedTextMessage() {
        super();
        type = MessageConstants.MessageType.MSG_GRND_AMPLIFY;
        setEnabled(true);
        size = 384;
    }

    public PagedTextMessage(List<String> fields, int offset) {
        super();
        type = MessageConstants.MessageType.MSG_GRND_AMPLIFY;
        setEnabled(true);
        this.parseList(fields, offset);
        // Size is assigned after parsing, so it is 384 even when parse has logged an error.
        size = 384;
    }

    public PagedTextMessage(byte[] payload, CallSign callSign) {
        super();
        type = MessageConstants.MessageType.MSG_GRND_AMPLIFY;
        setEnabled(true);

        byte[] msgInput = new byte[4];

        // The payload must be at least 384 bytes long; any arraycopy past its end throws
        // IndexOutOfBoundsException, which this constructor does not catch.
        System.arraycopy(payload, 0, msgInput, 0, 4);
        int[] lengths = {16, 5, 7, 1, 1, 1, 1};
        // The first word splits into 16, 5, 7, 1, 1, 1 and 1 bits, 32 in all; slice 0 is the
        // session id, slice 1 the channel, and slices 2 to 5 become the four flags through
        // toBoolean.
        int[] bitslices = ByteCodec.unpackBits(msgInput, lengths);
        setSessionId(bitslices[0]);
        setChannel(bitslices[1]);
        setAckRequired(ByteCodec.toBoolean(bitslices[2]));
        setCompressed(ByteCodec.toBoolean(bitslices[3]));
        setUrgent(ByteCodec.toBoolean(bitslices[4]));
        setVerified(ByteCodec.toBoolean(bitslices[5]));

        System.arraycopy(payload, 4, msgInput, 0, 4);
        int[] lengths2 = {5, 12, 12, 2, 1};
        // The second word splits into 5, 12, 12, 2 and 1 bits; the first four slices become page
        // count, page size, page index and page offset.
        int[] bitslices2 = ByteCodec.unpackBits(msgInput, lengths2);
        setPageCount(bitslices2[0]);
        setPageSize(bitslices2[1]);
        setPageIndex(bitslices2[2]);
        setPageOffset(bitslices2[3]);

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Bytes 8 to 31 are read as six 4-byte chunks and joined, and the result is trimmed
            // into the text.
            System.arraycopy(payload, i * 4 + 8, msgInput, 0, 4);
            buffer.append(ByteCodec.decodeText(msgInput));
        }
        setText(buffer.toString().trim());

        buffer = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            System.arraycopy(payload, i * 4 + 32, msgInput, 0, 4);
            buffer.append(ByteCodec.decodeText(msgInput));
        }

        String str = buffer.toString().trim();

        if (str.length() > 0) {

            // The untrimmed label bytes 32 to 39 are split on single spaces and only the last
            // piece is kept. Because split drops trailing empty strings, "AB  CD  " gives "AB",
            // "", "CD", and the label becomes "CD". All-blank input fails the trim check above, so
            // the label stays null.
            String[] labelParts = buffer.toString().split(" ");
            if (labelParts.length > 0) {
                this.setLabel(labelParts[labelParts.length - 1]);
            }
        }

        // Bytes 40 to 141, 142 to 243 and 244 to 383 become title, subtitle and body in the
        // platform default charset; these strings are not trimmed, so any padding bytes stay in
        // them as characters.
        byte[] pageBuffer = new byte[102];
        System.arraycopy(payload, 40, pageBuffer, 0, 102);
        title = new String(pageBuffer);

        byte[] pageBuffer2 = new byte[102];
        System.arraycopy(payload, 142, pageBuffer2, 0, 102);
        subtitle = new String(pageBuffer2);

        byte[] pageBuffer3 = new byte[140];
        System.arraycopy(payload, 244, pageBuffer3, 0, 140);
        body = new String(pageBuffer3);

        size = 384;
        // getTrackNumber returns the session id, so the lookup pairs the sender's call sign with
        // the 16-bit value from the first word.
        SessionState sess = LifeRingApplication.getInstance().getTrackManager().findTrackByNumber(callSign, getTrackNumber());

        if (sess != null) {
            // handled by TrackManager.handleGroundAmplify, to which MessageProcessor.dispatch hands the packet
        }
    }


    public int getPageIndex()
    {
        return this.pageIndex;
    }

    public int getPageOffset()
    {
        return this.pageOffset;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getSubtitle()
    {
        return this.subtitle;
    }

    public int getTrackNumber()
    {
        return sessionId;
    }

    public boolean isAckRequired() {
        return ackRequired;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setLabel(String label)
    {
        this.label = new ShortLabel2(label);
    }

    public void setText(String text)
    {
        this.text = new ShortName2(text);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setAckRequired(boolean ackRequired) {
        this.ackRequired = ackRequired;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int getByteOffset() {
        return size;
    }

    @Override
    public String serialize()
    {
        // Both fields and text must be non-null here, which a successful parse ensures.
        return new StringBuffer().append(fields.describe()).append(":").append(sessionId).append(":").append(text.getText()).toString();
    }

    @Override
    public String toDisplayString()
    {
        return new StringBuffer().append(super.toDisplayString()).toString();
    }

    @Override
    public void parse(DelimitedMessage message, int offset)
    {
        fieldIndex = offset;
        if ( (message != null) && (message.getFields() != null) && (offset >= 0 && offset < message.getFields().size()) )
        {
            fields = new ProtocolRecordMessage(message, offset);

            // The header's getOffset locates the first data field; the session id is read there as
            // an int and the text from the field after it.
            offset = fields.getOffset();

            fieldIndex = offset + 1;

            setSessionId(message.getInt(offset)); // get the sessionId
            setText(message.getField(fieldIndex++));
        }
        else
            Log.e(logTag, String.format(parseErrorFormat, tagName, offset));
    }

    @Override
    public void parseList(List<String> message, int offset)
    {
        // Treats the list as newline-delimited fields and reuses parse.
        DelimitedMessage dMessage = new DelimitedMessage(message, "\n");
        parse(dMessage, offset);
    }

    public ShortLabel2 getLabel()
    {
        return label;
    }

    public ShortName2 getText() {
        return text;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }
}
