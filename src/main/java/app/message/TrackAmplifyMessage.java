/*
 * Models a message that attaches text to a numbered track. It can be built empty, from a
 * newline-delimited field list (record header, then index and text) or from a binary array. The
 * binary form is one 32-bit header word, a 16-bit index, a 2-bit text type, 4 skipped bits and a
 * 10-bit text size. The text follows in five-character chunks, default-charset bytes or UTF-16LE.
 * toBytes writes that layout, taking the text type from the application's compression mode, and
 * getByteOffset reports the bytes the binary constructor consumed.
 */
package app.message;

import android.util.Log;

import app.message.MessageConstants.MessageType;
import app.model.EncodedText;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.comm.DelimitedMessage;

/**
 * TrackAmplifyMessage is the model for the Track Amplify Message.
 */
public class TrackAmplifyMessage extends BaseMessage {

    private static final String className = "x0";
    private int amplifyIndex;
    private EncodedText text;
    /**
     * 0, 1 or 2 selects chunked, single-byte or UTF-16LE text. The binary constructor sets it from
     * the header, and toBytes overwrites it from the compression mode.
     */
    private int textType;
    private int fieldOffset = 0;
    /**
     * Header plus text bytes read by the binary constructor. It stays 0 when the text cannot be
     * read.
     */
    private int byteOffset = 0;

    /**
     * constructor for TrackAmplifyMessage.
     */
    public TrackAmplifyMessage() {

        // This form leaves text and fields null, so setText is needed before toBytes and a record
        // before serialize.
        type = MessageType.MSG_TRACK_AMPLIFY;
        setEnabled(true);
    }

    /**
     * constructor for TrackAmplifyMessage.
     *
     * @param  fields contains the list of fields to parse.
     * @param offset identifies the index of the first field.
     */
    public TrackAmplifyMessage(List<String> fields, int offset) {
        type = MessageType.MSG_TRACK_AMPLIFY;
        setEnabled(true);
        parseList( fields, offset);
    }

    /**
     * binary constructor for TrackAmplifyMessage.
     *
     * @param messageArray contains the binary message.
     */
    public TrackAmplifyMessage( byte[] messageArray) {
        type = MessageType.MSG_TRACK_AMPLIFY;
        setEnabled(true);

        byte[] bytes = new byte[4];
        System.arraycopy( messageArray, 0, bytes, 0, 4);
        // Header word: 16-bit track index, 2-bit text type, 4 bits skipped, then a 10-bit size in
        // characters.
        int[] values = ByteCodec.unpackBits( bytes, new int[]{ 16, 2, 4, 10});

        setAmplifyIndex(values[0]);
        setTextType( values[1]);
        StringBuffer sb = new StringBuffer();
        int length = 0;
        int textSize = values[3];
        if( textType == 0) {
            // Each chunk of five characters takes four bytes. For example, a size of 7 gives 2
            // chunks, 8 bytes of text and a byteOffset of 12.
            int extra = textSize%5;
            length = textSize/5;
            if( extra > 0) {
                length ++;
            }
            // When the bounds check fails, the error is logged and the message keeps no text and
            // byteOffset 0.
            if( 4 + length*4 > messageArray.length) {
                Log.e( logTag, String.format( "%s - Parsing Error - text length [%d] exceeds message size", className, textSize));
                return;
            }
            for( int i=0; i<length; i++) {
                System.arraycopy( messageArray, 4 + (i*4), bytes, 0, 4);
                String chunk = ByteCodec.decodeText(bytes);
                sb.append( chunk);
            }
            setText(sb.toString());
            // each chunk takes four bytes
            length = length * 4;
        } else if(  textType ==  1) {
            // The buffer capacity is four times markerSizeE. trim removes the zero padding and any
            // surrounding spaces.
            byte[] b = new byte[ AppConstants.markerSizeE*4];
            if( textSize > b.length || 4 + textSize > messageArray.length) {
                Log.e( logTag, String.format( "%s - Parsing Error - text length [%d] exceeds message size", className, textSize));
                return;
            }
            System.arraycopy( messageArray, 4, b, 0, textSize);
            // Unlike setText, this passes the size read from the header as the capacity.
            EncodedText t = new EncodedText( ( new String(b)).trim(), textSize);
            setTextBlock(t);
            length = textSize;
        } else if(  textType ==  2) {
            byte[] b = new byte[ AppConstants.markerSizeE*4];
            // The size counts characters, so it is doubled to get bytes: 6 characters read 12
            // bytes and give byteOffset 16.
            textSize = textSize*2;
            if( textSize > b.length || 4 + textSize > messageArray.length) {
                Log.e( logTag, String.format( "%s - Parsing Error - text length [%d] exceeds message size", className, textSize));
                return;
            }
            System.arraycopy( messageArray, 4, b, 0, textSize);
            EncodedText t = new EncodedText();
            String value = new String( b, StandardCharsets.UTF_16LE);
            t.setValue(value.trim());
            setTextBlock(t);
            length = textSize;
        } else {
            // Type 3 reads no text and leaves byteOffset at 0.
            return;
        }
        byteOffset += length + 4;
     }

    /**
     * maxTextLength returns the largest text length supported.
     *
     * @return maximum string length.
     */
    public static int maxTextLength() {
        // Returns the larger of the two capacities used by setText, which is 800.
        return Math.max(800, 100);
    }

    public int getTrackNumber() {
        return amplifyIndex;
    }

    public void setText( String textValue) {
        // The capacity is 800 when the large-buffer setting is on and 100 otherwise, the same rule
        // as in TextMessage.
        text = new EncodedText( textValue, LifeRingApplication.getInstance().getConfig().useLargeBuffer() ? 800 : 100);
    }

    public void setTextBlock( EncodedText b) {
       this.text = b;
    }

    public void setTextType( int i) {
        this.textType = i;
    }

    public void setAmplifyIndex( int value) {
        this.amplifyIndex = value;
    }

    @Override
    public int getByteOffset() {
        return byteOffset;
    }
    
    @Override
    public String serialize() {
        StringBuffer sb = new StringBuffer();
        // Needs fields to be set; a missing text is written as an empty string.
        sb.append( this.fields.describe());
        sb.append( ":");
        sb.append( this.amplifyIndex);
        sb.append( ":");
        sb.append( getTextString());
        return sb.toString();
    }

    @Override
    public String toDisplayString() {
        StringBuffer sb = new StringBuffer();
        sb.append( super.toDisplayString());
        sb.append( (this.text == null)?"":this.text.getValue());

        return sb.toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] value = new byte[0];
        int[] order = new int[4];
        order[0] = getTrackNumber();
        // Overwrites the stored text type so the header and the body both follow the current
        // compression mode. order[2], the 4 skipped bits, stays 0.
        textType = LifeRingApplication.getInstance().getCompressionMode().ordinal();
        order[1] = getTextType();
        String textValue = getText().getValue();
        order[3] = ByteCodec.headerLength(textValue, textType);

        value = ByteCodec.concat( value, ByteCodec.packBits( order, new int[]{16, 2, 4, 10}));

        if( textType ==  0) {
            byte[] chunk;
            int i=0;
            // Same five-character chunking the binary constructor reads back: 7 characters become
            // pieces of 5 and 2.
            while( i < textValue.length()) {
                if( i + 5 < textValue.length()) {
                    chunk = ByteCodec.textToBytes(textValue.substring(i, i + 5));
                    value = ByteCodec.concat( value, chunk);
                } else {
                    chunk = ByteCodec.textToBytes(textValue.substring(i));
                    value = ByteCodec.concat( value, chunk);
                }
                i += 5;
            }
        } else if( textType ==  1) {

            // no compression
            String textMessageString = textValue.trim();
            // Trimmed before encoding, so leading and trailing spaces are not sent.
            value = ByteCodec.concat( value, textMessageString.getBytes());

        } else if( textType ==  2) {

            // no compression
            String textMessageString = textValue.trim();
            value = ByteCodec.concat( value, textMessageString.getBytes( StandardCharsets.UTF_16LE));
        }

        return value;
    }

    /**
     * parse extracts the TrackAmplify variables from the fields list parsed from the message.
     *
     * @param TrackAmplifyMessage contains the delimited text of the fields list.
     * @param offset is the index into the fields list of the first message field.
     */
    @Override
    public void parse(DelimitedMessage TrackAmplifyMessage, int offset) {
        // The cursor starts at offset, so it still holds that value on the error path.
        fieldOffset = offset;
        if (TrackAmplifyMessage != null && TrackAmplifyMessage.getFields() != null && offset >= 0 && offset < TrackAmplifyMessage.getFields().size()) {
            fields = new ProtocolRecordMessage( TrackAmplifyMessage, offset);
            fieldOffset = fields.getOffset();
            // The body is two fields, an integer track index and then the text, each read moving
            // the cursor on by one.
            setAmplifyIndex(TrackAmplifyMessage.getInt(fieldOffset++));
            setText(TrackAmplifyMessage.getField(fieldOffset++));
        } else {
            Log.e( logTag, String.format( "%s - Parsing Error - fields list was null or offset [%d] was invalid", className, offset));
        }
    }

    /**
     * parseList extracts the TrackAmplify variables from the fields list parsed from the message.
     *
     * @param TrackAmplifyMessage contains the list of fields to parse from the message.
     * @param offset is the index into the fields list of the first message field.
     */
    @Override
    public void parseList( List<String> TrackAmplifyMessage, int offset) {
        // Newline-delimited, and the local parser leaves the inherited fieldParser field unset.
        DelimitedMessage fieldParser =
                new DelimitedMessage(TrackAmplifyMessage, "\n");
        parse( fieldParser, offset);
    }

    public String getTextString() {
        // Returns the encoded form used by serialize, or an empty string when no text is set.
        String value = (text == null)?"":text.getEncodedValue();
        return value;
    }

    public EncodedText getText() {
        return text;
    }

    public int getTextType() {
        return textType;
    }


}
