package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's background threads: a cached pool for one-off work, a scheduled pool for delayed
 * work, and a scheduler per repeating task that its owner releases.
 */
public class ThreadPoolUtil {
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService scheduledPool = new ScheduledThreadPoolExecutor(4);

    public static Future executeCachedThread(Runnable runnable) {
        return cachedPool.submit(runnable);
    }

    /**
     * Runs the task after the delay in milliseconds.
     */
    public static Future executeScheduledThread(Runnable runnable, long delayMillis) {
        return scheduledPool.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the task after initialDelay and then every period milliseconds, on its own scheduler.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long initialDelay, long period) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    /**
     * Runs the task now and then every period milliseconds, on its own scheduler.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long period) {
        return executeScheduleAtFixedRate(runnable, 0, period);
    }

    public static void releaseThreadPool(Future future) {
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
    }

    public static void releaseThreadPool(ExecutorService service) {
        if (service != null && !service.isShutdown()) {
            service.shutdownNow();
        }
    }
}
