/*
 * Holds a track-attached message, created disabled, that can be read from and written to either a
 * delimited text record or a packed binary layout. On the text path, parseList or parse reads
 * trackId, media type, name, position, timestamp and comment in that order after the record
 * header, and serialize writes them back colon-separated. On the binary path, the byte constructor
 * reads a 4-byte bit-packed header, two 4-byte words, a fixed-width UTF-16LE name and a variable
 * UTF-16LE comment. toBytes writes the same order, and getByteOffset reports how many bytes the
 * byte constructor consumed.
 */
package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import app.model.FilePath;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class TrackMessage2 extends BaseMessage {

    private static final String tagName = "y0";
    private static final String parseErrorFormat = "%s - Parsing Error - fields list was null or offset [%d] was invalid";
    private FilePath name;
    private String comment;
    private long position = 0;
    private long timestamp;
    private int trackId;

    /**
     * Index of the next field to read while parse walks the delimited record.
     */
    private int cursor = 0;
    private AppConstants.MediaType mediaType;
    /**
     * Count of payload bytes consumed by the byte constructor; it stays 0 when the object is built
     * any other way.
     */
    private int size = 0;

    public TrackMessage2() {
        super();

        type = MessageConstants.MessageType.MSG_TRACK_ATTACHED;
        setEnabled(false);
    }

    public TrackMessage2(List<String> fields, int offset) {
        super();

        type = MessageConstants.MessageType.MSG_TRACK_ATTACHED;
        setEnabled(false);
        this.parseList(fields, offset);
    }

    public TrackMessage2(byte[] payload) {
        super();

        type = MessageConstants.MessageType.MSG_TRACK_ATTACHED;
        setEnabled(false);

        byte[] msgInput = new byte[4];

        System.arraycopy(payload, 0, msgInput, 0, 4);
        // The 32 header bits split into trackId (16), media code (8), comment length in UTF-16
        // chars (6) and two spare bits.
        int[] lengths = {16, 8, 6, 2};
        int[] ints = ByteCodec.unpackBits(msgInput, lengths);
        setTrackId(ints[0]);
        setMediaTypeCode(ints[1]);
        int commentLength = ints[2];

        // The same 4-byte scratch array is reused for each word.
        System.arraycopy(payload, 4, msgInput, 0, 4);
        this.setPosition(ByteCodec.readWord(msgInput));
        System.arraycopy(payload, 8, msgInput, 0, 4);
        this.setTimestamp(ByteCodec.readWord(msgInput));

        // fixed-size file name field
        msgInput = new byte[AppConstants.markerSizeA * 2];
        System.arraycopy(payload, 12, msgInput, 0, AppConstants.markerSizeA * 2);
        // Zero padding decodes to U+0000 characters, which trim removes because it strips every
        // char up to a space; real leading or trailing spaces in the name are lost too.
        this.setName(new String(msgInput, StandardCharsets.UTF_16LE).trim()); //UTF16 has a char size of 2 bytes.
        size = 12 + AppConstants.markerSizeA * 2;
        msgInput = new byte[AppConstants.markerSizeB * 2];
        // For example, a declared length of 5 chars asks for 10 bytes, capped by the markerSizeB*2
        // buffer and by the bytes left in the payload, and never below 0.
        int commentBytes = Math.max(0, Math.min(commentLength * 2, Math.min(msgInput.length, payload.length - size)));
        System.arraycopy(payload, size, msgInput, 0, commentBytes);
        this.setComment(new String(msgInput, StandardCharsets.UTF_16LE).trim());  //UTF16 has a char size of 2 bytes.
        // Advances by the full declared length, e.g. 12 + markerSizeA*2 + 10 for a 5-char comment,
        // whatever was actually copied.
        size += commentLength * 2;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getComment() {
        // A null comment reads as empty, so toBytes can trim it without a null check.
        return this.comment == null ? "" : this.comment;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setMediaTypeChar(char typeChar) {
        mediaType = AppConstants.getMediaType(typeChar);
    }

    public void setMediaTypeCode(int typeCode) {
        // Codes 1 to 3 pick a specific type; any other value, including 0 and 4, gives GENERAL, so
        // the 4 written by getMediaCode reads back as GENERAL.
        switch (typeCode) {
            case 1:
                setMediaType(AppConstants.MediaType.PHOTO);
                break;
            case 2:
                setMediaType(AppConstants.MediaType.AUDIO);
                break;
            case 3:
                setMediaType(AppConstants.MediaType.VIDEO);
                break;
            default:
                setMediaType(AppConstants.MediaType.GENERAL);
                break;
        }
    }

    public void setMediaType(AppConstants.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setName(String name) {
        // The name is stored with spaces decoded; serialize encodes them again before writing.
        this.name = new FilePath(DelimitedMessage.decodeSpaces(name));
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    @Override
    public int getByteOffset() {
        return size;
    }

    @Override
    public String serialize() {
        StringBuffer sb = new StringBuffer();
        // Produces header:trackId:mediaCode:name:position:timestamp:comment, with an empty name
        // field when name is null and no delimiter after the comment.
        sb.append(fields.describe()).append(":")
                .append(trackId).append(":")
                .append(AppConstants.getMediaTypeCode(mediaType)).append(":")
                .append(name == null ? "" : DelimitedMessage.encodeSpaces(name.getFileName())).append(":")
                .append(position).append(":")
                .append(timestamp).append(":");

        if (comment != null) {
            sb.append(comment);
        }

        return sb.toString();
    }

    @Override
    public String toDisplayString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toDisplayString())
                .append(name.getFileName()).append(" ").append(position).append(" ");

        return sb.toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] pBytes = new byte[0];
        byte[] ret;

        try {
            int[] lengths = {16, 8, 6, 2};
            String commentText = getComment().trim(); // cut to the reader's comment field, which the 6-bit count holds
            if (commentText.length() > AppConstants.markerSizeB) {
                commentText = commentText.substring(0, AppConstants.markerSizeB);
            }
            // The count written is the length after truncation, and the two spare bits are always
            // 0.
            ret = ByteCodec.packBits(new int[]{getTrackId(), getMediaCode(), commentText.length(), 0}, lengths);
            pBytes = ByteCodec.concat(pBytes, ret);
            // getFileSize returns position, so this fills the position slot.
            ret = ByteCodec.longToBytes(getFileSize());
            pBytes = ByteCodec.concat(pBytes, ret);
            ret = ByteCodec.longToBytes(getTimestamp());
            pBytes = ByteCodec.concat(pBytes, ret);

            byte[] bytes = (name == null ? "" : name.getFileName()).trim().getBytes(StandardCharsets.UTF_16LE);
            // The cut is by bytes, so markerSizeA*2 bytes hold at most markerSizeA UTF-16 chars.
            if (bytes.length > AppConstants.markerSizeA * 2) {
                bytes = Arrays.copyOf(bytes, AppConstants.markerSizeA * 2);
            }
            pBytes = ByteCodec.concat(pBytes, bytes);

            int byteSize = AppConstants.markerSizeA * 2;
            byte[] terminator = new byte[1];
            // Pads with zero bytes so the name field always takes markerSizeA*2 bytes and the
            // comment begins where the reader expects it.
            for (int i = bytes.length; i < byteSize; i++) {
                terminator[0] = 0x00;
                pBytes = ByteCodec.concat(pBytes, terminator);
            }

            bytes = commentText.getBytes(StandardCharsets.UTF_16LE);
            pBytes = ByteCodec.concat(pBytes, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pBytes;
    }

    @Override
    public void parse(DelimitedMessage message, int offset) {
        cursor = offset;
        // Parsing runs only when the message has fields and the offset lies inside them; otherwise
        // the error is logged and the fields stay unchanged.
        if ((message != null) && (message.getFields() != null) && (offset >= 0 && offset < message.getFields().size())) {
            fields = new ProtocolRecordMessage(message, offset);

            // The header record consumes its own fields, so offset now points at the trackId
            // field.
            offset = fields.getOffset();

            cursor = offset + 1;
            setTrackId(message.getInt(offset)); // get the trackId
            setMediaTypeChar(message.getChar(cursor++));
            this.setName(message.getField(cursor++));
            setPosition(message.getLong(cursor++));
            setTimestamp(message.getLong(cursor++));
            setComment(message.getField(cursor++));


        } else
            Log.e(logTag, String.format(parseErrorFormat, tagName, offset));
    }

    @Override
    public void parseList(List<String> message, int offset) {
        // Wraps the list as a newline-delimited message so both entry points share parse.
        DelimitedMessage dMessage = new DelimitedMessage(message, "\n");
        parse(dMessage, offset);
    }

    public AppConstants.MediaType getMediaType() {
        return mediaType;
    }

    public int getMediaCode() {
        int code = 0;

        // Mirrors setMediaTypeCode; an enum value not listed here gives 0, which reads back as
        // GENERAL.
        switch (mediaType) {
            case PHOTO:
                code = 0x1;
                break;
            case AUDIO:
                code = 0x2;
                break;
            case VIDEO:
                code = 0x3;
                break;
            case GENERAL:
                code = 0x4;
                break;
        }

        return code;
    }

    public FilePath getName() {
        return name;
    }

    public long getFileSize() {
        // Returns the position field; toBytes writes it in the binary position slot.
        return position;
    }
}
