// Stand-in for the map library's MathConstants (org.velrolor.osm is a renamed part of it).
package org.velrolor.osm.views.util.constants;

/**
 * Mathematical constants of the map views, shared by implementing them (as GeoConstants does for
 * geographic ones). NetworkManager takes none of them yet.
 */
public interface MathConstants {
}
