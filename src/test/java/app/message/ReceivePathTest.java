package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.transport.Transport;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the receive path treats what a read hands it: several frames, noise, cut frames, unknown types. */
@RunWith(RobolectricTestRunner.class)
public class ReceivePathTest {
  LifeRingApplication app;

  @Before
  public void setUp() throws Exception {
    app = MessageFrameTest.readingTheQueue();
  }

  byte[] frame(MessageConstants.AgisMessageKind kind, String text) {
    TextMessage m = new TextMessage();
    m.setText(text);
    return new OutboundMessage(kind.ordinal(), "", false, "", 1, new MessagePacket(0, m)).getPayloadBytes();
  }

  static String text(MessagePacket p) {
    return ((TextMessage) p.getMessage()).getTextBody().getValue();
  }

  @Test
  public void framesOfBothKindsInOneReadAreFoundPastNoise() throws Exception {
    ByteArrayOutputStream read = new ByteArrayOutputStream();
    read.write("\r\nxx".getBytes());
    read.write(frame(MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE, "ONE"));
    read.write(frame(MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE, "TWO"));
    read.write(frame(MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE, "THREE"));
    LongRunningService.queueReceivedBytes(read.toByteArray());
    assertEquals("ONE", text(LongRunningService.pollReceiveItem()));
    assertEquals("TWO", text(LongRunningService.pollReceiveItem()));
    assertEquals("THREE", text(LongRunningService.pollReceiveItem()));
    assertNull(LongRunningService.pollReceiveItem());
  }

  @Test
  public void aCutFrameYieldsNothing() {
    for (MessageConstants.AgisMessageKind kind : new MessageConstants.AgisMessageKind[] {
        MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE, MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE}) {
      byte[] whole = frame(kind, "A LONGER MESSAGE TEXT");
      LongRunningService.queueReceivedBytes(Arrays.copyOf(whole, whole.length - 3));
      assertNull(kind.name(), LongRunningService.pollReceiveItem());
      LongRunningService.queueReceivedBytes(Arrays.copyOf(whole, 40)); // inside the header
      assertNull(kind.name(), LongRunningService.pollReceiveItem());
    }
  }

  @Test
  public void binaryRecordsTooShortOrOfUnknownTypeGiveNoMessage() {
    Transport link = new Transport();
    MessagePacket shortOne = new MessagePacket(link, new byte[23]);
    assertEquals(MessageConstants.MessageType.MSG_UNKNOWN, shortOne.getMsgType());
    assertNull(shortOne.getMessage());
    byte[] record = new byte[30];
    record[0] = (byte) (19 >> 4); // type code 19 (in the first 12 bits) has no type
    record[1] = (byte) (19 << 4);
    MessagePacket unknown = new MessagePacket(link, record);
    assertEquals(MessageConstants.MessageType.MSG_UNKNOWN, unknown.getMsgType());
    assertNull(unknown.getMessage());
    assertEquals(MessageConstants.MessageType.MSG_UNKNOWN, MessageConstants.MessageType.fromCode(19));
  }

  @Test
  public void everyWireTypeKeepsItsCodeAndTagBothWays() {
    for (MessageConstants.MessageType t : MessageConstants.MessageType.values()) {
      if (t.ordinal() > MessageConstants.MessageType.MSG_LOCATION_RESPONSE.ordinal()) break; // the rest (97-199) stay in the app
      assertEquals(t.name(), t, MessageConstants.MessageType.fromCode(MessageConstants.MessageType.toCode(t)));
      if (t == MessageConstants.MessageType.MSG_NOTIFICATION) continue; // goes in text frames as "txt", a text message
      assertEquals(t.name(), t, MessageConstants.MessageType.fromTag(MessageConstants.MessageType.toTag(t)));
    }
  }
}
