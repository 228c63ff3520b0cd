package app.transport;

import app.message.ByteCodec;
import app.message.MessageConstants;
import app.message.MessagePacket;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;

/**
 * BinaryTransport builds the 35-byte AGISBIN frame header plus its route words: tag, target call
 * sign (16 bytes), source IPv4 address, {type:16, length:10, encrypted:1, algorithm:3, spare:2},
 * {pack count:4, route words:8, checksum:20}, then the channel name in 4-byte words.
 */
public class BinaryTransport extends Transport {

    public BinaryTransport(String destAddr, String callSign, int channel, boolean priority, String channelName, int nChannel, MessagePacket packet) {
        this.messageKind = MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE;
        this.target = destAddr != null ? destAddr : "";
        this.source = callSign != null ? callSign : "";
        this.channel = channel;
        this.priority = priority;
        this.route = channelName != null ? channelName.trim() : "";
        this.routeInfo = (route.length() + 4) / 5;
        this.encrypted = LifeRingApplication.getInstance().getConfig().isEncoding();
        if (packet != null && packet.getMsgType() != null) {
            this.messageType = Integer.toString(MessageConstants.MessageType.toCode(packet.getMsgType()));
        }
    }

    public byte[] buildHeader(int checksum) {
        int type = 0;
        try {
            type = Integer.parseInt(messageType);
        } catch (NumberFormatException ex) {
            type = 0;
        }
        if (queue != null && !queue.isEmpty()) {
            packCount = queue.size();
        }
        byte[] header = MessageConstants.binaryProtocolName.getBytes();
        header = ByteCodec.concat(header, ByteCodec.encodeText(target, 4));
        header = ByteCodec.concat(header, ByteCodec.encodeIpAddress(LongRunningService.getLocalAddress()));
        header = ByteCodec.concat(header, ByteCodec.packBits(
                new int[] { type, length, ByteCodec.boolToInt(encrypted), algorithm, 0 },
                new int[] { 16, 10, 1, 3, 2 }));
        header = ByteCodec.concat(header, ByteCodec.packBits(
                new int[] { packCount, routeInfo, checksum },
                new int[] { 4, 8, 20 }));
        header = ByteCodec.concat(header, ByteCodec.encodeText(route, routeInfo));
        return header;
    }
}
