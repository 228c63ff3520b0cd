package voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornevex.android.apps.liferingwatch.jv.mumble.AgisMumbleService;

/**
 * Push-to-talk by broadcast (action com.morlunk.mumbleclient.action.TALK): extra "talk_status"
 * "on" starts talking, "off" stops, and without it each broadcast switches between the two.
 */
public class TalkReceiver extends BroadcastReceiver {

    private final AgisMumbleService service;

    public TalkReceiver(AgisMumbleService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("talk_status");
        if ("on".equals(status) || (status == null && !service.isTalking())) {
            service.startPushToTalk();
        } else {
            service.stopPushToTalk();
        }
    }
}
