package app.model;

/**
 * Told about each report TrackManager stores (medical, personnel or equipment report).
 */
public interface ReportListener {

    void onReport(TypedItem report);
}
