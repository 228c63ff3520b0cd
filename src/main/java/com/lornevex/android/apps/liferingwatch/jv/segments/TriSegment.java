package com.lornevex.android.apps.liferingwatch.jv.segments;

import app.message.ByteCodec;

import com.google.android.gms.maps.model.LatLng;

/**
 * A triangle (marker) at one point: x, y and radius (drawing) or latitude code, longitude code and
 * rotation (whiteboard; binary: the packed point then the rotation word).
 */
public class TriSegment extends SegmentData {

    public TriSegment(int a, int b, int c, int color, int lineWidth, int style,
            double x0, double y0, double scale, int level, int flags) {
        super(color, lineWidth, style, x0, y0, scale, level, flags);
        coords.add(a);
        coords.add(b);
        coords.add(c);
    }

    public TriSegment(LatLng point, int color, int lineWidth, int style, int rotation, int flags) {
        super(color, lineWidth, style, point.latitude, point.longitude, 0, 0, flags);
        addPoint(point);
        coords.add(rotation);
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
        return ByteCodec.concat(pointWords(1), ByteCodec.longToBytes(coords.get(2)));
    }
}
