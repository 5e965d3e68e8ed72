package com.cyterel.lib.view;

import android.view.View;

/**
 * A click listener that ignores a second click within half a second, so a double tap opens
 * a screen once.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime >= MIN_INTERVAL) {
            mLastClickTime = now;
            doOnClick(v);
        }
    }

    public abstract void doOnClick(View v);
}
