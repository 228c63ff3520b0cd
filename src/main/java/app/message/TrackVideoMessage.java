package app.message;

import java.util.List;

import app.comm.DelimitedMessage;
import app.model.CallSign;

/**
 * Video source of a track: the track number and the source name. Binary form: {number:16, 0:16}, then the text in 4 words (20 characters).
 */
public class TrackVideoMessage extends BaseMessage {

    private static final int LENGTH = 20;


    private int number;
    private String text = "";

    public TrackVideoMessage() {
        super();
        type = MessageConstants.MessageType.MSG_TRACK_VIDEO;
        setEnabled(true);
    }

    public TrackVideoMessage(List<String> fields, int offset) {
        this();
        parseList(fields, offset);

    }

    public TrackVideoMessage(byte[] data) {
        this();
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

    public int getTrackNumber() { return number; }

    public void setTrackNumber(int trackNumber) { this.number = trackNumber; }

    public String getSource() { return text; }

    public void setSource(String source) { this.text = source; }
}
