// Stand-in for the map library's SafeCanvas: the Canvas that safe-draw overlays paint on, drawing through to the view's canvas.
package org.velrolor.osm.views;

import android.graphics.Canvas;

import org.velrolor.osm.views.util.SmoothCanvas;

public class SafeCanvas extends SmoothCanvas {
    public SafeCanvas(Canvas target) {
        delegate = target;
    }
}
