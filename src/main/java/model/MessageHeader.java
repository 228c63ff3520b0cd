package model;

/**
 * Header of a message handed to the server display (LifeRingApplication.prepareServerHeader):
 * sender, receiver, channel and origin names.
 */
public class MessageHeader {

    private String sender;
    private String receiver;
    private String channel;
    private String origin;

    public void setSender(String sender) { this.sender = sender; }

    public String getSender() { return sender; }

    public void setReceiver(String receiver) { this.receiver = receiver; }

    public String getReceiver() { return receiver; }

    public void setChannel(String channel) { this.channel = channel; }

    public String getChannel() { return channel; }

    public void setOrigin(String origin) { this.origin = origin; }

    public String getOrigin() { return origin; }
}
