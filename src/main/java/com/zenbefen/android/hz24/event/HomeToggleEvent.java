/*
 * Carries an int isPause. The one-argument constructor sets it, and the no-argument one leaves it
 * 0.
 */
package com.zenbefen.android.hz24.event;

public class HomeToggleEvent {
    private int isPause;

    public int getIsPause() {
        return isPause;
    }

    public HomeToggleEvent(int isPause) {
        this.isPause = isPause;
    }

    public HomeToggleEvent() {
    }
}
