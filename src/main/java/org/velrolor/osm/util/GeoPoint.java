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

    public void setLatitudeDouble(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitudeDouble(double longitude) {
        this.longitude = longitude;
    }
}
