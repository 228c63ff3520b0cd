/*
 * Stores at most the first 32 characters of its input, or empty text for null. Two labels are
 * equal only when both hold the same non-empty text.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ShortLabel {

    private static final String LOG_TAG = AppConstants.appName;
    private static final String SIMPLE_NAME = ShortLabel.class.getSimpleName();

    private String text = "";

    public ShortLabel(String textValue) { text = (textValue != null) ? textValue.substring(0, (textValue.length() < 32 ? textValue.length() : 32)) : ""; }

    public ShortLabel() {
        text = "";
    }

    public String getText(){ return (text == null) ? "" : text; }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ShortLabel && getText().length() > 0 &&
                getText().equals(((ShortLabel)object).getText());
    }
}
