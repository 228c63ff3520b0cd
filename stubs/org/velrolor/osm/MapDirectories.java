// Stand-in for the tile folders of the map library that org.velrolor.osm is a renamed part of: the app's tile tree.
package org.velrolor.osm;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.io.File;

public class MapDirectories {
    /** AGIS raster tiles: zoom/x/SOURCEy.ext, where map data from the server lands. */
    public static File TILE_BASE_AGIS = new File(AppConstants.tilesDir, "agis");
    /** Mapnik (OpenStreetMap) tiles: zoom/x/y.ext. */
    public static File MAPNIK_TILE_BASE = new File(AppConstants.tilesDir, "MAPNIK");

    private MapDirectories() {
    }
}
