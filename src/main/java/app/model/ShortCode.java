/*
 * Wraps a short code that is cut to at most 5 characters.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ShortCode {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = ShortCode.class.getSimpleName();

    private String value;

    public ShortCode() {
        this.value = "";
    }

    public ShortCode(String phoneNumber) {
        // For example, "12345678" keeps "12345", and null becomes the empty string.
        this.value = phoneNumber != null ? phoneNumber.substring(0, (phoneNumber.length() < 5 ? phoneNumber.length() : 5)) : "";
    }

    public String getValue() {
        return this.value != null ? this.value : "";
    }

    @Override
    public boolean equals(Object o) {
        // Empty values never compare equal, not even to each other.
        return o != null &&
                   (o instanceof ShortCode) &&
                       getValue().length() > 0 &&
                       getValue().equals(((ShortCode) o).getValue());
    }
}
