/*
 * Represents a group administration record in two forms. One is a 28-byte binary payload, decoded
 * by the byte-array constructor and produced by toBytes. The other is a colon-separated text
 * record, read by parse and parseList and written by serialize. Both forms carry the owner call
 * sign, an admin display name, and group id, timestamp, expiry and flags values. parse reads the
 * text fields in the same order serialize writes them after the fields description, so changing
 * one requires changing the other.
 */
package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import app.model.CallSign;
import app.model.DisplayName;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.List;

public class GroupAdminMessage extends BaseMessage
{
    private static final String logTag = AppConstants.appName;
    private static final String tagName = GroupAdminMessage.class.getSimpleName();
    private static final String parseErrorFormat = "%s - Parsing Error - fields list was null or offset [%d] was invalid";
    private CallSign owner;
    private DisplayName adminInfo;
    private long groupId;
    private long timestamp;
    private long flags;

    /**
     * Index of the next text field to read; parse moves it forward once for each value after the
     * owner.
     */
    private int cursor = 0;
    private long expiry;
    /**
     * Size in bytes of the binary form, reported by getByteOffset: 16 owner bytes, 8 name bytes
     * and one packed 4-byte word, 0x1c in total.
     */
    private int length = 0;

    public GroupAdminMessage()
    {
        super();
        type = MessageConstants.MessageType.MSG_GROUP_ADMIN;
        setEnabled(false);
        // The record header comes from the application's messenger, not from a parsed message, so
        // this constructor needs the application instance to exist.
        ProtocolRecordMessage rMessage = LifeRingApplication.getInstance().getMessenger().createFields(true);
        setFields(rMessage);
        length = 0x1c;
    }

    public GroupAdminMessage(byte[] payload)
    {
        try {
            type = MessageConstants.MessageType.MSG_GROUP_ADMIN;
            setEnabled(false);
            byte[] bytes;
            byte[] msgInput = new byte[4];
            bytes = new byte[16];
            // Bytes 0 to 15 of the payload hold the owner call sign.
            System.arraycopy(payload, 0, bytes, 0, 16);

            this.setOwner(new CallSign(ByteCodec.decodeText(bytes)));
            if (adminInfo == null) {
                this.setAdminInfo(new DisplayName());
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 2; i++) {
                // Bytes 0x10 to 0x17 are read as two 4-byte chunks at offsets 0x10 and 0x14, then
                // joined and trimmed into the admin name.
                System.arraycopy(payload, (i * 4) + 0x10, msgInput, 0, 4);
                sb.append(ByteCodec.decodeText(msgInput));
            }

            adminInfo.setName(sb.toString().trim());
            System.arraycopy(payload, 0x18, msgInput, 0, 4);
            int[] lengths = {8, 4, 4, 4, 12};
            // The word at 0x18 is split into slices of 8, 4, 4, 4 and 12 bits, which total 32; the
            // first four slices become group id, timestamp, expiry and flags.
            int[] ints = ByteCodec.unpackBits(msgInput, lengths);
            setGroupId(ints[0]);
            setTimestamp(ints[1]);
            setExpiry(ints[2]);
            setFlags(ints[3]);

            length = 0x1c;
        }
        catch (Exception e)
        {

        }
    }

    public long getExpiry() {
        return expiry;
    }

    public void setAdminInfoText(String admin)
    {
        setAdminInfo(new DisplayName(admin));
    }
    public void setAdminInfo(DisplayName admin)
    {
        this.adminInfo = admin;
    }

    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }
    public void setOwnerId(String owner)
    {
        this.owner = new CallSign(owner);
    }
    public void setOwner(CallSign owner)
    {
        this.owner = owner;
    }
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    @Override
    public int getByteOffset()
    {
        return length;
    }

    @Override
    public String serialize()
    {
        StringBuffer sb = new StringBuffer();
        // Produces describe:owner:name:groupId:timestamp:expiry:flags; owner and adminInfo must be
        // non-null or this throws NullPointerException.
        sb.append(fields.describe()).append(":").append(owner.getValue()).append(":")
                .append(adminInfo.getName()).append(":")
                .append(groupId).append(":")
                .append(timestamp).append(":")
                .append(expiry).append(":")
                .append(flags);

        return sb.toString();
    }

    @Override
    public String toDisplayString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toDisplayString())
                .append(groupId).append(" ");

        return sb.toString();
    }

    @Override
    public byte[] toBytes()
    {
        byte[] pBytes = new byte[0];

        final  int[] ones = {8, 4, 4, 4, 12};
        int[] ints = new int[7];
        byte[] bytes;
        bytes = ByteCodec.encodeText(owner.getValue(), 4);
        pBytes = ByteCodec.concat(pBytes, bytes);
        // Names longer than five characters are written as two pieces, so a six-letter "Harbor"
        // becomes "Harbo" followed by "r"; shorter names are followed by an empty piece.
        if ((adminInfo.getName().length() > 5))
        {
            pBytes = ByteCodec.concat(pBytes, ByteCodec.textToBytes(adminInfo.getName().substring(0, 5)));
            pBytes = ByteCodec.concat(pBytes, ByteCodec.textToBytes(adminInfo.getName().substring(5, adminInfo.getName().length())));
        }
        else
        {
            pBytes = ByteCodec.concat(pBytes, ByteCodec.textToBytes(adminInfo.getName()));
            pBytes = ByteCodec.concat(pBytes, ByteCodec.textToBytes(""));
        }

        // The casts keep only the low 32 bits of each long, and the values are packed with the
        // same widths the byte constructor unpacks; the three array slots not assigned stay zero.
        ints[0] = (int) groupId;
        ints[1] = (int) timestamp;
        ints[2] = (int) expiry;
        ints[3] = (int) flags;
        pBytes = ByteCodec.concat(pBytes, ByteCodec.packBits(ints, ones));
        return pBytes;
    }

    @Override
    public void parse(DelimitedMessage message, int offset)
    {
        cursor = offset;
        if ( (message != null) && (message.getFields() != null) && (offset >= 0 && offset < message.getFields().size()) )
        {
            fields = new ProtocolRecordMessage(message, offset);

            // getOffset gives the index of the first data field after the record header. If it
            // returns 5, the owner comes from field 5, the admin name from 6, and group id through
            // flags from 7 to 10, leaving cursor at 11.
            offset = fields.getOffset();

            cursor = offset + 1;
            setOwnerId(message.getField(offset));
            setAdminInfoText(message.getField(cursor++));
            setGroupId(message.getLong(cursor++));
            setTimestamp(message.getLong(cursor++));
            setExpiry(message.getLong(cursor++));
            setFlags(message.getLong(cursor++));
        }
        else
            Log.e(logTag, String.format(parseErrorFormat, tagName, offset));
    }

    @Override
    public void parseList(List<String> message, int offset)
    {
        // Treats the list as newline-delimited fields so both input forms go through the same
        // parse logic.
        DelimitedMessage dMessage = new DelimitedMessage(message, "\n");
        parse(dMessage, offset);
    }

    public DisplayName getAdminInfo()
    {
        return adminInfo;
    }

    public long getGroupId()
    {
        return groupId;
    }

    public String getOwnerId()
    {
        // Returns an empty string instead of null when no owner has been set.
        return owner == null ? "" : owner.getValue();
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
