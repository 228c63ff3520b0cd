package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.fenlalix.FileTransferService;
import app.message.MapRequestMessage;
import app.message.MapResponseMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Map-data requests queued by the app's MapRequestHandler and the tiles it chooses to fetch. */
@RunWith(RobolectricTestRunner.class)
public class MapRequestHandlerTest {
  static MapRequestMessage area(int zoom, long minX, long maxX, long minY, long maxY) {
    MapRequestMessage m = new MapRequestMessage();
    m.getMapFields().setChannel(zoom);
    m.getMapFields().setMinTime(minX);
    m.getMapFields().setMaxTime(maxX);
    m.getMapFields().setMinFrame(minY);
    m.getMapFields().setMaxFrame(maxY);
    return m;
  }

  @Test
  public void requestsWaitForTheTransferServiceAndThenGoOneAtATime() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getConfig().setCallSignText("UNIT1");
    MapRequestHandler handler = app.getLocationTracker();
    while (app.getMessenger().nextPendingPacket() != null) {}
    MapRequestMessage first = area(12, 100, 102, 200, 202);
    MapRequestMessage second = area(13, 300, 305, 400, 405);

    handler.enqueue(first); // no transfer service yet: kept
    assertEquals(1, handler.queueSize());

    Robolectric.buildService(FileTransferService.class).create().startCommand(0, 1);
    for (int i = 0; i < 50 && !FileTransferService.getInstance().isRunning(); i++) Thread.sleep(100);
    handler.processMapRequest();
    assertEquals(0, handler.queueSize());
    assertSame(first, app.getMessenger().nextPendingPacket().getMessage()); // offline: kept by the messenger

    handler.enqueue(second); // an area request within 10 s of the last one waits
    assertEquals(1, handler.queueSize());
    assertNull(app.getMessenger().nextPendingPacket());

    handler.processMapResponse(new MapResponseMessage()); // the server has nothing for the first: next one goes
    assertEquals(0, handler.queueSize());
    assertSame(second, app.getMessenger().nextPendingPacket().getMessage());
  }

  @Test
  public void onlyNewRequestedTilesInsideTheTileFolderAreFetched() throws Exception {
    MapRequestHandler handler = LifeRingApplication.getInstance().getLocationTracker();
    File root = Files.createTempDirectory("tiles").toFile();
    MapRequestHandler.setActiveTiles(area(12, 100, 102, 200, 202).getMapFields());
    assertTrue(handler.shouldDownload(root.getPath(), "12/101/201.png", 500, false));
    assertFalse(handler.shouldDownload(root.getPath(), "12/103/201.png", 500, false)); // outside the request
    assertTrue(handler.shouldDownload(root.getPath(), "12/103/201.png", 500, true)); // the only file offered
    assertFalse(handler.shouldDownload(root.getPath(), "../12/101/201.png", 500, true));
    new File(root, "12/101").mkdirs();
    Files.write(new File(root, "12/101/201.png").toPath(), new byte[500]);
    assertFalse(handler.shouldDownload(root.getPath(), "12/101/201.png", 500, false)); // same size: have it
    assertTrue(handler.shouldDownload(root.getPath(), "12/101/201.png", 501, false));
  }
}
