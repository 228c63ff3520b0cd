package app.message;

import java.util.List;

import app.fenlalix.FileLogger;
import app.comm.DelimitedMessage;
import app.message.MessageConstants.MessageType;
import app.model.CallSign;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * BaseMessage is the base class for all messages.
 */
public class BaseMessage implements Message2 {

    protected static final String logTag = AppConstants.appName;
    private static final String className = BaseMessage.class.getSimpleName();
    protected ProtocolRecordMessage fields;
    private String title;
    DelimitedMessage fieldParser;
    private int offset = 0;
    protected MessageType type = MessageType.MSG_UNKNOWN;  // message type of this class
    protected MessageType displayType = MessageType.MSG_UNKNOWN;  // message type to display to user
    protected boolean enabled = false;  // true=message enabled

    /**
     * getByteOffset returns the number of bytes taken by this message in its binary form.
     *
     * @return number of bytes of the binary message.
     */
    @Override
    public int getByteOffset() {
        // The base class has no binary form, so it reports zero bytes consumed.
        return 0;
    }

    /**
     * isEnabled exposes the enabled data member variable.
     *
     * @return true=message enabled
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * setEnabled sets the enabled data member variable.
     *
     * @param enabled true=message enabled
     */
    public void setEnabled( boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * constructor for BaseMessage.
     */
    public BaseMessage() {

    }

    public BaseMessage( List<String> fields, int offset) {
        parseList( fields, offset);
    }


    @Override
    public String serialize() {
        StringBuffer sb = new StringBuffer();
        // Returns "undefined" rather than throwing when no record has been set.
        String s=(this.fields != null)?this.fields.describe():"undefined";
        sb.append( s);

        return sb.toString();
    }

    @Override
    public void setFields( ProtocolRecordMessage fields) {
        this.fields = fields;
    }

    @Override
    public MessageType getType() {
        return type;
    }

    @Override
    public String toDisplayString() {
        // A null type is shown as the unknown tag; displayType, when set to anything other than
        // unknown, replaces it.
        String s = MessageType.toTag (type==null?MessageType.MSG_UNKNOWN:type);
        if (displayType != null && displayType != MessageType.MSG_UNKNOWN) {
            s = MessageType.toTag (displayType);
        }
        // With no record the sequence column shows "0 " so the display keeps the same column
        // layout.
        return String.format("%s %s ", this.fields != null ? this.fields.describeSequence() : "0 ", s);
    }

    @Override
    public ProtocolRecordMessage getFields() {
        return fields;
    }

    @Override
    public long getRecordTime() {
        long time = 0;
        if (this.fields != null) {
            time = this.fields.getStartTime();
        }
        return time;
    }

    @Override
    public long getRecordCount() {
        long count = 0;
        if (this.fields != null) {
            // The count is taken from the record's source id, and 0 is returned when there is no
            // record.
            count = this.fields.getSourceId();
        }
        return count;
    }

    @Override
    public byte[] toBytes() {
        byte[] value = new byte[0];

        return value;
    }

    @Override
    public long getTimeOffset() {
        // The record header carries the time in seconds; an unsent message takes the current time.
        if (fields != null && fields.getSourceId() != 0) {
            return fields.getSourceId();
        }
        return DelimitedMessage.toTimeOffset(DelimitedMessage.currentTimeMillis());
    }

    @Override
    public long getTime() {
        long time = getRecordTime();
        return time != 0 ? time : DelimitedMessage.currentTimeMillis();
    }

    public long getRecordId() {
        long id = 0;
        if (fields != null) {
            id = fields.getSequence();
        }
        return id;
    }

    public CallSign getCallSign() {
        CallSign extra = null;
        if( fields != null)
            extra = fields.getAddress();
        return extra;
    }

    public MessageType getDisplayType() {
        return displayType;
    }

    public boolean isValid() {
        boolean result = false;
        if( fields != null)
            result = fields.isFlagSet();
        return result;
    }

    //---------
    //  Utility
    //---------

    /**
     * parse extracts the common record fields from the fields list parsed from the message.
     *
     * @param delimitedMessage contains the fields list parsed from the message.
     */
    public void parse( DelimitedMessage delimitedMessage, int offset) {
        this.offset = offset;
        // Rejects a null parser and an offset outside the field list; fields then stays as it was
        // and only an error is logged.
        if (delimitedMessage != null && offset >= 0 && offset < delimitedMessage.getFields().size()) {
            // create protocol record for every message
            fields = new ProtocolRecordMessage( delimitedMessage, offset);
            // The record reports where its own fields end, so subclasses continue reading after
            // this offset rather than the one passed in.
            this.offset = fields.getOffset();
        } else {
            FileLogger.error( logTag, String.format( "%s - Parsing Error - fields list was null or offset [%d] was invalid", className, offset));
        }
    }

    /**
     * parseList extracts the common record fields from the fields list parsed from the message.
     *
     * @param fields contains the fields list parsed from the message.
     */
    public void parseList( List<String> fields, int offset) {
        // Fields in this base form are split on colons, while TextMessage and TrackAmplifyMessage
        // override this to split on newlines.
        fieldParser = new DelimitedMessage( fields, ":");
        parse( fieldParser, offset);
    }

    /**
     * setType sets the message type.
     *
     * @param type sets the message type.
     */
    public void setType( MessageType type) {
        this.type = type;
    }

    /**
     * setFieldValue changes the address value of the record fields.
     *
     * @param value replaces the current address value
     */
    public void setFieldValue( String value) {
        // Does nothing when no record exists, unlike setRecordInfo, which creates one.
        if (fields != null) {
            fields.setAddress(value);
        }
    }

    public void setRecordInfo( CallSign extra) {
        // Creates an empty record on demand so the address can be set before any parsing has
        // happened.
        if( fields == null) {
            this.fields = new ProtocolRecordMessage();
        }
        fields.setAddress(extra);
    }

    public void setTitle( String title) {
        this.title = title;
    }

    public void setDisplayType( MessageType displayType) {
        this.displayType = displayType;
    }
}
