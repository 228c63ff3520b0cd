/*
 * Wraps one protocol message together with the channel it travels on. Incoming text is split on
 * colons and dispatched by its control head to a typed body. Incoming binary is split into a
 * 24-byte header and a body, dispatched by the header's type code, while outgoing packets are
 * built from a ready body. The typed body carries the header record that toBytes, getTimeOffset,
 * getTime and the nested Header read, so a packet without a body falls back to the current time or
 * a null header. Some binary types also change the local record store while they are parsed.
 */
package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import app.comm.LocalRecordStore;
import app.model.DbRecord;
import app.transport.Transport;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;

import java.util.List;

public class MessagePacket
{
    private static final String className = MessagePacket.class.getSimpleName();
    private static final String logTag = AppConstants.appName;

    /**
     * Channel the packet travels on, taken from the transport or the caller; 0 when neither gives
     * one.
     */
    protected int	channel;
    /**
     * Text control head. The binary constructor never sets it, so summary fills it with an
     * MSG_UNKNOWN head when it is missing.
     */
    protected ControlMessage fields;
    protected MessageConstants.MessageType msgType;
    /**
     * Typed body. It is null when the type is unknown, when the type is MSG_DB_ADMIN in text form,
     * when binary input is too short, or when no body was passed in.
     */
    protected Message2 message;

    public MessagePacket(int code, String msgText)
    {
        // Splits on ':' so that the leading fields form the control head and the rest form the
        // body.
        List<String> fields = new DelimitedMessage(msgText, ":").getFields();
        parseFields(fields);
    }

    /**
     * Builds a packet from one received text message ("agis:<tag>:..."), keeping the frame's
     * channel.
     */
    public MessagePacket(Transport transport, String msgText)
    {
        this(0, msgText);
        // A null transport keeps the channel at 0 from the delegated constructor.
        if (transport != null) {
            channel = transport.getChannel();
        }
    }

    public MessagePacket(int nChannel, Message2 message2)
    {
        // A null body leaves the packet empty: no type, no control head, channel 0.
        if(message2 != null)
        {
            this.message = message2;
            msgType = message2.getType();
            channel = nChannel;
            // Control head built only from the body's type; summary uses it for outgoing text.
            fields = new ControlMessage(message2.getType());
        }
    }

    public MessagePacket(Transport transport, byte[] bytes)
    {
        // Input under 24 bytes cannot hold the header. The packet is marked unknown with no body,
        // but still takes the transport's channel.
        if(bytes == null || bytes.length < 24)
        {
            msgType = MessageConstants.MessageType.MSG_UNKNOWN;
            channel = transport.getChannel();
            message = null;
            Log.d(logTag, String.format("%s - binary message too short [%d]", className, (bytes == null) ? 0 : bytes.length));
            return;
        }
        // Header record read from the bytes. Its count field holds the numeric type code, and
        // everything after byte 24 is copied out as the body.
        ProtocolRecordMessage lfFields = new ProtocolRecordMessage(bytes);
        byte [] message1Bytes = new byte [bytes.length - 24];
        System.arraycopy(bytes,24, message1Bytes, 0, bytes.length - 24);
        int nMsgType = lfFields.getCount();
        msgType = MessageConstants.MessageType.fromCode(nMsgType);
        channel = transport.getChannel();
        // Each type code picks the body class that decodes message1Bytes. A few of them also
        // receive header values such as the start time or the address.
        switch(msgType)
        {
            case MSG_ACKNOWLEDGE:
                message = new AckMessage(message1Bytes);
                break;
            case MSG_ECHO:
                message = new EchoMessage(message1Bytes);

                break;
            case MSG_OWN_POSITION:
                message = new OwnPositionMessage(message1Bytes);
                break;
            case MSG_GROUP_REQUEST:
                message = new GroupListMessage(message1Bytes);
                break;
            case MSG_GROUP_RESPONSE:
                message = new GroupMessage(message1Bytes);
                break;
            case MSG_GROUP_ADMIN:
                message = new GroupAdminMessage(message1Bytes);
                break;
            case MSG_TEXT_MESSAGE:
                message = new TextMessage(message1Bytes);
                break;
            case MSG_PTT_CHANNEL:
                message = new PttChannelMessage(message1Bytes);
                break;
            case MSG_CHAT_PACKET:
                message = new ChatMessage(message1Bytes);
                break;
            case MSG_DRAWING_SEGMENT:
                message = new DrawingSegmentMessage2(message1Bytes);
                break;
            case MSG_IMAGE_STATUS:
                message = new ImageStatusMessage(message1Bytes);
                break;
            case MSG_MAP_AVAIL:
                message = new MapAvailMessage(message1Bytes);
                break;
            case MSG_MAP_REQUEST:
                message = new MapRequestMessage(message1Bytes);
                break;
            case MSG_OVERLAY:
                message = new OverlayMessage(message1Bytes);
                break;
            case MSG_MAP_RESPONSE:
                message = new MapResponseMessage(message1Bytes);
                break;
            case MSG_NETUSERS:
                message = new NetUsersMessage(message1Bytes);
                break;
            case MSG_FILEXFER:
                message = new FileTransferMessage(message1Bytes);
                break;
            case MSG_TRACK_ATTACHED:
                message = new TrackMessage2(message1Bytes);
                break;
            case MSG_TRACK_AMPLIFY:
                message = new TrackAmplifyMessage(message1Bytes);
                break;
            case MSG_ATTACHED_REQUEST:
                message = new AttachedRequestMessage(message1Bytes);
                break;
            case MSG_TRACK_DLSPEC:
                message = new TrackMessage(message1Bytes);
                break;
            case MSG_TRACK_REPORT:
                message = new TrackReportMessage(message1Bytes);
                break;
            case MSG_TRACK_VIDEO:
                message = new TrackVideoMessage(message1Bytes);
                break;
            case MSG_POINTER:
                message = new PointerMessage(message1Bytes);
                break;
            case MSG_WHITEBOARD:
                message = new DrawingSegmentMessage(message1Bytes);
                break;
            case MSG_KEYMGMT:
                message = new KeyManagementMessage(message1Bytes);
                break;
            case MSG_NOTIFICATION:
                message = new PayloadMessage(message1Bytes);
                break;
            case MSG_COMMAND:
                message = new CommandMessage(message1Bytes);
                break;
            case MSG_INFRASTRUCTURE:
                message = new InfrastructureMessage(message1Bytes);
                break;
            case MSG_TRACK_POSITION:
                message = new TrackReport(message1Bytes);
                break;
            case MSG_DB_REC_RESPONSE:
                // Besides building the body, this records the header's source id as the last sent
                // time in the local store.
                message = new DbRecordResponseMessage(message1Bytes, lfFields.getStartTime());
                LocalRecordStore.setLastSentTime(lfFields.getSourceId());
                break;
            case MSG_DB_RESPONSE:
                message = new DbResponseMessage(message1Bytes);
                break;
            case MSG_DB_CONTENT:
                // This body needs the header address as a plain value along with its start time.
                message = new DbContentMessage(message1Bytes, lfFields.getAddress().getValue(), lfFields.getStartTime());
                break;
            case MSG_AIR_AMPLIFY:
                message = new AirAmplifierMessage(message1Bytes, lfFields.getAddress());
                break;
            case MSG_SITE_AMPLIFY:
                message = new SiteAmplifyMessage(message1Bytes, lfFields.getAddress());
                break;
            case MSG_GRND_AMPLIFY:
                message = new PagedTextMessage(message1Bytes, lfFields.getAddress());
                break;
            case MSG_SEA_AMPLIFY:
                message = new SeaAmplifyMessage(message1Bytes, lfFields.getAddress());
                break;
            case MSG_INTEL_AMPLIFY:
                message = new IntelAmplifierMessage(message1Bytes, lfFields.getAddress());
                break;
            case MSG_DB_ADMIN:
                message = new AdminMessage(message1Bytes);
                // Flags 0x00 means the record named by body and token is looked up, its marker
                // placed, and the record then removed. The lookup runs before the removal, while
                // the record is still stored.
                if((message instanceof AdminMessage) && (((AdminMessage) message).getFlags() == 0x00)) {
                    DbRecord record = LocalRecordStore.getRecordByName(((AdminMessage) message).getBody(), ((AdminMessage) message).getToken());
                    LifeRingApplication.getInstance().placeRecordMarker(record, true);
                    LocalRecordStore.removeRecord(((AdminMessage) message).getToken(), ((AdminMessage) message).getBody());
                }
                break;
            case MSG_BIOMETRIC:
                message = new BiometricMessage(message1Bytes, lfFields.getAddress());
                break;
            case MSG_UNKNOWN:
            default:
                message = null;
                Log.d(logTag, String.format("%s - unprocessed binary message [%d]", className, nMsgType));
                break;
        }
        // The header record is attached to the body, so later calls such as toBytes, getMessageId
        // and getTimeOffset read its flag, sequence and address.
        if(message != null) {
            message.setFields(lfFields);
            if(message.getType() == MessageConstants.MessageType.MSG_UNKNOWN) {
                Log.d(logTag, String.format("%s - msgtype not set for binary message [%d]", className, nMsgType));
            }
        }
    }


    /**
     * Needs a body with a header record. The first 32 bits are a 12-bit type code, 1 bit set when
     * the flag is T, t or 1, 3 zero bits, and the 16-bit sequence. The time offset bytes and the
     * encoded address text follow.
     */
    public byte[] toBytes()
    {
        byte[] byteArray = new byte[0];
        ProtocolRecordMessage af;

        af = message.getFields();

        byteArray = ByteCodec.concat(byteArray,
            ByteCodec.packBits(
                new int[]{MessageConstants.MessageType.toCode(message.getType()),
                    ((af.getFlag()  ==  'T' || af.getFlag()  == 't' || af.getFlag() == '1')?1:0), 0, (int)af.getSequence()},
                new int[]{12, 1, 3, 16}));
        byteArray = ByteCodec.concat(byteArray, ByteCodec.longToBytes(getTimeOffset()));
        byteArray = ByteCodec.concat(byteArray, ByteCodec.encodeText(af.getAddress().getValue(), 4));
        return byteArray;
    }

    public long getTimeOffset()
    {
        // Without a body, the offset is computed from the current time.
        long offset;
        if(message == null)
            offset = DelimitedMessage.toTimeOffset(LifeRingApplication.getInstance().nowMillis());
        else
            offset = message.getTimeOffset();
        return offset;
    }


    public String describe()
    {
        StringBuffer sb = new StringBuffer();
        // The body's display string plus a trailing space, or "undefined" with no space when there
        // is no body.
        sb.append((message != null)?(message.toDisplayString() + " "):"undefined");
        return sb.toString();
    }


    public String summary()
    {
        StringBuffer sb = new StringBuffer();
        // Packets built from bytes or from an empty body have no control head, so an MSG_UNKNOWN
        // one is made here and kept.
        if(fields == null) {
            fields = new ControlMessage(MessageConstants.MessageType.MSG_UNKNOWN);
        }
        sb.append(fields.describeMessage());
        // Body text follows after a colon only when a body exists.
        if(message != null) {
            sb.append(":").append(message.serialize());
        }
        return sb.toString();
    }

    public long getTime()
    {
        long time;
        // Without a body, the current time is returned.
        if(message == null)
            time = LifeRingApplication.getInstance().nowMillis();
        else
            time = message.getTime();
        return time;
    }


    /**
     * Header facts of the packet used when frames are packed and unpacked: the body length in
     * bytes, the message id (sequence) and priority, and the 24 header bytes.
     */
    public static class Header
    {
        /**
         * Packet that answers every query. All getters except isPriority and getMessageInfo
         * dereference its body, which getHeader only allows when the body is non-null.
         */
        private final MessagePacket packet;

        /**
         * Package-private; callers obtain it through getHeader.
         */
        Header(MessagePacket packet) {
            this.packet = packet;
        }

        public int getBodyLength() {
            // The byte count the body reports, for example 20 for an infrastructure body or 100
            // for an image status body read from bytes.
            return packet.message.getByteOffset();
        }

        public Header getMessageInfo() {
            return this;
        }

        public boolean isPriority() {
            return packet.priority;
        }

        public long getMessageId() {
            ProtocolRecordMessage f = packet.message.getFields();
            // 0 when the body has no header record.
            return f != null ? f.getSequence() : 0;
        }

        public byte[] getHeaderBytes() {
            // Rebuilt from the current body on every call.
            return packet.toBytes();
        }
    }

    /**
     * False until setPriority is called; Header.isPriority reports it.
     */
    protected boolean priority;

    /** The packet's header facts, or null when no message could be built. */
    public Header getHeader() {
        // Null exactly when there is no body, since every Header query reads the body directly.
        return message != null ? new Header(this) : null;
    }

    /** The binary body of the message. */
    public byte[] getPayload() {
        // An empty array when there is no body.
        return message != null ? message.toBytes() : new byte[0];
    }

    public String getDescription() {
        return describe();
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public int getChannel() {
        return channel;
    }

    public Message2 getMessage() {
        return message;
    }


    public MessageConstants.MessageType getMsgType() {
        return msgType;
    }


    public void parseFields(List<String> fields)
    {
        // A null list leaves the packet empty.
        if(fields != null)
        {
            // The control head parses the leading fields and yields the type and the index where
            // the body's fields start; each branch hands that index to the body.
            this.fields = new ControlMessage(fields);
            msgType = this.fields.getType();
            switch(msgType)
            {
                case MSG_NETUSERS:
                    message = new NetUsersMessage(fields, this.fields.getIndex());
                    break;

                case MSG_OWN_POSITION:
                    message = new OwnPositionMessage(fields, this.fields.getIndex());
                    break;

                case MSG_TEXT_MESSAGE:
                    message = new TextMessage(fields, this.fields.getIndex());
                    break;

                case MSG_PTT_CHANNEL:
                    message = new PttChannelMessage(fields, this.fields.getIndex());
                    break;

                case MSG_CHAT_PACKET:
                    message = new ChatMessage(fields, this.fields.getIndex());
                    break;

                case MSG_ACKNOWLEDGE:
                    message = new AckMessage(fields, this.fields.getIndex());
                    break;

                case MSG_ECHO:
                    message = new EchoMessage(fields, this.fields.getIndex());
                    break;

                case MSG_MAP_RESPONSE:
                    message = new MapResponseMessage(fields, this.fields.getIndex());
                    break;

                case MSG_MAP_AVAIL:
                    message = new MapAvailMessage(fields, this.fields.getIndex());
                    break;

                case MSG_DRAWING_SEGMENT:
                    message = new DrawingSegmentMessage2(fields, this.fields.getIndex());
                    break;

                case MSG_IMAGE_STATUS:
                    message = new ImageStatusMessage(fields, this.fields.getIndex());
                    break;

                case MSG_WHITEBOARD:
                    message = new DrawingSegmentMessage(fields, this.fields.getIndex());
                    break;

                case MSG_FILEXFER:
                    message = new FileTransferMessage(fields, this.fields.getIndex());
                    break;

                case MSG_TRACK_ATTACHED:
                    message = new TrackMessage2(fields, this.fields.getIndex());
                    break;

                case MSG_TRACK_AMPLIFY:
                    message = new TrackAmplifyMessage(fields, this.fields.getIndex());
                    break;

                case MSG_ATTACHED_REQUEST:
                    message = new AttachedRequestMessage(fields, this.fields.getIndex());
                    break;

                case MSG_TRACK_DLSPEC:
                    message = new TrackMessage(fields, this.fields.getIndex());
                    break;

                case MSG_TRACK_REPORT:
                    message = new TrackReportMessage(fields, this.fields.getIndex());
                    break;

                case MSG_INFRASTRUCTURE:
                    message = new InfrastructureMessage(fields, this.fields.getIndex());
                    break;

                case MSG_COMMAND:
                    message = new CommandMessage(fields, this.fields.getIndex());
                    break;

                case MSG_TRACK_POSITION:
                    message = new TrackReport(fields, this.fields.getIndex());
                    break;

                case MSG_DB_REC_RESPONSE:
                    message = new DbRecordResponseMessage(fields, this.fields.getIndex());
                    break;

                case MSG_DB_RESPONSE:
                    message = new DbResponseMessage(fields, this.fields.getIndex());
                    break;

                // No body is built for this type in text form, so message stays null.
                case MSG_DB_ADMIN:
                    break;

                case MSG_AIR_AMPLIFY:
                    message = new AirAmplifierMessage(fields, this.fields.getIndex());
                    break;

                case MSG_TRACK_VIDEO:
                    message = new TrackVideoMessage(fields, this.fields.getIndex());
                    break;

                case MSG_KEYMGMT:
                    message = new KeyManagementMessage(fields, this.fields.getIndex());
                    break;

                case MSG_SIMPLE_POSITION:
                    message = new SimplePositionMessage(fields, this.fields.getIndex());
                    break;

                case MSG_GRND_AMPLIFY:
                    message = new PagedTextMessage(fields, this.fields.getIndex());
                    break;

                case MSG_SEA_AMPLIFY:
                    message = new SeaAmplifyMessage(fields, this.fields.getIndex());
                    break;

                case MSG_SITE_AMPLIFY:
                    message = new SiteAmplifyMessage(fields, this.fields.getIndex());
                    break;

                // bodies that have a text form of their own
                case MSG_POINTER:
                    // These types are built empty and then filled through BaseMessage.parseList at
                    // the body index.
                    message = new PointerMessage();
                    ((BaseMessage) message).parseList(fields, this.fields.getIndex());
                    break;
                case MSG_GROUP_ADMIN:
                    message = new GroupAdminMessage();
                    ((BaseMessage) message).parseList(fields, this.fields.getIndex());
                    break;
                case MSG_MAP_REQUEST:
                    message = new MapRequestMessage();
                    ((BaseMessage) message).parseList(fields, this.fields.getIndex());
                    break;
                case MSG_OVERLAY:
                    message = new OverlayMessage();
                    ((BaseMessage) message).parseList(fields, this.fields.getIndex());
                    break;
                case MSG_INTEL_AMPLIFY:
                    message = new IntelAmplifierMessage();
                    ((BaseMessage) message).parseList(fields, this.fields.getIndex());
                    break;
                case MSG_GROUP_REQUEST:
                    message = new GroupListMessage();
                    ((BaseMessage) message).parseList(fields, this.fields.getIndex());
                    break;
                case MSG_GROUP_RESPONSE:
                    message = new GroupMessage();
                    ((BaseMessage) message).parseList(fields, this.fields.getIndex());
                    break;

                // Unhandled types still get a generic body that keeps the received type for
                // display.
                default:
                    Log.w(logTag, String.format("%s - received message type [%s], but it is not implemented at this time", className, msgType));
                    BaseMessage baseMessage = new BaseMessage(fields, this.fields.getIndex());
                    message = baseMessage;
                    baseMessage.setDisplayType(msgType);
                    break;
            }
        }
    }

}
