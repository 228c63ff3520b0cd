package message;

import app.message.CommandMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

/**
 * The push-token update the app sends when its Firebase token changed (LifeRingApplication.
 * refreshPushToken): a COMMAND message with code "TOKEN" that carries the stored token as its
 * payload and the own call sign as its name.
 */
public class TokenUpdateMessage extends CommandMessage {

    public TokenUpdateMessage() {
        super();
        LifeRingApplication app = LifeRingApplication.getInstance();
        setCode("TOKEN");
        setPayloadText(app.getStoredToken());
        setName(app.getLocalDeviceId());
    }
}
