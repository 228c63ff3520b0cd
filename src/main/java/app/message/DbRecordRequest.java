/*
 * Builds a request for one database record, either as colon-separated text or in a packed binary
 * form. serialize writes the messenger fields' description followed by kind, device key and item
 * ids. toBytes packs the kind into a 4-byte header, then writes the hex device key as bytes and
 * the item ids as two text chunks of up to five characters. This is the same chunking
 * DbContentMessage uses for its type.
 */
package app.message;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

public class DbRecordRequest extends BaseMessage {


    private final int recordKind;
    private final String deviceKey;
    private final String itemIds;

    public DbRecordRequest(int recordKind, String deviceKey, String itemIds) {
        super();
        super.setType(MessageConstants.MessageType.MSG_DB_REC_REQUEST);
        this.recordKind = recordKind;
        this.deviceKey = deviceKey;
        this.itemIds = itemIds;
    }

    @Override
    public String serialize() {
        StringBuffer sb = new StringBuffer();
        String result = sb.append(fields.describe())
                .append(":").append(this.recordKind)
                .append(":").append(this.deviceKey)
                .append(":").append(this.itemIds)
                .toString();
        return result;
    }

    @Override
    public byte[] toBytes() {
        byte[] result = new byte[0];
        // Bit widths are 3, 13 and 16, 32 bits in all; only the 3-bit kind is set, so kinds 0 to 7
        // fit.
        int[] values = new int[]{recordKind, 0, 0};
        int[] unpack = new int[]{3, 13, 16};

        result = ByteCodec.concat(result, ByteCodec.packBits(values, unpack));

        result = ByteCodec.concat(result, LifeRingApplication.getInstance()
                .hexToBytes(this.deviceKey));

        // Always exactly two chunks. Example: "abcdefg" gives "abcde" and "fg", and ids longer
        // than ten characters are cut to ten.
        for (int i = 0; i < 2; i++) {
            if (((i + 1) * 5) < itemIds.length()) {
                result = ByteCodec.concat(result, ByteCodec.textToBytes(itemIds.substring(i * 5, (i + 1) * 5)));
                continue;
            }

            if ((i * 5) < itemIds.length()) {
                result = ByteCodec.concat(result, ByteCodec.textToBytes(itemIds.substring(i * 5)));
                continue;
            }

            result = ByteCodec.concat(result, ByteCodec.textToBytes(""));
        }

        return result;
    }
}
