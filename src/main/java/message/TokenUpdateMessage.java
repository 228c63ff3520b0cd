package message;

import app.comm.DelimitedMessage;
import app.message.CommandMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

/**
 * The push-token update the app sends when its Firebase token changed (LifeRingApplication.
 * refreshPushToken): a COMMAND message with code "TOKEN" that carries the whole stored token as
 * its payload (':' escaped as in other texts) and the own call sign as its name. The command
 * setters keep only their own codes and cut the payload, so the token is kept here.
 */
public class TokenUpdateMessage extends CommandMessage {

    private final String token;

    public TokenUpdateMessage() {
        super();
        LifeRingApplication app = LifeRingApplication.getInstance();
        token = app.getStoredToken();
        setName(app.getLocalDeviceId());
    }

    @Override
    public String getCode() {
        return "TOKEN";
    }

    @Override
    public String getPayloadString() {
        return DelimitedMessage.encodeEscapes(token, false);
    }
}
