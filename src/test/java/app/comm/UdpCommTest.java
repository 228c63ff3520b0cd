package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.OutboundMessage;
import app.message.TextMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The UDP receive mode (UDP_RECEIVE setting): frames come in as datagrams on the UDP port; nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class UdpCommTest {
  @Test
  public void framesComeInAsDatagramsOnLoopbackAndNoneGoOut() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getMessenger().stop(); // the test reads the receive queue itself
    Thread.sleep(100); // the dispatcher ends its round
    DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
    peer.setSoTimeout(5000);
    int udpPort;
    try (DatagramSocket probe = new DatagramSocket(0)) {
      udpPort = probe.getLocalPort();
    }
    try {
      app.getConfig().setCallSignText("UNIT1");
      app.getConfig().setServerAddress("127.0.0.1");
      app.getConfig().setGroup(peer.getLocalPort());
      app.getConfig().setEncoding(false);
      app.getConfig().setBinary("N");
      app.getConfig().applyEntry(new String[] {"UDP_RECEIVE", "" + udpPort, "127.0.0.1"}); // port, forward target
      assertEquals(5, app.getCount());

      Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);
      for (int i = 0; i < 100 && !LongRunningService.isConnected(); i++) Thread.sleep(100);
      assertTrue(LongRunningService.isConnected());

      // receive only: what the messenger sends does not go out
      app.getMessenger().sendMessage(null, "", "out by udp", false);
      peer.setSoTimeout(1000);
      try {
        peer.receive(new DatagramPacket(new byte[65536], 65536));
        fail("UDP_RECEIVE mode sent a datagram");
      } catch (SocketTimeoutException expected) {
      }
      while (LongRunningService.pollReceiveItem() != null) {}

      TextMessage in = new TextMessage();
      in.setText("in by udp");
      byte[] frame = new OutboundMessage(MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal(), "", false, "", 1,
          new MessagePacket(0, in)).getPayloadBytes();
      peer.send(new DatagramPacket(frame, frame.length, InetAddress.getByName("127.0.0.1"), udpPort));
      MessagePacket got = null;
      for (int i = 0; i < 50 && got == null; i++) {
        Thread.sleep(100);
        got = LongRunningService.pollReceiveItem();
      }
      assertEquals("in by udp", ((TextMessage) got.getMessage()).getTextBody().getValue());
    } finally {
      peer.close();
      LongRunningService.closeConnection();
    }
  }
}
