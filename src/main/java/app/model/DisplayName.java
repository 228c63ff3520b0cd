/*
 * Wraps a display name that is cut to at most 20 characters when it is constructed.
 */
package app.model;

import app.comm.DelimitedMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class DisplayName {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = DisplayName.class.getSimpleName();

    private String name;

    public DisplayName() {
        this.name = "";
    }

    public DisplayName(String name) {
        // For example, a 26-letter name keeps only its first 20 letters, and null becomes the
        // empty string. setName stores its argument without this cut.
        this.name = name != null ? name.substring(0, (name.length() < 20 ? name.length() : 20)) : "";
    }

    public String getName() {
        return DelimitedMessage.emptyIfNull(this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // Empty names never compare equal, not even to each other.
        return o != null &&
                   (o instanceof DisplayName) &&
                        getName().length() > 0 &&
                            getName().equals(((DisplayName) o).getName());
    }
}
