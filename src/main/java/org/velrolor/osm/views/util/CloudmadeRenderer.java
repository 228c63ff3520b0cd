/*
 * Builds tile URLs for a tile server that needs an API key and a token with each request, and
 * supplies the renderer's display name from a resource string.
 */
package org.velrolor.osm.views.util;

import org.velrolor.osm.ResourceProxy;
import org.velrolor.osm.tileprovider.CloudmadeException;
import org.velrolor.osm.tileprovider.IOpenStreetMapTileProviderCallback;
import org.velrolor.osm.tileprovider.IOpenStreetMapTileProviderCloudmadeTokenCallback;
import org.velrolor.osm.tileprovider.OpenStreetMapTile;

class CloudmadeRenderer extends OpenStreetMapRendererBase {

	private final ResourceProxy.string mResourceId;

	CloudmadeRenderer(final String baseURL, final ResourceProxy.string resID,
			final int zoomMinLevel, final int zoomMaxLevel,
			final int mapTileSizePx, final String aImageFilenameEnding,
			final String... aHostNames) {
		super(baseURL, zoomMinLevel, zoomMaxLevel, mapTileSizePx,
				aImageFilenameEnding, aHostNames);
		mResourceId = resID;
	}

	@Override
	public String getTileURLString(final OpenStreetMapTile aMapTileIndex,
			final IOpenStreetMapTileProviderCallback aCallback,
			IOpenStreetMapTileProviderCloudmadeTokenCallback tokenCallback)
			throws CloudmadeException {
		String cloudmadeKey = aCallback.getCloudmadeKey();
		// The token is requested for the key just read, so the key callback is always asked before
		// the token callback.
		String cloudmadeToken = tokenCallback.getCloudmadeToken(cloudmadeKey);

		// The base URL is a format string whose placeholders must follow this order: key, style,
		// tile size, zoom, x, y, filename ending, token.
		return  String.format(getBaseUrl(), cloudmadeKey, cloudmadeStyle, mMaptileSizePx,
				aMapTileIndex.getZoomLevel(), aMapTileIndex.getX(),
				aMapTileIndex.getY(), mImageFilenameEnding, cloudmadeToken);
	}

	@Override
	public String localizedName(final ResourceProxy proxy) {
		// Resolves the resource id given at construction through the supplied proxy.
		return proxy.getString(mResourceId);
	}

}
