package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * A server database record as listed by the application: its record id, routing kind (the
 * ordinal of AppConstants.RoutingType) and status colour.
 */
public class ServerEntry {

    private String recordId;
    private int kind;
    private AppConstants.StatusColor color;

    public ServerEntry(String recordId, int kind, AppConstants.StatusColor color) {
        this.recordId = recordId;
        this.kind = kind;
        this.color = color;
    }

    public String getRecordId() { return recordId; }

    public int getKind() { return kind; }

    public AppConstants.StatusColor getColor() { return color; }

    public void setColor(AppConstants.StatusColor color) { this.color = color; }
}
