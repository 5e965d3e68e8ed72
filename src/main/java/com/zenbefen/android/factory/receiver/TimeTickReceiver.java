/*
 * Passes each minute-tick broadcast on to the listener given at construction.
 */
package com.zenbefen.android.factory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener of the system's minute tick (registered for Intent.ACTION_TIME_TICK).
 */
public class TimeTickReceiver extends BroadcastReceiver {

    public interface TimeTickListener {
        void isTimeTick();
    }

    private final TimeTickListener listener;

    public TimeTickReceiver(TimeTickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to the same receiver is ignored, and a null listener is
        // allowed.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && listener != null) {
            listener.isTimeTick();
        }
    }
}
