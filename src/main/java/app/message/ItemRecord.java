package app.message;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.io.Serializable;

/**
 * Plain holder for one item's identity, kind, strength and timing; it is Serializable, so its
 * field types must stay serializable too.
 */
public class ItemRecord implements Serializable
{
 
	private AppConstants.IdentityType source;
	private AppConstants.TrackType kind;
	private String name;
	private AppConstants.StrengthType status;
	private long startTime;
	private long endTime;
	private int count;
	private long length;
	
	/**
	 * Values are stored as passed; null enums or name are accepted and nothing checks that
	 * startTime is before endTime.
	 */
	public ItemRecord(AppConstants.IdentityType source, AppConstants.TrackType kind, String name, AppConstants.StrengthType status,
			long startTime, long endTime, int count,
			long length)
	{
		super();
		this.source = source;
		this.kind = kind;
		this.name = name;
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
		this.count = count;
		this.length = length;
	}
	
	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the source
	 */
	public AppConstants.IdentityType getSource()
	{
		return source;
	}

	/**
	 * @return the status
	 */
	public AppConstants.StrengthType getStatus()
	{
		return status;
	}

	/**
	 * @return the count
	 */
	public int getCount()
	{
		return count;
	}

	/**
	 * @return the startTime
	 */
	public long getStartTime()
	{
		return startTime;
	}

	/**
	 * @return the endTime
	 */
	public long getEndTime()
	{
		return endTime;
	}

	/**
	 * @return the kind
	 */
	public AppConstants.TrackType getKind()
	{
		return kind;
	}
	/**
	 * @return the length
	 */
	public long getLength() 
	{
		return length;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(AppConstants.StrengthType status)
	{
		this.status = status;
	}



	/**
	 * @param count the count to set
	 */
	public void setCount(int count)
	{
		this.count = count;
	}



	/**
	 * @param length the length to set
	 */
	public void setLength(long length) 
	{
		this.length = length;
	}
	
	/**
	 * Replaces every field at once, just like construction, so callers can reuse an instance in
	 * place of building a new one.
	 */
	public void update(AppConstants.IdentityType source, AppConstants.TrackType kind, String name, AppConstants.StrengthType status,
			long startTime, long endTime, int count,
			long length)
	{
		this.source = source;
		this.kind = kind;
		this.name = name;
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
		this.count = count;
		this.length = length;
	}

}
