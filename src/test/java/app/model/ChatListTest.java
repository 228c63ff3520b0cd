package app.model;

import static org.junit.Assert.assertEquals;

import app.message.TextMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

  @Test
  public void receivedTextsKeepTheLast14() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.setLocalUser(new CallSign("ALFA"));
    for (int i = 1; i <= 15; i++) {
      TextMessage text = new TextMessage();
      text.setText("msg " + i);
      TrackManagerTest.receive(text, i % 2 == 0 ? "BRAV" : "CHAR");
    }
    ChatList chats = app.getChatList();
    assertEquals(14, chats.getMessageCount());
    assertEquals("msg 2", chats.getMessage(0).getText());
    assertEquals("msg 15", chats.getMessage(13).getText());
    assertEquals("CHAR", chats.getMessage(13).getName());
  }
}
