package tracking.channel;

import android.util.Log;

/** Records which push-to-talk channel an app joins (to the log). */
public class ChannelTracker {

    public static void track(String packageName, String channel) {
        Log.i("ChannelTracker", packageName + " joins channel " + channel);
    }
}
