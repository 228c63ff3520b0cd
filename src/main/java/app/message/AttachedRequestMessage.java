package app.message;

import java.util.List;

import app.comm.DelimitedMessage;
import app.model.CallSign;

/**
 * Asks a unit for a file attached to one of its tracks. Binary form: the unit's call sign (16
 * bytes), {track number:16, attachment kind:6, 0:10}, the file size and the request time (seconds).
 */
public class AttachedRequestMessage extends BaseMessage {

    private static final int LENGTH = 28;

    private CallSign callSign = new CallSign("");
    private int trackNumber;
    private char attachmentType = ' ';
    private long fileSize;
    private long requestTime;

    public AttachedRequestMessage() {
        super();
        type = MessageConstants.MessageType.MSG_ATTACHED_REQUEST;
        setEnabled(true);
    }

    public AttachedRequestMessage(List<String> fields, int offset) {
        this();
        parseList(fields, offset);
    }

    public AttachedRequestMessage(byte[] data) {
        this();
        byte[] text = new byte[16];
        System.arraycopy(data, 0, text, 0, 16);
        callSign = new CallSign(ByteCodec.decodeText(text));
        byte[] word = new byte[4];
        System.arraycopy(data, 16, word, 0, 4);
        int[] v = ByteCodec.unpackBits(word, new int[] { 16, 6, 10 });
        trackNumber = v[0];
        attachmentType = ByteCodec.decodeChar(v[1]);
        System.arraycopy(data, 20, word, 0, 4);
        fileSize = ByteCodec.readWord(word);
        System.arraycopy(data, 24, word, 0, 4);
        requestTime = DelimitedMessage.toMillis(ByteCodec.readWord(word));
    }

    @Override
    public int getByteOffset() {
        return LENGTH;
    }

    @Override
    public byte[] toBytes() {
        byte[] result = ByteCodec.encodeText(callSign.getValue(), 4);
        result = ByteCodec.concat(result, ByteCodec.packBits(
                new int[] { trackNumber, ByteCodec.encodeChar(attachmentType), 0 }, new int[] { 16, 6, 10 }));
        result = ByteCodec.concat(result, ByteCodec.longToBytes(fileSize));
        return ByteCodec.concat(result, ByteCodec.longToBytes(DelimitedMessage.toSeconds(requestTime)));
    }

    @Override
    public String serialize() {
        return super.serialize() + ":" + callSign.getValue() + ":" + trackNumber + ":" + attachmentType + ":" + fileSize
                + ":" + DelimitedMessage.toSeconds(requestTime);
    }

    @Override
    public void parse(DelimitedMessage message, int offset) {
        super.parse(message, offset);
        if (fields == null) return;
        int i = fields.getOffset();
        callSign = new CallSign(message.getField(i++));
        trackNumber = message.getInt(i++);
        attachmentType = message.getChar(i++);
        fileSize = message.getLong(i++);
        requestTime = DelimitedMessage.toMillis(message.getLong(i));
    }

    public CallSign getCallSign() { return callSign; }

    public void setCallSign(CallSign callSign) { this.callSign = callSign; }

    public int getTrackNumber() { return trackNumber; }

    public void setTrackNumber(int trackNumber) { this.trackNumber = trackNumber; }

    public char getAttachmentType() { return attachmentType; }

    public void setAttachmentType(char attachmentType) { this.attachmentType = attachmentType; }

    public long getFileSize() { return fileSize; }

    public void setFileSize(long fileSize) { this.fileSize = fileSize; }

    public long getRequestTime() { return requestTime; }

    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }

    /** The unit that asks: the record header's call sign. */
    public CallSign getSender() { return super.getCallSign(); }
}
