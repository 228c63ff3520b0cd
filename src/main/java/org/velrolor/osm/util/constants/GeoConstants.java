package org.velrolor.osm.util.constants;

/**
 * Some geographic/mathematical constants.
 */
public interface GeoConstants {
	/**
	 * The WGS84 Earth equatorial radius, in meters.
	 */
	public static final int RADIUS_EARTH_METERS = 6378137;
	
}
