package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.fenlalix.FileAttachment;
import app.message.ByteCodec;
import app.message.MapAvailMessage;
import app.message.MapResponseMessage;
import app.message.MessagePacket;
import app.model.CallSign;
import app.model.MapAvailability;
import app.model.TimeRangeFilter;
import app.model.TransferQueue;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map data from the server: a map response queues the tiles it lists for download, by the rules of MapRequestHandler. */
@RunWith(RobolectricTestRunner.class)
public class MapDataTest {
  /** A map response as it comes off the link: count and types, map id, then 13 words per file. */
  static MapResponseMessage response(int mapId, Object[][] files) throws Exception {
    int[] types = new int[8];
    types[0] = files.length;
    for (int i = 0; i < files.length && i < 7; i++) types[i + 1] = (Integer) files[i][2];
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(ByteCodec.packBits(types, new int[] {4, 4, 4, 4, 4, 4, 4, 4}));
    out.write(ByteCodec.packBits(new int[] {0, 0, mapId, 0, 0}, new int[] {4, 4, 5, 3, 16}));
    for (Object[] f : files) {
      out.write(ByteCodec.encodeText((String) f[0], 12));
      out.write(ByteBuffer.allocate(4).putInt((Integer) f[1]).array());
    }
    return new MapResponseMessage(out.toByteArray());
  }

  static FileAttachment queued(TransferQueue q, String name) {
    for (int i = 0; i < q.getPendingCount(); i++) {
      if (q.getTransfer(i).getFileName().equals(name)) return q.getTransfer(i);
    }
    return null;
  }

  @Test
  public void mapResponseQueuesCoveredTilesFromTheirServer() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.setLocalUser(new CallSign("ALFA"));
    // the tiles last asked for: map 7, zoom 12, x 2050..2060
    TimeRangeFilter asked = new TimeRangeFilter();
    asked.setChannel(7);
    asked.setMinTime(12);
    asked.setMaxTime(12);
    asked.setMinFrame(2050);
    asked.setMaxFrame(2060);
    MapRequestHandler.setActiveTiles(asked);

    MapResponseMessage msg = response(7, new Object[][] {
        {"12/2050/LR1360.PNG", 4000, 4},   // S: from the map server
        {"12/2051/LR1360.PNG", 0, 5},      // empty: skipped
        {"12/2052/LR1360.PNG", 500, 2},    // R: no server for it
        {"12/2099/LR1360.PNG", 500, 5},    // not asked for
        {"12/2053/LR1360.PNG", 9000000, 4} // too big
    });
    app.getMessenger().dispatch(new MessagePacket(0, msg), AppConstants.MessageOrigin.MSG_SRC_TCP);

    TransferQueue q = app.getConnection();
    FileAttachment tile = queued(q, "7/12/2050/LR1360.png");
    assertEquals("AGISSMapSvr", tile.getDestination().getText());
    assertEquals(4000, tile.getSize());
    assertEquals(AppConstants.tilesDir + "/agis", tile.getLocalPath());
    assertNull(queued(q, "7/12/2051/LR1360.png"));
    assertNull(queued(q, "7/12/2052/LR1360.png"));
    assertNull(queued(q, "7/12/2099/LR1360.png"));
    assertNull(queued(q, "7/12/2053/LR1360.png"));
  }

  @Test
  public void onlyNewTilesInsideTheTileFolderAreDownloaded() throws Exception {
    MapRequestHandler handler = LifeRingApplication.getInstance().getLocationTracker();
    File root = new File(AppConstants.tilesDir, "agis");
    File have = new File(root, "3/1/2/LR4.png");
    have.getParentFile().mkdirs();
    Files.write(have.toPath(), new byte[10]);
    MapRequestHandler.setActiveTiles(null);
    assertFalse("not asked for", handler.shouldDownload(root.getPath(), "3/1/2/LR5.png", 10, false));
    assertTrue("a single file ignores the filter", handler.shouldDownload(root.getPath(), "3/1/2/LR5.png", 10, true));
    assertFalse("same size already here", handler.shouldDownload(root.getPath(), "3/1/2/LR4.png", 10, true));
    assertTrue("changed size", handler.shouldDownload(root.getPath(), "3/1/2/LR4.png", 11, true));
    assertFalse("outside the tile folder", handler.shouldDownload(root.getPath(), "../../x/1/2/3.png", 10, true));
    int[] zxy = MapRequestHandler.parseTileCoords("3/1/LR2.png");
    assertEquals(3, zxy[0]);
    assertEquals(1, zxy[1]);
    assertEquals(2, zxy[2]);
  }

  @Test
  public void mapAvailabilityKeepsEachMapsBoundsWithTheirSigns() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(ByteCodec.packBits(new int[] {0, 3, 1, 0}, new int[] {1, 5, 10, 16}));
    out.write(ByteCodec.packBits(new int[] {515000, 0, 0}, new int[] {25, 1, 6}));  // north 51.5
    out.write(ByteCodec.packBits(new int[] {2500, 1, 0}, new int[] {26, 1, 5}));    // west -0.25
    out.write(ByteCodec.packBits(new int[] {5000, 0, 0}, new int[] {25, 1, 6}));    // east 0.5
    out.write(ByteCodec.packBits(new int[] {512500, 0, 0}, new int[] {26, 1, 5}));  // south 51.25
    out.write(ByteCodec.packBits(new int[] {'L', 'C', 1, 2, 0}, new int[] {8, 8, 4, 4, 8}));
    MapAvailMessage avail = new MapAvailMessage(out.toByteArray());
    LifeRingApplication.getInstance().getMessenger().dispatch(new MessagePacket(0, avail),
        AppConstants.MessageOrigin.MSG_SRC_TCP);
    MapAvailability map = MapAvailMessage.getMapEntries().get(MapAvailMessage.getMapEntries().size() - 1);
    assertEquals("LC", map.getName());
    assertEquals(51.5, map.getNorth(), 1e-9);
    assertEquals(-0.25, map.getWest(), 1e-9);
    assertEquals(0.5, map.getEast(), 1e-9);
    assertEquals(51.25, map.getSouth(), 1e-9);
  }
}
