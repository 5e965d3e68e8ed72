/*
 * Carries an int position that nothing here sets, so a new instance reads 0.
 */
package com.zenbefen.android.hz24.event;

public class SwitchModuleEvent {
    private int position;

    public int getPosition() {
        return position;
    }
}
