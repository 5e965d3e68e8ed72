/*
 * Runs at most one delayed credit task, on the main thread. startTimerCredit cancels any pending
 * task and posts a new one WATCH_TIME later. endTimerCredit cancels the pending task, so leaving
 * before the delay gives no credit.
 */
package com.zenbefen.android.factory.util.credit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Gives the member the credit of an operation (watching a video, ...) once he has stayed on the
 * content for WATCH_TIME; leaving earlier gives none.
 */
public class CreditTimerManager {
    /**
     * 30 * 1000 ms is 30 seconds.
     */
    public static final long WATCH_TIME = 30 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable creditTask;

    public void startTimerCredit(final Context context, final String contentId, final String operation) {
        // Restarts the timer: a second start made 20 s into the wait needs another full 30 s.
        endTimerCredit();
        creditTask = new Runnable() {
            @Override
            public void run() {
                // Cleared before the credit call, so a later endTimerCredit has nothing to remove.
                creditTask = null;
                View view = null;
                // The decor view is passed only for a live Activity; any other context, or a
                // finishing Activity, passes null.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    view = ((Activity) context).getWindow().getDecorView();
                }
                CCMemberCreditUtil.creditOprationWithParam(operation, contentId, view);
            }
        };
        handler.postDelayed(creditTask, WATCH_TIME);
    }

    public void endTimerCredit() {
        if (creditTask != null) {
            handler.removeCallbacks(creditTask);
            creditTask = null;
        }
    }
}
