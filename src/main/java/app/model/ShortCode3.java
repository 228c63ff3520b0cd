package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * Holds at most 6 characters of the given text (a five-letter code plus the region letter).
 */
public class ShortCode3 {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = ShortCode3.class.getSimpleName();

    private String text;

    public ShortCode3() {
        this.text = "";
    }

    public ShortCode3(String text) {
        this.text = text != null ? text.substring(0, (text.length() < 6 ? text.length() : 6)) : "";
    }

    public String getText() {
        return this.text != null ? this.text : "";
    }

    @Override
    public boolean equals(Object o) {
        return o != null &&
                   (o instanceof ShortCode3) &&
                       getText().length() > 0 &&
                       getText().equals(((ShortCode3) o).getText());
    }
}
