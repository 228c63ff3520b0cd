// Stand-in for the map library's safe-draw overlay base: the map view hands it its canvas on each draw.
package org.velrolor.osm.views.overlay;

import android.content.Context;
import android.graphics.Canvas;

import org.velrolor.osm.views.OpenStreetMapView;
import org.velrolor.osm.views.SafeCanvas;

public abstract class OpenStreetMapSafeDrawOverlay {
    protected final Context mContext;

    public OpenStreetMapSafeDrawOverlay(Context ctx) {
        mContext = ctx;
    }

    protected abstract void drawSafe(SafeCanvas c, OpenStreetMapView osmv);

    protected abstract void onDrawFinished(Canvas c, OpenStreetMapView osmv);

    public void draw(Canvas c, OpenStreetMapView osmv) {
        drawSafe(new SafeCanvas(c), osmv);
        onDrawFinished(c, osmv);
    }
}
