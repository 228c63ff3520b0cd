/*
 * Carries one chat text and converts it between a 4-byte packed header plus an encoded body and a
 * colon-separated text form. The header stores a 10-bit length and a 2-bit encoding index. The
 * index selects one of three bodies: five characters per packed 4-byte word, default-charset
 * bytes, or UTF-16LE. The byte-array constructor records in consumedBytes how many bytes it used,
 * and 0 means decoding failed. buildHeader turns the decoded message into an app.model.ChatMessage
 * for display, taking the sender name from the track manager when the address is known.
 */
package app.message;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.comm.DelimitedMessage;
import app.model.BoundedText;
import app.model.SessionState;

/**
 * chat message. contains following fields:
 *  - chat message body
 */

public class ChatMessage extends BaseMessage {

    private static final String logTag7 = AppConstants.appName;
    private static final String className5 = ChatMessage.class.getSimpleName();

    /**
     * Its unit depends on the encoding. For 'C' and 'N' it counts characters or bytes, and for 'E'
     * it counts UTF-16 units, which take two bytes each.
     */
    private int      textLength;
    private BoundedText payload;
    private char       encoding;

    private int parseOffset = 0;
    /**
     * The 4-byte header plus the body length on success. It stays 0 on every rejected input, so
     * getByteOffset tells the caller not to advance.
     */
    private int consumedBytes = 0;

    public ChatMessage() {
        super();
        type = MessageConstants.MessageType.MSG_CHAT_PACKET;
        setEnabled(true);
    }

    public ChatMessage(List<String> stringList, int offset) {
        super();
        type = MessageConstants.MessageType.MSG_CHAT_PACKET;
        setEnabled(true);
        parseList(stringList, offset);
    }

    public ChatMessage(byte[] bytes) {
        super();
        type = MessageConstants.MessageType.MSG_CHAT_PACKET;
        setEnabled(true);

        // At least the 4-byte header must be present before anything is unpacked.
        if (bytes == null || bytes.length < 4) {
            consumedBytes = 0;
            return;
        }

        byte[] segment = new byte[4];
        System.arraycopy(bytes, 0, segment, 0,  4);
        // The widths 10, 20 and 2 add up to the 32-bit header. The length is therefore capped at
        // 1023, and the middle 20 bits are ignored on read.
        int[] intBounds = new int[] {10, 20, 2};
        int[] headerElements = ByteCodec.unpackBits(segment, intBounds);
        setTextLength(headerElements[0]);
        setEncodingFromInt(headerElements[2]);

        int bounds = getTextLength();
        if (encoding == 'C') {
            StringBuffer buffer = new StringBuffer();
            // Rounds up to whole 4-byte words of five characters. For a length of 12, 12/5 is 2
            // with remainder 2, so there are 3 segments and 16 bytes are consumed.
            int segments = bounds/5;
            if (bounds % 5 != 0) {
                segments++;
            }
            // Rejects a declared length whose words would run past the end of the array, before
            // any copy is attempted.
            if (4 + (segments * 4) > bytes.length) {
                Log.e(logTag7, String.format("%s - Parsing Error - text length [%d] exceeds packet size [%d]", className5, bounds, bytes.length));
                consumedBytes = 0;
                return;
            }
            for(int i = 0; i < segments; i++) {
                System.arraycopy(bytes, 4 + (i * 4), segment, 0, 4);
                buffer.append(ByteCodec.decodeText(segment));
            }
            setPayloadText(buffer.toString().trim());
            consumedBytes = 4 + (segments * 4);
        }
        else if (encoding == 'N') {
            // The body is copied into a buffer of AppConstants.markerSizeF * 4 bytes. The length
            // must fit both that buffer and the bytes after the header.
            segment = new byte[AppConstants.markerSizeF * 4];
            if (bounds > segment.length || 4 + bounds > bytes.length) {
                Log.e(logTag7, String.format("%s - Parsing Error - text length [%d] exceeds packet size [%d]", className5, bounds, bytes.length));
                consumedBytes = 0;
                return;
            }
            System.arraycopy(bytes, 4, segment, 0, bounds);
            setPayloadText((new String(segment)).trim());
            consumedBytes = 4 + bounds;
        }
        else if (encoding == 'E') {
            segment = new byte[AppConstants.markerSizeF * 4];
            // Each UTF-16LE unit takes two bytes. For example, a length of 7 needs 14 body bytes,
            // and consumedBytes becomes 18.
            if (bounds * 2 > segment.length || 4 + (bounds * 2) > bytes.length) {
                Log.e(logTag7, String.format("%s - Parsing Error - text length [%d] exceeds packet size [%d]", className5, bounds, bytes.length));
                consumedBytes = 0;
                return;
            }
            System.arraycopy(bytes, 4, segment, 0, bounds * 2);
            setPayloadText((new String(segment, StandardCharsets.UTF_16LE)).trim());
            consumedBytes = 4 + (bounds * 2);
        }
        else {
            // Reached for index 3, because setEncodingFromInt ignores any index other than 0–2 and
            // leaves encoding unchanged.
            consumedBytes = 0;
        }
    }

    public void setTextLength(int length) {
        textLength = length;
    }

    public void setEncoding(char encode) {
        encoding = encode;
    }

    /**
     * Maps the 2-bit wire index to the letters the constructor branches on. The order 0 'C', 1
     * 'N', 2 'E' matches the index toBytes takes from the compression mode ordinal.
     */
    public void setEncodingFromInt(int encodeIndex) {
        switch(encodeIndex) {
            case 0:
                encoding = 'C';
                break;
            case 1:
                encoding = 'N';
                break;
            case 2:
                encoding = 'E';
                break;
        }
    }



    @Override
    public int getByteOffset() {
        // Returns the bytes the byte-array constructor consumed, which is 0 after a failure or for
        // instances built any other way.
        return consumedBytes;
    }

    @Override
    public String serialize() {

        // Produces the fields description, then "N", the text length and the escaped text, joined
        // by colons. parse reads them back in the same order.
        StringBuffer buff = new StringBuffer();

        buff.append(fields.describe());
        buff.append(":");
        buff.append("N");
        buff.append(":");
        buff.append(textLength);
        buff.append(":");
        buff.append(DelimitedMessage.encodeEscapes(payload.getText(),false));

        return buff.toString();
    }

    @Override
    public String toDisplayString() {
        StringBuffer descBuff = new StringBuffer();
        descBuff.append(super.toDisplayString());
        descBuff.append(textLength);
        descBuff.append(" ");
        return descBuff.toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] newBytes = new byte[0];

        int[] headerElements = new int[3];
        int[] headerBounds = new int[] {10, 20, 2};

        String payload = getPayload().getText();
        // Clamps the text to BoundedText.maxLength() before the header length is computed, so the
        // header and body describe the same text.
        if (payload.length() > BoundedText.maxLength()) {
            payload = payload.substring(0, BoundedText.maxLength());
        }

        // Encoding 0 packs five characters per four-byte segment, 1 uses the default charset, 2 uses UTF-16LE

        headerElements[2] = LifeRingApplication.getInstance().getCompressionMode().ordinal();
        // The length field is computed by ByteCodec from the text and the encoding index. The
        // middle 20 header bits are always written as 0.
        headerElements[0] = ByteCodec.headerLength(payload, headerElements[2]);
        headerElements[1] = 0;

        newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(headerElements, headerBounds));

        if (headerElements[2] == 0) {
            // Walks the text five characters at a time, and the last chunk takes whatever remains.
            // For 12 characters the chunks are 0–5, 5–10 and 10–12, giving three words.
            for(int i = 0; i < payload.length(); i += 5) {
                if (i + 5 < payload.length()) {
                    newBytes = ByteCodec.concat(newBytes, ByteCodec.textToBytes(payload.substring(i, i + 5)));
                }
                else {
                    newBytes = ByteCodec.concat(newBytes, ByteCodec.textToBytes(payload.substring(i)));
                }
            }
        }
        else if (headerElements[2] == 1) {
            // The text is trimmed before encoding, so leading or trailing spaces are not sent in
            // modes 1 and 2.
            newBytes = ByteCodec.concat(newBytes, payload.trim().getBytes());
        }
        else if (headerElements[2] == 2) {
            newBytes = ByteCodec.concat(newBytes, payload.trim().getBytes(StandardCharsets.UTF_16LE));
        }

        return newBytes;
    }

    @Override
    public void parse(DelimitedMessage request, int offset) {

        parseOffset = offset;

        // A null message or an offset outside the field list logs an error and leaves the message
        // unchanged.
        if (request == null || request.getFields() == null || offset < 0 || offset >= request.getFields().size()) {
            Log.e(logTag7, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", className5, offset));
            return;
        }

        fields = new ProtocolRecordMessage(request, offset);

        parseOffset = fields.getOffset();

        // The encoding, length and text follow the protocol record fields in exactly the order
        // serialize writes them.
        setEncoding(request.getChar(parseOffset++));

        setTextLength(request.getInt(parseOffset++));

        setPayloadText(DelimitedMessage.decodeEscapes(request.getField(parseOffset++), false));

        if (getPayload() != null && getPayload().getText() != null) {
            int payloadLength = getPayload().getText().length();
            // Trusts the received text over the declared count. For example, a declared length of
            // 10 with the text "hello" becomes 5, while an empty text keeps the declared value.
            if (payloadLength > 0 && getTextLength() != payloadLength) {
                setTextLength(payloadLength);
            }
        }

    }

    @Override
    public void parseList(List<String> stringList, int offset) {
        parse(new DelimitedMessage(stringList, "\n"), offset);
    }


    /**
     * Builds the display model keyed by the sender address value, with the timestamp taken from
     * the protocol record start time.
     */
    public app.model.ChatMessage buildHeader() {

        app.model.ChatMessage newMessage = new app.model.ChatMessage();
        newMessage.setKey(fields.getAddress().getValue());

        SessionState probe = LifeRingApplication.getInstance().getTrackManager().findTrack(fields.getAddress());
        if (probe != null) {
            newMessage.setName(probe.getNote().getText());
            newMessage.setOutgoing(probe.isConnected());
        }
        else {
            int l = newMessage.getKey().length();
            // With no known track, the name falls back to the last four characters of the key.
            // "ABCDEF12" becomes "EF12", and a key of four or fewer characters is used whole.
            newMessage.setName(l > 4 ? (newMessage.getKey()).substring(l - 4) : newMessage.getKey());
            newMessage.setOutgoing(false);
        }
        newMessage.setTimestamp(fields.getStartTime());
        newMessage.setText(DelimitedMessage.decodeEscapes(payload.getText(),false));
        return newMessage;
    }

    public BoundedText getPayload() {
        return payload;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setPayloadText(String text) {
        Log.v(logTag7, String.format("%s - setChatPayload - payload [%s]", className5, text));
        // Every assignment wraps the text in a new BoundedText and logs the raw text at verbose
        // level.
        payload = new BoundedText(text);
    }

}
