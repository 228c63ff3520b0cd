/*
 * Describes a set of map areas, each with north, west, east and south bounds, a two-letter name
 * and availability and source codes. It reads them from a packed binary layout or from a delimited
 * text record. Each entry in binary is five 4-byte words after a 4-byte header holding a 5-bit
 * message number and a 10-bit file count. Decoded entries go into one static list shared by every
 * instance, and toBytes also reads that list. Whichever message was decoded last therefore
 * supplies the entries for all of them.
 */
package app.message;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import app.comm.DelimitedMessage;
import app.model.MapAvailability;

public class MapAvailMessage extends BaseMessage {

    private static final String logTag4 = AppConstants.appName;
    private static final String className3 = MapAvailMessage.class.getSimpleName();

    private int messageNumber;
    private int mapFileCount;
    /**
     * Static, so clearing or refilling it from any instance replaces what every other instance and
     * every caller of getMapEntries sees.
     */
    private static List<MapAvailability> mapEntries =  new ArrayList<MapAvailability>();
    /**
     * Set only by the byte-array constructor, where it is 4 plus 20 per entry. It stays 0 for
     * messages built from text.
     */
    private int messageLength = 0;
    private int parseOffset = 0;

    public MapAvailMessage() {
        super();
        type = MessageConstants.MessageType.MSG_MAP_AVAIL;
        setEnabled(false);
    }

    public MapAvailMessage(List<String> stringList, int offset) {
        super();
        type = MessageConstants.MessageType.MSG_MAP_AVAIL;
        setEnabled(false);
        parseList(stringList, offset);
    }


    public MapAvailMessage(byte[] bytes) {
        super();
        type = MessageConstants.MessageType.MSG_MAP_AVAIL;
        setEnabled(false);

        byte[] segment = new byte[4];
        System.arraycopy(bytes, 0, segment, 0,  4);
        // The header layout is a 1-bit slot, the 5-bit message number (0–31), the 10-bit file
        // count (0–1023) and 16 bits that are never read.
        int[] headerElements = ByteCodec.unpackBits(segment, new int[] {1, 5, 10, 16});
        setMessageNumber(headerElements[1]);
        setMapFileCount(headerElements[2]);

        int[] intComponentSizes = new int[] {25, 1, 6};
        int[] longComponentSizes = new int[] {26, 1, 5};
        int[] otherComponentSizes = new int[] {8, 8, 4, 4, 8};

        // Entries from any earlier decode are dropped before this message's entries are added.
        mapEntries.clear();
        // each map entry occupies 20 bytes after the 4-byte header
        for (int i = 0; i < getMapFileCount(); i++) {
            MapAvailability current = new MapAvailability();
            // Entry i starts 4 + 20*i bytes in. For example, the third entry (i = 2) begins at
            // byte 44.
            int startIndex = 4 + (4 * 5 * i);
            System.arraycopy(bytes, startIndex, segment, 0, 4);
            int[] componentElements = ByteCodec.unpackBits(segment, intComponentSizes);
            // Each bound is stored as a magnitude followed by a sign bit. A magnitude of 123456
            // with sign 1 becomes -123456, and dividing by 10000 gives -12.3456.
            double northLatitude = (componentElements[1] == 1) ? componentElements[0] * -1.0 : componentElements[0];
            current.setNorth(northLatitude/(10.0 * 1000));
            System.arraycopy(bytes, startIndex + 4 , segment, 0, 4);
            componentElements = ByteCodec.unpackBits(segment, longComponentSizes);
            double westLongitude = (componentElements[1] == 1) ? componentElements[0] * -1.0 : componentElements[0];
            current.setWest(westLongitude/(10.0 * 1000));
            System.arraycopy(bytes, startIndex + 8 , segment, 0, 4);
            componentElements = ByteCodec.unpackBits(segment, intComponentSizes);
            double eastLongitude = (componentElements[1] == 1) ? componentElements[0] * -1.0 : componentElements[0];
            current.setEast(eastLongitude/(10.0 * 1000));
            System.arraycopy(bytes, startIndex + 12, segment, 0, 4);
            componentElements = ByteCodec.unpackBits(segment, longComponentSizes);
            double southLatitude = (componentElements[1] == 1) ? componentElements[0] * -1.0 : componentElements[0];
            current.setSouth(southLatitude/(10.0 * 1000));
            System.arraycopy(bytes, startIndex + 16, segment, 0, 4);
            componentElements = ByteCodec.unpackBits(segment, otherComponentSizes);
            // The first two 8-bit slots of the fifth word are taken as characters and form the
            // name. The 4-bit codes after them set the availability and source types, and the last
            // 8 bits are ignored.
            StringBuffer buff = new StringBuffer();
            buff.append((char)componentElements[0]);
            buff.append((char)componentElements[1]);
            current.setName(buff.toString());
            current.setAvailTypeFromCode(componentElements[2]);
            current.setSourceTypeFromCode(componentElements[3]);
            mapEntries.add(current);
        }

        // For example, 3 entries give 4 + 60 = 64 bytes for getByteOffset.
        messageLength = 4 + (4 * 5 * getMapFileCount());
    }

    public static List<MapAvailability> getMapEntries() {
        return mapEntries;
    }

    public void setMapFileCount(int count) {
        mapFileCount = count;
    }


    @Override
    public int getByteOffset() {
        return messageLength;
    }

    @Override
    public String toDisplayString() {
        StringBuffer sbuff =  new StringBuffer();
        sbuff.append(super.toDisplayString());
        sbuff.append(mapFileCount);

        return sbuff.toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] newBytes = new byte[0];

        int[] intComponentSizes = new int[] {25, 1, 6};
        int[] longComponentSizes = new int[] {26, 1, 5};
        int[] otherComponentSizes = new int[] {8, 8, 4, 4, 8};

        // The leading bit and the trailing 16 bits are always written as 0.
        int[] headerElements = new int[] {0 ,  getMessageNumber(),  getMapFileCount(), 0};
        int[] headerBounds = new int[] {1, 5, 10, 16};

        newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(headerElements, headerBounds));

        // This local name refers to the same static list, so the entries encoded are the last ones
        // decoded by any instance.
        List<MapAvailability> mapEntries = getMapEntries();

        // Assumes the shared list holds at least getMapFileCount() entries.
        for (int i = 0; i <  getMapFileCount(); i++) {
            int[] northComponentElements = new int[] {0,0,0};
            if (mapEntries.get(i).getNorth() < 0) {
                // North and east are encoded with encodeLatitude into the 25-bit layout, and west
                // and south with encodeLongitude into the 26-bit layout. This matches the widths
                // the constructor unpacks for each word.
                northComponentElements[0] = ByteCodec.encodeLatitude(mapEntries.get(i).getNorth() * -1.0);
                northComponentElements[1] = 1;
            }
            else {
                northComponentElements[0] = ByteCodec.encodeLatitude(mapEntries.get(i).getNorth());
                northComponentElements[1] = 0;
            }
            northComponentElements[2] = 0;
            newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(northComponentElements, intComponentSizes));
            int[] westComponentElements = new int[] {0,0,0};
            if (mapEntries.get(i).getWest() < 0) {
                westComponentElements[0] = ByteCodec.encodeLongitude(mapEntries.get(i).getWest() * -1.0);
                westComponentElements[1] = 1;
            }
            else {
                westComponentElements[0] = ByteCodec.encodeLongitude(mapEntries.get(i).getWest());
                westComponentElements[1] = 0;
            }
            westComponentElements[2] = 0;
            newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(westComponentElements, longComponentSizes));
            int[] eastComponentElements = new int[] {0,0,0};
            if (mapEntries.get(i).getEast() < 0) {
                eastComponentElements[0] = ByteCodec.encodeLatitude(mapEntries.get(i).getEast() * -1.0);
                eastComponentElements[1] = 1;
            }
            else {
                eastComponentElements[0] = ByteCodec.encodeLatitude(mapEntries.get(i).getEast());
                eastComponentElements[1] = 0;
            }
            eastComponentElements[2] = 0;

            newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(eastComponentElements, intComponentSizes));
            int[] southComponentElements = new int[] {0,0,0};
            if (mapEntries.get(i).getSouth() < 0) {
                southComponentElements[0] = ByteCodec.encodeLongitude(mapEntries.get(i).getSouth() * -1.0);
                southComponentElements[1] = 1;
            }
            else {
                southComponentElements[0] = ByteCodec.encodeLongitude(mapEntries.get(i).getSouth());
                southComponentElements[1] = 0;
            }
            southComponentElements[2] = 0;
            newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(southComponentElements, longComponentSizes));

            // Each name must have at least two characters, because only its first two characters
            // are sent as 8-bit values.
            int[] otherComponentElements = new int[] {mapEntries.get(i).getName().charAt(0),mapEntries.get(i).getName().charAt(1),mapEntries.get(i).getAvailTypeIndex(), mapEntries.get(i).getSourceTypeIndex(), 0};

            newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(otherComponentElements, otherComponentSizes));
        }

        return newBytes;
    }


    @Override
    public void parse(DelimitedMessage request, int offset) {

        parseOffset = offset;

        if (request == null || request.getFields() == null || offset < 0 || offset >= request.getFields().size()) {
            Log.e(logTag4, String.format(
                    "%s - Parsing Error - fields list was null or offset [%d] was invalid",
                    className3, offset));
            return;
        }

        fields = new ProtocolRecordMessage(request, offset);

        parseOffset = fields.getOffset();

        // The text record puts the file count before the message number.
        setMapFileCount(request.getInt(parseOffset++));
        setMessageNumber(request.getInt(parseOffset++));

        // Every entry takes exactly seven fields. For example, 14 remaining fields pass with a
        // count of 2, while 15 leave a remainder of 1 and are rejected.
        int elementsBound = request.getFields().size() - parseOffset;

        int modulus = elementsBound % 7;

        if (modulus != 0) {
            Log.e(logTag4, String.format("%s - Invalid number of remaining fields [%d] : offset [%d] = modulus [%d]", className3, elementsBound, 7, modulus));
            return;
        }

        int expectedFileCount = elementsBound / 7;

        // On either check failing, the count and number already set stay on the message, but the
        // shared list keeps its previous entries.
        if (expectedFileCount != getMapFileCount()) {
            Log.e(logTag4, String.format("%s - Invalid number of remaining fields [%d] compared to number of map files on message [%d]", className3, expectedFileCount, getMapFileCount()));
            return;
        }

        // The list is cleared only after both checks pass.
        mapEntries.clear();

        for (int i = 0; i < getMapFileCount(); i++) {
            MapAvailability current = new MapAvailability();
            // The text order per entry is source, availability, name, north, south, east, west.
            // This differs from the binary order of north, west, east, south.
            current.setSourceType(request.getChar(parseOffset++));
            current.setAvailType(request.getChar(parseOffset++));
            current.setName(request.getField(parseOffset++));
            current.setNorth(request.getDouble(parseOffset++));
            current.setSouth(request.getDouble(parseOffset++));
            current.setEast(request.getDouble(parseOffset++));
            current.setWest(request.getDouble(parseOffset++));
            mapEntries.add(current);
        }

    }

    @Override
    public void parseList(List<String> stringList, int offset) {
        parse(new DelimitedMessage(stringList, "\n"), offset);
    }

    /** Takes note of the maps this message offers (they are kept in getMapEntries()). */
    public void handle() {
        Log.d(logTag4, String.format("%s - map availability [%d] - %d map(s), %d known", className3,
                getMessageNumber(), getMapFileCount(), mapEntries.size()));
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public int getMapFileCount() {
        return mapFileCount;
    }

    public void setMessageNumber(int number) {
        messageNumber = number;
    }

}
