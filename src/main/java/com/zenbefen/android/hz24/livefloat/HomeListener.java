/*
 * Registers a receiver for the close-system-dialogs broadcast and maps its reason extra to one of
 * three KeyFun callbacks. Call startListen before stopListen and pair them, because unregistering
 * a receiver that is not registered throws.
 */
package com.zenbefen.android.hz24.livefloat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Tells when the user presses the home key, holds it, or opens the recent apps (the system's
 * "close system dialogs" broadcast, with its reason).
 */
public class HomeListener {

    public interface KeyFun {
        void home();

        void recent();

        void longHome();
    }

    private static final String REASON = "reason";
    private static final String REASON_HOME = "homekey";
    private static final String REASON_RECENT = "recentapps";
    private static final String REASON_LONG_HOME = "assist";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private KeyFun mKeyFun;
    /**
     * Ignores broadcasts with no reason or with no callback set; of the reason values, only the
     * three constants reach a callback, for example "assist" reaches longHome, and any other value
     * is dropped.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(REASON);
            if (reason == null || mKeyFun == null) {
                return;
            }
            if (REASON_HOME.equals(reason)) {
                mKeyFun.home();
            } else if (REASON_RECENT.equals(reason)) {
                mKeyFun.recent();
            } else if (REASON_LONG_HOME.equals(reason)) {
                mKeyFun.longHome();
            }
        }
    };

    public HomeListener(Context context) {
        mContext = context;
    }

    /**
     * Can be set or replaced while listening, because the receiver reads the current callback on
     * each broadcast; setting null mutes it.
     */
    public void setInterface(KeyFun keyFun) {
        mKeyFun = keyFun;
    }

    public void startListen() {
        ContextCompat.registerReceiver(mContext, mReceiver, mFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    public void stopListen() {
        mContext.unregisterReceiver(mReceiver);
    }
}
