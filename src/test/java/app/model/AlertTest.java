package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.message.AckMessage;
import app.message.CommandMessage;
import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.NetUsersMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {

  static CommandMessage alert(String name, int number) {
    CommandMessage cmd = new CommandMessage();
    cmd.setCode("TALERT");
    cmd.setName(name);
    cmd.setExtraCount(number);
    cmd.setPayloadText("Man overboard");
    return cmd;
  }

  @Test
  public void arrivingAlertIsAnsweredReceived() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.setLocalUser(new CallSign("ALFA"));
    TrackManagerTest.receive(alert("HOLD", 3), "BRAV");

    MessagePacket reply = app.getMessenger().nextPendingPacket();
    assertNotNull(reply);
    assertEquals(MessageConstants.MessageType.MSG_COMMAND, reply.getMsgType());
    CommandMessage ack = (CommandMessage) reply.getMessage();
    assertEquals("TALERT", ack.getCode());
    assertEquals("RCVD", ack.getLabel());
    assertEquals(3, ack.getExtraCount());
  }

  @Test
  public void unacknowledgedMessageIsResentEvery20sAndDroppedAfter6Tries() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.setLocalUser(new CallSign("ALFA"));
    app.getConfig().setAcknowledge(true);
    AcknowledgePool pool = app.getDataStore();
    CommandMessage sent = alert("HOLD", 4);
    sent.setFields(app.getMessenger().createFields(false));
    // the server's user list naming this unit answers its join: logged in
    NetUsersMessage answer = new NetUsersMessage();
    answer.setRequestType('J');
    RouteEntry own = new RouteEntry();
    own.setName("ALFA");
    own.setValue("127.0.0.1");
    own.setDeviceId("1-2");
    answer.setEntries(java.util.Collections.singletonList(own));
    LongRunningService.queueReceivedBytes(agisserver.SecondUnit.frame(answer));
    for (int i = 0; i < 50 && app.getPttMode() != 2; i++) Thread.sleep(20); // the messenger hands it on
    AcknowledgeEntry entry = pool.addEntry(sent, "BRAV", new CallSign("ALFA"));
    assertFalse(pool.retryPendingAcknowledgements()); // not yet 20 s
    for (int i = 1; i <= 6; i++) {
      entry.setReceivedAt(app.nowMillis() - 20_001L);
      assertTrue(pool.retryPendingAcknowledgements());
      assertEquals(i, entry.getRetries());
      assertNotNull(app.getMessenger().nextPendingPacket());
    }
    entry.setReceivedAt(app.nowMillis() - 20_001L);
    assertFalse(pool.retryPendingAcknowledgements()); // given up
    assertNull(app.getMessenger().nextPendingPacket());

    CommandMessage acked = alert("HOLD", 5);
    acked.setFields(app.getMessenger().createFields(false));
    AcknowledgeEntry other = pool.addEntry(acked, "BRAV", new CallSign("ALFA"));
    assertTrue(pool.removeEntry(other.getAckId()));
    other.setReceivedAt(app.nowMillis() - 20_001L);
    assertFalse(pool.retryPendingAcknowledgements());
  }

  @Test
  public void sentMessagesWaitInThePoolUntilTheirAckArrives() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getConfig().setAcknowledge(true);
    CommandMessage acked = alert("HOLD", 5);
    CommandMessage open = alert("HOLD", 6);
    app.getMessenger().send(acked);
    app.getMessenger().send(open);
    TrackManagerTest.receive(new AckMessage(new CallSign("BRAV"), acked.getFields().getSequence(), 0, 'A', ""), "BRAV");
    assertFalse(app.getDataStore().removeEntry(acked.getFields().getSequence())); // its ACK took it out
    assertTrue(app.getDataStore().removeEntry(open.getFields().getSequence()));
  }

  @Test
  public void sentCommandIsResentAfterAMinuteUntilResponded() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.setLocalUser(new CallSign("ALFA"));
    AlertBook book = app.getAlertBook();
    AlertContact contact = new AlertContact();
    contact.setRecord(alert("HOLD", 7));
    contact.setName("BRAV");
    contact.resetRecord();
    book.addCommand(new ContactEntry(contact, new String("Sent")));

    contact.getRecord().getFields().setStartTime(app.nowMillis());
    book.resendStale();
    assertNull(app.getMessenger().nextPendingPacket());

    contact.getRecord().getFields().setStartTime(app.nowMillis() - 60_001L);
    book.resendStale();
    MessagePacket resent = app.getMessenger().nextPendingPacket();
    assertNotNull(resent);
    assertEquals("TALERT", ((CommandMessage) resent.getMessage()).getCode());

    book.markResponded(contact, new String("ACK"));
    contact.getRecord().getFields().setStartTime(app.nowMillis() - 60_001L);
    book.resendStale();
    assertNull(app.getMessenger().nextPendingPacket());
  }
}
