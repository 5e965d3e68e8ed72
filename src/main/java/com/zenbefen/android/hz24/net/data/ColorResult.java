/*
 * Response adding a single integer result to the shared fields.
 */
package com.zenbefen.android.hz24.net.data;

public class ColorResult extends BaseResult {
    private int result;

    public int getResult() {
        return result;
    }
}
