package com.zenbefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The main looper as the tests' helpers run it: each run ends at its time on the looper's clock and after at most
 * 2000 tasks, so a screen that posts its work again at once (a scroll that asks for the next frame, each frame moving
 * the clock on) can't hold a test.
 */
public final class MainLooper {
    private MainLooper() {
    }

    /**
     * Runs the tasks due within the time on the looper's clock, at most 2000, then moves the clock to its end (0: the
     * tasks due now). A task that is due runs even when an earlier one (a frame) moved the clock past the end, as
     * Robolectric's idle runs it: a click's debouncing re-enables taps from a post that waits for the next frame.
     */
    public static void idleFor(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        for (int i = 0; i < 2000; i++) {
            if (!looper.isIdle()) {
                looper.runOneTask();
                continue;
            }
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end) {
                break;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()));
        }
        if (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
    }
}
