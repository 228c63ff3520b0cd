package app.message;

import java.util.List;

import app.comm.DelimitedMessage;
import app.model.CallSign;

/**
 * Acknowledges one received message: the sender being answered, the acknowledged message id
 * (its sequence), the channel, the acknowledged kind and a short payload. Binary form: one word
 * {id:16, channel:8, kind:6, 0:2}, the sender (16 bytes) and the payload (16 bytes, 20 chars).
 */
public class AckMessage extends BaseMessage {

    private static final int LENGTH = 36;

    private CallSign sender = new CallSign("");
    private long ackId;
    private int channelId;
    private char ackType = ' ';
    private String payload = "";

    public AckMessage() {
        super();
        type = MessageConstants.MessageType.MSG_ACKNOWLEDGE;
        setEnabled(true);
    }

    public AckMessage(CallSign sender, long id, int channelId, char ackType, String payload) {
        this();
        this.sender = sender != null ? sender : new CallSign("");
        this.ackId = id;
        this.channelId = channelId;
        this.ackType = ackType;
        this.payload = payload != null ? payload : "";
    }

    public AckMessage(List<String> fields, int offset) {
        this();
        parseList(fields, offset);
    }

    public AckMessage(byte[] data) {
        this();
        byte[] word = new byte[4];
        System.arraycopy(data, 0, word, 0, 4);
        int[] v = ByteCodec.unpackBits(word, new int[] { 16, 8, 6, 2 });
        ackId = v[0];
        channelId = v[1];
        ackType = ByteCodec.decodeChar(v[2]);
        byte[] text = new byte[16];
        System.arraycopy(data, 4, text, 0, 16);
        sender = new CallSign(ByteCodec.decodeText(text));
        System.arraycopy(data, 20, text, 0, 16);
        payload = ByteCodec.decodeText(text);
    }

    @Override
    public int getByteOffset() {
        return LENGTH;
    }

    @Override
    public byte[] toBytes() {
        byte[] result = ByteCodec.packBits(new int[] { (int) ackId, channelId, ByteCodec.encodeChar(ackType), 0 },
                new int[] { 16, 8, 6, 2 });
        result = ByteCodec.concat(result, ByteCodec.encodeText(sender.getValue(), 4));
        return ByteCodec.concat(result, ByteCodec.encodeText(payload, 4));
    }

    @Override
    public String serialize() {
        return super.serialize() + ":" + sender.getValue() + ":" + ackId + ":" + channelId + ":" + ackType + ":"
                + DelimitedMessage.encodeEscapes(payload, true);
    }

    @Override
    public void parse(DelimitedMessage message, int offset) {
        super.parse(message, offset);
        if (fields == null) return;
        int i = fields.getOffset();
        sender = new CallSign(message.getField(i++));
        ackId = message.getLong(i++);
        channelId = message.getInt(i++);
        ackType = message.getChar(i++);
        payload = DelimitedMessage.decodeEscapes(message.getField(i), true);
    }

    public CallSign getSender() { return sender; }

    public long getAckId() { return ackId; }

    public int getChannelId() { return channelId; }

    public char getAckType() { return ackType; }

    public String getPayload() { return payload; }
}
