/*
 * Holds text in decoded form. setValue runs input through DelimitedMessage.decodeEscapes, and
 * getEncodedValue re-encodes it with encodeEscapes on the way out.
 */
package app.model;

import app.comm.DelimitedMessage;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class EncodedText {

    private static final String LOG_TAG = AppConstants.appName;
    private static final String SIMPLE_NAME = EncodedText.class.getSimpleName();

    private String value = "";

    public EncodedText() {
        value = "";
    }

    /**
     * Cuts the raw input to maxLength before decoding, so the limit applies to the undecoded text.
     */
    public EncodedText(String textValue, int maxLength) {
        if (textValue != null) setValue(textValue.substring(0, (textValue.length() < maxLength ? textValue.length() : maxLength)));
        else value = "";
    }

    public String getEncodedValue() {
        if (value != null) {
            return DelimitedMessage.encodeEscapes(value, false);
        }
        return "";
    }

    public String getValue() { return (value == null) ? "" : value; }

    public boolean hasValue() { return (value != null && value.length() > 0); }

    public void setValue(String newValue) {
        value = (DelimitedMessage.decodeEscapes(newValue, false));
    }

    /**
     * Requires non-empty text, so two empty instances are never equal.
     */
    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof EncodedText && getValue().length() > 0 &&
                getValue().equals(((EncodedText)object).getValue());
    }
}
