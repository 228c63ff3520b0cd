// Stand-in for the map library's tile provider callback: told when a tile's file is ready.
package org.velrolor.osm.tileprovider;

public interface IOpenStreetMapTileProviderCallback {
    /** aTilePath is the tile's file, or null when it could not be had. */
    void mapTileRequestCompleted(OpenStreetMapTile aTile, String aTilePath);

    String getCloudmadeKey() throws CloudmadeException;
}
