package app.transport;

import app.message.MessageConstants;
import app.message.MessagePacket;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

/**
 * TextTransport frames packets as text: "AGISTCP", a newline, the header lines, a blank line, then
 * the body, which is the packets' "agis:..." summaries one after another, passed through the
 * payload cipher when the frame is encoded.
 */
public class TextTransport extends Transport {

    private MessagePacket packet;

    public TextTransport(String destAddr, String callSign, int channel, boolean priority, String channelName, int nChannel) {
        this.messageKind = MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE;
        this.target = destAddr != null ? destAddr : "";
        this.source = callSign != null ? callSign : "";
        this.channel = channel;
        this.priority = priority;
        this.route = channelName != null ? channelName : "";
        this.encrypted = LifeRingApplication.getInstance().getConfig().isEncoding();
    }

    public void setPacket(MessagePacket packet) {
        this.packet = packet;
        if (packet != null && packet.getMsgType() != null) {
            this.messageType = Integer.toString(MessageConstants.MessageType.toCode(packet.getMsgType()));
        }
    }

    /** The body before encoding: the summary of every queued packet, or of the single packet. */
    public String getBody() {
        StringBuilder sb = new StringBuilder();
        if (queue != null && !queue.isEmpty()) {
            for (Object o : queue.toArray()) {
                sb.append(((MessagePacket) o).summary());
            }
            packCount = queue.size();
        } else if (packet != null) {
            sb.append(packet.summary());
            packCount = 1;
        }
        return sb.toString();
    }

    /** The whole text frame. */
    public String getText() {
        String body = getBody();
        if (isEncoded()) {
            body = LifeRingApplication.getInstance().getMapHelper().encrypt(body);
        }
        length = body.length();
        return MessageConstants.tcpProtocolName + "\n" + describeHeader() + "\n" + body;
    }
}
