/*
 * A SocketException that keeps a numeric code and an AppEnums reason, with a message that
 * AppEnums.formatMessage builds from the code, the reason's description and the caller's text.
 */
package net.brisavex;

import java.net.SocketException;

public class CancelledException extends SocketException {
    private final AppEnums reason;
    private final int code;

    protected CancelledException(int code, AppEnums reason, String msg) {
        super(AppEnums.formatMessage(code, reason.getDescription(), msg));
        this.reason = reason;
        this.code = code;
    }
}
