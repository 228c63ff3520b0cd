package app.model;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * Text cut to maxLength() characters when built; never null.
 */
public class BoundedText
{
	private static final String tag = AppConstants.appName;
	private static final String className = BoundedText.class.getSimpleName();

	private String text;
	
	public BoundedText(String txt)
	{
		// Null becomes ""; longer input keeps its first maxLength() characters, e.g. 150
		// characters with a limit of 100 keeps 100.
		text = (txt != null ? txt.substring(0, (txt.length() < maxLength() ? txt.length() : maxLength())) : "");
	}
	
	public BoundedText()
	{
		text = "";
	}
	
	public static int maxLength()
	{
		// Limit is 100 characters, or 800 when the config enables the large buffer (as for text
		// and amplify messages); read fresh on every call.
		int mx = 100;
		mx = (LifeRingApplication.getInstance().getConfig().useLargeBuffer() ? 800 : mx);
		
		return mx;
	}	
	
	public String getText()
	{
		return this.text == null ? "" : text;
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		
		// Two empty texts are never equal, so an empty text is not even equal to itself.
		if(o != null && o instanceof BoundedText &&
		   getText().length()>0 && getText().equals(((BoundedText)o).getText()))
		{
			result = true;
		}
		
		return result;
	}
}
