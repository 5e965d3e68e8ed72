/*
 * Keeps a process-wide list of live activities and a count of started ones, both fed by the
 * lifecycle callbacks registered in onCreate. Activities are appended when created and removed
 * when destroyed, so the list keeps creation order and its last entry is the newest. The lookup
 * and finish helpers read that list, and the finish helpers loop over copies so the list may
 * change while they run. The started count rises on every start and falls on every stop.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zenbefen.android.util.CoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The module framework's application: the one instance, and the stack of open activities
 * (oldest first) with the started count that tells whether the app is in the foreground.
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate; null until the application has been created.
     */
    private static BaseApplication instance;
    /**
     * Static, so it outlives any single activity.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * One more than zero while any activity sits between its start and its stop.
     */
    private static int startedCount;
    public static int flag = -1;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so getInstance() returns this object from here
        // on.
        instance = this;
        CoreUtils.init(this);
        // Only activities created after this registration reach the list and the count.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    /**
     * Registers the application's broadcast receivers; subclasses add theirs.
     */
    protected void registerReceiver() {
    }

    static synchronized void addActivity(Activity activity) {
        // The contains check keeps each activity in the list once, even if it is reported twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized List<Activity> getAllActivities() {
        // A copy, so callers can change it without touching the list.
        return new ArrayList<>(activities);
    }

    /**
     * The newest open activity, or null.
     */
    public synchronized Activity getActivity() {
        // With [Main, Detail] listed, the size is 2 and index 1 gives Detail.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getTopActivity() {
        return getActivity();
    }

    /**
     * The open multi-app tab screen, or null.
     */
    public synchronized Activity getMultiActivity() {
        for (Activity a : activities) {
            // Matches on the simple class name, so the oldest listed activity of any class with
            // that name is returned.
            if (TextUtils.equals(a.getClass().getSimpleName(), "MultiTabActivity")) {
                return a;
            }
        }
        return null;
    }

    /**
     * Closes the module activities (those opened over the main screen).
     */
    public synchronized void finishAllModuleActivity() {
        for (Activity a : new ArrayList<>(activities)) {
            if (a instanceof ModuleActivity) {
                a.finish();
            }
        }
    }

    /**
     * Closes every activity above the first (the main screen).
     */
    public synchronized void finishAllSecondActivity() {
        List<Activity> list = new ArrayList<>(activities);
        // Starting at 1 spares index 0. With three listed, indexes 1 and 2 are finished; with one
        // or none, nothing is.
        for (int i = 1; i < list.size(); i++) {
            list.get(i).finish();
        }
    }

    public boolean isForegroundRunning() {
        // One visible screen gives 1 and true; after its stop the count is 0 and this is false.
        return startedCount > 0;
    }

    /**
     * Asks to leave the app and closes every activity on yes.
     */
    public void exitApp(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> killProcess(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public synchronized void killProcess(Activity activity) {
        // Finishes every listed activity and then the one passed in, which may not be in the list.
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        if (activity != null) {
            activity.finish();
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Also finishes each of the app's tasks and removes it from the recent tasks list.
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
    }
}
