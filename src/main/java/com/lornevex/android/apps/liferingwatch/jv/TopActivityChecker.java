/*
 * Checks whether the given activity class is the top activity of the most recent task by comparing
 * full class names. On recent Android versions getRunningTasks only reports the caller's own
 * tasks, so only this app's activities can match.
 */
package com.lornevex.android.apps.liferingwatch.jv;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class TopActivityChecker {

    public static boolean isActivityOnTop(Context context, Class<?> activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am == null) return false;
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

        if (taskInfo != null && !taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            if (topActivity != null) {
                String topActivityName = topActivity.getClassName();
                String targetActivityName = activityClass.getName();
                return topActivityName.equals(targetActivityName);
            }
        }

        return false;
    }
}
