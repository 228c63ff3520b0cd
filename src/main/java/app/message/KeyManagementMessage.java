package app.message;

import java.util.List;

import app.comm.DelimitedMessage;
import app.model.CallSign;

/**
 * Key management between the unit and the server: the key index and the key name. Binary form: {number:16, 0:16}, then the text in 4 words (20 characters).
 */
public class KeyManagementMessage extends BaseMessage {

    private static final int LENGTH = 20;


    private int number;
    private String text = "";

    public KeyManagementMessage() {
        super();
        type = MessageConstants.MessageType.MSG_KEYMGMT;
        setEnabled(true);
    }

    public KeyManagementMessage(List<String> fields, int offset) {
        this();
        parseList(fields, offset);

    }

    public KeyManagementMessage(byte[] data) {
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

    public int getKeyIndex() { return number; }

    public void setKeyIndex(int keyIndex) { this.number = keyIndex; }

    public String getKeyName() { return text; }

    public void setKeyName(String keyName) { this.text = keyName; }
}
