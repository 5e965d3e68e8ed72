/*
 * Drives a looping loading animation by scrolling a horizontal RecyclerView a little at a time.
 * The constructor binds the list and its adapter inside the given root view. show() makes the root
 * visible and starts a Timer whose task posts a 25-pixel smooth scroll to the list every 40 ms.
 * dismiss() hides the root and cancels the timer. Each show() builds a fresh Timer and task
 * because cancelled ones cannot be scheduled again.
 */
package com.zenbefen.android.factory.tencentlive14;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle14ShowHostLiveLoadingAdapter;
import com.zenbefen.android.factory.modspotstyle14.R;

import java.util.Timer;
import java.util.TimerTask;

public class LiveLoadingStyle14 {
    protected Context mContext;
    protected Timer mTimer;
    protected LoadingTimerTask mLoadingTimerTask;
    protected View view_root;
    protected RecyclerView rv_loading;
    protected LinearLayoutManager mLoadingLinearLayoutManager;

    public LiveLoadingStyle14(Context mContext, View view_root) {
        this.mContext = mContext;
        this.view_root = view_root;
        init();
    }

    /**
     * Must run before show(), since the timer task scrolls rv_loading; the constructor calls it
     * once.
     */
    protected void init() {
        rv_loading = view_root.findViewById(R.id.rv_loading_context);
        mLoadingLinearLayoutManager = new LinearLayoutManager(mContext);
        mLoadingLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        ModSpotStyle14ShowHostLiveLoadingAdapter adapter = new ModSpotStyle14ShowHostLiveLoadingAdapter(mContext);
        rv_loading.setLayoutManager(mLoadingLinearLayoutManager);
        rv_loading.setAdapter(adapter);
    }

    public void show() {
        view_root.setVisibility(View.VISIBLE);
        // Stops a timer left running by an earlier show(), so repeated calls never leave two
        // timers scrolling the list.
        release();
        mTimer = new Timer();
        if (mLoadingTimerTask != null) {
            mLoadingTimerTask.cancel();
        }
        // A TimerTask instance can be scheduled only once, so each start needs a new one.
        mLoadingTimerTask = new LoadingTimerTask();
        // First tick after 40 ms, then every 40 ms on the timer's own background thread, which
        // hands each scroll to the main thread.
        mTimer.schedule(mLoadingTimerTask, 40, 40);
    }

    private class LoadingTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer threads must not touch views, so the scroll is posted to the view's UI thread.
            // At 25 px per 40 ms this requests about 625 px of scrolling per second.
            rv_loading.post(new Runnable() {
                @Override
                public void run() {
                    rv_loading.smoothScrollBy(25, 0);
                }
            });
        }
    }

    protected void release() {
        // Timer.cancel() has no effect when repeated, so calling dismiss() twice is fine.
        if (mTimer != null) mTimer.cancel();
    }

    public void dismiss() {
        view_root.setVisibility(View.GONE);
        release();
    }
}
