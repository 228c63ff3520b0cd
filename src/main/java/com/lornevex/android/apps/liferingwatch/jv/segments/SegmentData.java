package com.lornevex.android.apps.liferingwatch.jv.segments;

import java.util.ArrayList;
import java.util.List;

import app.message.ByteCodec;

import com.google.android.gms.maps.model.LatLng;

/**
 * SegmentData is one drawn shape of a drawing message: its style (colour, line width and style,
 * origin, scale, level, flags) and its integer coordinates. A shape has two wire forms: the
 * drawing form (DrawingSegmentMessage2: serialize / toBytes, coordinates as plain words) and the
 * whiteboard form (DrawingSegmentMessage: toDelimitedString / toByteArray, coordinates as packed
 * latitude/longitude words {25,7} / {26,6}, i.e. ByteCodec's encoded latitude and longitude).
 */
public abstract class SegmentData {

    protected final List<Integer> coords = new ArrayList<Integer>();
    protected int color;
    protected int lineWidth;
    protected int style;
    protected double x0;
    protected double y0;
    protected double scale;
    protected int level;
    protected int flags;

    protected SegmentData(int color, int lineWidth, int style, double x0, double y0, double scale, int level, int flags) {
        this.color = color;
        this.lineWidth = lineWidth;
        this.style = style;
        this.x0 = x0;
        this.y0 = y0;
        this.scale = scale;
        this.level = level;
        this.flags = flags;
    }

    /** Adds a geographic point as its encoded latitude and longitude. */
    protected void addPoint(LatLng point) {
        coords.add(ByteCodec.encodeLatitude(point.latitude));
        coords.add(ByteCodec.encodeLongitude(point.longitude));
    }

    /** The coordinates joined with ':' (drawing and whiteboard text form). */
    protected String joinCoords() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < coords.size(); i++) {
            if (i > 0) sb.append(':');
            sb.append(coords.get(i));
        }
        return sb.toString();
    }

    /** The coordinates as plain 4-byte words (drawing binary form). */
    protected byte[] coordWords() {
        byte[] result = new byte[0];
        for (Integer c : coords) {
            result = ByteCodec.concat(result, ByteCodec.longToBytes(c));
        }
        return result;
    }

    /** Coordinate pairs as packed latitude {25,7} and longitude {26,6} words (whiteboard binary form). */
    protected byte[] pointWords(int pairs) {
        byte[] result = new byte[0];
        for (int i = 0; i < pairs; i++) {
            result = ByteCodec.concat(result, ByteCodec.packBits(new int[] { coords.get(2 * i), 0 }, new int[] { 25, 7 }));
            result = ByteCodec.concat(result, ByteCodec.packBits(new int[] { coords.get(2 * i + 1), 0 }, new int[] { 26, 6 }));
        }
        return result;
    }

    public List<Integer> getCoords() {
        return coords;
    }

    public int getColor() {
        return color;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getStyle() {
        return style;
    }

    public int getLevel() {
        return level;
    }

    public int getFlags() {
        return flags;
    }

    /** Drawing text form of the shape's fields. */
    public abstract String serialize();

    /** Drawing binary form of the shape's fields. */
    public abstract byte[] toBytes();

    /** Whiteboard text form of the shape's fields. */
    public abstract String toDelimitedString();

    /** Whiteboard binary form of the shape's fields. */
    public abstract byte[] toByteArray();
}
