// Stand-in for the map library's Cloudmade token callback.
package org.velrolor.osm.tileprovider;

public interface IOpenStreetMapTileProviderCloudmadeTokenCallback {
    String getCloudmadeToken(String aKey) throws CloudmadeException;
}
