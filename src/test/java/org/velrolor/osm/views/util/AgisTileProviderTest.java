package org.velrolor.osm.views.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velrolor.osm.MapDirectories;
import org.velrolor.osm.ResourceProxy;
import org.velrolor.osm.tileprovider.AgisTileProvider;
import org.velrolor.osm.tileprovider.CloudmadeException;
import org.velrolor.osm.tileprovider.IOpenStreetMapTileProviderCallback;
import org.velrolor.osm.tileprovider.OpenStreetMapTile;

/** Offline tiles: a tile in the AGIS or Mapnik folders is served for its zoom, x and y. */
@RunWith(RobolectricTestRunner.class)
public class AgisTileProviderTest {
  private final BlockingQueue<String[]> done = new ArrayBlockingQueue<>(10);
  private final AgisTileProvider provider = new AgisTileProvider(new IOpenStreetMapTileProviderCallback() {
    @Override public void mapTileRequestCompleted(OpenStreetMapTile tile, String path) {
      done.add(new String[] {tile.toString(), tile.getSource(), path});
    }
    @Override public String getCloudmadeKey() throws CloudmadeException { return null; }
  });
  private final XYRenderer renderer = new XYRenderer("MAPNIK", ResourceProxy.string.mapnik, 0, 18, 256, ".png",
      "http://127.0.0.1:1/tiles/");

  private static File put(File f) throws Exception {
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[] {1, 2, 3}); }
    return f;
  }

  private String[] load(int zoom, int x, int y) throws Exception {
    provider.loadMapTileAsync(new OpenStreetMapTile(renderer, zoom, x, y));
    String[] r = done.poll(10, TimeUnit.SECONDS);
    if (r == null) throw new AssertionError("no answer for " + zoom + "/" + x + "/" + y);
    return r;
  }

  @Test
  public void tileOnDiskIsServedForItsCoordinates() throws Exception {
    File agis = put(new File(MapDirectories.TILE_BASE_AGIS, "12/2050/LR1360.png"));
    String[] r = load(12, 2050, 1360);
    assertEquals(agis.getAbsolutePath(), r[2]);
    assertEquals("LR", r[1]);
    // the first display source in order wins: LC comes before LR
    File lc = put(new File(MapDirectories.TILE_BASE_AGIS, "12/2050/LC1360.png"));
    assertEquals(lc.getAbsolutePath(), load(12, 2050, 1360)[2]);
    // OS tiles come from the Mapnik tree, zoom/x/y without a source prefix
    File os = put(new File(MapDirectories.MAPNIK_TILE_BASE, "9/256/170.png"));
    assertEquals(os.getAbsolutePath(), load(9, 256, 170)[2]);
  }

  @Test
  public void emptyOrMissingTilesAreNotServed() throws Exception {
    File empty = new File(MapDirectories.TILE_BASE_AGIS, "12/2051/LR1360.png");
    empty.getParentFile().mkdirs();
    empty.createNewFile();
    assertNull("an empty file is no tile", load(12, 2051, 1360)[2]);
    assertNull(load(12, 2052, 1360)[2]);
  }
}
