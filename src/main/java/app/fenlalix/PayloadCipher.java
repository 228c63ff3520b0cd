/*
 * Applies a position-dependent shift cipher driven by a key. The key's bytes plus a trailing 0
 * form a repeating keystream, and each byte is shifted by the current key byte plus its own index.
 * The text methods keep results in printable ASCII 32–126 by wrapping mod 94. The byte methods
 * wrap mod 256 and change the given array in place.
 */
package app.fenlalix;

public class PayloadCipher
{
    final int minChar = 32;

    int keyLength;
    byte []keyBytes;

    /**
     * Appending "0" and then setting that byte to 0 gives a key buffer one longer than the key,
     * ending in 0; "ab" becomes {97, 98, 0} with keyLength 3.
     */
    public PayloadCipher(String key)
    {
        key = key + "0";
        keyBytes =  key.getBytes();
        keyLength = key.length() - 1;
        keyBytes[keyLength] = 0;  //null terminated string
        keyLength++ ;
    }

    public String decodeText(String srcStr)
    {
        int i,j,c;
        final int length;
        byte []message;

        i=0;
        j=0;
        c=0;
        length = srcStr.length();
        message=srcStr.getBytes();

        if (length <=0)
            return null;

        // Subtracts the key byte plus the index, then adds 94 until the value is at least 32,
        // which undoes encodeText's wrap. Stops early and returns the partly decoded text if a
        // value exceeds 126. Returns null for empty input.
        for (i = 0; i < length;   )
        {
            c = (int)message[i] - (int)( keyBytes[j] + i);
            while (c < minChar)
                c += 94;

            if (c < minChar || c > 126)
            {
                break;  //this key is not valid for this string.
            }
            else
            {
                message[i] = (byte)c;
            }
            j++;
            if (j >= keyLength )
            {
                j -= keyLength;
            }
            i++;
            if (i >= length)
            {
                break;
            }
        }
        return new String(message);
    }
	
    public byte[] decryptBytes(byte []message)
    {
    	int i,j,c;
        final int length;

        length = message.length;
        i=0;
        j=0;
        c=0;

        if (length <=0)
            return message;

        for (i = 0; i < length;  i++)
        {
            // Computes (message - key - i) mod 256, which undoes encryptBytes. With key byte 97 at
            // i = 0 and cipher byte 40, the result is (40-97)&0xff = 199.
            c = (0xff & ( keyBytes[j] + i));
            c -= (message[i] & 0xff);
            c = -c;
            c &= 0xff;

            message[i]= (byte)c;
            j++;
            if (j >= keyLength)
            	j = 0;
        }
        return message;
    }
    
    public String encodeText(String srcStr)
    {
        int i,j,c;
        final int length;
        byte []message;

        i=0;
        j=0;
        c=0;
        length=srcStr.length();
        message = srcStr.getBytes();

        if (length <=0)
            return null;

        for (i = 0; i < length;   )
        {
            // Chars outside 32–126 become spaces before encoding, so they do not survive a round
            // trip.
            if(  (message[i] < minChar) || (message[i] > 126))
            {
                //don't change the original space.
                message[i] = ' ';
            }
            // With 'z' (122), key 'a' (97) and i 0, the sum is 219; then 219-32 = 187, 187%94 =
            // 93, and 93+32 = 125 ('}'). Decoding gives 125-97 = 28, then 28+94 = 122.
            c = (int)message[i] + (int)keyBytes[j] + i;
            if (c > 126)
            {
                c -= 32;
                c = (c % 94 ) + 32;
            }
            if (c < minChar || c > 126)
            {
                break;  //this key is not valid for this string.
            }
            else
            {
                message[i] = (byte)c;
            }
            j++;
            if (j >= keyLength)
            {
                j -= keyLength;
            }
            i++;
            if (i >= length)
            {
                break;
            }
        }

        return new String(message);
    }
    public byte[] encryptBytes(byte []message)
    {
    	int j, c, i;
        final int length;

        length = message.length;

        if (length <=0)
            return message;
        for (j = 0, i=0; i < length;   i++)
        {
            // Adds the key byte and the index and keeps the low 8 bits; the same array is changed
            // and returned.
            c = (int)(message[i]& 0xff) + (int)( keyBytes[j] & 0xff) + i;

            message[i]= (byte)(c & 0xff);
            j++;
            if (j >= keyLength)
            	j = 0;
        }

        return message;
    }
    
}
