// Stand-in for the map library's renderer base: a tile source's name, zoom range, tile size, file ending and base URLs.
package org.velrolor.osm.views.util;

import org.velrolor.osm.ResourceProxy;
import org.velrolor.osm.tileprovider.CloudmadeException;
import org.velrolor.osm.tileprovider.IOpenStreetMapTileProviderCallback;
import org.velrolor.osm.tileprovider.IOpenStreetMapTileProviderCloudmadeTokenCallback;
import org.velrolor.osm.tileprovider.OpenStreetMapTile;

import java.util.Random;

public abstract class OpenStreetMapRendererBase {
    /** The Cloudmade map style number put into Cloudmade tile URLs. */
    protected static int cloudmadeStyle = 1;

    private final String mName;
    private final int mZoomMinLevel;
    private final int mZoomMaxLevel;
    protected final int mMaptileSizePx;
    protected final String mImageFilenameEnding;
    private final String[] mBaseUrls;
    private final Random random = new Random();

    public OpenStreetMapRendererBase(String name, int zoomMinLevel, int zoomMaxLevel, int tileSizePixels,
            String imageFilenameEnding, String... baseUrls) {
        mName = name;
        mZoomMinLevel = zoomMinLevel;
        mZoomMaxLevel = zoomMaxLevel;
        mMaptileSizePx = tileSizePixels;
        mImageFilenameEnding = imageFilenameEnding;
        mBaseUrls = baseUrls;
    }

    public abstract String getTileURLString(OpenStreetMapTile aTile, IOpenStreetMapTileProviderCallback aTileProviderCallback,
            IOpenStreetMapTileProviderCloudmadeTokenCallback aCloudmadeCallback) throws CloudmadeException;

    public abstract String localizedName(ResourceProxy aResourceProxy);

    public String name() { return mName; }

    public int zoomMinLevel() { return mZoomMinLevel; }

    public int zoomMaxLevel() { return mZoomMaxLevel; }

    public String imageFilenameEnding() { return mImageFilenameEnding; }

    /** One of the base URLs, picked at random to spread the load over the hosts. */
    protected String getBaseUrl() {
        return mBaseUrls.length == 0 ? "" : mBaseUrls[random.nextInt(mBaseUrls.length)];
    }
}
