package com.lornevex.android.apps.liferingwatch.jv.segments;

import java.nio.charset.StandardCharsets;

import app.message.ByteCodec;

/**
 * A text placed at a position. Text form: length, x, y, text. Binary form: x, y, the length
 * (drawing: in 4-byte units; whiteboard: in characters), then the text in UTF-16LE padded to whole
 * words.
 */
public class TextSegment extends SegmentData {

    private final String text;

    public TextSegment(int a, int b, String text, int color, int lineWidth, int style,
            double x0, double y0, double scale, int level, int flags) {
        super(color, lineWidth, style, x0, y0, scale, level, flags);
        coords.add(a);
        coords.add(b);
        this.text = text != null ? text : "";
    }

    public TextSegment(int a, int b, String text, int color, int lineWidth, int style,
            double x0, double y0, double scale, int level) {
        this(a, b, text, color, lineWidth, style, x0, y0, scale, level, 0);
    }

    public String getText() {
        return text;
    }

    private byte[] paddedText() {
        byte[] raw = text.getBytes(StandardCharsets.UTF_16LE);
        byte[] padded = new byte[(raw.length + 3) / 4 * 4];
        System.arraycopy(raw, 0, padded, 0, raw.length);
        return padded;
    }

    @Override
    public String serialize() {
        return text.length() + ":" + joinCoords() + ":" + text;
    }

    @Override
    public byte[] toBytes() {
        byte[] body = paddedText();
        return ByteCodec.concat(ByteCodec.concat(coordWords(), ByteCodec.longToBytes(body.length / 4)), body);
    }

    @Override
    public String toDelimitedString() {
        return serialize();
    }

    @Override
    public byte[] toByteArray() {
        return ByteCodec.concat(ByteCodec.concat(coordWords(), ByteCodec.longToBytes(text.length())), paddedText());
    }
}
