package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import agisserver.AgisServer;
import app.message.CommandMessage;
import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.NetUsersMessage;
import app.message.OutboundMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new push token is kept and sent to the server on the link. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
  // Fails: the token arrives cut at its ':' (text framing) or at 100 characters (binary), and the
  // "TOKEN" code is dropped by CommandMessage.setCode (not a listed command); see the t-app report.
  @Ignore("push token carrier (message.TokenUpdateMessage) loses the token; lead to decide")
  @Test
  public void newTokenIsSent() throws Exception {
    LifeRingApplication app = Device.withOwnTrack();
    ServerSocket srv = AgisServer.start(0, Files.createTempDirectory("agis").toFile(), null);
    try {
      app.getConfig().setServerAddress("127.0.0.1");
      app.getConfig().setGroup(srv.getLocalPort());
      app.getConfig().setBinary("N");
      app.getConfig().setEncoding(false);
      Socket other = new Socket("127.0.0.1", srv.getLocalPort());
      NetUsersMessage login = new NetUsersMessage();
      login.setRequestType('J');
      login.setFields(app.getMessenger().createFields(false));
      other.getOutputStream().write(new OutboundMessage(MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal(),
          "", false, "", 1, new MessagePacket(0, login)).getPayloadBytes());
      LinkStatusTest.readFor(other.getInputStream(), 500);
      Robolectric.buildService(LongRunningService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
      for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);

      app.refreshPushToken();
      for (int i = 0; i < 50 && app.getStoredToken() == null; i++) Thread.sleep(100);
      String token = app.getStoredToken();
      assertTrue(token != null && token.length() > 0);
      byte[] got = LinkStatusTest.readFor(other.getInputStream(), 1500);
      app.getMessenger().stop();
      while (LongRunningService.pollReceiveItem() != null) {}
      LongRunningService.queueReceivedBytes(got);
      MessagePacket p = LongRunningService.pollReceiveItem();
      while (p != null && !(p.getMessage() instanceof CommandMessage)) p = LongRunningService.pollReceiveItem();
      CommandMessage sent = (CommandMessage) p.getMessage();
      assertEquals("TOKEN", sent.getCode());
      assertEquals(token, sent.getPayloadString());
      other.close();
    } finally {
      srv.close();
    }
  }
}
