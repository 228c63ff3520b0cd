/*
 * Holds text cut to at most AppConstants.markerSizeA characters, with null stored as empty and
 * equality by exact, non-empty text.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * Encapsulates a short, size-bounded text Java String.
 */
public class TextSnippet {
	private static final String TAG = AppConstants.appName;
	private static final String CLASS_NAME = TextSnippet.class.getSimpleName();

	private String text;
	
	public TextSnippet() {
		this.text = "";
	}
	
	public TextSnippet(String text) {
		if (text != null) {
			int length = 0;
			// Strings shorter than the limit are kept whole; longer ones keep only their first
			// markerSizeA characters.
			if (text.length() < AppConstants.markerSizeA) {
				length = text.length();
			} else {
				length = AppConstants.markerSizeA;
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
		if (other != null && other instanceof TextSnippet) {
			// An empty snippet is never equal to anything, even another empty one.
			if (getText().length() > 0) {
				return getText().equals(((TextSnippet)other).getText());
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
