/*
 * Converts a database administration message to and from bytes: a 32-bit word whose middle 3 bits
 * hold flags, a 32-bit sequence number, a 16-byte token kept in memory as a hex string, and a body
 * stored as two text chunks. The byte-array constructor reads these fields in that order and
 * advances length as it goes, and getByteOffset then reports that total. toBytes writes the same
 * fields back in the same order. The no-argument constructor leaves token and body null, so both
 * must be set before toBytes runs.
 */
package app.message;

import app.message.MessageConstants.MessageType;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

/**
 * Database Administrative (MSG_DB_ADMIN)
 *  
 */
public class AdminMessage extends BaseMessage {
    private int flags;
    private String token;
    private int sequenceNumber;
    /**
     * Number of bytes the byte-array constructor consumed. It is 32 once that constructor
     * finishes, and stays 0 after the no-argument constructor.
     */
    private int length;
    private String body;

    public AdminMessage()
    {
        this.type = MessageType.MSG_DB_ADMIN;
        this.setEnabled(false);
        this.setFields(LifeRingApplication.getInstance().getMessenger().createFields(true));
    }

    /**
     * Constructs an AdminMessage from the b byte array.
     * 
     * @param b byte array
     */
    public AdminMessage(byte[] b) {

        type = MessageType.MSG_DB_ADMIN;
        this.setEnabled(false);
        // The input needs at least 32 bytes (4 + 4 + 16 + 2 × 4), or System.arraycopy throws.
        // fbytes is reused for every 4-byte read, and each copy overwrites all four of its bytes.
        byte[] fbytes = new byte[4];

        // flags
        System.arraycopy(b, length, fbytes, 0, 4);
        // length is still its default 0 during the copy above, so the word is read from offset 0.
        // Of its 16/3/13-bit split, only the middle 3-bit field is kept.
        int[] u = ByteCodec.unpackBits(fbytes, new int[] { 16, 3, 13 });
        flags = u[1];
        length = 4;

        // sequenceNumber
        System.arraycopy(b, 4, fbytes, 0, 4);
        int[] usq = ByteCodec.unpackBits(fbytes, new int[] { 32 });
        sequenceNumber = usq[0];
        length = length + 4;
        
        // token
        byte[] tb = new byte[16];
        System.arraycopy(b, length, tb, 0, 16);
        token = LifeRingApplication.getInstance().toHexString(tb);
        length += 16;

        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < 2; i++) {
            System.arraycopy(b, length, fbytes, 0, 4);
            sbuf.append(ByteCodec.decodeText(fbytes));
            length += 4;

        }
        body = sbuf.toString().trim();
    }

    public void setToken(String tk)
    {
        this.token = tk;
    }
    
    public void setBody(String bd)
    {
        this.body = bd;
    }
    
    public void setSequenceNumber(int seq)
    {
        this.sequenceNumber = seq;
    }

    public int getSequenceNumber()
    {
        return sequenceNumber;
    }
    
    @Override
    public int getByteOffset()
    {
        return length;
    }
    
    /**
     * Returns the byte array with the data necessary for construction
     * 
     * @return the byte array
     */
    @Override
    public byte[] toBytes() {

        byte[] ret = new byte[0];
        
        // The 16 bits before flags and the 13 bits after it are always written as zero.
        ret = ByteCodec.concat(ret, ByteCodec.packBits(new int[] { 0, flags, 0 }, new int[] { 16, 3, 13 }));

        ret = ByteCodec.concat(ret, ByteCodec.packBits(new int[] { sequenceNumber, 0, 0 }, new int[] {32}));

        ret = ByteCodec.concat(ret, LifeRingApplication.getInstance().hexToBytes(token));

        // body in two fixed-size chunks
        for (int i = 0; i < 2; i++) {
            // Chunks start at characters 0 and 5. An 11-character body gives substrings 0–5 and
            // 5–10. A 3-character body gives the whole string and then an empty chunk.
            int start = i * 5;
            int end = start + 5;
            if (end < body.length()) {
                ret = ByteCodec.concat(ret, ByteCodec
                        .textToBytes(body.substring(start, end)));
            } else if (start < body.length()) {
                ret = ByteCodec.concat(ret, ByteCodec.textToBytes(body
                        .substring(start)));
            } else {
                ret = ByteCodec.concat(ret, ByteCodec.textToBytes(""));
            }
        }
        return ret;
    }
    
    public int getFlags()
    {
        return this.flags;
    }
    
    public String getToken()
    {
        return this.token;
    }
    
    public String getBody()
    {
        return this.body;
    }
    
    public void setFlags(int flags)
    {
        this.flags = flags;
    }
    
}
