/*
 * Text label cut to at most 32 characters, with null stored as empty.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ShortLabel2 {
	private static final String TAG = AppConstants.appName;
	private static final String CLASS_NAME = ShortLabel2.class.getSimpleName();

	private String text;
	
	public ShortLabel2() {
		this.text = "";
	}
	
	public ShortLabel2(String text) {
		if (text != null) {
			int length = text.length();
			// For example, a 40-character string keeps only its first 32 characters.
			if (length < 32) {
				length = text.length();
			} else {
				length = 32;
			}
			this.text = text.substring(0, length);
		} else {
			this.text = "";
		}
	}

	public String getText() {
		return ((text == null) ? "" : text);
	}

	@Override
	public boolean equals(Object other) {
		// Equality is by exact text, but an empty label equals nothing, including another empty
		// label.
		if (other != null && other instanceof ShortLabel2) {
			if (getText().length() > 0) {
				return getText().equals(((ShortLabel2)other).getText());
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
