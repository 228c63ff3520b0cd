/*
 * Identifies a marker by code, index and suffix. Equality and the hash code both come from the
 * "code:index:suffix" text, so keys with the same three values match in sets and maps. The suffix
 * defaults to a space.
 */
package app.comm;

public class MarkerKey
{
	private char code;
	private int index;
	private char suffix=' ';
	
	public String describe()
	{
		return code+":"+index+":"+suffix;
	}
	
	public char getCode()
	{
		return code;
	}
	public char getSuffix()
	{
		return suffix;
	}
	
	public int getIndex()
	{
		return index;
	}
	public void setCode(char code)
	{
		this.code=code;
	}
	
	 @Override
	 public boolean equals(Object other) 
	 {
		 return other!=null && other instanceof MarkerKey && describe().length() > 0 && describe().equals(((MarkerKey)other).describe());
	 }
	
	 @Override
	 public int hashCode() 
	 {
		 return describe().hashCode();
	 }
	
	public void setSuffix(char suffix)
	{
		this.suffix=suffix;
	}
	public void setIndex(int index)
	{
		this.index=index;
	}
}
