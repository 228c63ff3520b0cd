/*
 * Builds tile URLs from a tile's zoom, x and y, choosing the host by the tile's source name.
 * MAPNIK tiles go below getBaseUrl() as zoom/x/y plus the filename ending. Other sources are
 * fetched from the host in AgisTileProvider.DirectMaps under a folder chosen by source, and no URL
 * is produced while that host is unset.
 */
package org.velrolor.osm.views.util;

import org.velrolor.osm.ResourceProxy;
import org.velrolor.osm.tileprovider.AgisTileProvider;
import org.velrolor.osm.tileprovider.CloudmadeException;
import org.velrolor.osm.tileprovider.IOpenStreetMapTileProviderCallback;
import org.velrolor.osm.tileprovider.IOpenStreetMapTileProviderCloudmadeTokenCallback;
import org.velrolor.osm.tileprovider.OpenStreetMapTile;

/**
 * Tile source, which renderer is used XY tile naming scheme. 
 * 
 * MAPNIK tiles are addressed as zoom/x/y below the base URL; all other
 * sources are loaded from the direct maps host, if one is set.
 *
 */
class XYRenderer extends OpenStreetMapRendererBase {

	private final ResourceProxy.string mResourceId;
	
	XYRenderer(final String name, final ResourceProxy.string resourceId, 
			final int pMinimumZoomLevel, final int pMaximumZoomLevel, final int pTileSizePixels,
			final String aImageFilenameEnding, final String... aBaseUrl) {
		super(name, pMinimumZoomLevel, pMaximumZoomLevel, pTileSizePixels, aImageFilenameEnding, aBaseUrl);
		mResourceId = resourceId;
	}
	
	@Override
	public String getTileURLString(final OpenStreetMapTile aTile,
			final IOpenStreetMapTileProviderCallback aTileProviderCallback,
			final IOpenStreetMapTileProviderCloudmadeTokenCallback aCloudmadeCallback)
			throws CloudmadeException {
		
		String sCmd = "";
		// contentEquals is an exact, case-sensitive match, so "mapnik" takes the other branch.
		if (aTile.getSource().contentEquals("MAPNIK"))
		{
			sCmd = aTile.getZoomLevel() + "/" + aTile.getX() + "/" + aTile.getY() + mImageFilenameEnding;
		} else
		{
			// Returns null instead of a URL when no direct maps host is set.
			if (AgisTileProvider.DirectMaps == null)
				return null;
			
			String sMapSourcePath = new String();
			// This folder is used for every source other than MM, CM and UI.
			sMapSourcePath = "raster_preprocessed/";
			if (aTile.getSource().contentEquals("MM"))
				sMapSourcePath = "chip_processed/military_maps/";
			else
			if (aTile.getSource().contentEquals("CM"))
				sMapSourcePath = "chip_processed/commercial_maps/";
			else
			if (aTile.getSource().contentEquals("UI"))
				sMapSourcePath = "chip_processed/imagery/";
	        return "http://" + AgisTileProvider.DirectMaps + "/mapdata/" + sMapSourcePath + aTile.getZoomLevel() + "/" + aTile.getX() + "/" + aTile.getSource() +
	        		aTile.getY() + mImageFilenameEnding;
		}

        // Only the MAPNIK branch reaches this line.
        return getBaseUrl() + sCmd;
	}

	@Override
	public String localizedName(ResourceProxy aResourceProxy) {
		return aResourceProxy.getString(mResourceId);
	}
}
