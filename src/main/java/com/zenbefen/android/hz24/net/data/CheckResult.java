/*
 * Response adding one integer state to the shared code and message.
 */
package com.zenbefen.android.hz24.net.data;

public class CheckResult extends BaseResult {
    private int state;

    public int getState() {
        return state;
    }
}
