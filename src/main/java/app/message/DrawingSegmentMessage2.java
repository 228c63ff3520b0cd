/*
 * Holds one drawing segment and converts it between a colon-separated text form and a packed byte
 * form. The byte constructor reads a 20-byte header of bit-packed fields: origin, flags, object
 * type, scale, segment index, a text word and four style bytes. It then reads a body chosen by the
 * object type and turns it into a SegmentData payload or, for type 0, a CompressedPointList,
 * recording how many bytes it used for getByteOffset. parse reads text fields in the order
 * serialize writes them, and toBytes writes the header and body in the layout the byte constructor
 * reads. CompressedPointList packs each point into three printable characters.
 */
package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import com.lornevex.android.apps.liferingwatch.jv.segments.PolylineSegment;
import com.lornevex.android.apps.liferingwatch.jv.segments.QuadArcSegment;
import com.lornevex.android.apps.liferingwatch.jv.segments.QuadSegment;
import com.lornevex.android.apps.liferingwatch.jv.segments.SegmentData;
import com.lornevex.android.apps.liferingwatch.jv.segments.TextSegment;
import com.lornevex.android.apps.liferingwatch.jv.segments.TriSegment;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The object type alone picks the body layout in the byte constructor, parse, serialize and
 * toBytes, so a new type has to be handled in all four switches to round-trip.
 */
public class DrawingSegmentMessage2 extends BaseMessage {
    private static final String CLASS_NAME = DrawingSegmentMessage2.class.getSimpleName();


    private double x0; // Format: 25.7 packed into an int
    private double y0; // Format: 26.6 packed into an int
    private double scale; // Format: 21.11 packed into an int
    private int level = 0; // Format: int 8
    private int colorIndex = 0; // Format: int 8
    private int lineWidth = 0; // Format: int 8
    private int style = 0; // Format: int 8
    /**
     * On the wire this is the 11-bit field that shares the third header word with scale, so it
     * holds at most 11 bits.
     */
    private int segmentIndex; // Format: 21.11 packed into an int
    private String text = "";  // Format: String - 4 bytes
    /**
     * On the wire this is the 7-bit field that shares the first header word with x0.
     */
    private int flags; // Format: 25.7 packed into an int
    /**
     * A 6-bit field that shares the second header word with y0; the byte constructor handles 0 to
     * 5 and records 0 bytes used for any other value.
     */
    private int objectType = 0;
    /**
     * For type 0 this is the byte length of the encoded point string, at three characters per
     * point; for type 5 it is the number of points, read from a 6-bit field, so at most 63.
     */
    private int pointCount;
    /**
     * Filled only for object type 0; the other types keep their geometry in payload.
     */
    private CompressedPointList pointData;
    /**
     * Set from bytes for types 1 to 5 and from text for types 1 to 4; serialize and toBytes call
     * into it for those types.
     */
    private SegmentData payload;

    // =================
    // = Static fields =
    // =================
    private static final String TAG = AppConstants.appName;
    /**
     * Bytes taken from the array by the byte constructor, header included; it stays 0 for objects
     * built any other way and for bodies that fail their length check.
     */
    private int byteLength = 0;
    /**
     * Index of the next text field during parse; it starts at the caller's offset and advances
     * once per field read.
     */
    private int cursor = 0;

    public int getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public int getFlags() {
        return flags;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Builds an empty message whose fields are meant to be filled through the setters before
     * serialize or toBytes.
     */
    public DrawingSegmentMessage2() {
        type = MessageConstants.MessageType.MSG_DRAWING_SEGMENT;

        setEnabled(true);
    }

    public DrawingSegmentMessage2(List<String> fields, int offset) {
        type = MessageConstants.MessageType.MSG_DRAWING_SEGMENT;

        setEnabled(true);

        parseList(fields, offset);
    }

    /**
     * The array must hold the 20 header bytes plus the fixed part of its body, because
     * System.arraycopy throws ArrayIndexOutOfBoundsException when a read runs past the end; only
     * the variable-length text and point bodies are checked first.
     */
    public DrawingSegmentMessage2(byte[] byteData) {
        type = MessageConstants.MessageType.MSG_DRAWING_SEGMENT;

        setEnabled(true);

        // One scratch buffer is reused for each 4-byte header word and for each text chunk of type
        // 4.
        byte [] fourByteChunk= new byte[4];

        // Use a utility method to break the packed fields out into integers.
        System.arraycopy(byteData, 0, fourByteChunk, 0, 4);
        // The widths in each unpackBits call add up to 32, so each header word yields exactly two
        // or four fields.
        int [] dataList1 = ByteCodec.unpackBits(fourByteChunk, new int[]{25,7});
        setX0(ByteCodec.decodeX(dataList1[0]));
        setFlags(dataList1[1]);

        System.arraycopy(byteData, 4, fourByteChunk, 0, 4);
        int [] dataList2 = ByteCodec.unpackBits(fourByteChunk, new int[]{26,6});
        setY0(ByteCodec.decodeY(dataList2[0]));
        setObjectType(dataList2[1]);

        System.arraycopy(byteData, 8, fourByteChunk, 0, 4);
        int [] dataList3 = ByteCodec.unpackBits(fourByteChunk, new int[]{21,11});
        setScale(ByteCodec.decodeScale(dataList3[0]));
        setSegmentIndex(dataList3[1]);

        System.arraycopy(byteData, 12, fourByteChunk, 0, 4);
        // The header text is always exactly one 4-byte word at bytes 12 to 15.
        setText(ByteCodec.decodeText(fourByteChunk));

        System.arraycopy(byteData, 16, fourByteChunk, 0, 4);
        int [] dataList4 = ByteCodec.unpackBits(fourByteChunk, new int[]{8,8,8,8});
        setColorIndex(dataList4[0]);
        setLineWidth(dataList4[1]);
        setStyle(dataList4[2]);
        setLevel(dataList4[3]);

        // Every body starts at byte 20, right after the header.
        switch (getObjectType()) {
            case 1:
                QuadSegment quad;
                byte [] payloadChunk4 = new byte[4];
                System.arraycopy(byteData, 20, payloadChunk4, 0, 4);
                int x1 = (int) ByteCodec.readWord(payloadChunk4);
                System.arraycopy(byteData, 24, payloadChunk4, 0, 4);
                int y1 = (int) ByteCodec.readWord(payloadChunk4);

                System.arraycopy(byteData, 28, payloadChunk4, 0, 4);
                int x2 = (int) ByteCodec.readWord(payloadChunk4);
                System.arraycopy(byteData, 32, payloadChunk4, 0, 4);
                int y2 = (int) ByteCodec.readWord(payloadChunk4);

                // Four 4-byte words at bytes 20 to 35, so this body ends at 20 + 16 = 36.
                quad = new QuadSegment(x1, y1, x2, y2, getColorIndex(), getLineWidth(), getStyle(),
                        getX0(), getY0(), getScale(), getLevel(), getFlags());

                setPayload(quad);
                byteLength = 36;
                break;

            case 2:
                TriSegment tri;
                byte [] payloadChunk3 = new byte[4];
                System.arraycopy(byteData, 20, payloadChunk3, 0, 4);
                int x10 = (int) ByteCodec.readWord(payloadChunk3);
                System.arraycopy(byteData, 24, payloadChunk3, 0, 4);
                int y10 = (int) ByteCodec.readWord(payloadChunk3);

                System.arraycopy(byteData, 28, payloadChunk3, 0, 4);
                int x20 = (int) ByteCodec.readWord(payloadChunk3);

                // Only three words are read here, at bytes 20 to 31, so this body ends at 32.
                tri = new TriSegment(x10, y10, x20, getColorIndex(), getLineWidth(), getStyle(),
                        getX0(), getY0(), getScale(), getLevel(), getFlags());

                setPayload(tri);
                byteLength = 32;
                break;

            case 3:
                QuadArcSegment quadArc;
                byte [] payloadChunk5 = new byte[4];
                System.arraycopy(byteData, 20, payloadChunk5, 0, 4);
                int x11 = (int) ByteCodec.readWord(payloadChunk5);
                System.arraycopy(byteData, 24, payloadChunk5, 0, 4);
                int y11 = (int) ByteCodec.readWord(payloadChunk5);

                System.arraycopy(byteData, 28, payloadChunk5, 0, 4);
                int x21 = (int) ByteCodec.readWord(payloadChunk5);
                System.arraycopy(byteData, 32, payloadChunk5, 0, 4);
                int y21 = (int) ByteCodec.readWord(payloadChunk5);

                quadArc = new QuadArcSegment(x11, y11, x21, y21, getColorIndex(), getLineWidth(), getStyle(),
                        getX0(), getY0(), getScale(), getLevel(), getFlags());

                setPayload(quadArc);
                byteLength = 36;
                break;

            case 4:
                String theTextString;
                TextSegment textSegment ;

                byte [] payloadChunk6 = new byte[4];
                System.arraycopy(byteData, 20, payloadChunk6, 0, 4);
                int x13 = (int) ByteCodec.readWord(payloadChunk6);
                System.arraycopy(byteData, 24, payloadChunk6, 0, 4);
                int y13 = (int) ByteCodec.readWord(payloadChunk6);

                System.arraycopy(byteData, 28, payloadChunk6, 0, 4);
                // The third word holds the number of 4-byte text chunks that follow from byte 32.
                int textLength = (int) ByteCodec.readWord(payloadChunk6);

                // This keeps every chunk inside the array; for a 44-byte array, (44 - 32) / 4 = 3,
                // so up to 3 chunks pass and use 32 + 12 = 44 bytes.
                if (textLength < 0 || textLength > (byteData.length - 32) / 4) {
                    Log.w(TAG, "DrawingSegmentMessage -- Text length does not fit the message: "
                            + textLength);
                    byteLength = 0;
                    break;
                }

                //Parse out the text string
                StringBuffer stringBuffer = new StringBuffer();
                // Each 4-byte chunk decodes as UTF-16LE into two UTF-16 units, so the text has
                // twice as many units as there are chunks.
                for (int i=0; i< textLength; i++){
                    System.arraycopy(byteData, 32+i*4, fourByteChunk, 0, 4);
                    String charString = new String(fourByteChunk,StandardCharsets.UTF_16LE);
                    stringBuffer.append(charString);
                }

                theTextString = stringBuffer.toString();

                textSegment = new TextSegment(x13, y13, theTextString, getColorIndex(), getLineWidth(), getStyle(),
                        getX0(), getY0(), getScale(), getLevel(), getFlags());

                payload = textSegment;
                byteLength = 32+textLength*4;

                break;

            case 0:

                byte [] payloadChunk2 = new byte[4];
                System.arraycopy(byteData, 20, payloadChunk2, 0, 4);
                // Only the 11-bit part of this word is used; toBytes writes 0 into the 21-bit
                // part.
                int[] compressedPointData = ByteCodec.unpackBits(payloadChunk2, new int[]{21, 11});

                setPointCount(compressedPointData[1]);

                // The check keeps 24 + count within the array; for example, a count of 30 needs at
                // least 54 bytes and holds 10 encoded points.
                if (getPointCount() < 0 || getPointCount() > byteData.length - 24) {
                    Log.w(TAG, "DrawingSegmentMessage -- Point count does not fit the message: "
                            + getPointCount());
                    byteLength = 0;
                    break;
                }

                // Next set of bytes are string data
                byte [] encodedByteArray = new byte[getPointCount()];
                System.arraycopy(byteData, 24,encodedByteArray,0,getPointCount());
                // Decoding ignores any trailing one or two characters that do not make a full
                // point, and reads no more than 303 characters.
                setPointData(new String(encodedByteArray));

                byteLength = 24+getPointCount();

                break;

            case 5:
                System.arraycopy(byteData, 20, fourByteChunk, 0, 4);
                // The widths 6, 4, 1, 5 and 16 fill the word; only the first field (the point
                // count) and the third (a one-bit flag) are used here.
                int[] polylineHeader = ByteCodec.unpackBits(fourByteChunk, new int[]{6, 4, 1, 5, 16});
                setPointCount(polylineHeader[0]);
                boolean polylineFlag = polylineHeader[2] == 1;

                // Each point is 8 bytes from byte 24; for a 48-byte array, (48 - 24) / 8 = 3
                // points at most.
                if (pointCount < 0 || pointCount > (byteData.length - 24) / 8) {
                    Log.w(TAG, "DrawingSegmentMessage -- Point count does not fit the message: "
                            + pointCount);
                    byteLength = 0;
                    break;
                }

                // Each point is two 4-byte values following the header
                ArrayList<int[]> points = new ArrayList<>();
                for (int i = 0; i < pointCount; i++) {
                    byte [] pointChunk = new byte[4];
                    int pointOffset = i * 8;
                    System.arraycopy(byteData, pointOffset + 24, pointChunk, 0, 4);
                    int px = (int) ByteCodec.readWord(pointChunk);
                    System.arraycopy(byteData, pointOffset + 28, pointChunk, 0, 4);
                    points.add(new int[]{px, (int) ByteCodec.readWord(pointChunk)});
                }

                setPayload(new PolylineSegment(points, polylineFlag, getColorIndex(), getLineWidth(), getStyle(),
                        getX0(), getY0(), getScale(), getLevel(), getFlags()));
                byteLength = 24 + pointCount * 8;
                break;

            default:
                // Unknown types set no payload, and getByteOffset then reports 0.
                byteLength = 0;
                break;
        }
    }

    public double getX0() {
        return x0;
    }

    public int getPointCount() {
        return pointCount;
    }

    public double getY0() {
        return y0;
    }

    public int getObjectType() {
        return objectType;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public double getScale() {
        return scale;
    }

    public CompressedPointList getPointData() {
        return pointData;
    }

    public int getLevel() {
        return level;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }


    public void setFlags(int flags) {
        this.flags = flags;
    }


    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setX0(double x0) {
        this.x0 = x0;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setY0(double y0) {
        this.y0 = y0;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setPointData(String pointData) {
        this.pointData = new CompressedPointList(pointData);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPayload(SegmentData payload){
        this.payload = payload;
    }

    /**
     * Returns byteLength, the number of bytes the byte constructor took from its array, or 0 when
     * it read no body.
     */
    @Override
    public int getByteOffset() {
        return byteLength;
    }

    @Override
    public String serialize() {
        // Starts with fields.describe(), so it relies on the fields record that parse sets; the
        // fields that follow come in exactly the order parse reads them.
        StringBuffer sb = new StringBuffer();
        sb.append(fields.describe());
        sb.append(":");
        sb.append(x0);
        sb.append(":");
        sb.append(y0);
        sb.append(":");
        sb.append(scale);
        sb.append(":");
        sb.append(getLevel());
        sb.append(":");
        sb.append(getColorIndex());
        sb.append(":");
        sb.append(getLineWidth());
        sb.append(":");
        sb.append(getStyle());
        sb.append(":");
        sb.append(getSegmentIndex());
        sb.append(":");
        sb.append(getText());
        sb.append(":");
        sb.append(flags);
        sb.append(":");
        sb.append(objectType);
        sb.append(":");

        // Only types 0 to 4 get a body here; any other type is logged, and the string ends after
        // the type field and its colon.
        switch (objectType) {
            case 0:
                sb.append(pointCount);
                sb.append(":");

                // Encoded points never contain ':' or ';', so the point data cannot be confused
                // with the colon separators around it.
                String myPointData = pointData.encode();
                sb.append(myPointData);

                break;
            case 1:
            case 2:
            case 3:
            case 4:

                String verts = payload.serialize();
                sb.append(verts);
                break;
            default:
                Log.w(TAG, "DrawingSegmentMessage -- Attempting to send unknown object type: "
                        + getObjectType());
                break;
        }

        return sb.toString();
    }

    @Override
    public String toDisplayString() {
        return new StringBuffer().append(super.toDisplayString()).toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] blank = new byte[0];
        // Builds the header in the same order and bit widths that the byte constructor unpacks,
        // one 4-byte word at a time, starting from an empty array.
        byte[] rawData = ByteCodec.concat(blank, ByteCodec.packBits(new int[]{ByteCodec.encodeX(getX0()), getFlags()}, new int[]{25,7}));
        rawData = ByteCodec.concat(rawData, ByteCodec.packBits(new int[]{ByteCodec.encodeY(getY0()), getObjectType()},new int[]{26,6}));
        rawData = ByteCodec.concat(rawData, ByteCodec.packBits(new int[]{ByteCodec.encodeScale(getScale()), getSegmentIndex()},new int[]{21,11}));
        rawData = ByteCodec.concat(rawData, ByteCodec.textToBytes(getText()));
        rawData = ByteCodec.concat(rawData, ByteCodec.packBits(new int[]{getColorIndex(), getLineWidth(), getStyle(), getLevel()},new int[]{8,8,8,8}));

        switch (getObjectType()) {
            case 0:
                // The byte constructor reads exactly getPointCount() bytes of point data, so the
                // count has to match the length of the encoded string written next.
                rawData = ByteCodec.concat(rawData,ByteCodec.packBits(new int[]{0,getPointCount()},new int[] {21,11}));
                rawData = ByteCodec.concat(rawData,getPointData().encode().getBytes());
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Bodies for types 1 to 5 come entirely from the payload's own byte form.
                rawData = ByteCodec.concat(rawData, payload.toBytes());
                break;
            default:
                Log.w(TAG, "DrawingSegmentMessage -- Attempting to send unknown object type: "
                        + getObjectType());
                break;
        }

        return rawData;
    }


    @Override
    public void parse(DelimitedMessage dm, int originalOffset) {
        String thisText;
        this.cursor = originalOffset;

        // Parsing runs only when the message and its field list exist and the offset indexes a
        // real field; otherwise an error is logged and nothing is changed.
        if (dm != null && dm.getFields() != null && originalOffset >= 0
                && originalOffset < dm.getFields().size()) {

            // The record consumes the leading protocol fields, and getOffset gives the index where
            // the segment's own fields begin.
            fields = new ProtocolRecordMessage(dm, cursor);

            cursor = fields.getOffset();

            setX0(dm.getDouble(cursor++));
            setY0(dm.getDouble(cursor++));
            setScale(dm.getDouble(cursor++));
            setLevel(dm.getInt(cursor++));
            setColorIndex(dm.getInt(cursor++));
            setLineWidth(dm.getInt(cursor++));
            setStyle(dm.getInt(cursor++));
            setSegmentIndex(dm.getInt(cursor++));
            thisText = dm.getField(cursor++);
            setText(thisText);
            setFlags(dm.getInt(cursor++));
            setObjectType(dm.getInt(cursor++));

            // The number of fields read after the type depends on it: 2 for type 0, 4 for types 1
            // and 3, 3 for type 2, and 4 for type 4, including the skipped field.
            switch (getObjectType()) {
                case 0:
                    setPointCount(dm.getInt(cursor++));
                    setPointData(dm.getField(cursor++));
                    break;
                case 1:
                    int xx = dm.getInt(cursor++);
                    int yy = dm.getInt(cursor++);
                    int x2 = dm.getInt(cursor++);
                    int y2 = dm.getInt(cursor++);

                    QuadSegment quadSegment = new QuadSegment(xx, yy, x2, y2,
                            getColorIndex(), getLineWidth(), getStyle(),
                            getX0(), getY0(), getScale(), getLevel(), getFlags());
                    setPayload(quadSegment);
                    break;
                case 2:
                    int centerX = dm.getInt(cursor++);
                    int centerY = dm.getInt(cursor++);
                    int radius = dm.getInt(cursor++);

                    TriSegment triSegment = new TriSegment(centerX, centerY, radius,
                            getColorIndex(), getLineWidth(), getStyle(),
                            getX0(), getY0(), getScale(), getLevel(), getFlags());
                    setPayload(triSegment);
                    break;

                case 3:
                    int xArc10 = dm.getInt(cursor++);
                    int yArc10 = dm.getInt(cursor++);
                    int xArc20 = dm.getInt(cursor++);
                    int yArc20 = dm.getInt(cursor++);

                    QuadArcSegment quadArcSegment = new QuadArcSegment(xArc10, yArc10, xArc20, yArc20,
                            getColorIndex(), getLineWidth(), getStyle(),
                            getX0(), getY0(), getScale(), getLevel(), getFlags());
                    setPayload(quadArcSegment);
                    break;

                case 4:

                    cursor++;  // One field is skipped before the text position
                    int xText = dm.getInt(cursor++);
                    int yText = dm.getInt(cursor++);
                    String textString = dm.getField(cursor++);

                    TextSegment textSegment = new TextSegment(xText, yText, textString,
                            getColorIndex(), getLineWidth(), getStyle(),
                            getX0(), getY0(), getScale(), getLevel(), getFlags());
                    setPayload(textSegment);
                    break;

                // Type 5 and unknown types read no body and leave payload as it was.
                default:
                    break;
            }
        } else {
            Log.e(TAG, String.format(
                    "%s - Parsing Error - fields list was null or offset [%d] was invalid",
                    CLASS_NAME, originalOffset));
        }
    }

    @Override
    public void parseList(List<String> fields, int offset) {
        // Wraps the raw list in a DelimitedMessage with a newline delimiter so that list input
        // goes through the same parse as delimited messages.
        this.parse(new DelimitedMessage(fields, "\n"), offset);
    }

    // ============================
    // = Nested Class Definitions =
    // ============================

    public static class CompressedPointList {
        // =========================================
        // = Below allows base 90 compression of   =
        // = a list of points.                     =
        // =========================================
        // =========================================
        // = A point is a 3 digit base 90 integer  =
        // = This value is calculated as the  fol- =
        // = lowing:                               =
        // = x + 800y, x capped at 799             =
        // = this is then converted to a 3 digit   =
        // = base 90 int. These three digits are   =
        // = encoded in the ascii char set. There  =
        // = in corresponding decoding of each     =
        // = point on the other end of the line    =
        // =========================================

        private ArrayList<int[]> points = new ArrayList<>();
        /**
         * Set to true once addPoint is called while 101 points are already stored; the extra point
         * is dropped.
         */
        private boolean overflow = false;

        public CompressedPointList(){
            // NoOp
        }

        public CompressedPointList(String compressed) {
            decode(compressed);
        }

        public void addPoint(int x, int y) {
            if (this.points == null) {
                this.points = new ArrayList<>();
            }

            // The limit of 101 matches decode, which reads at most 101 three-character points.
            if (this.points.size() < 101) {
                this.points.add(new int[]{x, y});
            } else {
                // Otherwise set a boolean
                setOverflow(true);
            }
        }

        /**
         * Each point becomes three base-90 digits shifted into printable characters; for example,
         * (10, 2) gives 10 + 1600 = 1610, which is digits 0, 17, 80, so the output is "$5t" (36,
         * 53, 116).
         */
        public String encode() {
            StringBuffer sb = new StringBuffer();
            // Digits 0 to 89 plus 36 give characters 36 to 125; the two that would land on 58 ':'
            // and 59 ';' are moved down by 25 to 33 '!' and 34 '"', which no other digit produces.
            final int JUNK_DISPLACE = 36;
            final int CORRECT_DISPLACE = 25;

            if (points != null && !points.isEmpty()) {

                for (int i = 0; i < points.size(); i++) {
                    int[] point = points.get(i);

                    // Capping x at 799 keeps it from spilling into the y part, so any x of 799 or
                    // more decodes as 799.
                    int compress = Math.min(point[0], 799) + (point[1] * 800);

                    int z1 = compress / (90 * 90);
                    compress = compress - z1 * 90 * 90;
                    int z2 = compress / 90;
                    compress = compress - z2 * 90;
                    int z3 = compress;

                    z1 += JUNK_DISPLACE;
                    if (z1 > 57 && z1 < 60) {
                        z1 = z1 - CORRECT_DISPLACE;
                    }
                    z2 += JUNK_DISPLACE;
                    if (z2 > 57 && z2 < 60) {
                        z2 = z2 - CORRECT_DISPLACE;
                    }
                    z3 += JUNK_DISPLACE;
                    if (z3 > 57 && z3 < 60) {
                        z3 = z3 - CORRECT_DISPLACE;
                    }

                    sb.append((char) z1).append((char) z2).append((char) z3);
                }
            }

            return sb.toString();
        }

        /**
         * A null string leaves the list unchanged, and decoding adds to any points that are
         * already stored.
         */
        public void decode(String in) {
            if (in == null) {
                return;
            }

            final int JUNK_DISPLACE = 36;
            final int CORRECT_DISPLACE = 25;

            final int MAX_POINTS = 101;

            final int MAX_VALUE = MAX_POINTS * 3;
            final int MAX_WIDTH = 800;
            // Input is cut to 303 characters, that is 101 points of three characters each.
            final String TEMP_STR = in.substring(0, in.length() < MAX_VALUE ? in.length() : MAX_VALUE);

            for (int i = 0; i < TEMP_STR.length(); i = i + 3) {
                // Stop when fewer than three characters remain
                if (i + 2 >= TEMP_STR.length()) {
                    break;
                }

                int z1 = TEMP_STR.charAt(i + 0);
                int z2 = TEMP_STR.charAt(i + 1);
                int z3 = TEMP_STR.charAt(i + 2);

                // First thing we do is make sure the characters are correct
                if (z1 < 35 && z1 > 32) {
                    z1 = z1 + CORRECT_DISPLACE;
                }
                if (z2 < 35 && z2 > 32) {
                    z2 = z2 + CORRECT_DISPLACE;
                }
                if (z3 < 35 && z3 > 32) {
                    z3 = z3 + CORRECT_DISPLACE;
                }

                // Then we remove their displacements
                z1 = z1 - JUNK_DISPLACE;
                z2 = z2 - JUNK_DISPLACE;
                z3 = z3 - JUNK_DISPLACE;

                // See encode for details.
                int compress = z1 * (90 * 90) + (z2 * 90 + z3);
                int py = compress / MAX_WIDTH;
                int px = compress - (py * MAX_WIDTH);

                // Now we add it to this class
                this.addPoint(px, py);
            }
        }

        public void setOverflow(final boolean overflow) {
            this.overflow = overflow;
        }

        @Override
        public boolean equals(Object obj) {
            // Lists are compared by their encoded strings, so a list that encodes to nothing is
            // never equal to anything, itself included, and points that differ only in an x of 799
            // or more compare equal.
            if( obj == null || ! (obj instanceof CompressedPointList) || this.encode().length() <= 0 ){
                return false;
            }

            CompressedPointList temp = (CompressedPointList) obj;
            String tAntiThis = this.encode();
            String tAntiThat = temp.encode();
            if ( tAntiThis.equals(tAntiThat) ){
                return true;
            }

            return false;
        }

    }
}
