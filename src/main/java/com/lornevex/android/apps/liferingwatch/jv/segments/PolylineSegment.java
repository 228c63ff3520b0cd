package com.lornevex.android.apps.liferingwatch.jv.segments;

import java.util.List;

import app.message.ByteCodec;

import com.google.android.gms.maps.model.LatLng;

/**
 * A line through up to 63 points, open or closed. Binary form: {count:6, colour:4, closed:1, 0:5,
 * 0:16}, then per point x, y (drawing) or the packed latitude and longitude (whiteboard). Text
 * form: count, closed flag, then the coordinates.
 */
public class PolylineSegment extends SegmentData {

    private final boolean closed;

    public PolylineSegment(List<int[]> points, boolean closed, int color, int lineWidth, int style,
            double x0, double y0, double scale, int level, int flags) {
        super(color, lineWidth, style, x0, y0, scale, level, flags);
        for (int[] p : points) {
            coords.add(p[0]);
            coords.add(p[1]);
        }
        this.closed = closed;
    }

    public PolylineSegment(List points, int color, int lineWidth, int style, double latitude, double longitude,
            int level, int flags, boolean closed) {
        super(color, lineWidth, style, latitude, longitude, 0, level, flags);
        for (Object p : points) {
            addPoint((LatLng) p);
        }
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    public int getPointCount() {
        return coords.size() / 2;
    }

    private byte[] header() {
        return ByteCodec.packBits(new int[] { getPointCount(), color, ByteCodec.boolToInt(closed), 0, 0 },
                new int[] { 6, 4, 1, 5, 16 });
    }

    @Override
    public String serialize() {
        return getPointCount() + ":" + (closed ? "1" : "0") + ":" + joinCoords();
    }

    @Override
    public byte[] toBytes() {
        return ByteCodec.concat(header(), coordWords());
    }

    @Override
    public String toDelimitedString() {
        return serialize();
    }

    @Override
    public byte[] toByteArray() {
        return ByteCodec.concat(header(), pointWords(getPointCount()));
    }
}
