// Stand-in for com.morlunk.jumble.model.TalkState (Jumble Mumble client library): whether a user is talking.
package com.morlunk.jumble.model;

public enum TalkState {
    PASSIVE,
    TALKING
}
