// Stand-in for com.morlunk.jumble.model.IChannel (Jumble Mumble client library): a channel as observers see it.
package com.morlunk.jumble.model;

import java.util.List;

public interface IChannel {
    int getId();
    String getName();
    List<User> getUsers();
}
