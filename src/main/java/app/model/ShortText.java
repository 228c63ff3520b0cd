/*
 * Keeps text limited to its first 32 characters, with null stored as empty. Equality requires
 * matching non-empty text, so empty instances never match.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ShortText {

    private static final String LOG_TAG = AppConstants.appName;
    private static final String SIMPLE_NAME = ShortText.class.getSimpleName();

    private String text = "";

    public ShortText(String textValue) { text = (textValue != null) ? textValue.substring(0, (textValue.length() < 32 ? textValue.length() : 32)) : ""; }

    public ShortText() {
        text = "";
    }

    public String getText(){ return (text == null) ? "" : text; }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ShortText && getText().length() > 0 &&
                getText().equals(((ShortText)object).getText());
    }
}
