/*
 * Pairs an address with a label, both set to fresh empty values on construction and on each reset;
 * the package-private constructor keeps creation inside app.model.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ContextHolder
{
	private static final String tag = AppConstants.appName;
	private static final String className = ContextHolder.class.getSimpleName();

	private ShortName2 address;
	private ShortLabel label;
	private int flags = 0;
	
	
	ContextHolder()
	{
		this.reset();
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

	public void setAddress(ShortName2 address)
	{
		this.address = address;
	}

}
