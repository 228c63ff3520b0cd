// Stand-in for com.morlunk.jumble.model.IMessage (Jumble Mumble client library): a logged text message.
package com.morlunk.jumble.model;

public interface IMessage {
}
