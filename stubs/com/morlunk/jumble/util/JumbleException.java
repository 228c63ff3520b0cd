// Stand-in for com.morlunk.jumble.util.JumbleException (Jumble Mumble client library): why a connection ended.
package com.morlunk.jumble.util;

public class JumbleException extends Exception {
    public JumbleException(String message) {
        super(message);
    }
}
