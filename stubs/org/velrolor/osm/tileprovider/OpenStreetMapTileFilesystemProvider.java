// Stand-in for the map library's filesystem tile provider: where a downloaded tile is kept (MAPNIK tree: zoom/x/y.ext).
package org.velrolor.osm.tileprovider;

import org.velrolor.osm.MapDirectories;

import java.io.File;

public class OpenStreetMapTileFilesystemProvider {
    private final IOpenStreetMapTileProviderCallback mCallback;

    public OpenStreetMapTileFilesystemProvider(IOpenStreetMapTileProviderCallback pCallback) {
        mCallback = pCallback;
    }

    public File getOutputFile(OpenStreetMapTile aTile) {
        return new File(MapDirectories.MAPNIK_TILE_BASE, aTile.getZoomLevel() + "/" + aTile.getX() + "/" + aTile.getY()
                + aTile.getRenderer().imageFilenameEnding());
    }
}
