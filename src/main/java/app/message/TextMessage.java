/*
 * Models a text message, built from a fresh record taken from the messenger, from a
 * newline-delimited field list, or from a binary array. The field list holds the record header,
 * then flag, unit, mode, length, encoding and text. The binary form holds two 32-bit header words
 * followed by the text in one of three encodings. Setters normalise the one-letter codes for flag,
 * unit and mode, and flagValue, unitIndex and modeIndex map them to small integers for packing.
 * toBytes writes the layout the binary constructor reads, choosing the encoding from the
 * application's compression mode.
 */
package app.message;

import app.fenlalix.FileLogger;
import app.comm.DelimitedMessage;
import app.message.MessageConstants.MessageType;
import app.model.EncodedText;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * TextMessage is the model for the Send Text Message.
 */
public class TextMessage extends BaseMessage {

    private static final String logTag = AppConstants.appName;
    private static final String className = TextMessage.class.getSimpleName();
    private char flag;
    private char unitType;
    private char modeCode;
    private char encodingCode;
    private int length;
    private EncodedText textBody;
    private String label = "";
    private char separator = ' ';
    /**
     * Bytes consumed by the binary constructor. It stays 0 for the other constructors and when the
     * text cannot be read.
     */
    private int byteOffset = 0;
    /**
     * Cursor into the delimited fields, advanced past each field that parse reads.
     */
    private int fieldOffset = 0;

    /**
     * constructor for TextMessage.
     */
    public TextMessage() {

        type = MessageType.MSG_TEXT_MESSAGE;
        setEnabled(true);
        // Takes a record from the application messenger so serialize has a header. textBody stays
        // null until setText is called, and serialize and toBytes read it without a null check.
        ProtocolRecordMessage record = LifeRingApplication.getInstance().getMessenger().createFields( true);
        setFields( record);
    }

    /**
     * constructor for TextMessage.
     *
     * @param fields contains the list of fields to parse.
     * @param offset identifies the index of the first field.
     */
    public TextMessage(List<String> fields, int offset) {
        type = MessageType.MSG_TEXT_MESSAGE;
        setEnabled(true);
        // Calls the overridden parseList, so the fields are split on newlines and the
        // text-specific fields are read as well.
        parseList( fields, offset);
    }

    /**
     * binary constructor for TextMessage.
     *
     * @param textMsg contains the binary message.
     */
    public TextMessage(byte[] textMsg) {
        type = MessageType.MSG_TEXT_MESSAGE;
        setEnabled(true);

        // Reused as the 4-byte window for each 32-bit word copied out of textMsg. The code needs
        // textMsg to hold at least 8 bytes.
        byte[] bytes = new byte[4];

        System.arraycopy( textMsg, 0, bytes, 0, 4);
        // First word: 1-bit flag, 2-bit unit index, 2-bit mode index, 10-bit character count, one
        // bit that is not read, then the 16-bit length field.
        int[] values = ByteCodec.unpackBits( bytes, new int[]{ 1, 2, 2, 10, 1, 16});

        int charLength = values[3];
        setFlagFromInt(values[0]);
        setUnitTypeIndex(values[1]);
        setModeIndex(values[2]);
        setLength(values[5]);
        int charCount = charLength;
        System.arraycopy( textMsg, 4, bytes, 0, 4);
        // Second word: the top 2 bits select the encoding (0 C, 1 N, 2 E) and the remaining 30
        // bits are ignored. Index 3 leaves encodingCode unchanged, so a fresh message matches no
        // branch and gets no text.
        values = ByteCodec.unpackBits( bytes, new int []{ 2, 30});
        setEncodingIndex( values[0]);
        char encodingType = this.encodingCode;
        if( encodingType ==  'C') {
            // Each 4-byte chunk holds up to five characters, so the count is rounded up. For
            // example, 12 characters give 12/5 = 2 chunks plus 1 for the remainder, so 3 chunks,
            // and byteOffset becomes 3*4 + 8 = 20.
            int chunkCount = charCount/5;
            if( charCount % 5  > 0) chunkCount++;
            // Bounds check runs before the loop. When it fails, the message keeps byteOffset 0 and
            // no text.
            if( 8 + chunkCount*4 > textMsg.length) {
                FileLogger.error( logTag, String.format( "%s - Parsing Error - text length [%d] exceeds message size", className, charCount));
                return;
            }
            StringBuffer sb = new StringBuffer();
            for( int i=0; i<chunkCount; i++) {
                System.arraycopy( textMsg, 8 + i*4, bytes, 0, 4);
                String chunk = ByteCodec.decodeText(bytes);
                sb.append( chunk);
            }
            setText( sb.toString());
            byteOffset += (chunkCount*4) + 8;
        } else if( encodingType == 'N') {
            // The buffer caps the byte count at four times markerSizeC. Bytes beyond charCount
            // stay zero, and trim strips them along with surrounding spaces.
            byte[] b = new byte[ AppConstants.markerSizeC*4];
            if( charCount > b.length || 8 + charCount > textMsg.length) {
                FileLogger.error( logTag, String.format( "%s - Parsing Error - text length [%d] exceeds message size", className, charCount));
                return;
            }
            System.arraycopy( textMsg, 8, b, 0, charCount);
            String s = new String( b);
            setText( s.trim());
            byteOffset += charCount + 8;
        } else if( encodingType ==  'E') {
            byte[] b = new byte[ AppConstants.markerSizeC*4];
            // UTF-16LE uses two bytes per character, so a count of 10 reads 20 bytes and sets
            // byteOffset to 28.
            charCount = charCount * 2;
            if( charCount > b.length || 8 + charCount > textMsg.length) {
                FileLogger.error( logTag, String.format( "%s - Parsing Error - text length [%d] exceeds message size", className, charCount));
                return;
            }
            System.arraycopy( textMsg, 8, b, 0, charCount);
            String s = new String( b, StandardCharsets.UTF_16LE);
            setText( s.trim());
            byteOffset += charCount + 8;
        }
     }


    public int modeIndex() {
        int modeValue = 0;

        switch (getModeCode()) {
            case 'I':
                modeValue = 1;
                break;
            case 'P':
            modeValue = 2;
            break;
            case 'F':
                modeValue = 3;
                break;
            default:
            case 'R':
                modeValue = 0;
                break;
        }
        return modeValue;
    }



    public int getLength() {
        return this.length;
    }

    public char getFlag() {
        return this.flag;
    }

    /**
     * Only T gives 1, so a flag that was never set (char 0) packs as 0.
     */
    public int flagValue() {
        int value = 0;
        if( getFlag() == 'T') {
            value = 1;
        }
        return value;
    }

    /**
     * Only C and S are kept. Anything else, including lowercase letters, becomes U.
     */
    public void setUnitType( char units) {
        switch( units) {
            case 'C':
            case 'S':
                unitType = units;
                break;
            default:
                unitType = 'U';
        }
    }

    /**
     * Index 0, 3 and any other value all give U.
     */
    public void setUnitTypeIndex( int unitIndex) {

        char unitType = 'U';
        switch( unitIndex) {
            default:
            case 0:
                break;
            case 1:
                unitType = 'C';
                break;
            case 2:
                unitType = 'S';
                break;

        }
        setUnitType(unitType);
    }

    public void setText( String textValue) {
        // The capacity passed to EncodedText is 800 when the large-buffer setting is on and 100
        // otherwise.
        textBody = new EncodedText( textValue, LifeRingApplication.getInstance().getConfig().useLargeBuffer() ? 800 : 100);
    }

    /**
     * Unknown codes fall back to R, so after this call modeCode is always one of R, I, P or F.
     */
    public void setModeCode( char mode) {

        switch( mode) {
            case 'R':
            case 'I':
            case 'P':
            case 'F':
                modeCode = mode;
                break;
            default:
            modeCode = 'R';

        }
    }

    /**
     * Unlike setModeCode, an out-of-range index returns early and leaves the current mode as it
     * was.
     */
    public void setModeIndex( int index) {

        char modeValue = 'R';
        switch( index) {
            case 0:
                modeValue = 'R';
                break;
            case 1:
                modeValue = 'I';
                break;
            case 2:
                modeValue = 'P';
                break;
            case 3:
                modeValue = 'F';
                break;
            default:
                return;
        }
        setModeCode( modeValue);
    }

    public char getModeCode() {
        return this.modeCode;
    }

    /**
     * Stored as given, without validation. toBytes takes its encoding from the compression mode,
     * not from this code.
     */
    public void setEncodingCode( char encoding) {

       encodingCode = encoding;
    }

    public void setEncodingIndex( int index) {

        char encodingValue = 'C';
        switch( index) {
            case 0:
                encodingValue = 'C';
                break;
            case 1:
                encodingValue = 'N';
                break;
            case 2:
                encodingValue = 'E';
                break;
            default:
                return;
        }
        encodingCode = encodingValue;
    }

    public void setLength( int length) {
        this.length = length;
    }

    public void setFlagFromChar( char value) {

        // T or Y in either case gives true; anything else gives F.
        if( Character.toUpperCase(value) == 'T' || Character.toUpperCase(value) == 'Y') {
            flag = 'T';
        } else {
            flag = 'F';
        }
     }

    /**
     * Only 1 counts as true, which matches the 1-bit flag slot.
     */
    public void setFlagFromInt( int intValue) {
        boolean value = (intValue == 1);
        setFlag( value);

    }

    public void setFlag( boolean value) {
        // set flag character based on boolean value passed
        flag = value ? 'T' : 'F';
    }

    @Override
    public int getByteOffset() {
        return byteOffset;
    }


    @Override
    public String serialize() {
        StringBuffer sb = new StringBuffer();
        // Needs both fields and textBody to be set. The encoding column is always written as N
        // whatever encodingCode holds, and the text goes out in its encoded form.
        sb.append( this.fields.describe());
        sb.append( ":");
        sb.append( this.flag);
        sb.append( ":");
        sb.append( this.unitType);
        sb.append( ":");
        sb.append( this.modeCode);
        sb.append( ":");
        sb.append( this.length);
        sb.append( ":");
        sb.append( "N");
        sb.append( ":");
        sb.append( this.textBody.getEncodedValue());
        return sb.toString();
    }

    @Override
    public String toDisplayString() {
        StringBuffer sb = new StringBuffer();
        sb.append( super.toDisplayString());
        sb.append( this.flag + " ");
        sb.append( this.unitType + " ");
        sb.append( this.modeCode + " ");
        // Unlike serialize, this copes with a missing text body and shows the plain value.
        sb.append( (this.textBody == null)?"":this.textBody.getValue());

        return sb.toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] value = new byte[0];

        int[] order = new int[6];
        // The first header word follows the binary constructor's layout: flag, unit and mode
        // indexes, text size, a bit left at 0, then the length field.
        order[0] = flagValue();
        order[1] = unitIndex();
        order[2] = modeIndex();
        // The header carries the length of the text as written (bytes in mode 1); order[4] stays 0.
        order[3] = ByteCodec.headerLength(getTextBody().getValue(), LifeRingApplication.getInstance().getCompressionMode().ordinal());
        order[5] = getLength();

        value = ByteCodec.concat( value, ByteCodec.packBits( order, new int[]{1, 2, 2, 10, 1, 16}));

        order = new int[2];
        // The compression mode's ordinal selects the encoding and is written into the top 2 bits
        // of the second word; the other 30 bits stay 0.
        order[0] = LifeRingApplication.getInstance().getCompressionMode().ordinal();

        value = ByteCodec.concat( value, ByteCodec.packBits( order, new int[]{2, 30}));

        int encodingType = order[0];
        // Mode 0 cuts the text into five-character pieces, each turned into bytes by textToBytes,
        // so 12 characters become pieces of 5, 5 and 2. A final piece of exactly five goes to the
        // else branch, which yields the same substring.
        if( encodingType ==  0) {
            String textMessage = getTextBody().getValue();
            byte[] chunk;
            int i=0;
            while( i < textMessage.length()) {
                if( i + 5 < textMessage.length()) {
                    chunk = ByteCodec.textToBytes(textMessage.substring(i, i + 5));
                    value = ByteCodec.concat(value, chunk);
                } else {
                    chunk = ByteCodec.textToBytes(textMessage.substring(i));
                    value = ByteCodec.concat(value, chunk);
                }
                i += 5;
            }
        } else if( encodingType ==  1) {

            // no compression
            String textMessageString = getTextBody().getValue().trim();
            // getBytes without a charset uses the platform default, as does new String(b) in the
            // binary constructor.
            value = ByteCodec.concat( value, textMessageString.getBytes());

        } else if( encodingType ==  2) {

            // no compression
            String textMessageString = getTextBody().getValue().trim();
            // Two bytes per character, which matches the binary constructor doubling the character
            // count.
            value = ByteCodec.concat( value, textMessageString.getBytes( StandardCharsets.UTF_16LE));
        }

        return value;
   }

    public char getUnitType() {
        return this.unitType;
    }

    /**
     * Inverse of setUnitTypeIndex: S gives 2, C gives 1, and U or anything else gives 0.
     */
    public int unitIndex() {
        int unitValue = 0;

        char unitValueChar = getUnitType();
        switch (unitValueChar) {
            case 'S':
                unitValue = 2;
                return unitValue;
            case 'C':
                unitValue = 1;
                return unitValue;
            default:
            case 'U':
                unitValue = 0;
                break;
        }
        return unitValue;
    }
    /**
     * parse extracts the TextMessage variables from the fields list parsed from the message.
     *
     * @param textMessage contains the delimited text of the fields list.
     * @param offset is the index into the fields list of the first message field.
     */
    @Override
    public void parse(DelimitedMessage textMessage, int offset) {
        // The cursor starts at offset, so it still holds that value on the error path.
        fieldOffset = offset;
        if (textMessage != null && textMessage.getFields() != null && offset >= 0 && offset < textMessage.getFields().size()) {
            // The record header consumes the leading fields and reports the index where the
            // message body begins.
            fields = new ProtocolRecordMessage( textMessage, offset);
            fieldOffset = fields.getOffset();
            // Body fields are read in a fixed order: flag, unit, mode, length, encoding, then
            // text, each read moving the cursor on by one.
            setFlagFromChar( textMessage.getChar(fieldOffset++));
            setUnitType( textMessage.getChar(fieldOffset++));
            setModeCode(textMessage.getChar(fieldOffset++));
            setLength(textMessage.getInt(fieldOffset++));
            setEncodingCode( textMessage.getChar(fieldOffset++));
            setText( textMessage.getField(fieldOffset++));
        } else {
            FileLogger.error( logTag, String.format( "%s - Parsing Error - fields list was null or offset [%d] was invalid", className, offset));
        }
    }

    /**
     * parseList extracts the TextMessage variables from the fields list parsed from the message.
     *
     * @param textMessage contains the list of fields to parse from the message.
     * @param offset is the index into the fields list of the first message field.
     */
    @Override
    public void parseList( List<String> textMessage, int offset) {
        // The parser is a local variable, so the inherited fieldParser field is not set by this
        // path.
        DelimitedMessage fieldParser =
                new DelimitedMessage(textMessage, "\n");
        parse( fieldParser, offset);
    }

    public EncodedText getTextBody() {
        return this.textBody;
    }

}
