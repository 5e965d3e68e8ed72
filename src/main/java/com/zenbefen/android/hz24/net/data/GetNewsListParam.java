/*
 * Request parameters adding only an int offset, which is 0 until set.
 */
package com.zenbefen.android.hz24.net.data;

public class GetNewsListParam extends BaseParam {
    private int offset;

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
