/*
 * Holds a piece of text cut to at most 32 characters. Equality compares the text, and empty text
 * never equals anything.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ShortName2 {
    private static final String logTag = AppConstants.appName;
    private static final String simpleName = ShortName2.class.getSimpleName();

    private String text;

    public ShortName2() {
        text = "";
    }

    public ShortName2(String key) {
        if (key != null) {
            // A 40-character key keeps its first 32 characters; a shorter key is kept whole.
            int maxLen = key.length() < 32 ? key.length() : 32;
            text = key.substring(0, maxLen);
        } else {
            text = "";
        }
    }

    public String getText() {
        return text == null ? "" : text;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;

        if (obj instanceof ShortName2) {
            // Two empty names are not equal.
            if (getText().length() > 0 && getText().equals(((ShortName2) obj).getText()))
                return true;
        }

        return false;
    }
}
