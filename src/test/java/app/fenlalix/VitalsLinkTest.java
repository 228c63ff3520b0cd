package app.fenlalix;

import static com.samsung.android.service.health.tracking.data.HealthTrackerType.*;
import static org.junit.Assert.*;

import agisserver.AgisServer;
import agisserver.SecondUnit;
import app.message.BiometricMessage;
import app.message.MessageConstants;
import app.message.MessagePacket;
import app.model.CallSign;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The watch's readings reach the own track and go out on the link in the biometric message
 * (own class: the link lives in LongRunningService's statics).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchApp.class)
public class VitalsLinkTest {

    @Test
    public void readingsReachOwnTrackAndGoOutInTheBiometricMessage() throws Exception {
        LifeRingApplication app = WatchApp.start();
        app.getMessenger().stop(); // the test reads the receive queue itself
        ServerSocket srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null);
        try {
            Socket other = SecondUnit.join(app, srv.getLocalPort(), true);
            Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);
            for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);
            assertTrue(LongRunningService.isConnected());

            WatchApp.firstPeriodicCheck(true);
            WatchApp.push(SKIN_TEMPERATURE, 1, 36.5f, 25f, 0);
            WatchApp.push(PPG_RED, 6, 95, 0, 0);
            WatchApp.push(PPG_IR, 6, 72, 0);
            WatchApp.push(SPO2, 1, 2, 97, 72, 1);
            assertEquals(97.7f, WatchApp.vitals().getRatio(), 0.01f);   // skin temperature, °F
            assertEquals(95, WatchApp.vitals().getReceived());          // PPG red
            assertEquals(72, WatchApp.vitals().getTotal());             // PPG IR: the heart rate shown
            assertEquals(97, WatchApp.vitals().getSent());              // SpO2

            app.getTrackManager().sendAllTracks(new CallSign("*")); // the own track's messages, as asked for by a unit
            byte[] got = SecondUnit.readFor(other.getInputStream(), 1500);
            while (LongRunningService.pollReceiveItem() != null) {}
            LongRunningService.queueReceivedBytes(got);
            MessagePacket p = LongRunningService.pollReceiveItem();
            while (p != null && p.getMsgType() != MessageConstants.MessageType.MSG_BIOMETRIC) p = LongRunningService.pollReceiveItem();
            assertNotNull("no biometric message on the link", p);
            BiometricMessage bio = (BiometricMessage) p.getMessage();
            assertEquals(72, bio.getHeartRate());
            assertEquals(97, bio.getSpo2());
            assertEquals(95, bio.getBloodPressure());
            assertEquals(97.7f, bio.getTemperature(), 0.01f);
            other.close();
        } finally {
            srv.close();
        }
    }

}
