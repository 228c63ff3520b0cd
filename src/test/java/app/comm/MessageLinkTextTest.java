package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import agisserver.AgisServer;
import agisserver.SecondUnit;
import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.TextMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A text message sent through the app's messenger over its TCP link reaches a second client of the
 * stand-in server and parses back with the same text (text framing; MessageLinkBinaryTest: binary).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageLinkTextTest {
  @Test
  public void messageReachesSecondClientInTextFrames() throws Exception {
    link(false);
  }

  static void link(boolean binary) throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getMessenger().stop(); // the test reads the receive queue itself
    Thread.sleep(100); // the dispatcher ends its round
    ServerSocket srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null);
    try {
      app.getConfig().setCallSignText("UNIT1"); // the unit's call sign (profile setting; none in the startup file)
      // the second client logs in, so the server relays frames to it
      Socket other = SecondUnit.join(app, srv.getLocalPort(), binary);

      Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);
      for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);
      assertTrue(LongRunningService.isConnected());
      app.getMessenger().sendMessage(null, "", "hello over the link", false);
      byte[] got = SecondUnit.readFor(other.getInputStream(), 1500);
      assertEquals(binary, new String(got).startsWith(MessageConstants.binaryProtocolName));

      while (LongRunningService.pollReceiveItem() != null) {}
      LongRunningService.queueReceivedBytes(got);
      MessagePacket p = LongRunningService.pollReceiveItem();
      while (p != null && p.getMsgType() != MessageConstants.MessageType.MSG_TEXT_MESSAGE) p = LongRunningService.pollReceiveItem();
      assertEquals(MessageConstants.MessageType.MSG_TEXT_MESSAGE, p.getMsgType());
      String text = ((TextMessage) p.getMessage()).getTextBody().getValue();
      assertEquals("hello over the link", text);
      other.close();
    } finally {
      srv.close();
    }
  }
}
