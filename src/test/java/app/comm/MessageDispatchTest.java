package app.comm;

import static org.junit.Assert.assertEquals;

import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.OutboundMessage;
import app.message.ProtocolRecordMessage;
import app.message.TextMessage;
import app.model.CallSign;
import app.model.ChatList;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the link receives is handed on by the app's messenger: a text message from another unit reaches the chat list. */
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
}
