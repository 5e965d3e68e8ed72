package com.zenbefen.android.hz24.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is already running, so a notification tap can go straight to the main screen.
 */
public class ActivityManagerUtil {

    /** True when one of this app's tasks has an activity. */
    public static boolean isMyApplicationRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.numActivities > 0) {
                return true;
            }
        }
        return false;
    }
}
