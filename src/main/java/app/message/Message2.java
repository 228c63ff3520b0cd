package app.message;

import app.message.MessageConstants.MessageType;

/**
 * Message2 is what every message body offers to the packet, the framing and the handlers.
 */
public interface Message2 {

    MessageType getType();

    void setFields(ProtocolRecordMessage fields);

    ProtocolRecordMessage getFields();

    String serialize();

    byte[] toBytes();

    int getByteOffset();

    String toDisplayString();

    boolean isEnabled();

    long getRecordTime();

    long getRecordCount();

    /** Time of the message in seconds, as carried in the binary record header. */
    long getTimeOffset();

    /** Time of the message in milliseconds. */
    long getTime();
}
