package model;

/** Whether the push-to-talk (Mumble) voice link is up. */
public class MumbleState {

    private static final MumbleState instance = new MumbleState();

    private volatile boolean connected;

    public static MumbleState getInstance() {
        return instance;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
