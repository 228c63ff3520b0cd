package agisserver;

import app.message.Message2;
import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.NetUsersMessage;
import app.message.OutboundMessage;
import app.model.CallSign;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;

/** Another unit (OPS2) on the stand-in server: once it has logged in, the server relays every frame to it. */
public final class SecondUnit {
  private SecondUnit() {}

  /** Points the app's settings at the stand-in server on this machine (plain frames), then logs the other unit in. */
  public static Socket join(LifeRingApplication app, int port, boolean binary) throws Exception {
    app.getConfig().setServerAddress("127.0.0.1");
    app.getConfig().setGroup(port);
    app.getConfig().setBinary(binary ? "Y" : "N");
    app.getConfig().setEncoding(false);
    Socket other = new Socket("127.0.0.1", port);
    NetUsersMessage login = new NetUsersMessage();
    login.setRequestType('J');
    other.getOutputStream().write(frame(login));
    readFor(other.getInputStream(), 500);
    return other;
  }

  /** A message from this unit as the text frame it sends to everyone the server relays to. */
  public static byte[] frame(Message2 message) {
    message.setFields(LifeRingApplication.getInstance().getMessenger().createFields(false));
    message.getFields().setAddress(new CallSign("OPS2"));
    return new OutboundMessage(MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal(),
        "", false, "", 1, new MessagePacket(0, message)).getPayloadBytes();
  }

  public static byte[] readFor(InputStream in, long ms) throws Exception {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      while (in.available() > 0) bo.write(in.read());
      Thread.sleep(50);
    }
    return bo.toByteArray();
  }
}
