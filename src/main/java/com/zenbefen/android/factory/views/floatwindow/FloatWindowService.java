/*
 * Background service that keeps a floating window in step with whichever app is on screen. It owns
 * a FloatViewWindowManager and a FloatHandler. A two-thread timer runs RefreshAbale, which checks
 * whether a launcher is on top and what the FloatViewUtil flags say, then posts message code 0, 1
 * or 2 to the handler. onStartCommand keeps the latest "media_data" Bundle, pushing it to a shown
 * window and attaching it to later code-0 messages. onDestroy stops the timer, removes the window
 * and drops pending messages.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FloatWindowService extends Service {
    public static final String Float_Name = "com.zenbefen.android.factory.views.floatwindow.FloatWindowService";

    private FloatViewWindowManager mFloatViewWindowManager;
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    private Bundle bundle;
    private FloatHandler floatHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatViewWindowManager = new FloatViewWindowManager();
        // The handler shares this service's window manager, and gets the application context.
        floatHandler = new FloatHandler(mFloatViewWindowManager, getApplicationContext());
        if (scheduledThreadPoolExecutor == null) scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(2);
        // First tick after 50 ms, then every 500 ms, on a pool thread. The runnable only posts
        // messages, and window changes are left to the handler.
        scheduledThreadPoolExecutor.scheduleAtFixedRate(RefreshAbale, 50, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Replaced on every start and null when the extra is absent. It is only pushed to the
            // view when a window is already shown.
            bundle = intent.getBundleExtra("media_data");
            //悬浮窗开启中的话进行更新存在数据
            if (null != mFloatViewWindowManager && mFloatViewWindowManager.isWindowShowing()) {
                mFloatViewWindowManager.updateData(bundle);
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Stops further ticks before the window and the handler are torn down.
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.shutdown();
            scheduledThreadPoolExecutor = null;
        }
        //关闭悬浮窗
        if (mFloatViewWindowManager != null) {
            mFloatViewWindowManager.removeSmallWindow();
            mFloatViewWindowManager = null;
        }
        if (floatHandler != null) {
            // A null token removes every pending message and callback.
            floatHandler.removeCallbacksAndMessages(null);
            floatHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Decision table per tick. On a launcher, code 1 is sent, or the service stops itself if its
     * manager is gone. Otherwise, with either flag on, a hidden window plus the app in the
     * foreground sends code 0 carrying the last bundle, and quick entry on with the window shown
     * sends code 2. With both flags off and the window shown, code 1 is sent. Example: media flag
     * on, app in front and no window gives code 0.
     */
    private Runnable RefreshAbale = new Runnable() {
        public void run() {
            if (isHome()) {
                if (mFloatViewWindowManager != null) {
                    floatHandler.sendEmptyMessage(1);
                } else {
                    stopSelf();
                }
            } else {
                if (FloatViewUtil.openMediaFloat || FloatViewUtil.OPENSHOWQUICKENTRY) {
                    if (!mFloatViewWindowManager.isWindowShowing() && BaseApplication.getInstance().isForegroundRunning()) {
                        Message msg = new Message();
                        msg.obj = bundle;
                        msg.what = 0;
                        floatHandler.sendMessage(msg);
                    } else if (!FloatViewUtil.OPENSHOWQUICKENTRY && !FloatViewUtil.openMediaFloat && mFloatViewWindowManager.isWindowShowing()) {
                        floatHandler.sendEmptyMessage(1);
                    } else if (FloatViewUtil.OPENSHOWQUICKENTRY && mFloatViewWindowManager.isWindowShowing()) {
                        floatHandler.sendEmptyMessage(2);
                    }
                } else if (!FloatViewUtil.OPENSHOWQUICKENTRY && !FloatViewUtil.openMediaFloat && mFloatViewWindowManager.isWindowShowing()) {
                    floatHandler.sendEmptyMessage(1);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * True when the top activity's package in the newest running task is among the launcher
     * packages; it expects the task list to be non-empty.
     */
    protected boolean isHome() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        return getHomes().contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * Package names of every activity answering MAIN with HOME, re-queried on every call, so on
     * every tick.
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }


}
