/*
 * Bounded, process-wide queue of TypedItem drawing segments that refuses new entries once it is
 * full and alerts the user with a toast.
 */
package app.model;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.LinkedList;

public class DrawingQueue {
	private static final String TAG = AppConstants.appName;
	private static final String CLASS_NAME = DrawingQueue.class.getSimpleName();

    public static int SEGMENT_TYPE_1 	= 0;
    public static int SEGMENT_TYPE_2 	= 1;
    public static int SEGMENT_TYPE_3 	= 2;
    public static int SEGMENT_TYPE_4 	= 3;
    public static int SEGMENT_TYPE_5 	= 4;
    public static int SEGMENT_TYPE_6			= 5;
    public static int SEGMENT_TYPE_7		= 6;

	/**
	 * Static, so shared by every DrawingQueue instance, and guarded by locking on the list itself.
	 */
	private static final LinkedList<TypedItem> segments = new LinkedList<TypedItem>();

	public DrawingQueue() {
	}

	/**
	 * Returns true only when the segment was queued; null is logged and refused, and once 250
	 * segments are held each further add returns false and shows the "Mail Box Full" toast instead
	 * of evicting anything.
	 */
	public boolean addSegment(TypedItem segment) {
		boolean result = false;
		if (segment != null) {
			synchronized (segments) {
				final int DRAWING_QUEUE_SIZE = 250;
				
				if (segments.size() >= DRAWING_QUEUE_SIZE) {
				    // mail box full!
				    LifeRingApplication.getInstance().showToast("Mail Box Full", 1, 'N', "FreeTextMsgList::addFreeTextMessage", true);
				    return result;
				} else {
				    segments.add(segment);
				    result = true;
				}
			}
		} else {
			Log.e(TAG, String.format("%s - Error adding drawing segment entry to list - segment was null", CLASS_NAME));
		}
		return result;
	}
}
