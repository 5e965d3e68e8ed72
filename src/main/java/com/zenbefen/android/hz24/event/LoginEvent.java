/*
 * Carries one int type, set after creation through setType.
 */
package com.zenbefen.android.hz24.event;

public class LoginEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
