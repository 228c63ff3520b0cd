// Stand-in for com.morlunk.jumble.model.User (Jumble Mumble client library): a user on the connected server.
package com.morlunk.jumble.model;

public class User implements IUser {
    private final int session;
    private final String name;
    private Channel channel;
    private TalkState talkState = TalkState.PASSIVE;
    private boolean selfMuted;
    private boolean selfDeafened;
    private boolean localMuted;
    private boolean localIgnored;

    public User(int session, String name) {
        this.session = session;
        this.name = name;
    }

    /** Moves the user out of its channel's user list into the given channel's. */
    public void setChannel(Channel channel) {
        if (this.channel != null) this.channel.getUsers().remove(this);
        this.channel = channel;
        if (channel != null) channel.getUsers().add(this);
    }

    public void setTalkState(TalkState talkState) { this.talkState = talkState; }
    public void setSelfMuted(boolean selfMuted) { this.selfMuted = selfMuted; }
    public void setSelfDeafened(boolean selfDeafened) { this.selfDeafened = selfDeafened; }

    @Override public Channel getChannel() { return channel; }
    @Override public String getComment() { return null; }
    @Override public byte[] getCommentHash() { return null; }
    @Override public String getHash() { return null; }
    @Override public String getName() { return name; }
    @Override public int getSession() { return session; }
    @Override public TalkState getTalkState() { return talkState; }
    @Override public byte[] getTexture() { return null; }
    @Override public byte[] getTextureHash() { return null; }
    @Override public int getUserId() { return -1; }
    @Override public boolean isDeafened() { return false; }
    @Override public boolean isLocalIgnored() { return localIgnored; }
    @Override public boolean isLocalMuted() { return localMuted; }
    @Override public boolean isMuted() { return false; }
    @Override public boolean isPrioritySpeaker() { return false; }
    @Override public boolean isRecording() { return false; }
    @Override public boolean isSelfDeafened() { return selfDeafened; }
    @Override public boolean isSelfMuted() { return selfMuted; }
    @Override public boolean isSuppressed() { return false; }
    @Override public void setLocalIgnored(boolean localIgnored) { this.localIgnored = localIgnored; }
    @Override public void setLocalMuted(boolean localMuted) { this.localMuted = localMuted; }
}
