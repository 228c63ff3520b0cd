package com.lornevex.android.apps.liferingwatch.jv.segments;

import com.google.android.gms.maps.model.LatLng;

/**
 * An arc between two points: the same four coordinates and codecs as QuadSegment, drawn as an arc.
 */
public class QuadArcSegment extends QuadSegment {

    public QuadArcSegment(int a1, int b1, int a2, int b2, int color, int lineWidth, int style,
            double x0, double y0, double scale, int level, int flags) {
        super(a1, b1, a2, b2, color, lineWidth, style, x0, y0, scale, level, flags);
    }

    public QuadArcSegment(LatLng start, LatLng end, int color, int lineWidth, int style, double latitude, double longitude,
            int level, int flags) {
        super(start, end, color, lineWidth, style, latitude, longitude, level, flags);
    }
}
