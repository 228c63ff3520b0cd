/*
 * Carries a link settings exchange: a status (0, 1 or -1), a field count and, when the status is
 * 0, a threshold, a count and a flag. It is read from a delimited text record by parse, or from a
 * binary body whose first 32-bit word holds status and field count. It is written back out from
 * the application config by serialize (text) and toBytes (binary). The binary reader also switches
 * the application's second debug mode. Both writers read the config and debug mode at call time,
 * so their output follows the current settings.
 */
package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import app.model.LocInitConfig;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import java.util.List;

public class InfrastructureMessage extends BaseMessage
{
    private int status;
    private int fieldCount;

    private int threshold;
    private int count;
    private char flag;

    /**
     * Byte length reported by getByteOffset. Every constructor sets it to 20; toBytes packs four
     * groups whose bit widths each total 32, then adds four zero bytes.
     */
    private              int size      = 0;
    private              int index   = 0;

    /**
     * Prefix that marks parse failures in the log.
     */
    private static final String PARSE_ERROR_TAG = "d0";


    @Override
    public int getByteOffset() {
        return size;
    }

    @Override
    public String serialize()
    {
        LocInitConfig config = LifeRingApplication.getInstance().getConfig();

        StringBuffer sb = new StringBuffer();

        // Colon-separated fields in this order: record head, status, field count, and max transfer
        // size in KB (65536 bytes gives 64). Then max track, the fixed value 400, and the
        // iterative update, packing and debug mode settings as flag chars.
        sb.append(fields.describe())
                .append(":")
                .append(getStatus()).append(":").append(getFieldCount()).append(":")
                .append(config.getMaxTransferSize() / 1024).append(":")
                .append(config.getMaxTrack()).append(":")
                .append(400).append(":")
                .append(DelimitedMessage.boolToCharExt(config.isIterativeUpdate(), false, false)).append(":")
                .append(DelimitedMessage.boolToCharExt(config.isUsePacking(), false, false)).append(":")
                .append(DelimitedMessage.boolToCharExt(LifeRingApplication.getInstance().isDebugMode2(), false, false));
        return sb.toString();
    }


    public int getStatus() {
        return status;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getCount() {
        return count;
    }

    public int getFieldCount() {
        return fieldCount;
    }


    public InfrastructureMessage()
    {
        super();
        type = MessageConstants.MessageType.MSG_INFRASTRUCTURE;
        setEnabled(false);
        size = 20;
    }


    public InfrastructureMessage(List<String> nmsg, int offset)
    {
        super();
        type = MessageConstants.MessageType.MSG_INFRASTRUCTURE;
        setEnabled(false);
        parseList(nmsg, offset);
        size = 20;
    }


    public InfrastructureMessage(byte[] bytes)
    {
        super();
        type = MessageConstants.MessageType.MSG_INFRASTRUCTURE;
        setEnabled(false);

        int[] data = null;
        byte[] temp = new byte[4];
        if (bytes == null || bytes.length < 4) {
            size = 20;
            return;
        }
        System.arraycopy(bytes, 0, temp, 0, 4);
        // First word: 4-bit status, 4-bit field count, 8 bits not read, and a 16-bit threshold.
        int[] dataSizes = {4, 4, 8, 16};
        data = ByteCodec.unpackBits(temp, dataSizes);
        setStatus(data[0]);
        setFieldCount(data[1]);
        // The rest is read only for status 0 with at least 12 bytes (three words). Otherwise
        // threshold, count and flag keep their defaults.
        if (status == 0 && bytes.length >= 12) {
            setThreshold(data[3]);

            System.arraycopy(bytes, 4, temp, 0, 4);
            dataSizes = new int[]{16, 16};
            data = ByteCodec.unpackBits(temp, dataSizes);
            setCount(data[0]);
            setFlag(ByteCodec.toBoolean(data[0]) ? 'I' : ' ');

            System.arraycopy(bytes, 8, temp, 0, 4);
            data = ByteCodec.unpackBits(temp, dataSizes);
            // Only the first 16 bits of the third word are used. They set the application-wide
            // second debug mode, not a field of this message.
            LifeRingApplication.getInstance().setDebugMode2(ByteCodec.toBoolean(data[0]));
        }

        size = 20;
    }


    public void setCount(int count)
    {
        this.count = count;
    }


    public void setStatus(int status)
    {
        // Any value other than 0 or 1 is stored as -1, so a 4-bit field holding 5 becomes -1.
        if (status != 0 && status != 1)
            status = -1;
        this.status = status;
    }


    public void setFlag(char flag)
    {
        // Case-insensitive: y and Y store 'Y', and every other char, space included, stores 'N'.
        if (Character.toUpperCase(flag) == 'Y')
            this.flag = 'Y';
        else
            this.flag = 'N';
    }


    public void setThreshold(int threshold)
    {
        this.threshold = threshold;
    }


    @Override
    public String toDisplayString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toDisplayString()).append(getStatus());
        return sb.toString();
    }


    public void setFieldCount(int count)
    {
        this.fieldCount = count;
    }


    @Override
    public byte[] toBytes()
    {
        LocInitConfig config = LifeRingApplication.getInstance().getConfig();
        byte[] msgPayload = new byte[0];

        // The first group mirrors the reader's layout: status, field count, 8 zero bits, then 400
        // in the 16-bit slot that reads back as the threshold.
        msgPayload = ByteCodec.concat(msgPayload,
                ByteCodec.packBits(
                        new int[]{getStatus(), getFieldCount(), 0, 400},
                        new int[]{4, 4, 8, 16}));

        int[] dataSizes = new int[]{16, 16};
        msgPayload = ByteCodec.concat(msgPayload, ByteCodec.packBits(
                new int[]{(int) (config.getMaxTransferSize() / 1024), config.getMaxTrack()},
                dataSizes));


        msgPayload = ByteCodec.concat(msgPayload, ByteCodec.packBits(
                new int[]{ByteCodec.boolToInt(config.isIterativeUpdate()),
                        ByteCodec.boolToInt(config.isUsePacking())}, dataSizes));

        // Debug mode is sent only when the field count is above 1; otherwise that slot is written
        // as false. The second half of these last two groups is always zero.
        if (getFieldCount() > 1)
            msgPayload = ByteCodec.concat(msgPayload, ByteCodec.packBits(
                    new int[]{ByteCodec.boolToInt(LifeRingApplication.getInstance().isDebugMode2()), 0}, dataSizes));

        else
            msgPayload = ByteCodec.concat(msgPayload, ByteCodec.packBits(
                        new int[]{ByteCodec.boolToInt(false), 0}, dataSizes));

        // Four zero bytes close the body.
        return ByteCodec.concat(msgPayload, new byte[4]);
    }


    @Override
    public void parse(DelimitedMessage msg, int offset)
    {
        index = offset;
        if(msg == null || msg.getFields() == null || offset < 0 || offset >= msg.getFields().size())
        {
            Log.e(logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", PARSE_ERROR_TAG, offset));
            return;
        }
        fields = new ProtocolRecordMessage(msg.getFields(), index);
        // Reads start where the record head ends. Status and field count always follow; threshold,
        // count and flag follow only for status 0.
        index = fields.getOffset();
        setStatus(msg.getInt(index++));
        setFieldCount(msg.getInt(index++));
        if (status == 0) {
            setThreshold(msg.getInt(index++));
            setCount(msg.getInt(index++));
            setFlag(msg.getChar(index++));
        }
    }

}
