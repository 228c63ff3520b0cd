// Stand-in for the map library's OsmConstants (org.velrolor.osm is a renamed part of it).
package org.velrolor.osm;

/**
 * Constants shared by the map tile code. lockFileName names the tile file being renamed into
 * place by a download ("" when none), so readers can skip a file that is not complete yet.
 */
public class OsmConstants {

    public static String lockFileName = "";
}
