/*
 * Holds an address and a label for a task; both are replaced with empty values on construction, on
 * reset and on resetFrom.
 */
package app.model;

import app.message.PagedTextMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class TaskContext
{
	private static final String tag = AppConstants.appName;
	private static final String className = TaskContext.class.getSimpleName();

	private ShortName2 address;
	private ShortLabel label;
	private int flags = 0;
	
	
	TaskContext()
	{
		this.reset();
	}
	
	public ShortLabel getLabel()
	{
		return this.label;
	}
	
	public ShortName2 getAddress()
	{
		return this.address;
	}
	
	public void reset()
	{
		this.setAddress(new ShortName2(""));
		this.setLabel(new ShortLabel(""));
	}

	public void setLabel(ShortLabel label)
	{
		this.label = label;
	}

	/**
	 * Gives address and label new empty values, with the same outcome as reset; nothing from the
	 * message or the state is copied.
	 */
	public void resetFrom(PagedTextMessage pt, MessageState txStatus)
	{
		this.setAddress(new ShortName2(""));
		this.setLabel(new ShortLabel(""));
	}

	public void setAddress(ShortName2 an)
	{
		this.address = an;
	}
}
