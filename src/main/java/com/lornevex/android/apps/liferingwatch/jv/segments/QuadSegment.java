package com.lornevex.android.apps.liferingwatch.jv.segments;

import com.google.android.gms.maps.model.LatLng;

/**
 * A straight line (or box) between two points. Four coordinates: x1, y1, x2, y2 (drawing) or start latitude,
 * start longitude, end latitude, end longitude codes (whiteboard).
 */
public class QuadSegment extends SegmentData {

    public QuadSegment(int a1, int b1, int a2, int b2, int color, int lineWidth, int style,
            double x0, double y0, double scale, int level, int flags) {
        super(color, lineWidth, style, x0, y0, scale, level, flags);
        coords.add(a1);
        coords.add(b1);
        coords.add(a2);
        coords.add(b2);
    }

    public QuadSegment(LatLng start, LatLng end, int color, int lineWidth, int style, double latitude, double longitude,
            int level, int flags) {
        super(color, lineWidth, style, latitude, longitude, 0, level, flags);
        addPoint(start);
        addPoint(end);
    }

    @Override
    public String serialize() {
        return joinCoords();
    }

    @Override
    public byte[] toBytes() {
        return coordWords();
    }

    @Override
    public String toDelimitedString() {
        return joinCoords();
    }

    @Override
    public byte[] toByteArray() {
        return pointWords(2);
    }
}
