package com.lornevex.android.apps.liferingwatch.jv.mumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.model.CallSign;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.morlunk.jumble.model.Channel;
import com.morlunk.jumble.model.Server;
import com.morlunk.jumble.model.User;
import com.morlunk.jumble.util.JumbleException;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules push-to-talk rests on: channel choice, reconnection, the client certificate. */
@RunWith(RobolectricTestRunner.class)
public class PushToTalkRulesTest {

    private LifeRingApplication app;
    private SharedPreferences prefs;

    @Before
    public void settings() throws Exception {
        app = LifeRingApplication.getInstance();
        app.getConfig().applyEntry(new String[] { "PTT_PROTOCOL", "2" });
        app.getConfig().applyEntry(new String[] { "AUDIO_PORT", "64738" });
        app.getConfig().applyEntry(new String[] { "PTT", "BRAVO1", "secret" });
        app.getConfig().applyEntry(new String[] { "LOC_NAME", "echo" });
        app.getConfig().setServerAddress("127.0.0.1");
        app.setLocalUser(new CallSign("BRAVO1"));
        app.getTrackManager().initSelfTrack();
        new File(app.getExternalFilesDir(null), "client.p12").createNewFile();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static User self(AgisMumbleService service) {
        return service.getModelUsers().get(service.getSession().getSessionId());
    }

    private static int channelsNamed(AgisMumbleService service, String name) {
        int count = 0;
        for (Channel channel : service.getModelChannels().values()) {
            if (channel.getName().equals(name)) count++;
        }
        return count;
    }

    @Test
    public void channelIsTheGroupSettingElseTheDeviceLabelElseTheFirstGroup() {
        // no ptt_group: the device label
        AgisMumbleService service = PushToTalkTest.connect(app);
        assertEquals("ECHO", self(service).getChannel().getName());
        new User(99, "CHARLIE").setChannel(self(service).getChannel()); // keeps ECHO open
        // an empty ptt_group: the first group
        app.getGroupBook().clear();
        app.getConfig().applyEntry(new String[] { "GROUP", "foxtrot", "1", "1", "0", "0", "0", "0", "0" });
        prefs.edit().putString("ptt_group", "").commit();
        app.applyChannelName();
        assertEquals("FOXTROT", self(service).getChannel().getName());
        // a channel that is there is joined, not made again
        prefs.edit().putString("ptt_group", "echo").commit();
        app.applyChannelName();
        assertEquals("ECHO", self(service).getChannel().getName());
        assertEquals(1, channelsNamed(service, "ECHO"));
        assertEquals(0, channelsNamed(service, "FOXTROT")); // the emptied temporary channel went
    }

    @Test
    public void changedSettingsReconnectAndALostLinkRejoinsTheChannel() {
        AgisMumbleService service = PushToTalkTest.connect(app);
        // the same settings: the link is kept
        app.connectMumble();
        assertTrue(service.isConnected());
        assertNull(PushToTalkTest.nextStart(app));
        // another voice port: the app drops the link and connects to the new server
        app.getConfig().applyEntry(new String[] { "AUDIO_PORT", "64739" });
        app.connectMumble();
        assertFalse(service.isConnected());
        Intent start = PushToTalkTest.nextStart(app);
        assertEquals(64739, ((Server) start.getSerializableExtra("server")).getPort());
        service.onStartCommand(start, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(64739, service.getTargetServer().getPort());
        assertEquals("ECHO", self(service).getChannel().getName());
        // a lost link comes back by itself, the app joins its channel again and the TALK key works
        service.onConnectionDisconnected(new JumbleException("Connection lost"));
        assertFalse(service.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(service.isConnected());
        assertEquals("ECHO", self(service).getChannel().getName());
        app.sendBroadcast(new Intent("com.morlunk.mumbleclient.action.TALK").putExtra("talk_status", "on"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isTalking());
    }

    @Test
    public void withoutAClientCertificateTheAppMakesOneAndConnectsWithIt() {
        new File(app.getExternalFilesDir(null), "client.p12").delete();
        app.connectMumble();
        Intent start = PushToTalkTest.nextStart(app);
        assertTrue(start.getStringExtra("certificate").endsWith("mumble_client.p12"));
        assertEquals("BRAVO1", ((Server) start.getSerializableExtra("server")).getUsername());
    }
}
