/*
 * Carries a map request made of four position-like values, a status flag, a mode, a fix quality
 * and a list of name/value map options. It converts them to a fixed 64-byte binary payload and to
 * a colon-separated text record. Position values are stored in micro-units in a TimeRangeFilter:
 * latitude, longitude, altitude and distance go into its min frame, min time, max frame and max
 * time slots, and fix quality goes into its channel. The binary layout is four packed 4-byte words
 * followed by twelve 4-byte words, each holding five characters of the joined options.
 */
package app.message;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.comm.DelimitedMessage;
import app.model.LabelPair;
import app.model.TimeRangeFilter;

public class MapRequestMessage extends BaseMessage {

    private static final String logTag6 = "h0";

    /**
     * Holds the micro-unit values through the setters below, so every getter of a position value
     * reads a TimeRangeFilter slot.
     */
    private TimeRangeFilter     mapFields;

    private char       statusFlag;
    private char       mode;

    /**
     * Filled in arrival order by both decoders through addMapOption, and joined back with ";" for
     * output.
     */
    private ArrayList<LabelPair> mapOptions;

    private int payloadLength = 0;
    private int parseOffset = 0;

    public MapRequestMessage() {
        super();
        mapFields      = new TimeRangeFilter();
        mapOptions     = new ArrayList<LabelPair>();
        type = MessageConstants.MessageType.MSG_MAP_REQUEST;
        setEnabled(false);
        // 16 bytes of packed values plus 12 text words of 4 bytes each make 64 bytes, the same in
        // both constructors.
        payloadLength = 64;
    }

    public MapRequestMessage(byte[] bytes) {
        super();
        mapFields      = new TimeRangeFilter();
        mapOptions     = new ArrayList<LabelPair>();
        type = MessageConstants.MessageType.MSG_MAP_REQUEST;
        setEnabled(false);

        byte[] segment = new byte[4];
        System.arraycopy(bytes, 0, segment, 0,  4);
        // The first word holds a 25-bit magnitude, a sign bit, the status bit, the mode bit and 4
        // unused bits.
        int[] firstSegmentElements = new int[] {25, 1, 1, 1, 4};
        int[] intValues = ByteCodec.unpackBits(segment, firstSegmentElements);
        // A sign bit of 1 negates the decoded magnitude before the value is stored in micro-units.
        setLatitude((intValues[1] == 1) ? ByteCodec.decodeLatitude(intValues[0]) * -1.0 : ByteCodec.decodeLatitude(intValues[0]));
        setStatusFlagFromInt(intValues[2]);
        setModeFromInt(intValues[3]);

        System.arraycopy(bytes, 4, segment, 0,  4);
        int[] secondSegmentElements = new int[] {26, 1, 5};
        intValues = ByteCodec.unpackBits(segment, secondSegmentElements);
        setLongitude((intValues[1] == 1) ? ByteCodec.decodeLongitude(intValues[0]) * -1.0 : ByteCodec.decodeLongitude(intValues[0]));
        setFixQuality(intValues[2]);

        System.arraycopy(bytes,  8, segment, 0,  4);
        int[] thirdSegmentElements = new int[] {25, 1, 6};
        intValues = ByteCodec.unpackBits(segment, thirdSegmentElements);
        // The altitude word uses the same 25-bit layout and decodeLatitude, and the distance word
        // below uses the 26-bit layout and decodeLongitude.
        setAltitude((intValues[1] == 1) ? ByteCodec.decodeLatitude(intValues[0]) * -1.0 : ByteCodec.decodeLatitude(intValues[0]));

        System.arraycopy(bytes,  12, segment, 0,  4);
        int[] forthSegmentElements = new int[] {26, 1, 5};
        intValues = ByteCodec.unpackBits(segment, forthSegmentElements);
        setDistance((intValues[1] == 1) ? ByteCodec.decodeLongitude(intValues[0]) * -1.0 : ByteCodec.decodeLongitude(intValues[0]));

        StringBuffer buff = new StringBuffer();
        // Exactly twelve words are read from bytes 16–63, giving up to 60 characters of option
        // text.
        for(int i = 0; i < 12; i++) {
            System.arraycopy(bytes, 16 + (i * 4), segment, 0, 4);
            buff.append(ByteCodec.decodeText(segment));
        }

        String mapInput = buff.toString();

        buff = new StringBuffer();
        String key = "";
        // A space closes a name and a ';' closes a value and adds the pair. The name is not reset,
        // so "zoom 5;2" yields (zoom, 5) and then (zoom, 2).
        for(int j = 0; j < mapInput.length(); j++) {
            if (mapInput.charAt(j) == ' ') {
                key = buff.toString();
                buff = new StringBuffer();
            }
            else if (mapInput.charAt(j) == ';') {
                String val = buff.toString();
                buff = new StringBuffer();
                addMapOption(new LabelPair(key, val));
            }
            else {
                buff.append(mapInput.charAt(j));
            }
        }
        // Text left after the last ';' becomes one more pair with the most recent name, so "a 1;b
        // 2" also adds (b, 2).
        if (buff.length() > 0) {
            addMapOption(new LabelPair(key, buff.toString()));
        }

        payloadLength = 64;

    }


    public char getStatusFlag() {
        return statusFlag;
    }

    public int getStatusFlagBit() {
        // Only 'Z' sets the bit, and a space gives 0.
        return (getStatusFlag() == 'Z') ? 1 : 0;
    }


    public String joinMapOptions() {
        StringBuffer buff = new StringBuffer();

        if (mapOptions != null) {

            // Adds ";" between entries but not after the last, using each pair's own describe()
            // text.
            for(int i = 0; i < mapOptions.size(); i++) {
                if (i > 0)
                    buff.append(";");
                buff.append(mapOptions.get(i).describe());
            }
        }
        return buff.toString();
    }

    public char getMode() {
        return mode;
    }

    public int getModeBit() {
        // Only 'S' gives 1, so both 'A' and the '?' fallback encode as 0.
        return (getMode() == 'S') ? 1 : 0;
    }

    public int getFixQuality() {
        return mapFields.getChannel();
    }

    public void setDistance(double newValue) {
        // Converts to micro-units with a truncating cast. For example, 12.345678 is stored as
        // 12345678.
        setDistanceMicro((long)(newValue * 1000000));
    }

    public void setDistanceMicro(long newValue) {
        mapFields.setMaxTime(newValue);
    }

    public void setStatusFlag(char newValue) {
        // Case-insensitive. 'z' or 'Z' is stored as 'Z', and any other character becomes a space.
        statusFlag = (Character.toUpperCase(newValue) == 'Z') ? Character.toUpperCase(newValue) : ' ';
    }

    public void setStatusFlagFromInt(int newValue) {
        setStatusFlag((newValue == 1) ? 'Z' : ' ');
    }

    public void setMode(char newValue) {
        // 'a', 'A', 's' and 'S' are stored uppercase, and anything else becomes '?'.
        mode = (Character.toUpperCase(newValue) == 'A' || Character.toUpperCase(newValue) == 'S') ? Character.toUpperCase(newValue) : '?';
    }

    public void setModeFromInt(int newValue) {
        // Any value other than 1 decodes as 'A'.
        setMode((newValue == 1) ? 'S' : 'A');
    }

    public void setLatitude(double newValue) {
        setLatitudeMicro((long)(newValue * 1000000));
    }

    public void setLatitudeMicro(long newValue) {
        mapFields.setMinFrame(newValue);
    }

    public void setAltitude(double newValue) {
        setAltitudeMicro((long)(newValue * 1000000));
    }

    public void setAltitudeMicro(long newValue) {
        mapFields.setMaxFrame(newValue);
    }

    public void setLongitude(double newValue) {
        setLongitudeMicro((long)(newValue * 1000000));
    }

    public void setLongitudeMicro(long newValue) {
        mapFields.setMinTime(newValue);
    }

    public void setFixQuality(int newValue) {
        mapFields.setChannel(newValue);
    }

    @Override
    public int getByteOffset() {
        return payloadLength;
    }

    @Override
    public String serialize() {
        StringBuffer buff = new StringBuffer();
        // Writes the fields description, min frame, min time, max frame, max time, status, mode
        // and channel, then the joined options, separated by colons. The record ends with a colon
        // when there are no options.
        buff.append(fields.describe());
        buff.append(":");
        buff.append(mapFields.getMinFrame());
        buff.append(":");
        buff.append(mapFields.getMinTime());
        buff.append(":");
        buff.append(mapFields.getMaxFrame());
        buff.append(":");
        buff.append(mapFields.getMaxTime());
        buff.append(":");
        buff.append(statusFlag);
        buff.append(":");
        buff.append(mode);
        buff.append(":");
        buff.append(mapFields.getChannel());
        buff.append(":");
        if (mapOptions != null && !mapOptions.isEmpty()) {
            buff.append(joinMapOptions());
        }
        return buff.toString();
    }

    @Override
    public String toDisplayString() {
        StringBuffer sbuff =  new StringBuffer();
        sbuff.append(super.toDisplayString());
        sbuff.append(statusFlag);
        sbuff.append(" ");
        sbuff.append(mode);
        sbuff.append(" ");
        sbuff.append(mapFields.getChannel());
        return sbuff.toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] newBytes = new byte[0];

        // The stored micro-unit values are packed as they are, cast to int, and every sign bit is
        // written as 0.
        int[] intValues = new int[] {(int)mapFields.getMinFrame(),0,getStatusFlagBit(),getModeBit(),0};
        int[] intSegmentElements = new int[] {25, 1, 1, 1, 4};
        newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(intValues, intSegmentElements));
        intValues = new int[] {(int)(mapFields.getMinTime()),0,getFixQuality()};
        intSegmentElements = new int[] {26, 1, 5};
        newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(intValues, intSegmentElements));
        intValues = new int[] {(int)(mapFields.getMaxFrame()),0,0};
        intSegmentElements = new int[] {25, 1, 6};
        newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(intValues, intSegmentElements));
        intValues = new int[] {(int)(mapFields.getMaxTime()),0,0};
        intSegmentElements = new int[] {26, 1, 5};
        newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(intValues, intSegmentElements));

        // the joined map options are sent as twelve five-character chunks
        String mapInput = joinMapOptions();
        for(int i = 0; i < 12; i++) {
            // Cuts the joined options into five-character pieces. For 12 characters the pieces are
            // 0–5, 5–10, 10–12 and then empty strings, and anything past 60 characters is not
            // sent.
            String work = (i * 5 > mapInput.length()) ? "" : ((i * 5) + 5 > mapInput.length() ? mapInput.substring(i * 5) : mapInput.substring(i * 5, (i * 5) + 5));
            newBytes = ByteCodec.concat(newBytes, ByteCodec.textToBytes(work));
        }

        return newBytes;
    }

    @Override
    public void parse(DelimitedMessage request, int offset) {

        parseOffset = offset;

        if (request == null || request.getFields() == null || offset < 0 || offset >= request.getFields().size()) {
            Log.e(BaseMessage.logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", logTag6, offset));
            return;
        }

        fields = new ProtocolRecordMessage(request, offset);

        parseOffset = fields.getOffset();

        // Fields are read in the same order serialize writes them, each converted through the
        // setters above.
        setLatitude(request.getDouble(parseOffset++));

        setLongitude(request.getDouble(parseOffset++));

        setAltitude(request.getDouble(parseOffset++));

        setDistance(request.getDouble(parseOffset++));

        setStatusFlag(request.getChar(parseOffset++));

        setMode(request.getChar(parseOffset++));

        setFixQuality(request.getInt(parseOffset++));

        // The options arrive as a single field whose entries are separated by ';'.
        DelimitedMessage mapOption = new DelimitedMessage(request.getField(parseOffset++), ";");
        String mapOptionField;
        if (mapOption.getFields() != null) {
            for(int i = 0; i < mapOption.getFields().size(); i++) {
                mapOptionField = mapOption.getField(i);
                if (mapOptionField != null) {
                    // Splits at the first space. "zoom 5" becomes (zoom, "5"), and a field with no
                    // space, or one starting with a space, is kept whole as the name with an empty
                    // value.
                    int nameEnd = mapOptionField.indexOf(' ');
                    if (nameEnd > 0)
                        addMapOptionPair(mapOptionField.substring(0, nameEnd), mapOptionField.substring(nameEnd + 1));
                    else
                        addMapOptionPair(mapOptionField, "");
                }
            }
        }

    }

    @Override
    public void parseList(List<String> stringList, int offset) {
        parse(new DelimitedMessage(stringList, "\n"), offset);
    }

    public LabelPair addMapOptionPair(String name, String val) {
        // A null name or value logs an error, adds nothing and returns null.
        if (name == null || val == null) {
            Log.e(logTag, String.format("%s - Error adding entry to map options - mapOption element(s) were null", logTag6));
            return null;
        }
        return addMapOption(new LabelPair(name, val));
    }

    public LabelPair addMapOption(LabelPair newMapOption) {
        if (newMapOption == null) {
            Log.e(logTag, String.format("%s - Error adding entry to map options - mapOption was null", logTag6));
            return null;
        }
        mapOptions.add(newMapOption);
        return newMapOption;
    }

    public TimeRangeFilter getMapFields() {
        return mapFields;
    }

    public String getMapFieldsText() {
        return mapFields.describe();
    }

}
