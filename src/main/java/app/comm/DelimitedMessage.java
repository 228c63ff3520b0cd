/*
 * Splits one delimited message string into fields, or wraps an existing field list, and returns
 * those fields by position as strings, numbers, booleans or characters. A field that is out of
 * range or cannot be parsed gives "", 0, false or a space instead of an exception. The static
 * helpers do the related conversions: booleans to one-letter flags, escaping of non-printing
 * characters as <.NNN.> and back, spaces to '?' when configuration encoding is on, and seconds to
 * milliseconds against the application clock. They also generate 16-character ids.
 */
package app.comm;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class DelimitedMessage 
{
	private static final String TAG = AppConstants.appName;
	private static final String CLASS_NAME = DelimitedMessage.class.getSimpleName();

	// the delimiter as a string
	private String delimiter = ":";

	// an arraylist to hold message fields
	private ArrayList<String> fields = new ArrayList<String>(); 

	// field index for processing
	private int fieldIndex = 0;

    /**
     * An empty or null delimiter falls back to ":". The delimiter must be set before split() runs,
     * because split reads it through getDelimiter().
     */
    public DelimitedMessage(String message, String delimiter1)
    {
    	if (delimiter1!=null && delimiter1.length()>0)
    		delimiter = delimiter1;
    	else
    		delimiter = ":";
    	
    	split(message);
    }


    public DelimitedMessage(List<String> list, String delimiter1)
    {
    	if (delimiter1!=null && delimiter1.length()>0)
    		delimiter = delimiter1;
    	else
    		delimiter = ":";
    	
    	// The given list is kept, not copied, so later changes to it show up in getField. A null
    	// list becomes an empty one, so getField never meets null.
    	this.fields = list!=null?(ArrayList<String>)list:new ArrayList<String>();
    }
    
    // split the message into fields on the delimiter
    protected void split(String fields)
    {
    	// A null message leaves the empty field list created with the object.
    	if (fields != null)
		{
    		try
    		{
    	    	// String.split treats the delimiter as a regular expression and drops trailing
    	    	// empty fields, so "A:12:Y::" with ":" gives three fields: A, 12 and Y.
    	    	String[] aFields = fields.split(getDelimiter());
    	    	
    	    	if (aFields != null) 
    	    	{
    	    		this.fields = new ArrayList<String>(Arrays.asList(aFields));
    	    	}
    	    	else
    	    	{
    	    		throw new ParseException("Error parsing fields with delimiter [" + getDelimiter() + "]", 0);
    	    	}
    		}
    		catch (Exception e)
    		{
    			// prevent npe if this happens
    	    	this.fields = new ArrayList<String>();
    			Log.e(TAG, String.format("%s - Exception parsing message string", CLASS_NAME), e);
    		}
		}
    }

    // get a given field by number
    public String getField(int i)
    {
    	// An index outside 0..size-1 gives "" instead of throwing, which lets the typed getters
    	// below turn a missing field into their default value.
    	if (this.fields != null && i >= 0 && i < this.fields.size())
    		return this.fields.get(i);
    	else
    	{
    		return "";
        }
    }

    // get a given field by number and convert to a double
    public double getDouble( int index)
    {
        // If there is a failure during parsing, return 0.0 
        try
        {
        	// A missing field arrives here as "", which Double.parseDouble rejects, so absent and
        	// non-numeric fields both give 0.0. Spaces are trimmed first, so " 3.5 " gives 3.5.
        	return Double.parseDouble((getField(index)).trim());
        }
        catch (NumberFormatException nfe) 
        {
      	  return 0.0;
        }
    }

	// get a given field by number and convert to a long
	public long getLong( int index)
	{
		// If there is a failure during parsing, return 0 
		try
		{
			// Also gives 0 when the value is outside the long range, because parseLong throws
			// NumberFormatException for that too.
			return Long.parseLong((getField(index)).trim());
		}
		catch (NumberFormatException nfe)
		{
			return 0L;
		}
	}

    // get a given field by number and convert to a int
    public int getInt( int index)
    {
        // If there is a failure during parsing, return 0 
        try
		{
			// "2147483648" overflows int and so returns 0, as does a decimal such as "7.5".
			return Integer.parseInt((getField(index)).trim());
		}
		catch (NumberFormatException nfe) 
		{
			return 0;
		}
    }

    // get a given field by number and convert to a boolean
    public boolean getBoolean(int index)
    {
    	try
    	{
    		// Uses parseBool, so any field starting with y, t or 1 is true, and a missing field is
    		// false.
    		return parseBool(getField(index));
    	}
    	catch (Exception e)
    	{
    		return false;
    	}
    }

    // get the first character of a given field, sanitized
    public char getChar(int index)
    {
    	return getChar(index, true);
    }

    // get the first character of a given field, a space if there is none
    public char getChar(int index, boolean bSanitize)
    {
    	try
    	{
    		// An empty field throws on charAt(0) and is caught below, giving a space. With
    		// sanitizing, a NUL first character also becomes a space.
    		if (bSanitize)
    			return sanitizeChar(getField(index).charAt(0));
    		return getField(index).charAt(0);
    	}
    	catch (Exception e)
    	{
    		return ' ';
    	}
    }

	// get the delimiter
	public String getDelimiter()
	{
		return delimiter;
	}

    // get the arraylist of fields
    public ArrayList<String> getFields()
    {
    	return fields;
    }

	public static String encodeSpaces(String s)
	{
		// Null and empty input give "" rather than null, whatever the configuration.
		if(s!=null && s.length()>0)
		{
			// With encoding off the text passes through unchanged. With it on, every space becomes
			// '?', which decodeSpaces turns back.
			if(!LifeRingApplication.getInstance().getConfig().isEncoding())
				return s;
			else
				return s.replaceAll(" ", "?");
		}
		else
			return "";
	}

	// escape non-printing characters and ':' as <.NNN.>
	public static String encodeEscapes(String s, boolean bNoBreaks)
	{
		if(s==null)
			return s;


		// Input is cut to 1023 characters, and the loop below also stops once the output would
		// reach 1023 characters.
		int max = 1024;

		if(s.length() > max)
			s = s.substring(0, max -1);

		// pos counts input characters consumed and added counts extra characters written, so
		// pos+added is the output length so far.
		int pos = 0;
		StringBuffer sb = new StringBuffer();
		int added = 0;

		int linecount = 0;

		char nextChar;
		for(int i=0; i<s.length() && pos+added<(max-1); i++)
		{
			nextChar = s.charAt(i);
			// linecount counts the characters since the last space or newline.
			linecount++;
			if(nextChar==' ' || nextChar=='\n')
				linecount=0;

			// insert a space when a word runs too long
			if(linecount>=20 && bNoBreaks)
			{
				// With bNoBreaks, a space is written before the 20th character of an unbroken run.
				// The space counts in added, so the length limit stays accurate.
				sb.append(' ');
				added++;
				linecount=0;
			}

			// Control characters, anything above '~', and ':' are escaped. A newline becomes
			// <.010.> and ':' becomes <.058.>, so one character becomes seven.
			if(nextChar < (char)32 || nextChar > (char)126 || nextChar==':')
			{
				// 1 chars become 6 chars, avoid overrun
				if(pos+added+6 > (max-1))
					break;

				try
				{
					String ss = ""+(int)nextChar;
					// Codes above 999 keep only their last three digits, so code 1234 is written
					// as <.234.>.
					if(ss.length() > 3)
						ss = ss.substring(ss.length()-3);

					sb.append(String.format("<.%03d.>", (Integer.parseInt(ss))));
				}
				catch(NumberFormatException nfe)
				{
					sb.append(nextChar);
				}

				// character contributes 6 places, non-printing char contributes 1 place
				added += 6;
			}
			else
				sb.append(nextChar);

			pos++;
		}

		s = sb.toString();

		return s;
	}

	public static String decodeSpaces(String s)
	{
		if(s!=null && s.length()>0)
		{
			// The pattern is escaped because ? is a regex metacharacter. When encoding is on,
			// every '?' becomes a space.
			if(!LifeRingApplication.getInstance().getConfig().isEncoding())
				return s;
			else
				return s.replaceAll("\\?", " ");
		}
		else
			return "";
	}

	/**
	 * Reverses encodeEscapes: each <.NNN.> becomes the character with decimal code NNN and
	 * everything else is copied. Null input returns null, an empty result returns "", and any
	 * failure returns the exception's message in place of the text.
	 */
	public static String decodeEscapes(String s, boolean bNoBreaks)
	{
		// check for bogus input
		if(s==null)
			return s;

		try
		{
			int max = 1024;

			if(s.length() > max)
				s = s.substring(0, max -1);

			// index counts output characters and ignore counts the extra input characters used up
			// by escapes, so the input position is always index+ignore.
			int index = 0;
			int ignore = 0;
			StringBuffer sb = new StringBuffer();
			char nextChar = ' ';
			String sNumeric = "";

			for(index=0; index<s.length(); index++)
			{
				// copy the rest when too few characters remain for an escape
				if(index+ignore+6 >= s.length())
				{
					// Fewer than seven remaining characters cannot hold a whole escape, so the
					// rest is copied as is. For "ab<.010.>", the escape at position 2 is decoded;
					// at index 3 the position 9 is past the end, so the empty remainder is
					// appended and the loop stops.
					sb.append(s.substring(index+ignore));
					break;
				}

				// escaped character in the form <.NNN.>
				if(s.charAt(index+ignore)=='<' && s.charAt(index+1+ignore)=='.' && s.charAt(index+5+ignore)=='.' && s.charAt(index+6+ignore)=='>')
				{
					// Only the bracket and dot positions are checked. Three non-digit characters
					// between them fail to parse and decode as a space.
					sNumeric = ""+s.charAt(index+2+ignore)+s.charAt(index+3+ignore)+s.charAt(index+4+ignore);
					try
					{
						nextChar = (char)Integer.parseInt(sNumeric);
					}
					catch(NumberFormatException nfe)
					{
						nextChar = ' ';
					}

					sb.append(nextChar);

					// character contributes 6 places, non-printing char contributes 1 place
					ignore += 6;
				}
				else
					sb.append(s.charAt(index+ignore));
			}


			if(sb==null || sb.length()<=0)
				return "";

			s = sb.toString();

		}
		catch(Exception e)
		{
			Log.d(TAG, String.format("%s - decodeString() - Exception in decoding - exception [%s]", CLASS_NAME, e));
			s = e.getMessage();
		}
		catch(java.lang.Throwable t)
		{
			Log.d(TAG, String.format("%s - decodeString() - Throwable in decoding - throwable [%s]", CLASS_NAME, t));
			s = t.getMessage();
		}

		return s;


	}

	public static long toSeconds(long milliseconds)
	{
		// Integer division truncates, so 1999 ms gives 1 second.
		return milliseconds/1000L;
	}

	/** Time offset in seconds of a time in milliseconds, as the record header carries it. */
	public static long toTimeOffset(long milliseconds)
	{
		return toSeconds(milliseconds);
	}

	public static long toMillis(long seconds)
	{
		return seconds*1000L;
	}

	public static long currentTimeMillis()
	{
		// All the time helpers read the application's clock, not the system clock directly.
		return LifeRingApplication.getInstance().nowMillis();
	}

	public static long getTimeMillis()
	{
		return currentTimeMillis();
	}

	public static long currentTimeSeconds()
	{
		return toSeconds(currentTimeMillis());
	}

	public static char boolToCharExt(boolean b, boolean bNumeric, boolean bBooleanWord)
	{
		// bNumeric takes precedence over bBooleanWord, so (true, true, true) gives '1'. With both
		// false the result is 'Y' or 'N'.
		if(bNumeric)
			return b?'1':'0';
		else if(bBooleanWord)
			return b?'T':'F';
		return b?'Y':'N';
	}

	public static char boolToChar(boolean b, boolean bNumeric)
	{
		return boolToCharExt(b, bNumeric, false);
	}

	public static String boolToStringExt(boolean b, boolean bNumeric, boolean bBooleanWord)
	{
		// Same precedence as boolToCharExt, but returns one-character strings.
		if(bNumeric)
			return b?"1":"0";
		else if(bBooleanWord)
			return b?"T":"F";
		return b?"Y":"N";
	}

	public static String boolToString(boolean b, boolean bNumeric)
	{
		return boolToStringExt(b, bNumeric, false);
	}

	public static int boolToInt(boolean b)
	{
		return (b?1:0);
	}

	public static boolean intToBool(int i)
	{
		// Only 1 maps to true; 2 or -1 give false.
		return (i==1?true:false);
	}

	public static boolean parseBool(String sBool)
	{
		if(sBool==null)
			return false;

		// A case-insensitive prefix test, so "yes", "True", "t" and "10" are true, while "no", "0"
		// and "" are false.
		return (sBool.trim().toLowerCase().startsWith("y")
			|| sBool.trim().toLowerCase().startsWith("t")
			|| sBool.trim().startsWith("1"));
	}

	public static boolean contains2(String text, String sQuery, boolean bIgnoreCase)
	{
		// Either argument null gives false. With bIgnoreCase, both sides are lowercased before the
		// search.
		if(text==null)
			return false;

		if(sQuery==null)
			return false;

		else if(bIgnoreCase)
			return text.toLowerCase().contains(sQuery.toLowerCase());

		return text.contains(sQuery);
	}

	public static String emptyIfNull(String input)
	{
		return (input!=null && input.length()>0?input:"");
	}

	public static char firstChar(String input)
	{
		// A null or empty string gives a space, as does a NUL first character.
		if(input == null || input.length()<=0)
			return ' ';

		return sanitizeChar(input.charAt(0));
	}

	// replaces null padding with a space
	public static char sanitizeChar(char input)
	{
		if(input==(char)0)
			return ' ';

		return input;
	}

	public static double parseDoubleSafe(String input)
	{
		// Null or unparsable input gives 0.0.
		if(input == null)
			return 0.0;

		double d = 0;

		try
		{
			d = Double.parseDouble(input);
		}
		catch(NumberFormatException nfe)
		{
		}

		return d;
	}

	public static int toIntSafe(String input)
	{
		// -1 marks null or unparsable input, so it cannot be told apart from a field that really
		// holds "-1".
		if(input == null)
			return -1;

		int i = -1;

		try
		{
			i = Integer.parseInt(input);
		}
		catch(NumberFormatException nfe)
		{
		}

		return i;
	}

	public static long toLongSafe(String input)
	{
		// Uses the same -1 convention as toIntSafe.
		if(input == null)
			return -1;

		long i = -1;

		try
		{
			i = Long.parseLong(input);
		}
		catch(NumberFormatException nfe)
		{
		}

		return i;
	}

	public static String afterDelimiter(String input, String delim)
	{
		if(input!=null && delim!=null)
		{
			// The delimiter is a regular expression and only the second field is returned, so
			// "a:b:c" with ":" gives "b". No match gives "", while a null input or delimiter
			// returns the input unchanged.
			String[] sa = input.split(delim);
			if(sa!=null && sa.length>1)
				return sa[1];

			return "";
		}

		return input;
	}

	public static String generateId()
	{
		// The 36-character random UUID loses its dashes, leaving 32 hex digits, and rightChars
		// then keeps the last 16. Every id is therefore 16 hex characters.
		String id = UUID.randomUUID().toString();

		if(id!=null && id.length()>0)
		{
			if(id.indexOf((char)45)>=0)
				id = id.replaceAll("-", "");

			if(id.length()!=16)
				id = rightChars("0000000000000000"+id, 16);
		}

		return id;
	}

	public static String rightChars(String input, int number)
	{
		// Only ever shortens: ("abcdef", 3) gives "def", while a shorter input or a number of 0 or
		// less is returned unchanged. Null becomes "".
		if(input!=null && number > 0 && input.length()>number)
		{
			input = input.substring(input.length()-number);
		}


		return input==null?"":input;
	}
}
