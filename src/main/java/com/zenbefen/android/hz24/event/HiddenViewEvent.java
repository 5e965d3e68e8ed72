/*
 * Carries one boolean, fixed by the constructor and read through isHideden.
 */
package com.zenbefen.android.hz24.event;

public class HiddenViewEvent {
    private boolean hideden;

    public boolean isHideden() {
        return hideden;
    }

    public HiddenViewEvent(boolean hideden) {
        this.hideden = hideden;
    }
}
