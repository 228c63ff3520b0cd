package app.model;

import static org.junit.Assert.assertEquals;

import app.message.TextMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

  /** The chat screen's time of a message (formatTimeOfDay) is the device zone's clock time. */
  @Test
  public void chatTimeIsTheDeviceZonesTime() {
    TimeZone zone = TimeZone.getDefault();
    try {
      TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
      assertEquals("02:00:00", LifeRingApplication.getInstance().formatTimeOfDay(86_400_000L));
    } finally {
      TimeZone.setDefault(zone);
    }
  }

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
