/*
 * Converts between bytes and standard Base64 text, using the alphabet A–Z, a–z, 0–9, '+' and '/'
 * with '=' padding. A static block fills a 64-entry encode table and a 128-entry decode table that
 * maps each ASCII code back to its 6-bit value, or to -1 for chars outside the alphabet.
 * encodeBytes turns each group of 3 bytes into 4 chars. decodeString strips whitespace and passes
 * the chars to decodeChars, which reverses that grouping.
 */
package app.fenlalix;

public class Base64
{
	/**
	 * Maps each 6-bit value from 0 to 63 to its alphabet char; the static block fills it in
	 * alphabet order.
	 */
	static private final char[] ENCODE_TABLE= new char[64];
	/**
	 * Indexed by char code below 128; -1 marks a char outside the alphabet, which decodeChars
	 * rejects.
	 */
	static private final byte[] DECODE_TABLE= new byte[128];
	static private final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	static
	{
		int i;
		char j;

		for (i = 0, j='A'; j <= 'Z'; i++, j++)
			ENCODE_TABLE[i] = j;
		for (j='a'; j <= 'z'; i++, j++)
			ENCODE_TABLE[i] = j;
		for (j='0'; j <= '9'; i++, j++)
			ENCODE_TABLE[i] = j;
	 
		ENCODE_TABLE[i++]= '+';
		ENCODE_TABLE[i++]= '/';
	 
		// This fill must run before the inverse fill, so that every slot outside the alphabet
		// stays -1. The next loop then sets the 64 alphabet slots, for example 'A' (65) to 0 and
		// '/' to 63.
		for (i = 0; i < DECODE_TABLE.length; i++)
			DECODE_TABLE[i] = -1;
		for (i = 0; i < ENCODE_TABLE.length; i++)
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
	}
	 
	 
	/**
	 * Decodes sourceChar[pos] to sourceChar[pos+length-1] into
	 * its decoded values (bytes).  This method is used by
	 * decodeString() to avoid having to create a new String
	 * object for a substring of an existing string.
	 * Assumes that sourceChar.length >= pos + length;  this is
	 * not checked.
	 * If there is an error, then an IllegalArgumentException is
	 * thrown.
	 */
	public static byte[] decodeChars(char[] sourceChar, int pos, int length)
	{
	    if (length%4 != 0)
	        throw new IllegalArgumentException
	            ("Length of Base64 encoded input string is not a multiple of 4.");

	    // Trailing '=' is dropped before the output is sized, so "QQ==" becomes length 2 and
	    // yields (2*3)/4 = 1 byte.
	    while (length > 0 && sourceChar[pos+length-1] == '=')
	        length--;
	    
	    int olen = (length * 3) / 4;
	    byte[] out = new byte[olen];
	    int opos = 0;
	    
	    length = length + pos;
	    while (pos < length)
	    {
	        char i0 = sourceChar[pos++];
	        char i1 = sourceChar[pos++];
	        // A short final group, with 2 or 3 chars left after padding, is completed with 'A'.
	        // 'A' decodes to 0 and adds no bits, and the olen checks below keep the extra bytes
	        // out of the output.
	        char i2 = pos < length ? sourceChar[pos++] : 'A';
	        char i3 = pos < length ? sourceChar[pos++] : 'A';
	        // A char above 127 would index past DECODE_TABLE, so it is rejected before the lookup.
	        if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
	        {
	            throw new IllegalArgumentException
	                ("Illegal character in Base64 encoded data.");
	        }
	        byte b0 = DECODE_TABLE[i0];
	        byte b1 = DECODE_TABLE[i1];
	        byte b2 = DECODE_TABLE[i2];
	        byte b3 = DECODE_TABLE[i3];
	        if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
	        {
	            throw new IllegalArgumentException
	                ("Illegal character in Base64 encoded data.");
	        }
	        // Repacks four 6-bit values into three bytes: o0 takes all of b0 and the top 2 bits of
	        // b1, o1 takes the low 4 bits of b1 and the top 4 of b2, and o2 takes the low 2 bits
	        // of b2 and all of b3. For example, "TWFu" gives 19, 22, 5, 46, which become 77, 97,
	        // 110.
	        int o0 = ( b0 <<2) | (b1>>>4);
	        int o1 = ((b1 & 0xf)<<4) | (b2>>>2);
	        int o2 = ((b2 & 3)<<6) | b3;
	        out[opos++] = (byte)o0;
	        if (opos<olen) out[opos++] = (byte)o1;
	        if (opos<olen) out[opos++] = (byte)o2;
	    }
	    return out;
	}
	
	/**
	 * Converts the source String into an array of char and then
	 * calls decodeChars().
	 *
	 * Since whitespace (spaces, tabs, and newlines) are allowed
	 * to be interspersed with the Base64 encoded data, the
	 * resulting decoded array of bytes may be shorter than the
	 * source String (once the data is de-encoded, the whitespace
	 * can be ignored, so there may be very little
	 * data left to be decoded!).
	 */
	public static byte[] decodeString(String str)
	{
	    // First convert the String into a char[]:
	    char[] sourceChar = new char[str.length()];
	    // Filter out any whitespace (spaces, tabs, and newlines):
	    // (Most Base64 literals will NOT have any whitespace in them,
	    //  but if it is there, then this makes it robust enough to
	    //  still decode the string without having to catch an
	    //  IllegalArgumentException exception.)
	    int length = 0;
	    char c;
	    // Only space, CR, LF and tab are skipped; any other char is kept and checked later by
	    // decodeChars. The buffer has the string's full length, so it cannot overflow.
	    for (int i=0; i<str.length(); i++)
	    {
	    	c= str.charAt(i);
	        if (c != ' ' && c != '\r' && c != '\n' && c != '\t')
	        {
	            sourceChar[length++] = c;
	        }
	    }
	    return decodeChars(sourceChar, 0, length);
	}
    /** 
     * Encodes part of a byte array in Base64 format.
     *
     * @param      data   an array of bytes to convert to Base64 format.
     * @param 	   start  start position in the array.
     * @param 	   length number of bytes to encode.
     * @return     the Base64 encoded characters. 
     *             There are no line breaks in the output.
     */ 
    public static char[] encodeBytes(byte[] data, int start, int length)
    {
    	// The output length is always a multiple of 4, since every group of up to 3 bytes takes 4
    	// chars; 4 input bytes give (6/3)*4 = 8 chars.
    	char[] out = new char[((length + 2) / 3) * 4];
	    // bytesLeft holds the end index (start + length), not a count of bytes.
	    int bytesLeft = length+start;

	    int outPos = 0;
	    // outLen is the number of real chars, ceil(length*4/3); positions past it in the last
	    // group become '='. For 4 bytes, outLen = 18/3 = 6, so the last two of the 8 chars are
	    // "==".
	    int outLen = (length*4 + 2)/3;
	
	    int inPos = start;
	    int b0, b1, b2, output;
	    while (inPos < bytesLeft) {
	         // read first byte
		     b0 = data[inPos++] & 0xff;
		     // read second byte
		     if (inPos >= bytesLeft) {
		         b1 = 0;
		     } else {
		         b1 = data[inPos++] & 0xff;
		     }
		     
		     if(inPos >= bytesLeft){
		     	 b2 = 0;
		     }else{
		         b2 = data[inPos++] & 0xff;
		     }
		
		     output = b0>>>2;
		     out[outPos++] = ENCODE_TABLE[output];
		     output = ((b0 & 0x3)<<4)|(b1>>>4);
		     out[outPos++] = ENCODE_TABLE[output];
		     
		     if(outPos < outLen){
		     output = ((b1 & 0xf)<<2)|(b2>>>6);
		     out[outPos++] = ENCODE_TABLE[output];
		     }else{
		     out[outPos++] = '=';
		     }
		     
		     if(outPos < outLen){
		     output = (b2 & 0x3f);
		     out[outPos++] = ENCODE_TABLE[output];
		     }else{
		     out[outPos++] = '=';
		     } 	
	    }
	    
	    return out;

    }
}
