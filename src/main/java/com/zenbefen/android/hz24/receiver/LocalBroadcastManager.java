/*
 * Creates one app-wide wrapper around AndroidX's LocalBroadcastManager the first time it is asked
 * for one. It is always keyed to the application context, so an activity passed in is not kept.
 * Receivers registered through it get only broadcasts sent through that same AndroidX manager, and
 * this wrapper has no send method.
 */
package com.zenbefen.android.hz24.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Broadcasts inside the app (the push receiver to the main screen), through AndroidX's local
 * broadcast manager.
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;

    private final androidx.localbroadcastmanager.content.LocalBroadcastManager mManager;

    private LocalBroadcastManager(Context context) {
        mManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    /**
     * synchronized, so two threads calling at the same moment cannot create two wrappers. Only the
     * context of the first call is ever used.
     */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mManager.unregisterReceiver(receiver);
    }
}
