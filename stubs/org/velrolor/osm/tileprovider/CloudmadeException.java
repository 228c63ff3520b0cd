// Stand-in for the map library's CloudmadeException: a Cloudmade key or token could not be had.
package org.velrolor.osm.tileprovider;

public class CloudmadeException extends Exception {
    public CloudmadeException(String message) {
        super(message);
    }
}
