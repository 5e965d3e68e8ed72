/*
 * Carries an int type that nothing here sets, so a new instance reads 0.
 */
package com.zenbefen.android.hz24.event;

public class ReplayEvent {
    private int type;

    public int getType() {
        return type;
    }
}
