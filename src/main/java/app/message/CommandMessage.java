/*
 * Builds a command message from one of two wire forms and writes it back out in either form. The
 * text form is a list of fields that parse reads in a fixed order, and serialize writes them in
 * that same order. The binary form is read by the byte-array constructor and written by toBytes.
 * It has a packed header word, then three text fields of two words each, then a packed payload
 * header and the payload in one of three encodings. The setters filter and truncate text, so the
 * binary form always has room for it. getByteOffset reports how many bytes the binary constructor
 * consumed.
 */
package app.message;

import app.message.MessageConstants.MessageType;
import android.util.Log;

import app.comm.DelimitedMessage;
import app.model.BoundedText;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class CommandMessage extends BaseMessage 
{
	private static final String logTag = AppConstants.appName;
	
	// Define the logging tag
	private static final String className = CommandMessage.class.getSimpleName();
	
	/**
	 * Holds only 'T' or 'F' once any flag setter has run.
	 */
	private char flagChar;
	/**
	 * Kept as text so a missing or non-numeric length survives a parse; getLength turns it into
	 * -1.
	 */
	private String lengthText;
	private String code;
	private BoundedText payload;
    private int encoding;
	
	private String label, name;	
	
	private int extraCount = 0;
    private int dataLength = 0;

	private int fieldOffset = 0;	
	
	/**
	 * The three constructors all mark the message as enabled.
	 */
	public CommandMessage()
	{
		super();
		type = MessageType.MSG_COMMAND;
		setEnabled(true);
	}
	
	public CommandMessage(List<String> text, int offset)
	{
		super();

		type = MessageType.MSG_COMMAND;
		setEnabled(true);
		this.parseList(text, offset);
	}



    /**
     * The layout is word 0 packed as a 1-bit flag, a 15-bit extra count and a 16-bit length. Bytes
     * 4-27 hold code, name and label as two text words each. Word 7 packs a 9-bit payload length,
     * a 2-bit filter and 21 spare bits. The payload starts at byte 32. The caller must supply at
     * least 32 bytes, because the fixed reads do not check bounds.
     */
    public CommandMessage(byte[] data)       // binary
    {
        super();

        type = MessageType.MSG_COMMAND;

        setEnabled(true);

        byte[] InBuffer = new byte[4];

        System.arraycopy(data, 0, InBuffer, 0, 4);
        int[] elements = ByteCodec.unpackBits(InBuffer, new int[] {   1,
                                                                 15,
                                                                 16,
                                                                 });

		setFlagNumeric(elements[0]);

        if (elements[1] > 0 && elements[1] != 65535 && elements[1] != 65535) {
            this.setExtraCount(elements[1]);
        }

        // Don't set the length if we see our flag number
        if(elements[2] != 65535) {
            this.setLength(elements[2]);
        }

        StringBuffer part1 = new StringBuffer();
        System.arraycopy(data, 4, InBuffer, 0, 4);
        part1.append( ByteCodec.decodeText(InBuffer) );

        System.arraycopy(data, 8, InBuffer, 0, 4);
        part1.append( ByteCodec.decodeText(InBuffer) );
        // The two words are joined before trimming, so padding in the second word does not split
        // the text.
        this.setCode(part1.toString().trim());

        StringBuffer part2 = new StringBuffer();
        System.arraycopy(data, 12, InBuffer, 0, 4);
        part2.append( ByteCodec.decodeText(InBuffer) );

        System.arraycopy(data, 16, InBuffer, 0, 4);
        part2.append( ByteCodec.decodeText(InBuffer) );
        this.setName(part2.toString().trim());

		StringBuffer part3 = new StringBuffer();
        System.arraycopy(data, 20, InBuffer, 0, 4);
        part3.append( ByteCodec.decodeText(InBuffer) );

        System.arraycopy(data, 24, InBuffer, 0, 4);
        part3.append( ByteCodec.decodeText(InBuffer) );
        this.setLabel(part3.toString().trim());


        StringBuffer part4 = new StringBuffer();
        System.arraycopy(data, 28, InBuffer, 0, 4);
        elements = ByteCodec.unpackBits(InBuffer, new int[] {   9,   // payload length
                                                                 2,   // filter settings
                                                                 21, });

		int length = elements[0];
        int filter = elements[1];

        // With filter 0, each 4-byte word decodes to up to five characters, so the word count is
        // the length divided by 5, rounded up. For example, length 12 gives 3 words, which is
        // bytes 32-43 and a dataLength of 44. The loop also stops early if the array ends.
        if(filter == 0) {
            int arrayLen = (int)(length / 5);
            if (length % 5 != 0) arrayLen++;   // round up
            for (int i = 0; i < arrayLen && 32 + 4 * i + 4 <= data.length; i++) {
                System.arraycopy(data, 32 + 4 * i, InBuffer, 0, 4);
                part4.append(ByteCodec.decodeText(InBuffer));
            }
            String NewString = part4.toString().trim();
            this.setPayloadText(NewString);
            dataLength = 32 + 4*arrayLen;
        }
        else if (filter == 1) {
			byte [] rawbytes = new byte[AppConstants.markerSizeD * 4];
			System.arraycopy(data, 32, rawbytes, 0, boundedCopyLength(data, 32, length, rawbytes.length));
			String NewString = new String(rawbytes);
			NewString = NewString.trim();
			this. setPayloadText(NewString);
            dataLength = 32 + length;
        }
		else if (filter == 2) {
            byte [] rawbytes = new byte[AppConstants.markerSizeD * 4];
			System.arraycopy(data, 32, rawbytes, 0, boundedCopyLength(data, 32, 2 * length, rawbytes.length));
			String NewString = new String(rawbytes, StandardCharsets.UTF_16LE);
			NewString = NewString.trim();
			this. setPayloadText(NewString);
			dataLength = 32 + 2*length;
		}
    }

    /**
     * Returns the smallest of the requested count, the buffer capacity and the bytes left after
     * offset, never below 0. For example, a 40-byte array at offset 32 with 20 requested gives 8.
     * This keeps arraycopy within both arrays.
     */
    private static int boundedCopyLength(byte[] data, int offset, int requested, int capacity)
    {
        int available = Math.max(0, data.length - offset);
        return Math.max(0, Math.min(requested, Math.min(capacity, available)));
    }



    /**
     * Copies the text-level fields only. The payload object reference is shared, not duplicated,
     * and type, encoding, dataLength and fields are left as they are.
     */
    public void copyFrom(CommandMessage other)
	{
		flagChar = other.flagChar;
		lengthText = other.lengthText;
		code = other.code;
		payload = other.payload;
		extraCount = other.extraCount;
		name = other.name;
		label = other.label;
	}
	
	public String getLabel()
	{
		return DelimitedMessage.emptyIfNull(this.label);
	}
	
	public String getName()
	{
		return DelimitedMessage.emptyIfNull(this.name);
	}
	
	public String getPayloadString()
	{
		return (this.payload == null) ? "" : this.payload.getText();
	}

	
	public int getExtraCount()
	{
		return this.extraCount;
	}

	public char getFlagChar()
	{
		// Converts the stored 'T'/'F' to a character for output. getFlagInt relies on it giving
		// 'T' when the flag is set.
		return DelimitedMessage.boolToCharExt(this.isFlagSet(), false, true);
	}

    /**
     * Maps the flag to 1 or 0 for the 1-bit flag slot packed by toBytes.
     */
    public int getFlagInt() {
        int out = 0;

        if (getFlagChar() == 'T') out = 1;

        return out;
    }

    public boolean isFlagSet()
	{
        return this.flagChar == 'T';
	}
	
	/**
	 * Accepts only codes that isTrackRequestCommand approves. An accepted code is cut to 10
	 * characters and upper-cased; any other code becomes "". The 10-character limit matches the
	 * two five-character words that toBytes writes.
	 */
	public void setCode(String code)
	{
		if(AppConstants.isTrackRequestCommand(code))
		{
			int length = (code.length() < 10) ? code.length() : 10;

            code = code.substring(0, length);
            this.code = code.toUpperCase();
		}
		else
		{
			this.code = "";
		}
	}

	public void setLength(int length)
	{
		this.lengthText = String.valueOf(length);
	}		

	public void setLengthText(String length)
	{
		this.lengthText = length;
	}

	/**
	 * Truncates to 10 characters without filtering, and needs a non-null label.
	 */
	public void setLabel(String label)
	{
		int length = (label.length() < 10) ? label.length() : 10;
		label = label.substring(0, length);
		this.label = label;
	}

	/**
	 * Same rule as setCode, but uses isFireCommand and keeps the case; a rejected name becomes "".
	 */
	public void setName(String name)
	{
		if(AppConstants.isFireCommand(name))
		{
			int length = (name.length() < 10) ? name.length() : 10;
			name = name.substring(0, length);
			this.name = name;
		}
		else
		{
			this.name = "";
		}
	}
	
	public void setPayloadText(String text)
	{
		this.setPayload(new BoundedText(text));
	}
	
	public void setPayload(BoundedText payload)
	{
		this.payload = payload;
	}

	public void setExtraCount(int extraCount)
	{
		this.extraCount = extraCount;
	}

	/**
	 * Case-insensitive: 't' or 'T' sets the flag, and any other character clears it.
	 */
	public void setFlagChar(char flagChar)
	{
		if(Character.toUpperCase(flagChar) == 'T')
		{
			this.flagChar = 'T';
		}
		else
		{
			this.flagChar = 'F';
		}
	}

	/**
	 * Only the value 1 sets the flag; 0 and every other value clear it.
	 */
	public void setFlagNumeric(int tick)
	{
		this.setFlag((tick == 1) ? true : false);
	}
	
	public void setFlag(boolean tick)
	{
		this.flagChar = (tick) ? 'T' : 'F';
	}

	@Override
	public int getByteOffset() {
		return this.dataLength;
	}

	@Override
	public String serialize() 
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(fields.describe());		
		buffer.append(":").append(this.getFlagChar());
		// getLength is -1 when the length text is missing or non-numeric, and "---" is written in
		// its place.
		buffer.append(":").append((this.getLength() == -1) ? "---" : this.getLengthText());
		buffer.append(":").append(this.getCode());
		buffer.append(":").append(this.getPayloadString());
		buffer.append(":").append(this.getExtraCount());
		buffer.append(":").append(this.getName());
		buffer.append(":").append(this.getLabel());
		
		return buffer.toString();
	}

	@Override
	public String toDisplayString() 
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(super.toDisplayString());
		
		buffer.append(this.getCode() + " ");
		buffer.append(this.getName() + " ");
		buffer.append(this.getLabel() + " ");
		
		return buffer.toString();
	}


    @Override
    public byte[] toBytes() {
        byte[] outbuffer = new byte[0];
        int[] lengths = new int[] {   1,
                                      15,
                                      16,
        };
        int[] values = new int[] {   getFlagInt(),
                                     getExtraCount(),
                                     getLength(),
        };

        outbuffer = ByteCodec.concat(outbuffer, ByteCodec.packBits(values, lengths));

        // Each text field is written as two parts of up to five characters.
        if(getCode().length() > 5) {
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(getCode().substring(0, 5)));
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(getCode().substring(5)));
        }
        else {
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(getCode()));
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(""));
        }
        if(getName().length() > 5) {
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(getName().substring(0, 5)));
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(getName().substring(5)));
        }
        else {
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(getName()));
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(""));
        }
        if(getLabel().length() > 5) {
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(getLabel().substring(0, 5)));
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(getLabel().substring(5)));
        }
        else {
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(getLabel()));
            outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(""));
        }

        // Limit the payload to 255 characters.
        String wholetext = getPayloadString().trim();
        if(wholetext.length() > 255)
            wholetext = wholetext.substring(0,255);

        lengths = new int[] {   9,
                                2,
                                21,
        };
        // The current compression mode chooses the payload encoding and matches the filter values
        // the constructor decodes. Its ordinal must fit the 2-bit slot.
        this.encoding = LifeRingApplication.getInstance().getCompressionMode().ordinal();
        values = new int[] {   ByteCodec.headerLength(wholetext, encoding),
                               encoding,
                               0,
        };

        outbuffer = ByteCodec.concat(outbuffer, ByteCodec.packBits(values, lengths));

        // Writes five-character chunks, so the last chunk may be shorter. For example, 12
        // characters are written as 5, 5 and 2.
        if(encoding == 0) {
            // Filtered text
            for (int i = 0; i < wholetext.length(); i += 5) {
                if (i + 5 < wholetext.length())
                    outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(wholetext.substring(i, i + 5)));
                else
                    outbuffer = ByteCodec.concat(outbuffer, ByteCodec.textToBytes(wholetext.substring(i)));
            }
        }
        else if (encoding == 1) {
            // The length field counts the bytes written, as the reader copies length bytes.
            outbuffer = ByteCodec.concat(outbuffer, wholetext.getBytes());
        }
        else if (encoding == 2) {
            outbuffer = ByteCodec.concat(outbuffer, wholetext.getBytes(StandardCharsets.UTF_16LE));
        }

        return outbuffer;
    }


    @Override
	public void parse(DelimitedMessage text, int offset) 
	{		
		// After a successful parse, fieldOffset points one field past the label, the last field
		// read.
		fieldOffset = offset;
		
		if((text != null) &&
		   (text.getFields() != null) &&
		   (offset >= 0) &&
		   (offset < text.getFields().size()))
		{
			// The record header comes first, and its getOffset gives the index of the flag field.
			fields = new ProtocolRecordMessage(text, offset);

			fieldOffset = fields.getOffset();

			this.setFlagChar(text.getChar(fieldOffset));
			fieldOffset++;
			this.setLengthText(text.getField(fieldOffset));																	
			fieldOffset++;
			this.setCode(text.getField(fieldOffset));							
			fieldOffset++;
			this.setPayloadText(text.getField(fieldOffset));		
			fieldOffset++;
			this.setExtraCount(text.getInt(fieldOffset));
			fieldOffset++;
			this.setName(text.getField(fieldOffset));							
			fieldOffset++;
			this.setLabel(text.getField(fieldOffset));	
			fieldOffset++;
		}
		else
		{
			// On invalid input, only the error is logged and every field keeps its previous value.
			Log.e(logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid",
					            className, offset));			
		}
	}

	@Override
	public void parseList(List<String> text, int offset) 
	{
		parse(new DelimitedMessage(text, "\n"), offset);
	}
	
	public String getCode()
	{
		return this.code;
	}

	public String getLengthText()
	{
		return this.lengthText;
	}

	public int getLength() {
		// Returns -1 when the text is missing or does not parse as an integer after trimming.
		int result = -1;
		
		try {

			if(this.lengthText != null)
			{
				result = Integer.parseInt(this.lengthText.trim());
			}
			
		} catch(NumberFormatException ex) {}
		
		return result;
	}
}
