// Stand-in for the map library's OpenStreetMapTile: one tile (renderer, zoom, x, y) and the source it was found in.
package org.velrolor.osm.tileprovider;

import org.velrolor.osm.views.util.OpenStreetMapRendererBase;

public class OpenStreetMapTile {
    private OpenStreetMapRendererBase renderer;
    private int zoomLevel;
    private int x;
    private int y;
    private String source = "";

    public OpenStreetMapTile() {
    }

    public OpenStreetMapTile(OpenStreetMapRendererBase renderer, int zoomLevel, int x, int y) {
        this.renderer = renderer;
        this.zoomLevel = zoomLevel;
        this.x = x;
        this.y = y;
        this.source = renderer != null ? renderer.name() : "";
    }

    public void setFields(OpenStreetMapTile other) {
        renderer = other.renderer;
        zoomLevel = other.zoomLevel;
        x = other.x;
        y = other.y;
        source = other.source;
    }

    public OpenStreetMapRendererBase getRenderer() { return renderer; }

    public int getZoomLevel() { return zoomLevel; }

    public int getX() { return x; }

    public int getY() { return y; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source; }

    @Override
    public String toString() {
        return source + "/" + zoomLevel + "/" + x + "/" + y;
    }
}
