package voice;

import android.content.Context;
import android.content.Intent;

import com.lornevex.android.apps.liferingwatch.jv.mumble.AgisMumbleService;
import com.morlunk.jumble.model.Server;

/** Starts AgisMumbleService on a server with the push-to-talk settings. */
public class ConnectionTask {

    private final Context context;

    /** The server handed to connect comes from the database; the task itself reads no more from it. */
    public ConnectionTask(Context context, AlertManager database) {
        this.context = context;
    }

    public void connect(Server server) {
        MumbleSettings settings = MumbleSettings.getInstance(context);
        Intent intent = new Intent(context, AgisMumbleService.class);
        intent.putExtra("server", server);
        intent.putExtra("certificate", settings.getCertificatePath());
        intent.putExtra("transmit_mode", settings.getTransmitMode());
        context.startService(intent);
    }
}
