/*
 * Keeps a name cut to 32 characters, with null stored as empty. equals demands identical,
 * non-empty text, so two empty names compare unequal.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ShortName {

    private static final String LOG_TAG = AppConstants.appName;
    private static final String SIMPLE_NAME = ShortName.class.getSimpleName();

    private String text = "";

    public ShortName(String textValue) { text = (textValue != null) ? textValue.substring(0, (textValue.length() < 32 ? textValue.length() : 32)) : ""; }

    public ShortName() {
        text = "";
    }

    public String getText(){ return (text == null) ? "" : text; }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ShortName && getText().length() > 0 &&
                getText().equals(((ShortName)object).getText());
    }
}
