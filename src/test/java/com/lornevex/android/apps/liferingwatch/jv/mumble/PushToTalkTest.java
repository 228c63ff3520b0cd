package com.lornevex.android.apps.liferingwatch.jv.mumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.model.CallSign;
import app.model.TrackManager;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.morlunk.jumble.model.Server;
import com.morlunk.jumble.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Push-to-talk over Mumble, driven through the app's own calls. */
@RunWith(RobolectricTestRunner.class)
public class PushToTalkTest {

    private LifeRingApplication app;
    private AgisMumbleService service;

    @Before
    public void settings() throws Exception {
        app = LifeRingApplication.getInstance();
        // the voice settings as the loc-init file gives them
        app.getConfig().applyEntry(new String[] { "PTT_PROTOCOL", "2" });
        app.getConfig().applyEntry(new String[] { "AUDIO_PORT", "64738" });
        app.getConfig().applyEntry(new String[] { "PTT", "BRAVO1", "secret" });
        app.getConfig().setServerAddress("127.0.0.1");
        app.setLocalUser(new CallSign("BRAVO1")); // the device's call sign (MDM id)
        app.getTrackManager().initSelfTrack(); // the own track, as the map screen makes it
        // a client certificate where the app looks for one
        new File(app.getExternalFilesDir(null), "client.p12").createNewFile();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ptt_group", "alpha").commit();
    }

    /** The app binds AgisMumbleService, and the system starts it with the server the app built. */
    static AgisMumbleService connect(LifeRingApplication app) {
        AgisMumbleService service = Robolectric.buildService(AgisMumbleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AgisMumbleService.class),
                new ComponentName(app, AgisMumbleService.class), service.onBind(null));
        shadowOf(app).clearStartedServices(); // the comm service the app started
        app.connectMumble();
        return started(app, service);
    }

    static AgisMumbleService started(LifeRingApplication app, AgisMumbleService service) {
        Intent start = nextStart(app);
        assertEquals(AgisMumbleService.class.getName(), start.getComponent().getClassName());
        service.onStartCommand(start, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** The next start of the voice service with a server (Robolectric also lists the binds). */
    static Intent nextStart(LifeRingApplication app) {
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (start != null && !start.hasExtra("server"));
        return start;
    }

    @Test
    public void connectsToTheServerFromTheSettingsAndJoinsTheSavedChannel() {
        service = connect(app);
        assertSame(service, app.getMumbleService());
        assertTrue(service.isConnected());
        Server server = service.getTargetServer();
        assertEquals("127.0.0.1", server.getHost());
        assertEquals(64738, server.getPort());
        assertEquals("secret", server.getPassword());
        assertEquals("BRAVO1", server.getUsername());
        // on connection the app moved its user into the ptt_group channel, made under the root
        User self = service.getModelUsers().get(service.getSession().getSessionId());
        assertEquals("ALPHA", self.getChannel().getName());
        assertEquals("Root", self.getChannel().getParent().getName());
    }

    @Test
    public void pushToTalkAndTheTalkBroadcastSwitchTheTalkState() {
        service = connect(app);
        service.startPushToTalk();
        assertTrue(service.isTalking());
        service.stopPushToTalk();
        assertFalse(service.isTalking());
        app.sendBroadcast(new Intent("com.morlunk.mumbleclient.action.TALK").putExtra("talk_status", "on"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isTalking());
        app.sendBroadcast(new Intent("com.morlunk.mumbleclient.action.TALK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isTalking());
    }

    @Test
    public void inDistressAPeerInTheOwnChannelSetsTheDistressTalkFlag() {
        app.getConfig().applyEntry(new String[] { "SYSTEM", "" + AppConstants.AppFlavor.DISTRESS.ordinal() });
        app.getConfig().applyEntry(new String[] { "ROLE", "" + AppConstants.UserRole.LITE.ordinal() });
        service = connect(app);
        User self = service.getModelUsers().get(service.getSession().getSessionId());
        app.updatePttForUser(self); // alone in ALPHA
        assertFalse(TrackManager.getInstance().isDistressPtt());
        User peer = new User(99, "CHARLIE2");
        peer.setChannel(self.getChannel());
        service.getModelUsers().put(99, peer);
        app.updatePttForUser(peer); // as the observer does when a user joins a channel
        assertTrue(TrackManager.getInstance().isDistressPtt());
    }

    @Test
    public void stopEndsTheServiceAndTheNextTickConnectsItAgain() {
        new File(app.getExternalFilesDir(null), "client.p12").delete(); // no certificate yet: the app makes one
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        service = connect(app);
        app.stopMumbleService();
        assertFalse(service.isConnected());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        background.forEach(Runnable::run); // the certificate is done after the stop
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStart(app));

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // the one-minute tick
        started(app, service);
        assertTrue(service.isConnected());
        assertEquals("127.0.0.1", service.getTargetServer().getHost());
    }
}
