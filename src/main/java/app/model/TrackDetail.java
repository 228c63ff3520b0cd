package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * The free-text payload of a track (for example "RPV..." or a sensor/shot code); never null.
 */
public class TrackDetail {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = TrackDetail.class.getSimpleName();

    private String text;

    public TrackDetail() {
        this.text = "";
    }

    public TrackDetail(String text) {
        this.text = text != null ? text : "";
    }

    public String getText() {
        return this.text != null ? this.text : "";
    }

    @Override
    public boolean equals(Object o) {
        return o != null && (o instanceof TrackDetail) && getText().length() > 0
                && getText().equals(((TrackDetail) o).getText());
    }
}
