package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.message.DrawingSegmentMessage;
import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.OutboundMessage;
import app.message.ProtocolRecordMessage;
import app.message.TextMessage;
import app.model.CallSign;
import app.model.ChatList;
import app.model.LogManager;
import com.google.android.gms.maps.model.LatLng;
import com.lornevex.android.apps.liferingwatch.jv.segments.QuadSegment;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the link receives is handed on by the app's messenger (chat list, whiteboard log); what it sends is logged. */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatchTest {
  @Test
  public void receivedTextMessageReachesTheChatList() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getConfig().setCallSignText("UNIT1");
    app.getConfig().setEncoding(false);
    ChatList chats = app.getChatList();
    int before = chats.getMessageCount();
    TextMessage m = new TextMessage();
    m.setText("ALL CLEAR AT GATE");
    ProtocolRecordMessage header = app.getMessenger().createFields(false);
    header.setAddress(new CallSign("BRAVO"));
    m.setFields(header);
    LongRunningService.queueReceivedBytes(new OutboundMessage(MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal(),
        "", false, "", 1, new MessagePacket(0, m)).getPayloadBytes());
    for (int i = 0; i < 50 && chats.getMessageCount() == before; i++) Thread.sleep(100);
    assertEquals(before + 1, chats.getMessageCount());
    assertEquals("ALL CLEAR AT GATE", chats.getMessage(before).getText());
  }

  @Test
  public void receivedWhiteboardSegmentReachesTheWhiteboardLog() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getConfig().setEncoding(false);
    int before = app.getContactStore2().getSegmentCount();
    DrawingSegmentMessage m = new DrawingSegmentMessage();
    m.setSegment(new QuadSegment(new LatLng(51.5, -0.1), new LatLng(51.6, -0.2), 1, 2, 0, 51.5, -0.1, 0, 0));
    m.setFields(app.getMessenger().createFields(false));
    m.getFields().setAddress(new CallSign("BRAVO"));
    LongRunningService.queueReceivedBytes(new OutboundMessage(MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE.ordinal(),
        "", false, "", 1, new MessagePacket(0, m)).getPayloadBytes());
    for (int i = 0; i < 50 && app.getContactStore2().getSegmentCount() == before; i++) {
      app.getMessenger().processReceived();
      Thread.sleep(20);
    }
    assertEquals(before + 1, app.getContactStore2().getSegmentCount());
  }

  @Test
  public void sentFrameIsLoggedInTheDxLogAndTheLogManager() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    int logged = app.getLogManager().getRecordCount(LogManager.TYPE_LAST);
    TextMessage m = new TextMessage();
    m.setText("RADIO CHECK");
    m.setFields(app.getMessenger().createFields(false));
    LongRunningService.sendMessage(MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal(), "", false, "",
        new MessagePacket(0, m));
    String dx = app.getAlarmStore().formatEntries(true);
    assertTrue(dx, dx.contains("RADIO CHECK"));
    assertEquals(logged + 1, app.getLogManager().getRecordCount(LogManager.TYPE_LAST));
  }
}
