// Stand-in for the Wear OS shared library's ambient-mode controller (com.google.android.wearable.compat), which the watch provides.
package com.google.android.wearable.compat;

import android.app.Activity;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Ambient mode of one activity: when ambient is enabled and the activity is resumed, the watch
 * can put it into ambient (enterAmbient / updateAmbient / exitAmbient, as the system does when the
 * screen dims, ticks and wakes), and the activity's callback is told.
 */
public class WearableActivityController {

    /** What the activity is told about ambient mode. */
    public abstract static class AmbientCallback {
        public void onEnterAmbient(Bundle ambientDetails) {
        }

        public void onUpdateAmbient() {
        }

        public void onExitAmbient() {
        }

        public void onInvalidateAmbientOffload() {
        }
    }

    private final String tag;
    private final Activity activity;
    private final AmbientCallback callback;
    private boolean ambientEnabled;
    private boolean ambientOffloadEnabled;
    private boolean autoResumeEnabled = true;
    private boolean resumed;
    private boolean ambient;

    public WearableActivityController(String tag, Activity activity, AmbientCallback callback) {
        this.tag = tag;
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
        exitAmbient();
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setAmbientEnabled() {
        ambientEnabled = true;
    }

    public void setAmbientOffloadEnabled(boolean enabled) {
        ambientOffloadEnabled = enabled;
    }

    public void setAutoResumeEnabled(boolean enabled) {
        autoResumeEnabled = enabled;
    }

    public boolean isAmbient() {
        return ambient;
    }

    /** The screen dims: a resumed activity with ambient enabled goes into ambient mode. */
    public void enterAmbient(Bundle ambientDetails) {
        if (ambientEnabled && resumed && !ambient) {
            ambient = true;
            callback.onEnterAmbient(ambientDetails != null ? ambientDetails : new Bundle());
        }
    }

    /** The once-a-minute ambient tick. */
    public void updateAmbient() {
        if (ambient) {
            callback.onUpdateAmbient();
        }
    }

    /** The screen wakes. */
    public void exitAmbient() {
        if (ambient) {
            ambient = false;
            callback.onExitAmbient();
        }
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(prefix + tag + ": ambientEnabled=" + ambientEnabled + " offload=" + ambientOffloadEnabled
                + " autoResume=" + autoResumeEnabled + " ambient=" + ambient + " activity=" + activity);
    }
}
