package app.message;

import java.util.List;

import app.comm.DelimitedMessage;
import app.model.CallSign;

/**
 * Intelligence amplification of a track: the track number and a short note. Binary form: {number:16, 0:16}, then the text in 4 words (20 characters).
 */
public class IntelAmplifierMessage extends BaseMessage {

    private static final int LENGTH = 20;

    private CallSign callSign = new CallSign("");
    private int number;
    private String text = "";

    public IntelAmplifierMessage() {
        super();
        type = MessageConstants.MessageType.MSG_INTEL_AMPLIFY;
        setEnabled(true);
    }

    public IntelAmplifierMessage(List<String> fields, int offset) {
        this();
        parseList(fields, offset);
        if (this.fields != null) callSign = this.fields.getAddress();
    }

    public IntelAmplifierMessage(byte[] data, CallSign callSign) {
        this();
        this.callSign = callSign;
        byte[] word = new byte[4];
        System.arraycopy(data, 0, word, 0, 4);
        number = ByteCodec.unpackBits(word, new int[] { 16, 16 })[0];
        byte[] bytes = new byte[16];
        System.arraycopy(data, 4, bytes, 0, 16);
        text = ByteCodec.decodeText(bytes);
    }

    @Override
    public int getByteOffset() {
        return LENGTH;
    }

    @Override
    public byte[] toBytes() {
        byte[] result = ByteCodec.packBits(new int[] { number, 0 }, new int[] { 16, 16 });
        return ByteCodec.concat(result, ByteCodec.encodeText(text, 4));
    }

    @Override
    public String serialize() {
        return super.serialize() + ":" + number + ":" + DelimitedMessage.encodeEscapes(text, true);
    }

    @Override
    public void parse(DelimitedMessage message, int offset) {
        super.parse(message, offset);
        if (fields == null) return;
        int i = fields.getOffset();
        number = message.getInt(i++);
        text = DelimitedMessage.decodeEscapes(message.getField(i), true);
    }

    public CallSign getCallSign() { return callSign; }

    public int getTrackNumber() { return number; }

    public void setTrackNumber(int trackNumber) { this.number = trackNumber; }

    public String getNote() { return text; }

    public void setNote(String note) { this.text = note; }
}
