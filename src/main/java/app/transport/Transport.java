package app.transport;

import java.util.concurrent.LinkedBlockingQueue;

import app.message.MessageConstants;
import app.message.MessagePacket;

/**
 * Transport is the frame around one or more message packets: who it goes to and comes from, the
 * payload length, the encryption and packing flags and the route (channel) words. A received text
 * frame header is parsed from its "key:value" lines; a received binary header is set field by
 * field by the reader.
 */
public class Transport {

    public static final String KEY_TO = "to";
    public static final String KEY_FROM = "from";
    public static final String KEY_TYPE = "type";
    public static final String KEY_LENGTH = "len";
    public static final String KEY_ENCRYPTED = "enc";
    public static final String KEY_PACK = "pack";
    public static final String KEY_CHANNEL = "chan";
    public static final String KEY_PRIORITY = "pri";

    protected String target = "";
    protected String source = "";
    protected String sourceAddress = "";
    protected String messageType = "";
    protected int length;
    protected boolean encrypted;
    protected int algorithm;
    protected int packCount = 1;
    protected int routeInfo;
    protected String route = "";
    protected int channel;
    protected boolean priority;
    protected LinkedBlockingQueue<MessagePacket> queue;
    protected MessageConstants.AgisMessageKind messageKind = MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE;

    public Transport() {
    }

    /** Parses the header lines of a received text frame (the part before the blank line). */
    public Transport(String header) {
        messageKind = MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE;
        if (header == null) return;
        for (String line : header.split("\n")) {
            int idx = line.indexOf(':');
            if (idx <= 0) continue;
            String key = line.substring(0, idx).trim();
            String value = line.substring(idx + 1).trim();
            try {
                if (key.equals(KEY_TO)) target = value;
                else if (key.equals(KEY_FROM)) source = value;
                else if (key.equals(KEY_TYPE)) messageType = value;
                else if (key.equals(KEY_LENGTH)) length = Integer.parseInt(value);
                else if (key.equals(KEY_ENCRYPTED)) encrypted = value.equals("1");
                else if (key.equals(KEY_PACK)) packCount = Integer.parseInt(value);
                else if (key.equals(KEY_CHANNEL)) route = value;
                else if (key.equals(KEY_PRIORITY)) priority = value.equals("1");
            } catch (NumberFormatException ex) {
                // a malformed number keeps its default
            }
        }
    }

    /** The header lines of a text frame, each ending in a newline. */
    public String describeHeader() {
        return KEY_TO + ":" + target + "\n"
                + KEY_FROM + ":" + source + "\n"
                + KEY_TYPE + ":" + messageType + "\n"
                + KEY_LENGTH + ":" + length + "\n"
                + KEY_ENCRYPTED + ":" + (encrypted ? "1" : "0") + "\n"
                + KEY_PACK + ":" + packCount + "\n"
                + KEY_CHANNEL + ":" + route + "\n"
                + KEY_PRIORITY + ":" + (priority ? "1" : "0") + "\n";
    }

    public Transport copy() {
        Transport t = new Transport();
        t.target = target;
        t.source = source;
        t.sourceAddress = sourceAddress;
        t.messageType = messageType;
        t.length = length;
        t.encrypted = encrypted;
        t.algorithm = algorithm;
        t.packCount = packCount;
        t.routeInfo = routeInfo;
        t.route = route;
        t.channel = channel;
        t.priority = priority;
        t.messageKind = messageKind;
        return t;
    }

    public void setTarget(String target) { this.target = target; }

    public String getTarget() { return target; }

    public void setSourceAddress(String sourceAddress) {
        // InetAddress.toString() gives "/1.2.3.4" or "host/1.2.3.4"; keep the dotted part.
        int slash = sourceAddress.indexOf('/');
        this.sourceAddress = slash >= 0 ? sourceAddress.substring(slash + 1) : sourceAddress;
    }

    public String getSourceAddress() { return sourceAddress; }

    /** The sender: its call sign for a text frame, its address for a binary one. */
    public String getAddress() {
        return (source != null && source.length() > 0) ? source : sourceAddress;
    }

    public void setSource(String source) { this.source = source; }

    public void setMessageType(String messageType) { this.messageType = messageType; }

    public String getMessageType() { return messageType; }

    public void setLength(int length) { this.length = length; }

    public int getLength() { return length; }

    public void setPayloadSize(int size) { this.length = size; }

    public void setEncrypted(boolean encrypted) { this.encrypted = encrypted; }

    public boolean isEncrypted() { return encrypted; }

    /** True when the payload is sent through the payload cipher. */
    public boolean isEncoded() { return encrypted; }

    public void setAlgorithm(int algorithm) { this.algorithm = algorithm; }

    public int getAlgorithm() { return algorithm; }

    public void setPackCount(int packCount) { this.packCount = packCount; }

    public int getPackCount() { return packCount; }

    public void setRouteInfo(int routeInfo) { this.routeInfo = routeInfo; }

    /** Number of 4-byte route words that follow the binary header. */
    public int getRouteWordCount() { return routeInfo; }

    public void setRoute(String route) { this.route = route; }

    public String getRoute() { return route; }

    public int getChannel() { return channel; }

    public boolean isPriority() { return priority; }

    public LinkedBlockingQueue<MessagePacket> getQueue() { return queue; }

    public void setQueue(LinkedBlockingQueue<MessagePacket> queue) { this.queue = queue; }

    public MessageConstants.AgisMessageKind getMessageKind() { return messageKind; }
}
