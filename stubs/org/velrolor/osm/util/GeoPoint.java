// Stand-in for the map library's GeoPoint (org.velrolor.osm is a renamed part of it): a point in decimal degrees.
package org.velrolor.osm.util;

/**
 * A geographic point in decimal degrees (WGS84).
 */
public class GeoPoint {

    private double latitude;
    private double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitudeDouble() {
        return latitude;
    }

    public double getLongitudeDouble() {
        return longitude;
    }

    /** Latitude in millionths of a degree. */
    public int getLatitudeE6() {
        return (int) (latitude * 1E6);
    }

    /** Longitude in millionths of a degree. */
    public int getLongitudeE6() {
        return (int) (longitude * 1E6);
    }

    public void setLatitudeDouble(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitudeDouble(double longitude) {
        this.longitude = longitude;
    }
}
