/*
 * Prepares one packet for sending. The constructor picks a text or binary transport by message
 * kind and, when packing is enabled, places the packet on the transport's queue. getPayloadBytes
 * then produces the wire form. For text, that is the transport's text line via describe. For
 * binary, it is toBytes, which packs one packet or every queued packet, optionally encrypts them,
 * and puts a header carrying the checksum in front. For the simple kind no transport is made, and
 * getPayloadBytes returns an empty array.
 */
package app.message;

import app.transport.BinaryTransport;
import app.transport.TextTransport;
import app.transport.Transport;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.concurrent.LinkedBlockingQueue;

public class OutboundMessage
{
	private static final String className = OutboundMessage.class.getSimpleName();
	private static final String logTag = AppConstants.appName;

    public       LifeRingApplication app       = LifeRingApplication.getInstance();
    protected MessagePacket message;
    protected Transport transport;


    public OutboundMessage(int kind, String mVer, boolean tactic, String nVer, int nChannel, MessagePacket msg)
    {
        // Kinds are compared by enum ordinal; any other value leaves message and transport null.
        if (kind == MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal()) {
            this.message = msg;
            this.transport = new TextTransport(mVer, app.getConfig().getCallSign().getValue(), msg.channel, tactic, nVer, nChannel);
        	((TextTransport)this.transport).setPacket(msg);
            // With packing on, a queue is created only if the new transport has none, and then the
            // packet is added. toBytes then builds from the queue instead of the single packet.
            if(app.getConfig().isUsePacking()) {
                if (this.transport.getQueue() == null) {
                    transport.setQueue(new LinkedBlockingQueue<MessagePacket>());
                }
                this.transport.getQueue().add(msg);
            }
        }
        else if (kind == MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE.ordinal()) {
        	this.message = msg;
            this.transport = new BinaryTransport(mVer, app.getConfig().getCallSign().getValue(), msg.channel, tactic, nVer, nChannel, msg);
            if(app.getConfig().isUsePacking()) {
                if (this.transport.getQueue() == null) {
                    transport.setQueue(new LinkedBlockingQueue<MessagePacket>());
                }
                this.transport.getQueue().add(msg);
            }
        }
        else if (kind == MessageConstants.AgisMessageKind.AGIS_SIMPLE_MESSAGE.ordinal()) {

        }
    }


    public String describe()
    {
    	String output = "";
        // Output is produced only for a text transport with a packet; otherwise the result is an
        // empty string.
        if(transport != null && transport.getMessageKind() == MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE && message != null) {
            if (transport.isEncoded()) {
                // When encoded, the length of the encrypted summary is recorded as the payload
                // size.
                String temp = app.getMapHelper().encrypt(message.summary());
               transport.setPayloadSize(temp.length());
            }
            else {
                message.summary();
            }
            // When the application count is 2, the transport text is left out and an empty string
            // is returned.
            if (app.getCount() != 2)
                output = ((TextTransport)transport).getText() + "\n";
        }
        return output;
	}


    public byte[] toBytes()
    {
        byte[] msgPayload;

        // With no queue: one packet's header bytes followed by its body bytes. A binary transport
        // is required, since the header builder is reached by casting to it.
        if(transport.getQueue() == null) {
            msgPayload = ByteCodec.concat(new byte[0], message.toBytes());
            msgPayload = ByteCodec.concat(msgPayload, message.message.toBytes());
            // Encryption happens before the size and checksum are taken, so both describe the
            // encrypted bytes.
            if (transport.isEncoded()) {
                msgPayload = app.getMapHelper().encryptBytes(msgPayload);
            }

            transport.setPayloadSize(msgPayload.length);
            int checksum = ByteCodec.checksum(msgPayload);
            byte[] msgHeader = ((BinaryTransport) transport).buildHeader(checksum);

            // The header goes in front of the payload it was built for.
            msgPayload =  ByteCodec.concat(msgHeader, msgPayload);
        }
        else  { //multiple messages
            msgPayload = new byte[0];
            // Queued packets are joined in queue order from a snapshot array; entries that are not
            // packets are skipped.
            for(Object o : transport.getQueue().toArray()) {
                if(o instanceof MessagePacket) {
                    MessagePacket m = (MessagePacket)o;
                    msgPayload = ByteCodec.concat(msgPayload, m.toBytes());
                    msgPayload = ByteCodec.concat(msgPayload, m.getMessage().toBytes());
                }
            }

            if (transport.isEncoded()) {
                msgPayload = app.getMapHelper().encryptBytes(msgPayload);
            }

            transport.setPayloadSize(msgPayload.length);
            int checksum = ByteCodec.checksum(msgPayload);
            byte[] msgHeader = ((BinaryTransport) transport).buildHeader(checksum);

            msgPayload =  ByteCodec.concat(msgHeader, msgPayload);
        }

        return msgPayload;
    }


    public byte[] getPayloadBytes()
    {
    	if(transport == null || transport.getMessageKind() == MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE) {
    		// String.getBytes uses the platform default charset.
    		return this.describe().getBytes();
    	}
    	else if(transport.getMessageKind() == MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE) {
    		return this.toBytes();
    	}

    	// Any other kind goes through describe, which returns an empty string for non-text
    	// transports.
    	return this.describe().getBytes();
    }

    public Transport getTransport()
    {
        return this.transport;
    }
}
