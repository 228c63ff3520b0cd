// Stand-in for the map library's OpenStreetMapView (not rebuilt): a view with a centre, a zoom, a Web Mercator projection and overlays it draws.
package org.velrolor.osm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import org.velrolor.osm.util.GeoPoint;
import org.velrolor.osm.views.overlay.OpenStreetMapSafeDrawOverlay;

import java.util.ArrayList;
import java.util.List;

public class OpenStreetMapView extends View {
    private static final int MAX_ZOOM = 22;
    private static final int TILE = 256;
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoomLevel = 2;
    private final List<OpenStreetMapSafeDrawOverlay> overlays = new ArrayList<>();

    public OpenStreetMapView(Context context) {
        super(context);
    }

    public List<OpenStreetMapSafeDrawOverlay> getOverlays() { return overlays; }

    public void setMapCenter(GeoPoint point) { center = point; invalidate(); }

    public void setZoom(int zoom) { zoomLevel = Math.max(0, Math.min(MAX_ZOOM, zoom)); invalidate(); }

    public int getZoomLevel() { return zoomLevel; }

    public int getMapCenterLatitudeE6() { return center.getLatitudeE6(); }

    public int getMapCenterLongitudeE6() { return center.getLongitudeE6(); }

    /** Latitude covered by the view's height, in millionths of a degree. */
    public int getLatitudeSpanE6() {
        Projection p = getProjection();
        return Math.abs(p.fromPixelsLatitudeE6(0) - p.fromPixelsLatitudeE6(getHeight()));
    }

    /** Longitude covered by the view's width, in millionths of a degree. */
    public int getLongitudeSpanE6() {
        return (int) ((long) getWidth() * 360_000_000L / ((long) TILE << zoomLevel));
    }

    public Projection getProjection() { return new Projection(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (OpenStreetMapSafeDrawOverlay o : overlays) o.draw(canvas, this);
    }

    /** World pixels of a point at MAX_ZOOM ("projected"), and those shifted to this zoom and the view ("translated"). */
    public class Projection {
        private final Point topLeft;

        Projection() {
            Point c = toMapPixelsProjected(center.getLatitudeE6(), center.getLongitudeE6(), null);
            int shift = MAX_ZOOM - zoomLevel;
            topLeft = new Point((c.x >> shift) - getWidth() / 2, (c.y >> shift) - getHeight() / 2);
        }

        public Point toMapPixelsProjected(int latE6, int lonE6, Point reuse) {
            Point out = reuse != null ? reuse : new Point();
            double world = (double) ((long) TILE << MAX_ZOOM);
            double lat = Math.toRadians(latE6 / 1E6);
            out.x = (int) ((lonE6 / 1E6 + 180.0) / 360.0 * world);
            out.y = (int) ((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world);
            return out;
        }

        public Point toMapPixelsTranslated(Point projected, Point reuse) {
            Point out = reuse != null ? reuse : new Point();
            int shift = MAX_ZOOM - zoomLevel;
            out.set((projected.x >> shift) - topLeft.x, (projected.y >> shift) - topLeft.y);
            return out;
        }

        public Point toMapPixels(GeoPoint point, Point reuse) {
            return toMapPixelsTranslated(toMapPixelsProjected(point.getLatitudeE6(), point.getLongitudeE6(), null), reuse);
        }

        int fromPixelsLatitudeE6(int viewY) {
            double n = Math.PI - 2 * Math.PI * (topLeft.y + viewY) / ((double) ((long) TILE << zoomLevel));
            return (int) (Math.toDegrees(Math.atan(Math.sinh(n))) * 1E6);
        }
    }
}
