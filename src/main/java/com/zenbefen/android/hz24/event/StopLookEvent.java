/*
 * Carries one boolean pause flag, fixed by the constructor and read through isPause.
 */
package com.zenbefen.android.hz24.event;

public class StopLookEvent {
    private boolean pause;

    public boolean isPause() {
        return pause;
    }

    public StopLookEvent(boolean pause) {
        this.pause = pause;
    }
}
