/*
 * Carries an int mode fixed by the constructor, with no setter.
 */
package com.zenbefen.android.hz24.event;

public class ShowFloatMenuEvent {
    private int mode;

    public int getMode() {
        return mode;
    }

    public ShowFloatMenuEvent(int mode) {
        this.mode = mode;
    }
}
