/*
 * Keeps a bounded list of drawing segment messages in a static list, so every instance adds to the
 * same list. addSegment drops the oldest entry once 120 are held; null segments are logged as
 * errors and not stored.
 */
package app.model;

import app.fenlalix.FileLogger;
import app.message.DrawingSegmentMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.LinkedList;

public class DrawingSegmentLog {
    private static final String logTag = AppConstants.appName;
    private static final String simpleName = DrawingSegmentLog.class.getSimpleName();

    /**
     * All access is synchronized on this shared list.
     */
    private static final LinkedList<DrawingSegmentMessage> segments = new LinkedList();

    public void addSegment(DrawingSegmentMessage segment) {
        if (segment != null) {
            synchronized (segments) {
                // With 120 entries, index 0 is removed before the add, so the size stays at 120.
                if (segments.size() >= 120) {
                    segments.remove(0);
                }

                segments.add(segment);
            }
        } else {
            FileLogger.error(logTag, String.format("%s - Error adding drawing segment entry to list - segment was null", simpleName));
        }
    }

    public int getSegmentCount() {
        synchronized (segments) {
            return segments == null ? 0 : (segments.isEmpty() ? 0 : segments.size());
        }
    }

    /**
     * Null is filtered here and again in addSegment, so a null passed here is dropped without the
     * error log.
     */
    public void appendSegment(DrawingSegmentMessage segment) {
        if (segment != null) {
            addSegment(segment);
        }
    }
}
