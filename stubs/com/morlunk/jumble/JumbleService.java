// Stand-in for com.morlunk.jumble.JumbleService (Jumble Mumble client library): keeps the server, channels, users and talk state and calls observers back as a connection would; no audio, no network protocol.
package com.morlunk.jumble;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.morlunk.jumble.model.Channel;
import com.morlunk.jumble.model.Server;
import com.morlunk.jumble.model.TalkState;
import com.morlunk.jumble.model.User;
import com.morlunk.jumble.util.JumbleException;
import com.morlunk.jumble.util.JumbleObserver;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JumbleService extends Service {

    public enum ConnectionState { DISCONNECTED, CONNECTING, CONNECTED, CONNECTION_LOST }

    /** Delay before a lost connection is tried again, when the "auto_reconnect" extra allows it. */
    static final long RECONNECT_DELAY = 10000L;

    public class JumbleBinder extends Binder {
        public JumbleService getService() {
            return JumbleService.this;
        }
    }

    /** The session the server gave this client. */
    public static class Session {
        private final int sessionId;

        Session(int sessionId) {
            this.sessionId = sessionId;
        }

        public int getSessionId() {
            return sessionId;
        }
    }

    /** Audio is not rebuilt: input is opened and closed by the real library only. */
    public static class AudioHandler {
        public void createAudioInput() {}

        public void shutdownAudioInput() {}
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<JumbleObserver> observers = new CopyOnWriteArrayList<>();
    private final Bundle configuration = new Bundle();
    private final Map<Integer, Channel> channels = new TreeMap<>();
    private final Map<Integer, User> users = new TreeMap<>();
    private final AudioHandler audioHandler = new AudioHandler();
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private Server targetServer;
    private User self;
    private int nextSession = 1;
    private int nextChannelId = 1;
    private boolean reconnecting;

    /** The server accepted the client: the root channel and this client's user arrive, then the sync ends. */
    private final Runnable synchronizer = new Runnable() {
        @Override
        public void run() {
            Channel root = new Channel(0, "Root", null, false);
            channels.put(0, root);
            self = new User(nextSession++, targetServer.getUsername());
            users.put(self.getSession(), self);
            self.setChannel(root);
            for (JumbleObserver observer : observers) observer.onUserConnected(self);
            onConnectionSynchronized();
        }
    };

    private final Runnable reconnector = new Runnable() {
        @Override
        public void run() {
            reconnecting = false;
            connect();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new JumbleBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null && intent.hasExtra("server")) {
            configureExtras(intent.getExtras());
            connect();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(synchronizer);
        handler.removeCallbacks(reconnector);
        super.onDestroy();
    }

    /** Applies settings; returns true when one of them only takes effect on a new connection. */
    public boolean configureExtras(Bundle extras) {
        boolean reconnectNeeded = extras.containsKey("server") || extras.containsKey("certificate")
                || extras.containsKey("certificate_password");
        if (extras.containsKey("server")) targetServer = (Server) extras.getSerializable("server");
        configuration.putAll(extras);
        return reconnectNeeded;
    }

    public void connect() {
        if (targetServer == null || connectionState == ConnectionState.CONNECTING
                || connectionState == ConnectionState.CONNECTED) return;
        connectionState = ConnectionState.CONNECTING;
        for (JumbleObserver observer : observers) observer.onConnecting();
        if (targetServer.getHost() == null || targetServer.getHost().isEmpty()) {
            onConnectionDisconnected(new JumbleException("Unknown host"));
            return;
        }
        handler.post(synchronizer);
    }

    public void disconnect() {
        if (connectionState == ConnectionState.DISCONNECTED) return;
        handler.removeCallbacks(synchronizer);
        onConnectionDisconnected(null);
    }

    /** The server's state has been received in full. */
    public void onConnectionSynchronized() {
        connectionState = ConnectionState.CONNECTED;
        for (JumbleObserver observer : observers) observer.onConnected();
    }

    /** The connection ended: by request when e is null, else on an error (then retried if allowed). */
    public void onConnectionDisconnected(JumbleException e) {
        connectionState = e == null ? ConnectionState.DISCONNECTED : ConnectionState.CONNECTION_LOST;
        channels.clear();
        users.clear();
        self = null;
        for (JumbleObserver observer : observers) observer.onDisconnected(e);
        if (e != null && configuration.getBoolean("auto_reconnect", true)) {
            reconnecting = true;
            handler.postDelayed(reconnector, RECONNECT_DELAY);
        }
    }

    public void cancelReconnect() {
        handler.removeCallbacks(reconnector);
        reconnecting = false;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public Server getTargetServer() {
        return targetServer;
    }

    public void registerObserver(JumbleObserver observer) {
        observers.add(observer);
    }

    public void unregisterObserver(JumbleObserver observer) {
        observers.remove(observer);
    }

    public Session getSession() {
        return new Session(self != null ? self.getSession() : -1);
    }

    public AudioHandler getAudioHandler() {
        return audioHandler;
    }

    /** 0 voice activity, 1 push-to-talk, 2 continuous. */
    public int getTransmitMode() {
        return configuration.getInt("transmit_mode", 0);
    }

    public boolean isTalking() {
        return self != null && self.getTalkState() == TalkState.TALKING;
    }

    public void setTalkingState(boolean talking) {
        if (self == null) return;
        self.setTalkState(talking ? TalkState.TALKING : TalkState.PASSIVE);
        for (JumbleObserver observer : observers) observer.onUserTalkStateUpdated(self);
    }

    public void setSelfMuteDeafState(boolean mute, boolean deaf) {
        if (self == null) return;
        self.setSelfMuted(mute);
        self.setSelfDeafened(deaf);
        for (JumbleObserver observer : observers) observer.onUserStateUpdated(self);
    }

    /** Avatars (textures) come over the network, which the stand-in does not carry. */
    public void requestAvatar(int session) {
    }

    public Map<Integer, Channel> getModelChannels() {
        return channels;
    }

    public Map<Integer, User> getModelUsers() {
        return users;
    }

    public Channel getChannel(int id) {
        return channels.get(id);
    }

    /** Moves this client into the channel; an emptied temporary channel is removed, as a server does. */
    public void joinChannel(int id) {
        Channel channel = channels.get(id);
        if (self == null || channel == null) return;
        Channel old = self.getChannel();
        self.setChannel(channel);
        if (old != null && old != channel && old.isTemporary() && old.getUsers().isEmpty()) {
            channels.remove(old.getId());
        }
        for (JumbleObserver observer : observers) observer.onUserJoinedChannel(self, channel, old);
    }

    /** Adds a channel under parent; a sibling of the same name is refused, and a temporary channel takes its creator in. */
    public void createChannel(int parent, String name, String description, int position, boolean temporary) {
        Channel parentChannel = channels.get(parent);
        if (self == null || parentChannel == null) return;
        for (Channel channel : channels.values()) {
            if (channel.getParent() == parentChannel && channel.getName().equals(name)) {
                for (JumbleObserver observer : observers) observer.onPermissionDenied("Channel name already exists.");
                return;
            }
        }
        Channel channel = new Channel(nextChannelId++, name, parentChannel, temporary);
        channels.put(channel.getId(), channel);
        if (temporary) joinChannel(channel.getId());
    }
}
