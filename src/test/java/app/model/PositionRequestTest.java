package app.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import agisserver.AgisServer;
import agisserver.SecondUnit;
import app.message.Message2;
import app.message.MessageConstants;
import app.message.MessageConstants.MessageType;
import app.message.MessagePacket;
import app.message.OwnPositionMessage;
import app.message.TrackMessage2;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A 'P' request (own position asking for amplify and media) from a second unit on the stand-in server is
 * answered to that unit with the own position and the own photo's attachment message. (A class of its own:
 * the link keeps the first app of a JVM in static fields, see the pom's reuseForks.)
 */
@RunWith(RobolectricTestRunner.class)
public class PositionRequestTest {
  @Test
  public void answeredToTheAskerWithTheOwnPhoto() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getConfig().setPhotoFilename("/sdcard/profile/alfa.jpg"); // the profile's PHOTO_FILENAME <file> <size>
    app.getConfig().setPhotoTime(2048);
    TrackManagerTest.start();
    ServerSocket srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null);
    try {
      Socket other = SecondUnit.join(app, srv.getLocalPort(), false);
      Robolectric.buildService(LongRunningService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
      for (int i = 0; i < 20 && app.getPttMode() != 2; i++) { // the app's ticks join, the server's answer logs in
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(200);
      }
      SecondUnit.readFor(other.getInputStream(), 300);
      OwnPositionMessage ask = TrackManagerTest.position(10.5, 20.25, AppConstants.TrackType.TT_GRND); // status 'P'
      ask.setCallCode("");
      other.getOutputStream().write(SecondUnit.frame(ask));
      // each answer frame: its "to:" address and the message its body reads back as
      Map<MessageType, String> to = new HashMap<>();
      Map<MessageType, Message2> got = new HashMap<>();
      for (String frame : new String(SecondUnit.readFor(other.getInputStream(), 2000)).split(MessageConstants.tcpProtocolName + "\n")) {
        if (!frame.startsWith("to:")) continue;
        MessagePacket p = new MessagePacket(0, frame.substring(frame.indexOf("\n\n") + 2).trim());
        to.put(p.getMsgType(), frame.substring(3, frame.indexOf('\n')));
        got.put(p.getMsgType(), p.getMessage());
      }
      assertEquals("OPS2", to.get(MessageType.MSG_OWN_POSITION));
      assertEquals("OPS2", to.get(MessageType.MSG_TRACK_ATTACHED));
      TrackMessage2 photo = (TrackMessage2) got.get(MessageType.MSG_TRACK_ATTACHED);
      assertEquals(AppConstants.MediaType.PHOTO, photo.getMediaType());
      assertEquals("alfa.jpg", photo.getName().getFileName());
      assertEquals(2048, photo.getFileSize());
      other.close();
    } finally {
      srv.close();
    }
  }
}
