/*
 * Holds the source and type of a control message, read from two consecutive entries of a field
 * list that start at an offset. parseList and parseListAt wrap a plain list in a newline-delimited
 * DelimitedMessage and pass it to parseFields. parseFields leaves index just past what it read, so
 * a caller can carry on from there. The type-only constructor and describeMessage fill in a
 * default source and MSG_UNKNOWN, so describeMessage returns a 'source:tag' pair.
 */
package app.message;

import java.util.List;

import app.comm.DelimitedMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ControlMessage {

    /** The tag used to identify log messages. */
    private static final String logTag = AppConstants.appName;

    /** The static name of the class we are running in. */
    private static final String className = ControlMessage.class.getSimpleName();

    private MessageConstants.MessageType type = MessageConstants.MessageType.MSG_UNKNOWN;
    private String source;

    /**
     * Position after the last parse: the start offset plus the entries read, or the list size when
     * reading ran past the end.
     */
    private int index = 0;

    public ControlMessage() {
    }

    public ControlMessage(List<String> fields) {
        parseList(fields);
    }

    public ControlMessage(MessageConstants.MessageType type) {
        source = "agis";
        if( type != null) this.type = type;
        else this.type = MessageConstants.MessageType.MSG_UNKNOWN;
    }

    public String describeMessage() {
        if (this.source == null) {
            this.source = "agis";
        }
        if (this.type == null) {
            this.type = MessageConstants.MessageType.MSG_UNKNOWN;
        }
        StringBuffer sb = new StringBuffer();
        String result = sb.append(this.source).append(":")
              .append(getTypeName())
              .toString();
        return result;
    }

    public MessageConstants.MessageType getType() {
        return type;
    }
    public String getTypeName() {
        String tag = MessageConstants.MessageType.toTag(MessageConstants.MessageType.MSG_UNKNOWN);
        if (type != null) {
            tag = MessageConstants.MessageType.toTag(type);
        }
        return tag;
    }

    public int getIndex() {
        return index;
    }

    /**
     * A missing list or an offset outside the list sets the default source and MSG_UNKNOWN and
     * leaves index at the offset. Example: offset 3 in a five-entry list reads entry 3 as the
     * source and entry 4 as the type, which leaves index at 5.
     */
    public void parseFields(DelimitedMessage msgList, int offset) {
        this.index = offset;

        if ((msgList == null) || (msgList.getFields() == null)
                    || (offset < 0) || (offset >= msgList.getFields().size())) {
            setSource("agis");
            setType(MessageConstants.MessageType.MSG_UNKNOWN);
            return;
        }

        try {
            setSource(msgList.getField(this.index++));
            setTypeFromString(msgList.getField(this.index++));
        } catch (IndexOutOfBoundsException ex) {
           this.index = msgList.getFields().size();
        }
    }

    public void parseList(List<String> fields) {
        parseListAt(fields, 0);
    }

    public void parseListAt(List<String> fields, int offset) {
        DelimitedMessage msgList = new DelimitedMessage(fields, "\n");
        parseFields(msgList, offset);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTypeFromString(String typeStr) {
        this.type = MessageConstants.MessageType.fromTag(typeStr);
    }

    public void setType(MessageConstants.MessageType type) {
        this.type = type;
    }

}
