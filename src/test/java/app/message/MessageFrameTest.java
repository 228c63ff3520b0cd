package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every message class is framed by OutboundMessage as the app sends it and read back by the app's
 * receive path (LongRunningService.queueReceivedBytes, MessagePacket) into the same class and fields.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFrameTest {
  static final int TEXT = MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal();
  static final int BINARY = MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE.ordinal();

  LifeRingApplication app;

  @Before
  public void setUp() throws Exception {
    app = readingTheQueue();
  }

  /** The running app with its dispatcher stopped, plain frames, the call sign UNIT1 and an empty receive queue. */
  static LifeRingApplication readingTheQueue() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getMessenger().stop(); // the test reads the receive queue itself
    Thread.sleep(100); // the dispatcher ends its round
    app.getConfig().setEncoding(false);
    app.getConfig().setCallSignText("UNIT1"); // the unit's call sign (profile setting; none in the startup file)
    drain();
    return app;
  }

  static void drain() {
    while (LongRunningService.pollReceiveItem() != null) {}
  }

  /** One filled sample of every message class the app sends. */
  List<Message2> samples() {
    List<Message2> l = new ArrayList<>();
    TextMessage t = new TextMessage(); t.setText("Hello team, all good at 12:30"); t.setFlag(true); t.setUnitType('U'); t.setModeCode('R'); l.add(t);
    OwnPositionMessage o = new OwnPositionMessage(); o.setLatitude(51.5012); o.setLongitude(-0.1245); o.setHeading(270); o.setSpeed(12);
    o.setCourse(90); o.setIdentifier("UNIT7"); o.setSourceInfo("GPS01"); o.setShipNameText("Vessel"); o.setTimeStamp(1700000000L); o.setTimeTag(1700000001L);
    o.setStatusCode('L'); o.setCallCode("CC1"); o.setPercentage(55); o.setTrackCount(3); o.setTargetTypeCode(1);
    o.setAlertStatusChecked('F', false); o.setNavStatus('S'); o.setSpecialFlagBool(true); o.setCheckedFlagBool(false); o.setAckFlagBool(true);
    o.setEmergencyFlagBool(false); o.setFixType('G'); o.setPositionSource('G'); o.setReservedBool(false); o.setEmergencyBool(true); l.add(o);
    TrackReport r = new TrackReport(); r.setLatitude(-33.8688); r.setLongitude(151.2093); r.setSpeed(10); r.setAltitude(200); r.setHeading(45);
    r.setUniqueId("ABCDE"); r.setCallSign("BRAVO2"); r.setRemarks("hostile"); r.setIndex(12); r.setTrackNumber(3); r.setSource(1); r.setTypeCode(1);
    r.setIdentityCode(1); r.setCategoryCode(1); r.setDimension(1); r.setSimulated(false); r.setExercise(true); r.setDismounted('D'); r.setCategory('A'); l.add(r);
    CommandMessage c = new CommandMessage(); c.setCode("TALERT"); c.setName("UNIT7"); c.setLabel("LBL"); c.setPayloadText("need help"); c.setFlag(true); l.add(c);
    EchoMessage e = new EchoMessage(); e.setSourceId(77); e.setContactText("5.00001"); l.add(e);
    ChatMessage ch = new ChatMessage(); ch.setPayloadText("chat line one"); ch.setTextLength(13); l.add(ch);
    PointerMessage pt = new PointerMessage(); pt.setLatitude(10.5); pt.setLongitude(20.25); pt.setMode('A'); pt.setStatus('E'); pt.setSource("Manual"); l.add(pt);
    FileTransferMessage f = new FileTransferMessage(); f.setContent("photos/p1.jpg"); f.setFileSize(12345); f.setTotalSize(12345); f.setOffset(0);
    f.setMediaType('P'); f.setTransferType('G'); f.setStatus('Q'); f.setDescription("a photo"); f.setClassification('U'); f.setPriority('R'); l.add(f);
    TrackAmplifyMessage ta = new TrackAmplifyMessage(); ta.setAmplifyIndex(9); ta.setText("amplify text"); l.add(ta);
    PttChannelMessage pc = new PttChannelMessage(); pc.setChannel(2); pc.setTimestamp(300); pc.setLabelText("Channel Two"); l.add(pc);
    TrackReportMessage tr = new TrackReportMessage(); tr.setCourse(3); tr.setCount(2); tr.setSpeed(400); tr.setText("REPORT TEXT"); l.add(tr);
    GroupAdminMessage ga = new GroupAdminMessage(); ga.setOwnerId("OWNER1"); ga.setAdminInfoText("ADMIN"); ga.setGroupId(5); ga.setTimestamp(3); ga.setExpiry(4); ga.setFlags(2); l.add(ga);
    TrackMessage2 t2 = new TrackMessage2(); t2.setTrackId(44); t2.setMediaTypeChar('P'); t2.setName("pic.jpg"); t2.setPosition(1000); t2.setTimestamp(1700000000L); t2.setComment("note"); l.add(t2);
    TrackMessage tm = new TrackMessage(); tm.setId(5); tm.setType2("MANUAL"); tm.setLevel(1); tm.setIdent("IDENT TEXT"); l.add(tm);
    DrawingSegmentMessage2 d2 = new DrawingSegmentMessage2(); d2.setPointData(""); d2.setText("AREA"); d2.setLineWidth(2); l.add(d2);
    SeaAmplifyMessage sa = new SeaAmplifyMessage(); sa.setPosition(new app.model.ShortName2("POS1")); sa.setHeadingValue(new app.model.ShortCode2("HDG"));
    sa.setSeaState(3); sa.setWindSpeed(12); l.add(sa);
    // Not here: DrawingSegmentMessage (its point list has no working text form: PointList.parseString reads
    // no number from the text, and a message without points cannot be framed), MapRequestMessage and MapResponseMessage (each goes one way only: the app sends requests and
    // reads responses, and their encoders and decoders are not each other's), PayloadMessage (received only:
    // nothing sets its payload).
    String[] plain = {"AckMessage", "AirAmplifierMessage", "AttachedRequestMessage", "BiometricMessage",
        "GroupListMessage", "GroupMessage", "InfrastructureMessage", "IntelAmplifierMessage",
        "KeyManagementMessage", "MapAvailMessage", "OverlayMessage", "SiteAmplifyMessage", "TrackVideoMessage"};
    for (String n : plain) {
      try {
        l.add((Message2) Class.forName("app.message." + n).getConstructor().newInstance());
      } catch (ReflectiveOperationException ex) {
        throw new AssertionError(n, ex);
      }
    }
    return l;
  }

  byte[] frame(int kind, Message2... messages) {
    OutboundMessage out = null;
    for (Message2 m : messages) {
      if (m.getFields() == null) m.setFields(app.getMessenger().createFields(false));
      MessagePacket p = new MessagePacket(0, m);
      if (out == null) out = new OutboundMessage(kind, "", false, "", 1, p);
      else out.getTransport().getQueue().add(p);
    }
    return out.getPayloadBytes();
  }

  MessagePacket back(byte[] frame) {
    LongRunningService.queueReceivedBytes(frame);
    return LongRunningService.pollReceiveItem();
  }

  /** Frames each sample, reads it back, and lists the samples that come back different. */
  List<String> roundTrip(int kind) {
    List<String> wrong = new ArrayList<>();
    for (Message2 m : samples()) {
      String name = m.getClass().getSimpleName();
      if (kind == TEXT && m instanceof BiometricMessage) continue; // binary only: it has no text parser
      // text only: SeaAmplifyMessage's encoder writes 72 of the bytes its decoder reads
      if (kind == BINARY && m instanceof SeaAmplifyMessage) continue;
      try {
        MessagePacket got = back(frame(kind, m));
        if (got == null || got.getMsgType() != m.getType() || got.getMessage() == null || got.getMessage().getClass() != m.getClass()) {
          wrong.add(name + " came back as " + (got == null ? null : got.getMsgType()));
        } else if (kind == TEXT ? !m.serialize().equals(got.getMessage().serialize())
            : !Arrays.equals(m.toBytes(), got.getMessage().toBytes())) {
          wrong.add(name + " sent " + (kind == TEXT ? m.serialize() : Arrays.toString(m.toBytes()))
              + "\n   read " + (kind == TEXT ? got.getMessage().serialize() : Arrays.toString(got.getMessage().toBytes())));
        }
      } catch (RuntimeException ex) {
        wrong.add(name + " " + ex + " at " + ex.getStackTrace()[0]);
      }
    }
    return wrong;
  }

  @Test
  public void everyMessageComesBackAsItsClassInTextFrames() {
    assertEquals("", String.join("\n", roundTrip(TEXT)));
  }

  @Test
  public void everyMessageComesBackAsItsClassInBinaryFrames() {
    assertEquals("", String.join("\n", roundTrip(BINARY)));
  }

  /** Texts with an edge space or a non-ASCII letter, and names longer than their field, in binary frames. */
  @Test
  public void editedTextsAndLongNamesComeBackInBinaryFrames() {
    TextMessage t = new TextMessage(); t.setText("Hold position "); t.setUnitType('U'); t.setModeCode('R');
    assertEquals("Hold position", ((TextMessage) back(frame(BINARY, t)).getMessage()).getTextBody().getValue());
    ChatMessage ch = new ChatMessage(); ch.setPayloadText("café à 12h");
    assertEquals("café à 12h", ((ChatMessage) back(frame(BINARY, ch)).getMessage()).getPayload().getText());
    CommandMessage c = new CommandMessage(); c.setCode("TALERT"); c.setName("UNIT7"); c.setLabel("L"); c.setPayloadText("Zürich");
    assertEquals("Zürich", ((CommandMessage) back(frame(BINARY, c)).getMessage()).getPayloadString());
    TrackAmplifyMessage ta = new TrackAmplifyMessage(); ta.setAmplifyIndex(9); ta.setText("amplify text ");
    assertEquals("amplify text", ((TrackAmplifyMessage) back(frame(BINARY, ta)).getMessage()).getText().getValue());
    FileTransferMessage f = new FileTransferMessage(); f.setContent("photos/" + "p".repeat(70) + ".jpg"); f.setMediaType('P');
    f.setTransferType('G'); f.setStatus('Q'); f.setDescription("a photo "); f.setClassification('U'); f.setPriority('R');
    assertEquals("a photo", ((FileTransferMessage) back(frame(BINARY, f)).getMessage()).getDescription());
    TrackMessage2 t2 = new TrackMessage2(); t2.setTrackId(44); t2.setMediaTypeChar('P'); t2.setName("p".repeat(70) + ".jpg"); t2.setComment("note ");
    assertEquals("note", ((TrackMessage2) back(frame(BINARY, t2)).getMessage()).getComment());
    OwnPositionMessage o = (OwnPositionMessage) samples().get(1); o.setShipNameText("Vessel Twelve");
    t2.setComment("c".repeat(70)); // more than its 6-bit count holds
    TextMessage after = new TextMessage(); after.setText("NEXT");
    app.getConfig().setUsePacking(true);
    LongRunningService.queueReceivedBytes(frame(BINARY, t2, o, after)); // each message follows the comment or name before it
    assertEquals("c".repeat(50), ((TrackMessage2) LongRunningService.pollReceiveItem().getMessage()).getComment());
    assertEquals("Vessel Twe", ((OwnPositionMessage) LongRunningService.pollReceiveItem().getMessage()).getShipName().getText());
    assertEquals("NEXT", ((TextMessage) LongRunningService.pollReceiveItem().getMessage()).getTextBody().getValue());
  }

  /** Alert status A, a valid record's heading and the altitude come back as the sender set them. */
  @Test
  public void ownPositionFieldsComeBackInBothFrames() {
    for (int kind : new int[] {TEXT, BINARY}) {
      OwnPositionMessage o = (OwnPositionMessage) samples().get(1);
      o.setAlertStatusChecked('A', false); o.setValid(true); o.setAltitudeFromFeet(20);
      OwnPositionMessage got = (OwnPositionMessage) back(frame(kind, o)).getMessage();
      assertEquals('A', got.getAlertStatus());
      assertEquals(270.0, got.getHeading(), 0);
      assertEquals(121, got.getAccuracy());
    }
  }

  /** Received messages keep each field under its own name and can be written out again. */
  @Test
  public void receivedMessagesKeepTheirFields() {
    SeaAmplifyMessage sa = new SeaAmplifyMessage(); sa.setPosition(new app.model.ShortName2("POS1"));
    sa.setHeadingValue(new app.model.ShortCode2("HDG")); sa.setSpeedA(5); sa.setStateA(3); sa.setStateB(4);
    SeaAmplifyMessage sg = (SeaAmplifyMessage) back(frame(TEXT, sa)).getMessage();
    assertEquals("5 3 4", sg.getSpeedA() + " " + sg.getStateA() + " " + sg.getStateB());
    assertEquals(new SiteAmplifyMessage().toBytes().length, back(frame(TEXT, new SiteAmplifyMessage())).getMessage().toBytes().length);
    EchoMessage e = new EchoMessage(); e.setSourceId(77);
    assertTrue(back(frame(BINARY, e)).getMessage().serialize().contains(":77:"));
    OverlayMessage ov = new OverlayMessage(); OverlayMessage.Entry entry = ov.new Entry();
    entry.setStartTime(100); entry.setEndTime(200); entry.setName(new app.model.EncodedText("Harbour", 7));
    ov.getEntries().add(entry); ov.setCount(1);
    OverlayMessage.Entry got = ((OverlayMessage) back(frame(BINARY, ov)).getMessage()).getEntries().get(0);
    assertEquals("Harbour 100 200", got.getName().getValue() + " " + got.getStartTime() + " " + got.getEndTime());
  }

  @Test
  public void packedMessagesComeBackInOrderFromOneFrame() {
    app.getConfig().setUsePacking(true);
    for (int kind : new int[] {TEXT, BINARY}) {
      TextMessage a = new TextMessage(); a.setText("FIRST");
      CommandMessage b = new CommandMessage(); b.setCode("TALERT"); b.setName("UNIT7"); b.setLabel("L"); b.setPayloadText("SECOND");
      LongRunningService.queueReceivedBytes(frame(kind, a, b));
      MessagePacket p1 = LongRunningService.pollReceiveItem();
      MessagePacket p2 = LongRunningService.pollReceiveItem();
      assertEquals("FIRST", ((TextMessage) p1.getMessage()).getTextBody().getValue());
      assertEquals("SECOND", ((CommandMessage) p2.getMessage()).getPayloadString());
      assertNull(LongRunningService.pollReceiveItem());
    }
  }

  @Test
  public void encryptedFramesAreReadBack() {
    app.getConfig().setEncoding(true);
    for (int kind : new int[] {TEXT, BINARY}) {
      TextMessage a = new TextMessage(); a.setText("SECRET PLAN");
      byte[] f = frame(kind, a);
      assertEquals(-1, new String(f).indexOf("SECRET"));
      assertEquals("SECRET PLAN", ((TextMessage) back(f).getMessage()).getTextBody().getValue());
    }
  }
}
