/*
 * Builds tile URLs for sources addressed by a quad key: the base URL, then one digit per zoom
 * level, then the image filename ending. getTileURLString joins getBaseUrl() with the key that
 * quadTree derives from the tile's x, y and zoom. localizedName returns the display name looked up
 * through the resource id given at construction.
 */
package org.velrolor.osm.views.util;

import org.velrolor.osm.ResourceProxy;
import org.velrolor.osm.tileprovider.CloudmadeException;
import org.velrolor.osm.tileprovider.IOpenStreetMapTileProviderCallback;
import org.velrolor.osm.tileprovider.IOpenStreetMapTileProviderCloudmadeTokenCallback;
import org.velrolor.osm.tileprovider.OpenStreetMapTile;

/**
 * Tile source, which renderer is used quad tree tile naming scheme. 
 * 
 * The tile URL is built from the base URL, followed by one quad key digit
 * (0-3) per zoom level and the image filename ending.
 *
 */
class QuadTreeRenderer extends OpenStreetMapRendererBase {

	private final ResourceProxy.string mResourceId;
	
	QuadTreeRenderer(final String name, final ResourceProxy.string resourceId, 
			final int pMinimumZoomLevel, final int pMaximumZoomLevel, final int pTileSizePixels,
			final String aImageFilenameEnding, final String... aBaseUrl) {
		super(name, pMinimumZoomLevel, pMaximumZoomLevel, pTileSizePixels, aImageFilenameEnding, aBaseUrl);
		mResourceId = resourceId;
	}

	/**
	 * Walks bits from zoom-1 down to 0, so the coarsest level comes first; each digit is the x bit
	 * plus twice the y bit. For example, zoom 2, x=1, y=2 gives "21", and zoom 0 gives an empty
	 * key.
	 */
	private String quadTree(final OpenStreetMapTile tile) {
        StringBuilder url = new StringBuilder();
        for (int i = tile.getZoomLevel(); i > 0; i--) {
                int digit = 0;
                int mask = 1 << (i - 1);
                if ((tile.getX() & mask) != 0) {
                        digit++;
                }
                if ((tile.getY() & mask) != 0) {
                        digit += 2;
                }
                url.append(digit + "");
        }
        return url.toString();
	}
	
	@Override
	public String getTileURLString(OpenStreetMapTile aTile,
			IOpenStreetMapTileProviderCallback aTileProviderCallback,
			IOpenStreetMapTileProviderCloudmadeTokenCallback aCloudmadeCallback)
			throws CloudmadeException {

        return getBaseUrl() + quadTree(aTile) + mImageFilenameEnding;
	}

	@Override
	public String localizedName(ResourceProxy aResourceProxy) {
		return aResourceProxy.getString(mResourceId);
	}
}
