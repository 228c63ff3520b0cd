/*
 * Two-value type code, PUT ('P') and GET ('G'), compared and hashed by its character so that equal
 * codes share a hash.
 */
package app.fenlalix;

public final class TypeCode
{
	private char code;

	private TypeCode (char code)
	{
		this.code = code;
	}

	@Override
	public boolean equals (Object obj)
	{
		if (obj == this)
			{ return true; }

		if ( (obj == null) || !(obj instanceof TypeCode))
			{ return false; }

		final TypeCode that = (TypeCode) obj;

		if (this.code == that.code)
			{ return true; }

		return false;
	}

	@Override
	public int hashCode ()
	{
		// The char widens to its numeric value, e.g. 'P' hashes to 80.
		return this.code;
	}

	public static TypeCode PUT = new TypeCode ('P');
	public static TypeCode GET = new TypeCode ('G');
}
