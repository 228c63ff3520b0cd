// Stand-in for com.morlunk.jumble.model.Server (Jumble Mumble client library): a Mumble server entry.
package com.morlunk.jumble.model;

import java.io.Serializable;

public class Server implements Serializable {
    private long id;
    private final String name;
    private final String host;
    private final int port;
    private final String username;
    private final String password;

    public Server(long id, String name, String host, int port, String username, String password) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public String getHost() { return host; }
    public int getPort() { return port; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
}
