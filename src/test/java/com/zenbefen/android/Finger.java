package com.zenbefen.android;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on a view, as the touch screen reports it. */
public final class Finger {
    private Finger() {
    }

    /** Puts the finger down at (x, y), moves it dy in ten steps over 100 ms, and lifts it. */
    public static void drag(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
