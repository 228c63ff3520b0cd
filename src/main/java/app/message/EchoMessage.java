/*
 * Models an echo message that carries a source id and an AppVersion contact. It is built either
 * from delimited text fields or from a 4-byte binary word. Text input goes through parseList into
 * parse, which reads the source id and the version after the record header. The byte constructor
 * and toBytes share a layout of two 16-bit fields, and toBytes always writes zero into the second
 * one. Every constructor sets length to 4, which getByteOffset reports so callers can step past
 * this record in a byte stream.
 */
package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import app.comm.MessageProcessor;
import app.model.AppVersion;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.List;

public class EchoMessage extends BaseMessage
{
    private final static String TAG_NAME = EchoMessage.class.getSimpleName();
    private final static String TAG = AppConstants.appName;

    private int sourceId;

//    <type, msg_id, src_id, version>
    private AppVersion contact = new AppVersion();

    public EchoMessage()
    {
        super();
        this.type = MessageConstants.MessageType.MSG_ECHO;
        setEnabled(false);
        // Size of the binary form: one 32-bit word split into two 16-bit fields.
        length = 4;
    }

    public EchoMessage(List<String> fields, int offset)
    {
        super();
        this.type = MessageConstants.MessageType.MSG_ECHO;
        setEnabled(false);
        parseList(fields, offset);
        length = 4;
    }

    public EchoMessage(byte[] buffer)
    {
        super();
        this.type = MessageConstants.MessageType.MSG_ECHO;
        setEnabled(false);
        // Only the first 4 bytes are read, and System.arraycopy throws if the buffer is shorter
        // than that.
        byte[] buf = new byte[4];
        System.arraycopy(buffer,0,buf,0,4);
        int[] sizes = new int[]{16,16};
        // unpackBits splits the word into [sourceId, second half], and only element 0 is kept.
        setSourceId(ByteCodec.unpackBits(buf,sizes)[0]);
        length = 4;
    }

    public void setContact(AppVersion contact)
    {
        this.contact = contact;
    }

    private int length=0;

    @Override
    public int getByteOffset()
    {
        return length;
    }

    @Override
    public String serialize()
    {
        StringBuffer buf = new StringBuffer();

        // fields is assigned by parse, so serialize needs a successful parse before it is called.
        buf.append(fields.describe());
        buf.append(":");
        buf.append(sourceId);
        buf.append(":");
        buf.append(contact.format());
        // Every serialize call resets the processor timer for this record's sequence, so
        // serializing also has a timing side effect.
        MessageProcessor.resetTimer(fields.getSequence());

        return buf.toString();
    }


    @Override
    public String toDisplayString()
    {
        return "";
    }

    @Override
    public byte[] toBytes()
    {
        byte[] buffer = new byte[0];

        //<sourceId, 0>
        int[] sizes = new int[]{16,16};
        buffer = ByteCodec.concat(buffer,(ByteCodec.packBits(
                new int[]{this.getSourceId(),0},sizes)));

        return buffer;
    }

    private int index = 0;
    @Override
    public void parse(DelimitedMessage message, int offset)
    {
        index = offset;

        if (message == null || message.getFields() == null || offset < 0 || offset >= message.getFields().size())
        {
            Log.e(TAG, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", TAG_NAME, offset));
            return;
        }

        // ProtocolRecordMessage consumes the record header, and getOffset returns the position of
        // the first field after it.
        fields = new ProtocolRecordMessage(message, offset);
        index = fields.getOffset();

//        <type, msg_id, src_id, version>
        setSourceId(message.getInt(index++));
        // The read order must match <src_id, version>: first the integer source id, then the
        // version text, which is wrapped in a new AppVersion.
        setContactText(message.getField(index++));
    }

    @Override
    public void parseList(List<String> fields, int start)
    {
        // The list is joined into a newline-delimited message so that list and message input share
        // one parse path.
        parse(new DelimitedMessage(fields,"\n"), start);
    }

    public int getSourceId()
    {
        return sourceId;
    }

    public AppVersion getContact()
    {
        return contact;
    }

    public void setSourceId(int value)
    {
        this.sourceId = value;
    }

    public void setContactText(String text)
    {
        setContact(new AppVersion(text));
    }
}
