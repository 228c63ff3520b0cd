package com.lornevex.android.apps.liferingwatch.jv;

import app.model.LocInitConfig;

/**
 * The user's connection data the settings screen edits (LifeRingApplication.getUDM): server and
 * port (kept in the config), the transport protocol (1 TCP, 2 UDP), the group data, the id and
 * state of the user-entered connection, and the handset name. save() writes the config.
 */
public class UserDataManager {

    private final LifeRingApplication app;

    private String connectionId;
    private String connectionTag = "User";
    private Object connectionState;

    public UserDataManager(LifeRingApplication app) {
        this.app = app;
    }

    private LocInitConfig config() {
        return app.getConfig();
    }

    public int getPort() {
        return config().getGroup();
    }

    public void setPort(int port) {
        config().setGroup(port);
    }

    public String getServer() {
        return config().getServerAddressValue();
    }

    public void setServer(String server) {
        config().setServerAddress(server);
    }

    /** 2 when the link runs over UDP (transport mode 5), else 1 (TCP). */
    public int getCsProtocol() {
        return app.getCount() == 5 ? 2 : 1;
    }

    public String getGroupData() {
        return config().getDcgName();
    }

    public String getConnectionTag() {
        return connectionTag;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String id, String tag) {
        this.connectionId = id;
        this.connectionTag = tag;
    }

    public Object getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(Object state) {
        this.connectionState = state;
    }

    // The handset name is the config's LOC_NAME, which initSelfTrack names the own track with.
    public String getHandsetName() {
        return config().getLocation() == null ? null : config().getLocation().getText();
    }

    public void setHandsetName(String name) {
        config().setLocationName(name);
    }

    public void save() {
        config().saveUserItems();
    }
}
