/*
 * Holds text cut to its first 32 characters, so a 40-character input keeps characters 0 to 31;
 * null is stored as empty. Equality needs the same non-empty text, so empty instances never match.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ShortCode2 {

    private static final String LOG_TAG = AppConstants.appName;
    private static final String SIMPLE_NAME = ShortCode2.class.getSimpleName();

    private String text = "";

    public ShortCode2(String textValue) { text = (textValue != null) ? textValue.substring(0, (textValue.length() < 32 ? textValue.length() : 32)) : ""; }

    public ShortCode2() {
        text = "";
    }

    public String getText(){ return (text == null) ? "" : text; }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ShortCode2 && getText().length() > 0 &&
                getText().equals(((ShortCode2)object).getText());
    }
}
