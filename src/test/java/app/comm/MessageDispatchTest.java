package app.comm;

import static org.junit.Assert.assertNotNull;

import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.OutboundMessage;
import app.message.OwnPositionMessage;
import app.message.ProtocolRecordMessage;
import app.model.CallSign;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the link receives is handed on by the app's messenger: another unit's position becomes a track. */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatchTest {
  @Test
  public void receivedPositionOfAnotherUnitBecomesATrack() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getConfig().setCallSignText("UNIT1");
    app.getConfig().setEncoding(false);
    OwnPositionMessage o = new OwnPositionMessage();
    o.setLatitude(51.5);
    o.setLongitude(-0.12);
    o.setIdentifier("BRAVO");
    o.setSourceInfo("GPS01");
    o.setShipNameText("Bravo");
    o.setCallCode("B1");
    o.setTargetTypeCode(1);
    ProtocolRecordMessage header = app.getMessenger().createFields(false);
    header.setAddress(new CallSign("BRAVO"));
    o.setFields(header);
    LongRunningService.queueReceivedBytes(new OutboundMessage(MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal(),
        "", false, "", 1, new MessagePacket(0, o)).getPayloadBytes());
    for (int i = 0; i < 50 && app.getTrackManager().findTrack(new CallSign("BRAVO")) == null; i++) Thread.sleep(100);
    assertNotNull(app.getTrackManager().findTrack(new CallSign("BRAVO")));
  }
}
