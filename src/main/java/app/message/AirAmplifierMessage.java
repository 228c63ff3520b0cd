package app.message;

import java.util.List;

import app.comm.DelimitedMessage;
import app.model.CallSign;

/**
 * Air amplification of a track: four fixes (counter, timeout, strength, level), each with its
 * valid flag, a mode, and three texts (parts, first and second text). Binary form: {track:16,
 * four flags, mode:12}, {counter:16, timeout:16}, {strength:16, level:16}, then each text in
 * 4 words (20 characters).
 */
public class AirAmplifierMessage extends BaseMessage {

    private static final int LENGTH = 60;

    private CallSign callSign = new CallSign("");
    private int trackNumber;
    private int mode;
    private boolean enabled2, active, paused, locked;
    private int counter, timeout, strength, level;
    private CallSign parts = new CallSign("");
    private String firstText = "";
    private String secondText = "";

    public AirAmplifierMessage() {
        super();
        type = MessageConstants.MessageType.MSG_AIR_AMPLIFY;
        setEnabled(true);
    }

    public AirAmplifierMessage(List<String> fields, int offset) {
        this();
        parseList(fields, offset);
        if (this.fields != null) callSign = this.fields.getAddress();
    }

    public AirAmplifierMessage(byte[] data, CallSign callSign) {
        this();
        this.callSign = callSign;
        byte[] word = new byte[4];
        System.arraycopy(data, 0, word, 0, 4);
        int[] v = ByteCodec.unpackBits(word, new int[] { 16, 1, 1, 1, 1, 12 });
        trackNumber = v[0];
        enabled2 = v[1] == 1;
        active = v[2] == 1;
        paused = v[3] == 1;
        locked = v[4] == 1;
        mode = v[5];
        System.arraycopy(data, 4, word, 0, 4);
        v = ByteCodec.unpackBits(word, new int[] { 16, 16 });
        counter = v[0];
        timeout = v[1];
        System.arraycopy(data, 8, word, 0, 4);
        v = ByteCodec.unpackBits(word, new int[] { 16, 16 });
        strength = v[0];
        level = v[1];
        byte[] text = new byte[16];
        System.arraycopy(data, 12, text, 0, 16);
        parts = new CallSign(ByteCodec.decodeText(text));
        System.arraycopy(data, 28, text, 0, 16);
        firstText = ByteCodec.decodeText(text);
        System.arraycopy(data, 44, text, 0, 16);
        secondText = ByteCodec.decodeText(text);
    }

    @Override
    public int getByteOffset() {
        return LENGTH;
    }

    @Override
    public byte[] toBytes() {
        byte[] result = ByteCodec.packBits(new int[] { trackNumber, ByteCodec.boolToInt(enabled2), ByteCodec.boolToInt(active),
                ByteCodec.boolToInt(paused), ByteCodec.boolToInt(locked), mode }, new int[] { 16, 1, 1, 1, 1, 12 });
        result = ByteCodec.concat(result, ByteCodec.packBits(new int[] { counter, timeout }, new int[] { 16, 16 }));
        result = ByteCodec.concat(result, ByteCodec.packBits(new int[] { strength, level }, new int[] { 16, 16 }));
        result = ByteCodec.concat(result, ByteCodec.encodeText(parts.getValue(), 4));
        result = ByteCodec.concat(result, ByteCodec.encodeText(firstText, 4));
        return ByteCodec.concat(result, ByteCodec.encodeText(secondText, 4));
    }

    @Override
    public String serialize() {
        return super.serialize() + ":" + trackNumber + ":" + mode + ":" + DelimitedMessage.boolToChar(enabled2, true) + ":"
                + counter + ":" + DelimitedMessage.boolToChar(active, true) + ":" + timeout + ":"
                + DelimitedMessage.boolToChar(paused, true) + ":" + strength + ":" + DelimitedMessage.boolToChar(locked, true)
                + ":" + level + ":" + DelimitedMessage.encodeEscapes(parts.getValue(), true) + ":"
                + DelimitedMessage.encodeEscapes(firstText, true) + ":" + DelimitedMessage.encodeEscapes(secondText, true);
    }

    @Override
    public void parse(DelimitedMessage message, int offset) {
        super.parse(message, offset);
        if (fields == null) return;
        int i = fields.getOffset();
        trackNumber = message.getInt(i++);
        mode = message.getInt(i++);
        enabled2 = message.getBoolean(i++);
        counter = message.getInt(i++);
        active = message.getBoolean(i++);
        timeout = message.getInt(i++);
        paused = message.getBoolean(i++);
        strength = message.getInt(i++);
        locked = message.getBoolean(i++);
        level = message.getInt(i++);
        parts = new CallSign(DelimitedMessage.decodeEscapes(message.getField(i++), true));
        firstText = DelimitedMessage.decodeEscapes(message.getField(i++), true);
        secondText = DelimitedMessage.decodeEscapes(message.getField(i), true);
    }

    public CallSign getCallSign() { return callSign; }

    public int getTrackNumber() { return trackNumber; }

    public int getMode() { return mode; }

    public CallSign getParts() { return parts; }

    public boolean isEnabled2() { return enabled2; }

    public int getCounter() { return counter; }

    public boolean isActive() { return active; }

    public int getTimeout() { return timeout; }

    public boolean isPaused() { return paused; }

    public int getStrength() { return strength; }

    public boolean isLocked() { return locked; }

    public int getLevel() { return level; }

    public String getFirstText() { return firstText; }

    public String getSecondText() { return secondText; }
}
