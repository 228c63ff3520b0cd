// Stand-in for com.morlunk.jumble.model.Channel (Jumble Mumble client library): a channel of the connected server.
package com.morlunk.jumble.model;

import java.util.ArrayList;
import java.util.List;

public class Channel implements IChannel {
    private final int id;
    private final String name;
    private final Channel parent;
    private final boolean temporary;
    private final List<User> users = new ArrayList<>();

    public Channel(int id, String name, Channel parent, boolean temporary) {
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.temporary = temporary;
    }

    @Override public int getId() { return id; }
    @Override public String getName() { return name; }
    @Override public List<User> getUsers() { return users; }
    public Channel getParent() { return parent; }
    public boolean isTemporary() { return temporary; }
}
