package app.message;

import java.util.List;

import app.comm.DelimitedMessage;

/**
 * Body of the messages that carry a 16-bit number and a short text. Binary form: {number:16, 0:16},
 * then the text in 4 words (20 characters); text form: ":number:text".
 */
public abstract class NumberTextMessage extends BaseMessage {

    private static final int LENGTH = 20;

    protected int number;
    protected String text = "";

    protected NumberTextMessage(MessageConstants.MessageType messageType) {
        super();
        type = messageType;
        setEnabled(true);
    }

    protected NumberTextMessage(MessageConstants.MessageType messageType, List<String> fields, int offset) {
        this(messageType);
        parseList(fields, offset);
    }

    protected NumberTextMessage(MessageConstants.MessageType messageType, byte[] data) {
        this(messageType);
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
}
