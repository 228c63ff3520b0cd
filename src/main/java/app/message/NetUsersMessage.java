/*
 * Represents a network-users message in two wire forms: a delimited text form read by parse and
 * parseList and written by serialize, and a fixed 96-byte binary form read by the byte-array
 * constructor and written by toBytes. The text path reads the base header through
 * ProtocolRecordMessage. It then reads a request type letter, a host address, and groups of five
 * fields, each of which becomes one route entry. The binary path unpacks a 4-byte bit-packed
 * header, then reads fixed-width phone, key, IPv4 address, UTF-16LE user name, device id, hardware
 * id and serial number. Request types move between letters and numeric codes through
 * deriveRequestType and setRequestTypeFromCode, and toBytes takes its values from the application
 * config and local store rather than from this object's fields.
 */
package app.message;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;

import app.comm.DelimitedMessage;
import app.model.CallSign;
import app.model.RouteEntry;
import app.model.TextValue;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetUsersMessage extends BaseMessage {

    private static final String LOG_TAG	= AppConstants.appName;
    private static final String CLASS_NAME	= NetUsersMessage.class.getSimpleName();

    private char requestType;
    private TextValue hostAddress;
    /**
     * parse appends to this list and never clears it, so parsing twice into one object accumulates
     * entries. setEntries swaps in a different list object.
     */
    private List<RouteEntry> entries = new ArrayList<>();

    String deviceId;
    String userName;
    private CallSign phone;
    private CallSign key;

    /**
     * Fixed binary length reported by getByteOffset. Every constructor sets 96, which equals the
     * 4+16+16+4+20+8+8+20 bytes the byte-array constructor reads.
     */
    private int size = 0;
    String hardwareId;
    String serialNumber;
    /**
     * Cursor into the delimited fields; after a successful parse it points one past the last field
     * consumed.
     */
    private int offset5 = 0;

    private int version;
    private int subVersion;
    private boolean hasFlag;


    public NetUsersMessage() {
        super();
        type = MessageConstants.MessageType.MSG_NETUSERS;
        setEnabled(false);
        size = 96;
    }

    /**
     * Parses before size is set; parse problems are only logged, so a bad list leaves the request
     * type unset and entries empty.
     */
    public NetUsersMessage(List<String> fieldsRaw, int offset) {
        super();
        type = MessageConstants.MessageType.MSG_NETUSERS;
        setEnabled(false);
        parseList(fieldsRaw, offset);
        size = 96;
    }

    public NetUsersMessage(byte[] bytes) {
        type = MessageConstants.MessageType.MSG_NETUSERS;
        setEnabled(false);
        byte addr[] = new byte[4];
        // The first 4 bytes are the bit-packed header, so field data starts at offset 4.
        System.arraycopy(bytes, 0, addr, 0, 4);
        int offset = 4;
        // The seven widths add up to 32 bits, the same layout toBytes packs; only slots 0, 1, 4
        // and 5 are kept here.
        int lengths[] = ByteCodec.unpackBits(bytes, new int[]{2, 2, 1, 2, 1, 8, 16});
        // Version
        setVersion(lengths[0]);
        // Subversion
        setSubVersion(lengths[1]);
        // Flag
        if(lengths[4]!=0){
            this.setFlag(true);
        }
        // Request Type
        setRequestTypeFromCode(lengths[5]);
        // The buffer b is reused for the phone and the key, each a 16-byte text field read in that
        // order.
        byte b[] = new byte[16];
        System.arraycopy(bytes, offset, b, 0, 16);
        offset += 16;
        // Client Phone
        setPhoneNumber(ByteCodec.decodeText(b));
        System.arraycopy(bytes, offset, b, 0, 16);
        offset += 16;
        // Key
        CallSign key = new CallSign(ByteCodec.decodeText(b));
        setKey(key);
        System.arraycopy(bytes, offset, addr, 0, 4);
        offset += 4;
        // IP Address
        try {
            setHostAddress(InetAddress.getByAddress(addr).toString());
        } catch (UnknownHostException uhe) {
            setHostAddress("0.0.0.0");
        }
        byte n[] = new byte[20];
        System.arraycopy(bytes, offset, n, 0, 20);
        offset += 20;
        // User Name
        String name = new String(n, StandardCharsets.UTF_16LE).trim();
        setUserName(name);
        System.arraycopy(bytes, offset, addr, 0, 4);
        offset += 4;
        //Device ID
        String did = ""+ByteCodec.readWord(addr);
        System.arraycopy(bytes, offset, addr, 0, 4);
        offset += 4;
        did+="-"+ByteCodec.readWord(addr);
        setDeviceId(did);
        RouteEntry routeEntry = new RouteEntry();
        routeEntry.setDeviceId(did);

        StringBuilder hardwareId = new StringBuilder();
        // The hardware id is two 4-byte groups (8 bytes) and the serial number five (20 bytes),
        // matching the group counts 2 and 5 that toBytes passes to encodeText.
        for(int i=0;i<2;i++){
            System.arraycopy(bytes, offset, addr, 0, 4);
            offset += 4;
            hardwareId.append(ByteCodec.decodeText(addr));
        }
        setHardwareId(hardwareId.toString().trim());

        StringBuilder serialNumber = new StringBuilder();
        for(int i=0;i<5;i++) {
            System.arraycopy(bytes, offset, addr, 0, 4);
            offset += 4;
            serialNumber.append(ByteCodec.decodeText(addr));
        }
        setSerialNumber(serialNumber.toString().trim());

        size = 96;
    }

    public void setEntries(List<RouteEntry> entries) {
        this.entries = entries;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Every call logs the raw string at error level, null included, before wrapping it in a
     * CallSign.
     */
    public void setPhoneNumber(String phoneNumberStr) {
        String logMsg = null;
        if (phoneNumberStr == null) {
            logMsg = "Phone number string  is null";
        } else {
            logMsg = "Phone number string is ["+phoneNumberStr+"]";
        }
        Log.e(LOG_TAG, logMsg);
        CallSign cs = new CallSign(phoneNumberStr);
        setPhone(cs);
    }

    public void setPhone(CallSign phoneNumber) {
        phone = phoneNumber;
    }

    /**
     * Unknown request types fall back to 'F'.
     */
    public void setRequestType(char requestType) {
        switch (requestType) {
            case 'J':
            case 'I':
            case 'A':
            case 'R':
            case 'B':
            case 'F':
            case 'S':
            case 'V':
            case 'Z':
            case 'X':
                break;
            default:
                Log.w(LOG_TAG, String.format("%s - Warning: setRequestType - invalid type [%c]",
                    CLASS_NAME, requestType));
                requestType = 'F';
                break;
        }
        this.requestType = requestType;
    }

    /**
     * Maps codes 1 to 7 and 9 back to letters, the reverse of deriveRequestType; 0, 8 and every
     * other code become 'F'. The byte constructor feeds it the 8-bit header slot, so values 0 to
     * 255 can arrive.
     */
    public void setRequestTypeFromCode(int requestType) {
        char type = 'F';
        switch (requestType) {
            case 1:
                type='J';
                break;
            case 2:
                type='R';
                break;
            case 3:
                type='F';
                break;
            case 4:
                type='B';
                break;
            case 5:
                type='X';
                break;
            case 6:
                type='A';
                break;
            case 7:
                type='Z';
                break;
            case 9:
                type='S';
                break;
            default:
                Log.w(LOG_TAG, String.format("%s - Warning: setRequestType - invalid type [%c]",
                        CLASS_NAME, this.requestType));
                type = 'F';
                break;
        }
        this.requestType = type;
    }

    public void setHostAddress(String ipAddress) {
        hostAddress = new TextValue(ipAddress);
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setKey(CallSign key) {
        this.key = key;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    @Override
    public int getByteOffset() {
        return size;
    }

    @Override
    public String serialize() {
        // Same field order as parse(): header, request type, host address, then 5 fields per
        // route entry.
        StringBuffer buf = new StringBuffer();
        // A null host address becomes an empty field, so the field count still matches what parse
        // expects. Serial number and hardware id are not written.
        buf.append(super.serialize()).append(":").append(requestType)
            .append(":").append(hostAddress != null ? hostAddress.getValue() : "");
        for (RouteEntry entry : entries) {
            buf.append(":").append(entry.getName()).append(":").append(entry.getStatus())
                .append(":").append(entry.getType()).append(":").append(entry.getValue())
                .append(":").append(entry.getDeviceId());
        }
        return buf.toString();
    }

    public List<RouteEntry> getEntries() {
        return entries;
    }

    @Override
    public String toDisplayString() {
        StringBuffer buf = new StringBuffer();
        // Adds the request type letter and a trailing space to the base display text.
        buf.append(super.toDisplayString())
            .append(requestType)
            .append(" ")
        ;
        return buf.toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[0];
        // Header slots hold fixed version 1 and subversion 3, an option bit from config, the flag
        // bit and the request type code. The version and subVersion fields are not used here.
        byte[] lengths = ByteCodec.packBits(new int[]{1, 3, LifeRingApplication.getInstance().getConfig().isOptionEnabled()?1:0, 0,hasFlag?1:0, deriveRequestType(this.requestType), 0}, new int[]{2, 2, 1, 2, 1, 8, 16});
        bytes = ByteCodec.concat(bytes, lengths);
        // Phone and call sign come from the application config, not from this object's phone and
        // key fields.
        bytes = ByteCodec.concat(bytes, ByteCodec.encodeText(LifeRingApplication.getInstance().getConfig().getPhoneNumberValue().getValue(), 4));
        bytes = ByteCodec.concat(bytes, ByteCodec.encodeText(LifeRingApplication.getInstance().getConfig().getCallSign().getValue(), 4));
        bytes = ByteCodec.concat(bytes, ByteCodec.encodeIpAddress(LongRunningService.getLocalAddress()));
        // The user name comes from the local store as UTF-16LE, two bytes per code unit, and is
        // cut to 20 bytes.
        byte[] userNameA = LifeRingApplication.getInstance().getLocalStore().getUserName().trim().getBytes(StandardCharsets.UTF_16LE);
        if (userNameA.length > 20) {
            userNameA = Arrays.copyOf(userNameA, 20);
        }
        bytes = ByteCodec.concat(bytes, userNameA);
        // Pad the user name to 20 bytes
        byte[] nameBuffEnd = new byte[1];
        // Zero bytes are added one at a time so later fields keep fixed offsets; e.g. "Ann" is 6
        // bytes followed by 14 zeros.
        for(int i=userNameA.length; i<20;i++) {
            nameBuffEnd[0] = 0;
            bytes = ByteCodec.concat(bytes, nameBuffEnd);
        }
        bytes = ByteCodec.concat(bytes, ByteCodec.encodeDeviceId(LifeRingApplication.getInstance().getLocalDeviceId()));
        // The app version name fills the 8-byte slot the byte constructor reads back as the
        // hardware id.
        bytes = ByteCodec.concat(bytes, ByteCodec.encodeText(LifeRingApplication.getInstance().getVersionName(), 2));
        bytes = ByteCodec.concat(bytes, ByteCodec.encodeText(LifeRingApplication.getInstance().getSerialNumber(), 5));
        return bytes;
    }

    /**
     * Only J, R, F, B, X, A, Z and S get non-zero codes. Every other letter is written as 0, which
     * setRequestTypeFromCode reads back as 'F'.
     */
    private int deriveRequestType(char requestType) {
        int i = 0;
        switch (requestType) {
            case 'J':
                i=1;
                break;
            case 'R':
                i=2;
                break;
            case 'F':
                i=3;
                break;
            case 'B':
                i=4;
                break;
            case 'X':
                i=5;
                break;
            case 'A':
                i=6;
                break;
            case 'Z':
                i=7;
                break;
            case 'S':
                i=9;
                break;
            default:
        }
        return i;
    }

    @Override
    public void parse(DelimitedMessage delimMsg, int offset) {
        // offset5 is set before validation, so after a rejected input it still holds the requested
        // offset.
        offset5 = offset;
        if ((null != delimMsg) && (null != delimMsg.getFields()) &&
            (offset >= 0) && (offset < delimMsg.getFields().size())) {

            // ProtocolRecordMessage reads the base header starting at offset; getOffset returns
            // the index of the first field after it.
            fields = new ProtocolRecordMessage(delimMsg, offset);
            offset5 = fields.getOffset();
            int offFields = offset5++;
            setRequestType(delimMsg.getChar(offFields));

            setHostAddress(delimMsg.getField(offset5++));

            int nFields = delimMsg.getFields().size();
            // Counted after the request type and host address are consumed; e.g. 14 fields with
            // offset5 at 4 leave 10, which makes 2 entries.
            int nEntries = nFields - offset5;
            // Serial number and hardware id are read from absolute indices 11 and 16, not relative
            // to offset, whenever there are more than 17 fields.
            if(nFields>17){
                setSerialNumber(delimMsg.getField(11));
                setHardwareId(delimMsg.getField(16));
            }

            // If the remainder is not a multiple of 5, no entries are added, but the request type
            // and host address set above remain.
            if (0 == (nEntries % 5)) {

                int nRecords = nEntries / 5;

                for (int i = 0; i < nRecords; i++) {
                    RouteEntry entry = new RouteEntry();
                    entry.setName(delimMsg.getField(offset5++));
                    entry.setStatus(delimMsg.getField(offset5++));
                    // The entry type is read as a single character through getChar.
                    entry.setType(delimMsg.getChar(offset5++));
                    entry.setValue(delimMsg.getField(offset5++));
                    entry.setDeviceId(delimMsg.getField(offset5++));
                    entries.add(entry);
                }
            } else {

                Log.e(LOG_TAG, String.format("%s - Invalid number of remaining fields [%d]",
                    CLASS_NAME, nEntries));
            }
        } else {
            Log.e(LOG_TAG, String.format(
                "%s - Parsing Error - fields list was null or offset [%d] was invalid",
                CLASS_NAME, offset));
        }
    }

    @Override
    public void parseList(List<String> fields, int offset) {
        // Rebuilds a DelimitedMessage with a newline delimiter so parse can read the list by
        // index.
        DelimitedMessage delimMsg = new DelimitedMessage(fields, "\n");
        parse(delimMsg, offset);
    }

    public char getRequestType() {
        return requestType;
    }

    public void setSubVersion(int subVersion) {
        this.subVersion = subVersion;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setFlag(boolean hasFlag) {
        // toBytes writes this flag into header slot 4; the byte constructor sets it when that slot
        // is non-zero.
        this.hasFlag = hasFlag;
    }
}
